// Stand-in for the Adjust SDK (its attribution comes from Adjust's servers, which cannot be had): onCreate delivers the
// attribution that the run's "adjust.attribution" system property describes (organic when none); events are recorded.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    /**
     * The property is read as "network=..&campaign=..&adgroup=..&creative=..".
     */
    public static void onCreate(final AdjustConfig config) {
        final AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        attribution.trackerName = "Organic";
        for (String pair : System.getProperty("adjust.attribution", "").split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            switch (kv[0]) {
                case "network": attribution.network = kv[1]; attribution.trackerName = kv[1]; break;
                case "campaign": attribution.campaign = kv[1]; break;
                case "adgroup": attribution.adgroup = kv[1]; break;
                case "creative": attribution.creative = kv[1]; break;
                default: break;
            }
        }
        if (config.onAttributionChangedListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.onAttributionChangedListener.onAttributionChanged(attribution));
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
