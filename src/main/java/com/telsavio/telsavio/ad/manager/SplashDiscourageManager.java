/*
 * Manages splash ads, building a SplashTelsaVioPlatform with its skip and countdown times for each
 * SplashAdCloudMeta. loadAd builds the platform list on demand, then starts loading only while the
 * cache is within AD_MAX_CACHE_COUNT and at most once per MS_OF_SECOND window. show takes a cached
 * ad, starts its splash, and keeps the caller's listener so getIAdShowListener can hand it out
 * later.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.SplashTelsaVioPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.SplashShowableAd;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.cloud.bean.SplashAdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SplashDiscourageManager extends DiscourageManager {

    private static SplashDiscourageManager instance;
    /**
     * The listener saved by the latest show that found an ad; it stays unchanged when show finds
     * none.
     */
    private IAdShowListener listener;

    public static SplashDiscourageManager getInstance() {
        if (instance == null) {
            instance = new SplashDiscourageManager();
        }

        return instance;
    }

    private SplashDiscourageManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_SPLASH);
    }


    @Override
    public void loadAd(Context context) {
        // An empty or missing platform list is rebuilt first; if it is still null afterwards,
        // loading is skipped.
        if (adPlatforms == null || adPlatforms.size() == 0) {
            initPlatformList();
        }

        if (adPlatforms == null) {
            return;
        }

        // limit the number of cached ads
        if (!(mCacheAdList == null || mCacheAdList.size() <= AdLoadConfig.AD_MAX_CACHE_COUNT)) {
            return;
        }

        // load at most once per second
        if (System.currentTimeMillis() - lastLoadTime < AdLoadConfig.MS_OF_SECOND) {
            return;
        }

        // save the time of starting to load ads
        lastLoadTime = System.currentTimeMillis();


        // Each platform gets this manager as its load listener, so its results come back through
        // onLoadSuccess.
        for (final AdBasePlatform platform : new CopyOnWriteArrayList<>(adPlatforms)) {
            if (platform.getLoadAdDelayTime() == 0) {
                // load immediately
                platform.loadAd(context, SplashDiscourageManager.this);
            } else if (platform.getLoadAdDelayTime() > 0) {
                // load with delay time
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // limit the number of cached ads
                        if (mCacheAdList == null || mCacheAdList.size() <= AdLoadConfig.AD_MAX_CACHE_COUNT) {
                            platform.loadAd(context, SplashDiscourageManager.this);
                        }
                    }
                }, platform.getLoadAdDelayTime());
            }
        }
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        // Only a SplashAdCloudMeta produces a platform, always a SplashTelsaVioPlatform whatever its
        // id. Other metas return null.
        if (cloudMeta instanceof SplashAdCloudMeta) {
            SplashAdCloudMeta scm = (SplashAdCloudMeta) cloudMeta;
            AdBasePlatform platform = new SplashTelsaVioPlatform();

            platform.setAdUnitId(scm.getUnit());
            platform.setAdPlatformType(scm.getName());
            platform.setAdPlatformId(scm.getId());
            platform.setAdPlatformWeight(scm.getWeight());
            platform.setLoadAdDelayTime(scm.getLoadDelaySec());
            platform.setShowDelayTime(scm.getShowDelayMinute());
            ((SplashTelsaVioPlatform) platform).setSkipTime(scm.getSkipTime());
            ((SplashTelsaVioPlatform) platform).setCountDownTime(scm.getCountDownTime());
            platform.setPlatformCacheType(scm.getAdPlatformCacheType());
            return platform;
        }

        return null;
    }

    public void show(IAdShowListener listener, Context context) {
        IAdObject adObject = this.getAdBean(context);
        if (adObject == null) {
            return;
        }

        // Only a SplashShowableAd starts a splash, yet the listener is stored for any ad obtained,
        // and only after showSplash has returned.
        if (adObject instanceof SplashShowableAd) {
            ((SplashShowableAd) adObject).showSplash(context);
        }

        this.listener = listener;
    }

    public IAdShowListener getIAdShowListener() {
        return listener;
    }

    @Override
    public void onLoadSuccess(Context context, IAdObject adBean, String platformType, int requestCount) {
        super.onLoadSuccess(context, adBean, platformType, requestCount);
    }
}
