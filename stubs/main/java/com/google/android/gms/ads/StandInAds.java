// Stand-in for the Google Mobile Ads SDK: shared main-looper posting and unit-id check.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public final class StandInAds {
    public static final String DOMAIN = "com.google.android.gms.ads";
    private static final Pattern UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {}

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** Posts onAdLoaded(ad) for a well-formed unit id, otherwise onAdFailedToLoad. */
    public static <T> void load(String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        if (isValidUnitId(adUnitId)) {
            post(() -> callback.onAdLoaded(ad));
        } else {
            post(() -> callback.onAdFailedToLoad(invalidUnitError()));
        }
    }

    static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && UNIT_ID.matcher(adUnitId).matches();
    }

    static LoadAdError invalidUnitError() {
        return new LoadAdError(1, "Invalid ad unit id", DOMAIN, null);
    }
}
