/*
 * Holds a RewardedInterstitialAd through AdmobCacheEntry, so the unit counts as loaded until the
 * AdMob cache time passes or setAd(null) frees it.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.admob.AdmobCacheEntry;

/**
 * One unit's rewarded interstitial: starts its load and holds the loaded ad.
 */
public class AdmobInterstitialCacheEntry extends AdmobCacheEntry<RewardedInterstitialAd> {

    /**
     * Only starts the SDK load: this method sets no loading flag and stores no ad, and the given
     * callback receives the SDK's result.
     */
    public void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        RewardedInterstitialAd.load(context, adUnitId, request, callback);
    }
}
