package com.telsavio.telsavio.ad.platform.admob.nativead;

/**
 * The full-screen native ad: shown like AdmobNativeAd, reported under its own format.
 */
public class FullNativeAd extends AdmobNativeAd {

    @Override
    protected String getAdFormat() {
        return "native_advanced";
    }
}
