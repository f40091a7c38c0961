/*
 * An interstitial platform whose type and unit id come straight from the fields set through
 * AdBasePlatform's setters.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

public class CommonAdmobInterstitialPlatform extends AdmobInterstitialPlatform {
    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
