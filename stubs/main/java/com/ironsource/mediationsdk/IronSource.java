// Stand-in for the ironSource mediation SDK: init, interstitial, rewarded video and banner.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * A unit works once init gave it a non-empty app key; with an empty key its loads fail. Callbacks
 * are posted on the main looper in a fixed order.
 */
public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<AD_UNIT, String> appKeys = new EnumMap<>(AD_UNIT.class);
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private IronSource() {}

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Sets the app key of the given units (of every unit when none is given); the latest init counts. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT unit : adUnits.length == 0 ? AD_UNIT.values() : adUnits) {
            appKeys.put(unit, appKey == null ? "" : appKey);
        }
    }

    /** A unit works once init gave it a non-empty app key. */
    private static synchronized boolean isInitialized(AD_UNIT unit) {
        return !TextUtils.isEmpty(appKeys.get(unit));
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** The listener is read when the result is delivered, so it may be set after this call. */
    public static void loadInterstitial() {
        final boolean ok = isInitialized(AD_UNIT.INTERSTITIAL);
        post(() -> {
            InterstitialListener l = interstitialListener;
            if (ok) {
                interstitialReady = true;
            }
            if (l == null) {
                return;
            }
            if (ok) {
                l.onInterstitialAdReady();
            } else {
                l.onInterstitialAdLoadFailed(new IronSourceError(508, "init failed"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(() -> {
            InterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onInterstitialAdShowFailed(new IronSourceError(509, "no ads to show"));
                return;
            }
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    /** After a rewarded video init, each listener set is told that a video is available. */
    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (listener == null || !isInitialized(AD_UNIT.REWARDED_VIDEO)) {
            return;
        }
        rewardedVideoAvailable = true;
        post(() -> listener.onRewardedVideoAvailabilityChanged(true));
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        return new Placement(1);
    }

    /** The video is used up when it opens; the next listener set makes another available. */
    public static void showRewardedVideo(final String placementName) {
        final boolean available = rewardedVideoAvailable;
        rewardedVideoAvailable = false;
        post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (l == null) {
                return;
            }
            if (!available) {
                l.onRewardedVideoAdShowFailed(new IronSourceError(509, "no ads to show"));
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(getRewardedVideoPlacementInfo(placementName));
            l.onRewardedVideoAvailabilityChanged(false);
            l.onRewardedVideoAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean ok = isInitialized(AD_UNIT.BANNER);
        post(() -> {
            BannerListener l = banner.getBannerListener();
            if (l == null) {
                return;
            }
            if (ok) {
                l.onBannerAdLoaded();
            } else {
                l.onBannerAdLoadFailed(new IronSourceError(606, "init failed"));
            }
        });
    }
}
