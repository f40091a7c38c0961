/*
 * Supplies the rewarded-video manager's single instance and builds reward platforms from cloud ad
 * metas. Unlike the interstitial managers, platformCreator copies each meta field onto the
 * platform itself. isAdAvailable prunes the inherited cache list while it checks it. show takes
 * one ad, detaches it from the cache, plays it and relays its callbacks to the caller, then starts
 * a new load once the ad is dismissed.
 */
package com.bribeza.game.ads;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.RewardAdCommonManager;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.reward.reward.AdmobRewardPlatform;
import com.telsavio.telsavio.ad.platform.fb.reward.FBRewardPlatform;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardPlatform;
import com.telsavio.telsavio.ad.platform.pangle.reward.PangleRewardPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

import java.util.Iterator;

/**
 * 激励广告管理类，负责管理激励广告，包括广告的加载，播放等
 */
public class CommonRewardAdManager extends RewardAdCommonManager {

    /**
     * Lazily set by getInstance; the private constructor keeps this the only instance.
     */
    private static CommonRewardAdManager instance = null;

    private CommonRewardAdManager() {
        super();
    }

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public synchronized static CommonRewardAdManager getInstance() {
        if (instance == null) {
            instance = new CommonRewardAdManager();
        }
        return instance;
    }

    /**
     * Ids in the 3000xx range select the platform: 300001 AdMob, 300006 Iron, 300002 FB and 300004
     * Pangle. Any other id yields null, and that meta gets no platform.
     */
    @Override
    public AdBasePlatform platformCreator(final AdCloudMeta mAdPlatformMeta) {
        //1.创建相应的广告平台
        AdBasePlatform adPlatform = null;
        switch (mAdPlatformMeta.getId()) {
            case 300001:
                adPlatform = new AdmobRewardPlatform();
                break;
            case 300006:
                adPlatform = new IronRewardPlatform();
                break;
            case 300002:
                adPlatform = new FBRewardPlatform();
                break;
            case 300004:
                adPlatform = new PangleRewardPlatform();
                break;
            default:
                break;
        }

        if (adPlatform == null) {
            return null;
        }

        // Each value is passed exactly as its getter returns it, with no conversion between the
        // getters' units. Id, weight and cache type reach the platform unchanged.
        adPlatform.setAdUnitId(mAdPlatformMeta.getUnit());
        adPlatform.setAdPlatformType(mAdPlatformMeta.getName());
        adPlatform.setAdPlatformId(mAdPlatformMeta.getId());
        adPlatform.setAdPlatformWeight(mAdPlatformMeta.getWeight());
        adPlatform.setLoadAdDelayTime(mAdPlatformMeta.getLoadDelaySec());
        adPlatform.setShowDelayTime(mAdPlatformMeta.getShowDelayMinute());
        adPlatform.setPlatformCacheType(mAdPlatformMeta.getAdPlatformCacheType());

        return adPlatform;
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // A null or empty cache means nothing is ready, and this check runs before any iterator is
        // created.
        if (mCacheAdList == null || mCacheAdList.size() == 0) {
            return false;
        }
        // Stops at the first ready ad and removes each unready one it meets before that through
        // the iterator, which avoids a ConcurrentModificationException. For example, [expired A,
        // ready B, C] drops A, returns true and leaves C unchecked. If every entry is unready, the
        // list ends empty and false is returned.
        for(Iterator<IAdObject> iterator = mCacheAdList.iterator(); iterator.hasNext();) {
            IAdObject platformBean = iterator.next();
            if (platformBean.isAdAvailable(context)) {
                return true;
            } else {
                iterator.remove();
            }
        }

        return false;
    }

    /**
     * Adds nothing to the inherited handling; it only delegates.
     */
    @Override
    public void onLoadSuccess(Context context, IAdObject adObject, String platformType, int weight) {
        super.onLoadSuccess(context, adObject, platformType, weight);
    }

    @Override
    public void show(final Context context, String tag, final IAdShowListener listener) {
        // When getAdBean yields no ad, the method returns without touching the listener, so the
        // caller gets no callback at all.
        final IAdObject adObject = getAdBean(context);
        if (adObject != null) {
            //从缓存中删除
            removeUseCacheData(context, adObject, true);

            // The wrapper listener passed here is never null; it null-checks the caller's listener
            // separately on each event.
            adObject.show(context, tag, new IAdVideoShowListener() {
                @Override
                public void onStartPlay(String adCacheId, String platformType, String cid) {
                    // Start and reward events reach the caller only if its listener also
                    // implements IAdVideoShowListener. A plain IAdShowListener receives only show,
                    // dismiss and click.
                    if (listener != null && listener instanceof IAdVideoShowListener) {
                        ((IAdVideoShowListener) listener).onStartPlay(adCacheId, platformType,cid);
                    }
                }

                @Override
                public void onReward(String adCacheId, String platformType, String cid) {
                    if (listener != null && listener instanceof IAdVideoShowListener) {
                        ((IAdVideoShowListener) listener).onReward(adCacheId, platformType,cid);
                    }
                }

                @Override
                public void onShow(String adCacheId, String platformType, String cid) {
                    if (listener != null) {
                        listener.onShow(adCacheId, platformType,cid);
                    }
                }

                @Override
                public void onDismiss(String adCacheId, String platformType, String cid) {
                    // The caller hears about the dismissal before the replacement load begins.
                    if (listener != null) {
                        listener.onDismiss(adCacheId, platformType,cid);
                    }
                    //再次请求广告
                    loadAd(context);
                }

                @Override
                public void onClick(String adCacheId, String platformType, String cid, int adClickSpace) {
                    if (listener != null) {
                        listener.onClick(adCacheId, platformType,cid, adClickSpace);
                    }
                }
            });
        }
    }

}
