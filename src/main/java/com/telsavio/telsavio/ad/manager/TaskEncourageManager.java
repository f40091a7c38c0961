/*
 * Manages the encourage scene, whose only platform is CommonTelsaVioPushPlatform, built from
 * ENCOURAGE_TELSAVIO_I_ID. Each successful load is handled by the base class first and then
 * reported through BaseAdReportUtil. show takes one cached ad and shows it with the scene and
 * listener.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.ShowableTelsaVioAd;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.listener.IAdShowListener;

public class TaskEncourageManager extends DiscourageManager {
    private IAdShowListener listener;

    private static TaskEncourageManager instance;

    public static TaskEncourageManager getInstance() {
        if (instance == null) {
            instance = new TaskEncourageManager();
        }
        return instance;
    }

    private TaskEncourageManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_ENCOURAGE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        // Any other id yields no platform, and null is returned.
        switch (cloudMeta.getId()) {
            case AdLoadConfig.ENCOURAGE_TELSAVIO_I_ID:
                platform = new CommonTelsaVioPushPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        return platformCreator(platform, cloudMeta);
    }


    @Override
    public void onLoadSuccess(Context context, IAdObject adBean, String platformType, int requestCount) {
        super.onLoadSuccess(context, adBean, platformType, requestCount);
        // Sends the platform type of the request together with the ad's own platform type, unit id
        // and cache id. It runs only after super.onLoadSuccess returns.
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, platformType, adBean.getPlatformType(), adBean.getAdUnitId(), adBean.getAdCacheId());
    }

    @Override
    public void show(Context context, String scene, IAdShowListener listener) {
        // With an empty cache the method returns without calling the listener.
        IAdObject adObject = this.getAdBean(context);
        if (adObject == null) {
            return;
        }
        // Only a ShowableTelsaVioAd is shown. Any other ad is dropped without a callback.
        if (adObject instanceof ShowableTelsaVioAd) {
            ((ShowableTelsaVioAd) adObject).showAd(context, listener, scene);
        }
    }


}
