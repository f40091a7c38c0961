package com.telsavio.telsavio.ad.report;

import android.content.Context;
import android.os.Bundle;

import com.telsavio.telsavio.constants.AdEventParamConstants.AdTelsavioUnitParams;

/**
 * Reports what happens to a house (telsavio) ad: shown, clicked, skipped or dismissed after some
 * seconds.
 */
public class AdReportHelper {

    private static final int ACTION_SHOW = AdTelsavioUnitParams.valueOne;
    private static final int ACTION_CLICK = AdTelsavioUnitParams.valueTwo;
    private static final int ACTION_SKIP = AdTelsavioUnitParams.valueThree;
    private static final int ACTION_DISMISS = AdTelsavioUnitParams.valueFour;

    public static void reportShow(Context context, String platformType, String adId, String cid) {
        AdLogReporter.logEvent(context, AdTelsavioUnitParams.eventAdTelsavioUnit, bundle(ACTION_SHOW, platformType, adId));
    }

    public static void reportClick(Context context, String platformType, String adId, String cid) {
        AdLogReporter.logEvent(context, AdTelsavioUnitParams.eventAdTelsavioUnit, bundle(ACTION_CLICK, platformType, adId));
    }

    public static void reportSkip(Context context, String platformType, String adId, String cid, long seconds) {
        Bundle bundle = bundle(ACTION_SKIP, platformType, adId);
        bundle.putLong(AdTelsavioUnitParams.keyAdSkipTime, seconds);
        AdLogReporter.logEvent(context, AdTelsavioUnitParams.eventAdTelsavioUnit, bundle);
    }

    public static void reportDismiss(Context context, String platformType, String adId, String cid, long seconds) {
        Bundle bundle = bundle(ACTION_DISMISS, platformType, adId);
        bundle.putLong(AdTelsavioUnitParams.keyAdShowTime, seconds);
        AdLogReporter.logEvent(context, AdTelsavioUnitParams.eventAdTelsavioUnit, bundle);
    }

    private static Bundle bundle(int action, String platformType, String adId) {
        Bundle bundle = new Bundle();
        bundle.putString(AdTelsavioUnitParams.keyPlatformType, platformType);
        bundle.putString(AdTelsavioUnitParams.keyAdId, adId);
        bundle.putInt(AdTelsavioUnitParams.keyAdAction, action);
        return bundle;
    }
}
