package com.telsavio.telsavio.ad.platform.admob;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-unit cache entries and loading flags of one AdMob format. A loading flag older than a minute
 * no longer blocks a new load, so a load whose callback never came does not stop the unit for good.
 */
public abstract class AdmobUnitCache<E extends AdmobCacheEntry<?>> {
    private static final long LOADING_TIMEOUT_MS = 60 * 1000;

    private final Map<String, E> entries = new HashMap<>();
    private final Map<String, Long> loadingSince = new HashMap<>();

    protected abstract E newEntry();

    public synchronized E getEntry(String adUnitId) {
        E entry = entries.get(adUnitId);
        if (entry == null) {
            entry = newEntry();
            entries.put(adUnitId, entry);
        }
        return entry;
    }

    public synchronized boolean isLoaded(String adUnitId) {
        E entry = entries.get(adUnitId);
        return entry != null && entry.isLoaded();
    }

    public synchronized boolean isLoading(String adUnitId) {
        Long since = loadingSince.get(adUnitId);
        return since != null && System.currentTimeMillis() - since < LOADING_TIMEOUT_MS;
    }

    public synchronized void setLoading(String adUnitId, boolean loading, long startMs) {
        if (loading) {
            loadingSince.put(adUnitId, startMs);
        } else {
            loadingSince.remove(adUnitId);
        }
    }
}
