package com.telsavio.telsavio.ad.platform.is.reward;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * The ironSource rewarded video; the unit id is its placement name. Its show events reach the
 * listener through IronRewardShowState.
 */
public class RewardAdObject extends IAdObject<IAdVideoShowListener, Object> {

    @Override
    public void setAdObject(Object item, String adUnitId, String platformType, int weight) {
        setLoadedAd(item, adUnitId, platformType, weight);
    }

    @Override
    public void show(Context context, String pos, IAdVideoShowListener listener) {
        IronRewardShowState.listener = listener;
        IronRewardShowState.adCacheId = mAdCacheId;
        IronSource.showRewardedVideo(mAdUnitId);
    }

    @Override
    public boolean isAdAvailable(Context context) {
        return super.isAdAvailable(context) && IronSource.isRewardedVideoAvailable();
    }
}
