/*
 * Saves in LocalStorage the time the app last went to the background. When the app returns, it
 * works out whether the app was away longer than one minute. The skip flag and splashShowing both
 * end the check before the timestamp is read or refreshed.
 */
package com.bribeza.game.hotsplash;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.game.storage.LocalStorage;

public class SplashLeaveTimer {
    /**
     * 60,000 ms, the minimum time in the background that counts as a long absence.
     */
    private static final long BACKGROUND_THRESHOLD_MS = 60 * 1000L;

    private static final String KEY_LEAVE_TIMESTAMP = "sp_key_app_leave_app_timestamp";

    public static boolean splashShowing;

    private static boolean skipAppOpen;

    public static void setSkipAppOpen(boolean skip) {
        skipAppOpen = skip;
    }

    public static void saveLeaveTimestamp() {
        LocalStorage.put(KEY_LEAVE_TIMESTAMP, System.currentTimeMillis());
    }

    public static void checkShowOnResume(AppCompatActivity activity) {
        if (skipAppOpen) {
            return;
        }
        if (splashShowing) {
            return;
        }
        // Evaluated for its side effect of refreshing the stored leave timestamp
        if (shouldShowAppOpen()) {
            return;
        }
    }

    private static boolean shouldShowAppOpen() {
        long leaveTimestamp = LocalStorage.getLong(KEY_LEAVE_TIMESTAMP, 0L);
        // The old value is read first and then overwritten, so the next check measures from this
        // return.
        saveLeaveTimestamp();
        // The default 0 means that no leave time has been stored yet.
        if (leaveTimestamp <= 0) {
            return false;
        }
        long backgroundDuration = System.currentTimeMillis() - leaveTimestamp;
        // Left 90,000 ms ago gives true. Exactly 60,000 ms gives false, because the comparison is
        // strict.
        return backgroundDuration > BACKGROUND_THRESHOLD_MS;
    }

}
