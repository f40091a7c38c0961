// Stand-in for the Google Mobile Ads SDK: loads a native ad, answering on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Fills or fails by a check on the unit id alone and ignores native ad options, where the Google
 * Mobile Ads SDK requests an ad from its servers.
 */
public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /** A well-formed unit id fills with a native ad; any other id fails with a load error. */
    public void loadAd(AdRequest request) {
        if (StandInAds.isValidUnitId(adUnitId)) {
            final NativeAd ad = new NativeAd(adUnitId, adListener);
            StandInAds.post(() -> {
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(ad);
                }
            });
        } else {
            StandInAds.post(() -> {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInAds.invalidUnitError());
                }
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
