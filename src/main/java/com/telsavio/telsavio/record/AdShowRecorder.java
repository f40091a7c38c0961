/*
 * Keeps one process-wide flag: recordShow sets it, recordDismiss clears it, and isShowing reads
 * it.
 */
package com.telsavio.telsavio.record;

import android.content.Context;

/**
 * Records whether a full-screen ad is showing.
 */
public class AdShowRecorder {

    /**
     * Volatile, so a change is seen by readers on any thread.
     */
    private static volatile boolean showing;

    public static void recordShow(Context context) {
        showing = true;
    }

    public static void recordDismiss(Context context) {
        showing = false;
    }

    public static boolean isShowing() {
        return showing;
    }
}
