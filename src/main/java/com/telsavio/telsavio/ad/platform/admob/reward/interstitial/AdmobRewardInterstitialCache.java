/*
 * Static access to one shared AdmobUnitCache of rewarded interstitial entries, keyed by unit id.
 * Loaders check isLoading and isLoaded; AdmobRewardInterstitialAdWrapper.onRemove frees the entry
 * got from getCacheEntry.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import com.telsavio.telsavio.ad.platform.admob.AdmobUnitCache;

/**
 * Load state and loaded rewarded interstitial of each unit id.
 */
public class AdmobRewardInterstitialCache {
    /**
     * newEntry gives each unit id its own AdmobInterstitialCacheEntry the first time getEntry sees
     * it.
     */
    private static final AdmobUnitCache<AdmobInterstitialCacheEntry> CACHE = new AdmobUnitCache<AdmobInterstitialCacheEntry>() {
        @Override
        protected AdmobInterstitialCacheEntry newEntry() {
            return new AdmobInterstitialCacheEntry();
        }
    };

    public static boolean isLoading(String adUnitId) {
        return CACHE.isLoading(adUnitId);
    }

    public static boolean isLoaded(String adUnitId) {
        return CACHE.isLoaded(adUnitId);
    }

    public static AdmobInterstitialCacheEntry getCacheEntry(String adUnitId) {
        return CACHE.getEntry(adUnitId);
    }

    /**
     * Passing false clears the unit's flag at once; a true flag stops blocking after the cache's
     * one-minute loading timeout.
     */
    public static void setLoadingState(String adUnitId, boolean loading, long startMs) {
        CACHE.setLoading(adUnitId, loading, startMs);
    }
}
