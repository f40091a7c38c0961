/*
 * Hands a ready ironSource interstitial to the callback that was registered last. A register call
 * replaces that callback, clear drops it, and after a clear put does nothing until something
 * registers again.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.app.Activity;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.InterstitialReadyCallback;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * ironSource holds one interstitial for the app, so a ready one goes to the platform that registered
 * last.
 */
public class InterstitialCache {

    private static InterstitialReadyCallback readyCallback;

    public static synchronized void register(String adUnitId, InterstitialReadyCallback callback) {
        // The unit id is not used.
        readyCallback = callback;
    }

    public static void put(Activity activity, IAdObject adObject, String placement, IAdLoadListener loadListener, String requestId) {
        InterstitialReadyCallback callback;
        // The callback is read under the lock but called outside it. This way the lock is not held
        // while onReady runs, and other threads can register or clear in the meantime.
        synchronized (InterstitialCache.class) {
            callback = readyCallback;
        }
        if (callback != null) {
            callback.onReady(activity, adObject, placement, loadListener, requestId);
        }
    }

    public static synchronized void clear() {
        readyCallback = null;
    }
}
