package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.admob.AdmobCacheEntry;

/**
 * One unit's interstitial: starts its load, marking the unit as loading, and holds the loaded ad.
 */
public class InterstitialLoadHandle extends AdmobCacheEntry<InterstitialAd> {

    public void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialLoadTracker.updateLoadState(adUnitId, true, System.currentTimeMillis());
        InterstitialAd.load(context, adUnitId, request, callback);
    }
}
