// Stand-in for the Google Mobile Ads SDK: a loaded native ad; a click on its view reaches the loader's AdListener.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final ResponseInfo responseInfo = ResponseInfo.next();
    private final String adUnitId;
    private AdListener adListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String getHeadline() {
        return "Sponsored";
    }

    public String getBody() {
        return "Ad " + responseInfo.getResponseId() + " for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    /** After destroy the ad no longer reports clicks. */
    public void destroy() {
        adListener = null;
    }

    void recordClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
