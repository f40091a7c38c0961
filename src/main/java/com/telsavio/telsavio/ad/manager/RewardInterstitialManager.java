/*
 * Manages AdMob rewarded interstitial ads, keeping loaded ads in a cache and serving them one at a
 * time. loadAd starts every platform built by platformCreator, and each reports back through
 * onLoadSuccess or onLoadFailed; successful ads are appended to the cache. show takes an ad with
 * getAdBean. When the caller's listener is an IAdVideoShowListener it is wrapped, so shows and
 * dismissals are recorded with AdShowRecorder and a new load starts after dismissal. Loading and
 * caching mirror RewardAdCommonManager.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.interstitial.AdmobRewardInterstitialPlatform;
import com.telsavio.telsavio.record.AdShowRecorder;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardInterstitialManager<T extends IAdObject> extends AdManagerBase implements IAdLoadListener {
    private Handler handler;
    private static RewardInterstitialManager instance;

    public RewardInterstitialManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_REWARD_INTERSTITIAL);
    }

    public RewardInterstitialManager(int adType) {
        super(adType);
        handler = ThreadUtils.getMainHandler();
    }

    public static synchronized RewardInterstitialManager getInstance() {
        if (instance == null) {
            instance = new RewardInterstitialManager();
        }
        return instance;
    }


    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        switch (cloudMeta.getId()) {
            // Only REWARD_INTERSTITIAL_ID maps to a platform; other ids return null.
            case AdLoadConfig.REWARD_INTERSTITIAL_ID:
                platform = new AdmobRewardInterstitialPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        // Copies the meta's fields onto the platform; loadAd reads the load delay set here.
        platform.setAdUnitId(cloudMeta.getUnit());
        platform.setAdPlatformType(cloudMeta.getName());
        platform.setAdPlatformId(cloudMeta.getId());
        platform.setAdPlatformWeight(cloudMeta.getWeight());
        platform.setLoadAdDelayTime(cloudMeta.getLoadDelaySec());
        platform.setShowDelayTime(cloudMeta.getShowDelayMinute());
        platform.setPlatformCacheType(cloudMeta.getAdPlatformCacheType());
        return platform;
    }

    @Override
    public void loadAd(final Context context) {
        if (!loadAdAvailable(context)) {
            return;
        }

        lastLoadTime = System.currentTimeMillis();

        // Loops over a copy of adPlatforms and calls notifyStartLoad once per platform. A zero
        // delay loads now, and a positive one is posted on the main handler with the value taken
        // as postDelayed milliseconds. A negative delay skips the platform.
        for (final AdBasePlatform platform : new CopyOnWriteArrayList<>(adPlatforms)) {
            notifyStartLoad();

            if (platform.getLoadAdDelayTime() == 0) {
                // load immediately
                platform.loadAd(context, this);
            } else if (platform.getLoadAdDelayTime() > 0) {
                // load with delay time
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        platform.loadAd(context, RewardInterstitialManager.this);
                    }
                }, platform.getLoadAdDelayTime());
            }
        }
    }


    @Override
    public void show(final Context context, String scene, final IAdShowListener listener) {
        if (
                !TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        // The wrapper is built only for video listeners; its casts back to IAdVideoShowListener
        // rely on this check.
        if (listener instanceof IAdVideoShowListener) {
            IAdVideoShowListener adListener = new IAdVideoShowListener() {
                @Override
                public void onStartPlay(String adCacheId, String platformType, String cid) {
                    // recordShow is called from both onStartPlay and onShow.
                    AdShowRecorder.recordShow(context);
                    ((IAdVideoShowListener) listener).onStartPlay(adCacheId, platformType, cid);
                }

                @Override
                public void onReward(String adCacheId, String platformType, String cid) {
                    ((IAdVideoShowListener) listener).onReward(adCacheId, platformType, cid);
                }

                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    AdShowRecorder.recordShow(context);
                    listener.onShow(adCacheId, platformType, cid);
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                    AdShowRecorder.recordDismiss(context);
                    listener.onDismiss(adCacheId, platformType, cid);
                    // The dismissal is recorded before the caller hears of it, and then a
                    // replacement load starts.
                    loadAd(context);
                }

                @Override
                public void onClick(String adCacheId, String platformType, String cid, int type) {
                    listener.onClick(adCacheId, platformType, cid, type);
                }
            };
            // The ad is fetched after the wrapper is built; with an empty cache nothing is shown
            // and no callback fires.
            IAdObject adBean = getAdBean(context);
            if (adBean != null) {
                adBean.show(context, scene, adListener);
            }
        } else {
            // Any other listener, including null, is handed to the ad as is, so no show or dismiss
            // is recorded and no reload follows the dismissal.
            IAdObject adBean = getAdBean(context);
            if (adBean != null) {
                adBean.show(context, scene, listener);
            }
        }
    }

    @Override
    public IAdObject getAdBean(final Context context) {
        if (
                !TelsavioLibSdk.isAdAvailable()) {
            return null;
        }
        if (mCacheAdList == null || mCacheAdList.size() == 0) return null;
        // Removes and returns the first usable ad, discarding unusable ones before it; each gets
        // onRemove with true. For [expired, fresh A, fresh B] it drops the expired ad, returns A
        // and leaves B.
        Iterator adObjectIterator = mCacheAdList.iterator();
        while (adObjectIterator.hasNext()) {
            IAdObject adBase = (IAdObject) adObjectIterator.next();
            if (adBase.isAdAvailable(context)) {
                adBase.onRemove(context, true);
                adObjectIterator.remove();
                return adBase;
            } else {
                adBase.onRemove(context, true);
                adObjectIterator.remove();
            }
        }

        return null;
    }


    // interface IAdLoadListener
    @Override
    public void onLoadSuccess(Context context, IAdObject adBean, String platformType, int requestCount) {
        // The cache is created on the first successful load as a synchronized CustomAdCacheList.
        // Unusable ads are pruned before the new one is appended, and then the listeners are
        // notified.
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        removeUnavailableAds(context);
        mCacheAdList.add(adBean);
        notifyLoadSuccess(context, adBean, platformType, requestCount);

    }

    @Override
    public void onLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMessage, String extraInfo) {
        notifyLoadFailed(context, platformType, adUnitId, errorCode, errorMessage, extraInfo);
    }


    private void removeUnavailableAds(Context context) {
        if (mCacheAdList == null) {
            return;
        }
        // The list's own lock must be held while iterating a synchronized list; pruned ads get
        // onRemove with false.
        synchronized (mCacheAdList) {
            Iterator iterator = mCacheAdList.iterator();
            while (iterator.hasNext()) {
                IAdObject adObject = (IAdObject) iterator.next();
                if (!adObject.isAdAvailable(context)) {
                    adObject.onRemove(context, false);
                    iterator.remove();
                }
            }
        }
    }

    void notifyStartLoad() {
        if (mAdLoadListeners == null) {
            return;
        }

        // onStartLoad goes only to IAdVideoLoadListener instances, and the loop runs over a copy
        // of the listener list.
        for (IAdLoadListener listener : new CopyOnWriteArrayList<>(mAdLoadListeners)) {
            if (listener instanceof IAdVideoLoadListener) {
                ((IAdVideoLoadListener) listener).onStartLoad();
            }
        }
    }
}
