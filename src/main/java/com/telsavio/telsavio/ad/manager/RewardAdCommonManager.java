/*
 * Manages rewarded video ads for one scene type, keeping loaded ads in a cache and serving them
 * one at a time. platformCreator turns cloud metas into AdmobRewardPlatform, FBRewardPlatform,
 * PangleRewardPlatform or IronRewardPlatform. loadAd starts each platform, which reports back
 * through this class's onLoadSuccess or onLoadFailed, and onLoadSuccess appends the ad to the
 * cache. show pops an ad with getAdBean and wraps the caller's listener, and the wrapper's
 * onDismiss calls loadAd so a fresh ad is requested after each one closes. Subclasses reuse all of
 * this with another scene type and other platform ids.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;

import com.blankj.utilcode.util.ThreadUtils;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.fb.reward.FBRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardAdCommonManager<T extends IAdObject> extends AdManagerBase implements IAdLoadListener {
    private Handler handler;
    /**
     * Shared instance returned by getInstance; RewardAdExtraManager keeps its own static instance.
     */
    private static RewardAdCommonManager instance;

    public RewardAdCommonManager() {
        this(AdLoadConfig.AD_SCENE_TYPE_REWARD);
    }

    /**
     * Subclasses pass their own type here. Delayed loads go through the handler from
     * ThreadUtils.getMainHandler().
     */
    public RewardAdCommonManager(int adType) {
        super(adType);
        handler = ThreadUtils.getMainHandler();
    }

    public static synchronized RewardAdCommonManager getInstance() {
        if (instance == null) {
            instance = new RewardAdCommonManager();
        }
        return instance;
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        // Unknown ids leave platform null and return null, so that meta yields no platform.
        switch (cloudMeta.getId()) {
            case AdLoadConfig.REWARD_ADMOB_ID:
                platform = new AdmobRewardPlatform();
                break;
            case AdLoadConfig.REWARD_FB_ID:
                platform = new FBRewardPlatform();
                break;
            case AdLoadConfig.REWARD_PANGLE_ID:
                platform = new PangleRewardPlatform();
                break;
            case AdLoadConfig.REWARD_IRON_ID:
                platform = new IronRewardPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        // Copies the meta's fields onto the platform; loadAd later reads the load delay set here
        // to decide when the platform loads.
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

        // Recorded when loading starts, not when any platform finishes.
        lastLoadTime = System.currentTimeMillis();

        // Iterates over a copy of adPlatforms, so changes to the list during the loop do not
        // affect it. notifyStartLoad runs once per platform, so with three platforms each video
        // load listener gets three onStartLoad calls.
        for (final AdBasePlatform platform : new CopyOnWriteArrayList<>(adPlatforms)) {
            notifyStartLoad();

            // A delay of zero loads at once, and a positive delay is posted on the main handler
            // with the raw value, which postDelayed counts in milliseconds. A negative delay means
            // the platform is not loaded at all.
            if (platform.getLoadAdDelayTime() == 0) {
                // load immediately
                platform.loadAd(context, this);
            } else if (platform.getLoadAdDelayTime() > 0) {
                // load with delay time
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        platform.loadAd(context, RewardAdCommonManager.this);
                    }
                }, platform.getLoadAdDelayTime());
            }
        }
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // Walks the cache from the front, dropping unusable ads until it reaches the first usable
        // one, and stops there; entries after it are not checked. Ads dropped here get no onRemove
        // call, unlike in getAdBean.
        if (mCacheAdList == null || mCacheAdList.size() == 0) return false;
        Iterator adObjectIterator = mCacheAdList.iterator();
        while (adObjectIterator.hasNext()) {
            T adBase = (T) adObjectIterator.next();
            if (adBase.isAdAvailable(context)) {
                return true;
            } else {
                adObjectIterator.remove();
            }
        }

        return false;
    }

    @Override
    public void show(final Context context, String scene, final IAdShowListener listener) {
        // With the SDK's ad switch off nothing is shown and the listener gets no callback; the
        // same happens when the cache is empty.
        if (!TelsavioLibSdk.isAdAvailable()) {
            return;
        }
        IAdObject adBean = getAdBean(context);
        if (adBean != null) {
            removeUseCacheData(context, adBean, true);
            adBean.show(context, scene, new IAdVideoShowListener() {


                @Override
                public void onStartPlay(String adCacheId, String platformType, String cid) {
                    // Play and reward events reach only listeners that implement
                    // IAdVideoShowListener; a plain IAdShowListener gets just show, dismiss and
                    // click.
                    if (listener instanceof IAdVideoShowListener) {
                        ((IAdVideoShowListener) listener).onStartPlay(adCacheId, platformType, cid);
                    }
                }

                @Override
                public void onReward(String adCacheId, String platformType, String cid) {
                    if (listener instanceof IAdVideoShowListener) {
                        ((IAdVideoShowListener) listener).onReward(adCacheId, platformType, cid);
                    }
                }

                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    //用户播放
                    if (listener != null) {
                        listener.onShow(adCacheId, platformType, cid);
                    }
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                    if (listener != null) {
                        listener.onDismiss(adCacheId, platformType, cid);
                    }
                    // Requests a replacement after each dismissal, since getAdBean already took
                    // the shown ad out of the cache.
                    loadAd(context);
                }

                @Override
                public void onClick(String adCacheId, String platformType, String cid, int type) {
                    if (listener != null) {
                        listener.onClick(adCacheId, platformType, cid, type);
                    }
                }
            });
        }
    }

    @Override
    public IAdObject getAdBean(final Context context) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return null;
        }
        if (mCacheAdList == null || mCacheAdList.size() == 0) return null;
        // Takes the first usable ad out of the cache and returns it, discarding any unusable ones
        // ahead of it; both kinds get onRemove with true. For a cache of [expired, fresh A, fresh
        // B], the expired ad is dropped, A is removed and returned, and B stays.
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
        // The cache is created lazily on the first success as a synchronized CustomAdCacheList, so
        // it stays null until some platform loads.
        if (mCacheAdList == null) {
            mCacheAdList = Collections.synchronizedList(new CustomAdCacheList());
        }
        // Unusable ads are pruned before the new one is appended, and only then are the load
        // listeners told.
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
        // Iterating a Collections.synchronizedList requires holding its lock by hand. Removals
        // here call onRemove with false, unlike those in getAdBean.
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

        // Only listeners that are IAdVideoLoadListener get onStartLoad; the copy lets listeners be
        // added or removed during the loop.
        for (IAdLoadListener listener : new CopyOnWriteArrayList<>(mAdLoadListeners)) {
            if (listener instanceof IAdVideoLoadListener) {
                ((IAdVideoLoadListener) listener).onStartLoad();
            }
        }
    }
}
