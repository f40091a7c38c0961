package com.telsavio.telsavio.ad.platform.admob.nativead;

import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Load start of each native unit (0 when idle) and the show listener that the unit's click and
 * close events reach. A start older than a minute no longer counts as loading.
 */
public class NativeLoadTracker {
    private static final long LOADING_TIMEOUT_MS = 60 * 1000;

    private static final Map<String, Long> loadStarts = new HashMap<>();
    private static final Map<String, IAdShowListener> showListeners = new HashMap<>();

    public static synchronized boolean isLoading(String adUnitId) {
        Long start = loadStarts.get(adUnitId);
        return start != null && start > 0 && System.currentTimeMillis() - start < LOADING_TIMEOUT_MS;
    }

    public static synchronized void updateLoadState(String adUnitId, long startMs) {
        loadStarts.put(adUnitId, startMs);
    }

    public static synchronized IAdShowListener getShowListener(String adUnitId) {
        return showListeners.get(adUnitId);
    }

    public static synchronized void setShowListener(String adUnitId, IAdShowListener listener) {
        showListeners.put(adUnitId, listener);
    }
}
