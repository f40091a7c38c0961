/*
 * Static access to one shared AdmobUnitCache of rewarded ad entries, keyed by unit id; the loading
 * flag expires after a minute, and entries are freed by AdmobRewardAdWrapper.onRemove.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;

import com.telsavio.telsavio.ad.platform.admob.AdmobUnitCache;

/**
 * Load state and loaded rewarded ad of each unit id.
 */
public class AdmobRewardCache {
    private static final AdmobUnitCache<AdmobRewardCacheEntry> CACHE = new AdmobUnitCache<AdmobRewardCacheEntry>() {
        @Override
        protected AdmobRewardCacheEntry newEntry() {
            return new AdmobRewardCacheEntry();
        }
    };

    public static boolean isLoaded(String adUnitId) {
        return CACHE.isLoaded(adUnitId);
    }

    public static boolean isLoading(String adUnitId) {
        return CACHE.isLoading(adUnitId);
    }

    /**
     * Each unit id maps to one entry, created on first request and returned unchanged afterwards.
     */
    public static AdmobRewardCacheEntry getCacheEntry(Context context, String adUnitId) {
        return CACHE.getEntry(adUnitId);
    }

    public static void setLoadingState(String adUnitId, boolean loading, long startMs) {
        CACHE.setLoading(adUnitId, loading, startMs);
    }
}
