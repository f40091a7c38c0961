/*
 * Fetches one promoted ad through a lazily created AdCacheManager, turns the returned bean into a
 * showable ad and hands it to the caller's load listener. doLoad starts the fetch, the inner
 * CacheLoader wires the cache's callbacks for that call, and deliverBean, which subclasses
 * override, builds the ad and reports the request. A loading flag shared by these steps keeps at
 * most one fetch in flight per instance.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.ShowableTelsaVioAd;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.image.ImageLoader;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;

/**
 * 推广平台实现类
 */
public abstract class TelsaVioPushPlatform extends AdBasePlatform {

    private AdCacheManager adCache;
    private CacheLoader loader = new CacheLoader();
    /**
     * Set by doLoad and cleared on load, on failure, or on an empty ad unit id; while it is true,
     * further doLoad calls return at once with no callback.
     */
    private boolean loading;

    /**
     * Package-private, so only classes in this package can extend this one.
     */
    TelsaVioPushPlatform() {}

    @Override
    public void doLoad(Context context, IAdLoadListener loadListener,String requestId) {
        if (loading) return;
        loading = true;
        loader.requestAd(context, getAdPlatformId(), getAdUnitId(), loadListener);
    }

    /**
     * A null bean returns with no listener call. Otherwise the request is reported under the
     * interstitial placement with an empty cid, and logo caching is started before success is
     * signalled.
     */
    protected void deliverBean(Context context, TelsaVioPushBean bean, IAdLoadListener loadListener) {
        if(null == bean){
            return;
        }
        ShowableTelsaVioAd showAd = new ShowableTelsaVioAd();
        showAd.initFromBean(bean,getAdUnitId(),getAdPlatformType(),getAdPlatformWeight());
        showAd.setPlatformCacheType(getPlatformCacheType());
        showAd.setShowDelayTime(getShowDelayTime());
        showAd.setPlatformId(getAdPlatformId());
        //上报广告请求
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS,
                "interstitial", "telsavio", "", getAdUnitId(), "",
                "", showAd.getAdCacheId(), String.valueOf(showAd.getCacheTime()), "", -9999, "");
        //缓存图片
        ImageLoader.cacheImage(context, bean.getLogoUrl(), true);
        if (loadListener != null) {
            loadListener.onLoadSuccess(context, showAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    /**
     * 缓存加载类
     */
    private class CacheLoader {
        private void requestAd(final Context context, final int platformId, String adUnitId, final IAdLoadListener loadListener) {
            // With no ad unit id nothing is fetched and the listener is never called, but loading
            // is reset so a later doLoad can try again.
            if (TextUtils.isEmpty(adUnitId)) {
                loading = false;
                return;
            }
            // One cache manager per platform instance, created on first use and reused across
            // later loads.
            if (adCache == null) {
                adCache = new AdCacheManager();
            }
            // The listener captures this call's context and loadListener, so results go to whoever
            // made the latest request.
            adCache.setLoadListener(new TelsaVioLoadListener() {
                @Override
                public void onLoad(TelsaVioPushBean bean) {
                    loading = false;
                    Log.d("splash==","getAdPlatformId=="+getAdPlatformId()+";;onLoad==cacheAd");
                    deliverBean(context, bean, loadListener);
                }

                @Override
                public void onLoadFailed() {
                    loading = false;
                    if (loadListener != null) {
                        loadListener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), -1, "no ad", "");
                    }
                }
            });
            adCache.loadAd(context, platformId);
        }
    }
}
