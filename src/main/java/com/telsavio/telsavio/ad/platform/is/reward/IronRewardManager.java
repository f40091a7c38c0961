package com.telsavio.telsavio.ad.platform.is.reward;

import android.app.Activity;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.InterstitialReadyCallback;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * ironSource holds one rewarded video for the app, so an available one goes to the platform that
 * registered last; reset drops it until the next load registers again.
 */
public class IronRewardManager {

    private static InterstitialReadyCallback rewardCallback;

    public static synchronized void registerCallback(String adUnitId, InterstitialReadyCallback callback) {
        rewardCallback = callback;
    }

    public static synchronized void reset() {
        rewardCallback = null;
    }

    public static void notifyLoadSuccess(Activity activity, IAdObject adObject, String requestId, IAdLoadListener loadListener, String adCacheId) {
        InterstitialReadyCallback callback;
        synchronized (IronRewardManager.class) {
            callback = rewardCallback;
        }
        if (callback != null) {
            callback.notifyLoadSuccess(activity, adObject, requestId, loadListener, adCacheId);
        }
    }
}
