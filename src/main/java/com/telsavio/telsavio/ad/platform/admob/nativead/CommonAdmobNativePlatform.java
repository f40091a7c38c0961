/*
 * A native platform whose type and unit id are the protected fields filled by AdBasePlatform's
 * setters.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

public class CommonAdmobNativePlatform extends AdmobNativePlatform {
    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
