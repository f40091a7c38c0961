/*
 * Wraps the ironSource interstitial as a cache entry. Both show and the availability check go to
 * static SDK calls, so they do not use the stored item.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * The ironSource interstitial; the SDK keeps the ad itself, and its show events reach the listener
 * through InterstitialCacheTypes.
 */
public class InterstitialAdObject extends IAdObject<IAdShowListener, Object> {

    @Override
    public void setAdObject(Object item, String adUnitId, String platformType, int weight) {
        setLoadedAd(item, adUnitId, platformType, weight);
    }

    @Override
    public void show(Context context, String pos, IAdShowListener listener) {
        // Both fields are static, so each show overwrites the last. They are set before
        // showInterstitial so that the show events find this ad's listener and cache id.
        InterstitialCacheTypes.listener = listener;
        InterstitialCacheTypes.adCacheId = mAdCacheId;
        IronSource.showInterstitial(mAdUnitId);
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // The ready check takes no unit id, so the answer applies to the whole app.
        return super.isAdAvailable(context) && IronSource.isInterstitialReady();
    }
}
