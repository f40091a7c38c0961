/*
 * Counts app launches and records version-code changes in LocalStorage, keeping the results in
 * static fields for the rest of the process. incrementLaunchCount must run before isFirstLaunch or
 * handleFirstLaunch, because launchCount stays 0 until then and neither of those methods reads
 * storage itself.
 */
package com.bribeza.game.installl;

import android.content.Context;

import com.bribeza.game.analytics.AnalyticsTracker;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;

public class LaunchCounter {
    public static int launchCount;

    public static boolean isFirstLaunch() {
        return launchCount == 1;
    }

    public static void incrementLaunchCount() {
        // A missing stored count reads as 0, so the first launch ever yields 1, which is the value
        // isFirstLaunch looks for.
        launchCount = (LocalStorage.getInt(PrefKeys.OPEN_APP_COUNT_KEY, 0) + 1);
        LocalStorage.put(PrefKeys.OPEN_APP_COUNT_KEY, launchCount);
    }

    private static boolean versionCodeIncreased;

    public static boolean isVersionCodeIncreased() {
        return versionCodeIncreased;
    }

    public static void recordVersionCode(int versionCode){
        int oldVersionCode = LocalStorage.getInt(PrefKeys.APP_VERSION_CODE_KEY,0);
        // Stays false on the first recording, because nothing is stored yet. For example, stored 3
        // with version code 5 gives true; stored 0 gives false.
        versionCodeIncreased = oldVersionCode > 0 && versionCode > oldVersionCode;
        LocalStorage.put(PrefKeys.APP_VERSION_CODE_KEY,versionCode);
    }

    public static void handleFirstLaunch(Context context) {
        if (isFirstLaunch()) {
            // Only the first launch ever stores this timestamp, so later launches keep the
            // original value.
            LocalStorage.put(PrefKeys.FIRST_OPEN_TS_KEY, System.currentTimeMillis());
            AnalyticsTracker.setDeviceUserProperties(context);
        }
    }
}
