package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;

/**
 * Picks the house-ad bean a platform shows next: the least shown of its beans, ties going to the
 * bean that sorts first. The listener hears the result at once.
 */
public class AdCacheManager {

    private TelsaVioLoadListener mLoadListener;

    public void setLoadListener(TelsaVioLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public void loadAd(Context context, int platformId) {
        TelsavioAdManager manager = TelsavioAdManager.getInstance();
        TelsaVioPushBean chosen = null;
        for (TelsaVioPushBean bean : manager.getAdBeans(platformId)) {
            if (bean == null) {
                continue;
            }
            if (chosen == null) {
                chosen = bean;
                continue;
            }
            int diff = manager.getShowCount(bean) - manager.getShowCount(chosen);
            if (diff < 0 || (diff == 0 && bean.compareTo(chosen) < 0)) {
                chosen = bean;
            }
        }
        if (mLoadListener == null) {
            return;
        }
        if (chosen == null) {
            mLoadListener.onLoadFailed();
        } else {
            mLoadListener.onLoad(chosen);
        }
    }
}
