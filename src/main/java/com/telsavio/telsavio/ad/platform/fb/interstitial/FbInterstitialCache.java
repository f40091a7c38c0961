package com.telsavio.telsavio.ad.platform.fb.interstitial;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Facebook interstitial of each unit id, and whether it is loading or loaded. An ad that has been
 * shown is no longer loaded, so its unit can load again.
 */
public class FbInterstitialCache {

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
     * Makes a new ad for the unit id; it replaces the unit's earlier one.
     */
    public static AdHandle createAd(Context context, String adUnitId) {
        AdHandle handle = new AdHandle(new InterstitialAd(context.getApplicationContext(), adUnitId));
        ADS.put(adUnitId, handle);
        return handle;
    }

    public static class AdHandle {
        private final InterstitialAd ad;
        private volatile boolean loading;

        private AdHandle(InterstitialAd ad) {
            this.ad = ad;
        }

        /**
         * Loads the ad; the listener gets the SDK's callbacks with this same InterstitialAd.
         */
        public void load(final InterstitialAdListener listener) {
            loading = true;
            ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad a) {
                    listener.onInterstitialDisplayed(a);
                }

                @Override
                public void onInterstitialDismissed(Ad a) {
                    listener.onInterstitialDismissed(a);
                }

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
            }).build());
        }
    }
}
