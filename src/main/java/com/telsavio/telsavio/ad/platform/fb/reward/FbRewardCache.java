package com.telsavio.telsavio.ad.platform.fb.reward;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Facebook rewarded video of each unit id, and whether it is loading or loaded. A video that has
 * been shown is no longer loaded, so its unit can load again.
 */
public class FbRewardCache {

    private static final Map<String, AdHandle> ADS = new ConcurrentHashMap<>();

    public static boolean isLoaded(String adUnitId) {
        AdHandle handle = ADS.get(adUnitId);
        return handle != null && handle.ad.isAdLoaded() && !handle.ad.isAdInvalidated();
    }

    public static boolean isLoading(String adUnitId) {
        AdHandle handle = ADS.get(adUnitId);
        return handle != null && handle.loading;
    }

    /**
     * Makes a new rewarded video for the unit id; it replaces the unit's earlier one.
     */
    public static AdHandle obtain(Context context, String adUnitId) {
        AdHandle handle = new AdHandle(new RewardedVideoAd(context.getApplicationContext(), adUnitId));
        ADS.put(adUnitId, handle);
        return handle;
    }

    public static class AdHandle {
        private final RewardedVideoAd ad;
        private volatile boolean loading;

        private AdHandle(RewardedVideoAd ad) {
            this.ad = ad;
        }

        /**
         * Loads the video; the listener gets the SDK's callbacks with this same RewardedVideoAd.
         */
        public void loadAd(final RewardedVideoAdListener listener) {
            loading = true;
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad a, AdError adError) {
                    loading = false;
                    listener.onError(a, adError);
                }

                @Override
                public void onAdLoaded(Ad a) {
                    loading = false;
                    listener.onAdLoaded(a);
                }

                @Override
                public void onAdClicked(Ad a) {
                    listener.onAdClicked(a);
                }

                @Override
                public void onLoggingImpression(Ad a) {
                    listener.onLoggingImpression(a);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    listener.onRewardedVideoCompleted();
                }

                @Override
                public void onRewardedVideoClosed() {
                    listener.onRewardedVideoClosed();
                }
            }).build());
        }
    }
}
