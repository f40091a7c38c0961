/*
 * Static access to one shared AdmobUnitCache of interstitial handles. InterstitialLoadHandle.load
 * marks a unit as loading through updateLoadState, and AdmobInterstitialAd.onRemove frees the
 * handle it gets from getLoadHandle.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;

import com.telsavio.telsavio.ad.platform.admob.AdmobUnitCache;

/**
 * Load state and loaded interstitial of each unit id.
 */
public class InterstitialLoadTracker {
    /**
     * newEntry supplies a fresh InterstitialLoadHandle the first time getEntry sees a unit id;
     * after that the same handle is returned.
     */
    private static final AdmobUnitCache<InterstitialLoadHandle> CACHE = new AdmobUnitCache<InterstitialLoadHandle>() {
        @Override
        protected InterstitialLoadHandle newEntry() {
            return new InterstitialLoadHandle();
        }
    };

    public static boolean isLoading(String adUnitId) {
        return CACHE.isLoading(adUnitId);
    }

    public static boolean isLoaded(String adUnitId) {
        return CACHE.isLoaded(adUnitId);
    }

    public static InterstitialLoadHandle getLoadHandle(Context context, String adUnitId) {
        return CACHE.getEntry(adUnitId);
    }

    public static void updateLoadState(String adUnitId, boolean loading, long startMs) {
        CACHE.setLoading(adUnitId, loading, startMs);
    }
}
