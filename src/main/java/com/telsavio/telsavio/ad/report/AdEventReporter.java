package com.telsavio.telsavio.ad.report;

import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.telsavio.telsavio.constants.AdEventParamConstants.AdClickZoneParams;
import com.telsavio.telsavio.constants.AdEventParamConstants.AdSplashUnitParams;
import com.telsavio.telsavio.constants.AdEventParamConstants.AdTelsavioUnitParams;

/**
 * Splash ad events that carry the zone the user touched.
 */
public class AdEventReporter {

    private static final int ACTION_SKIP = AdSplashUnitParams.valueThree;

    public static void reportSkip(String platformType, String cid, int zone) {
        Bundle bundle = new Bundle();
        bundle.putString(AdSplashUnitParams.keyPlatformType, platformType);
        bundle.putString(AdTelsavioUnitParams.keyAdId, cid);
        bundle.putInt(AdSplashUnitParams.keyAdAction, ACTION_SKIP);
        bundle.putInt(AdClickZoneParams.keyAdClickZone, zone);
        AdLogReporter.logEvent(Utils.getApp(), AdSplashUnitParams.eventAdSplashUnit, bundle);
    }
}
