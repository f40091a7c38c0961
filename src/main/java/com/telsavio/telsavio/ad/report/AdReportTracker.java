package com.telsavio.telsavio.ad.report;

import android.content.Context;

/**
 * Hooks BaseAdReportUtil calls on a show, a click and a rewarded video's start and reward, beside
 * its own event; no tracker besides the analytics events is set up, so they do nothing.
 */
public class AdReportTracker {

    public static void onAdShow(Context context, String cacheId, String scenes, String adType, String adUnitId) {
    }

    public static void onAdClick(Context context, String cacheId, String scenes, String adType, String adUnitId) {
    }

    public static void onVideoStartPlay(Context context, String cacheId, String scenes, String adType, String adUnitId) {
    }

    public static void onVideoReward(Context context, String cacheId, String scenes, String adType, String adUnitId) {
    }
}
