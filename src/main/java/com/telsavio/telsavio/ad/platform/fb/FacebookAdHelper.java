/*
 * init guards a synchronized static flag, so only the first call in a process reaches
 * AudienceNetworkAds.initialize; later calls return at once.
 */
package com.telsavio.telsavio.ad.platform.fb;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Audience Network SDK once per process.
 */
public class FacebookAdHelper {

    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        AudienceNetworkAds.initialize(context);
    }
}
