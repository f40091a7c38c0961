package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.UUID;

/**
 * The ironSource interstitial; the SDK keeps the ad itself, and its show events reach the listener
 * through InterstitialCacheTypes.
 */
public class InterstitialAdObject extends IAdObject<IAdShowListener, Object> {

    @Override
    public void setAdObject(Object item, String adUnitId, String platformType, int weight) {
        mAdCacheId = UUID.randomUUID().toString();
        mAdUnitId = adUnitId;
        mPlatformType = platformType;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
        mItem = item;
    }

    @Override
    public void show(Context context, String pos, IAdShowListener listener) {
        InterstitialCacheTypes.listener = listener;
        InterstitialCacheTypes.adObject = mAdCacheId;
        IronSource.showInterstitial(mAdUnitId);
    }

    @Override
    public boolean isAdAvailable(Context context) {
        return super.isAdAvailable(context) && IronSource.isInterstitialReady();
    }
}
