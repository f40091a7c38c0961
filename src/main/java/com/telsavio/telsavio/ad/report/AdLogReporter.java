package com.telsavio.telsavio.ad.report;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the ad SDK's events to Firebase Analytics, while the switch is on.
 */
public class AdLogReporter {

    // Set by TelsavioLibSdk.initAdLogEventAvailable.
    public static volatile boolean adLogEventAvailable = true;

    public static void logEvent(Context context, String eventName, Bundle bundle) {
        if (!adLogEventAvailable || context == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(eventName, bundle);
    }

    /**
     * Nothing is held here: Firebase Analytics batches and uploads the logged events itself.
     */
    public static void flush() {
    }
}
