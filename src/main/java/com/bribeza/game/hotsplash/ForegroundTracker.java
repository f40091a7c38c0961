/*
 * Turns per-activity start and stop callbacks into app-wide foreground and background events by
 * counting the activities that are started. The counter and the callbacks object are static, so
 * there is one count per process, and register keeps a single listener, replacing any earlier one.
 */
package com.bribeza.game.hotsplash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker {

    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground();
    }

    private static ForegroundListener listener;

    private static Application.ActivityLifecycleCallbacks callbacks =
            new Application.ActivityLifecycleCallbacks() {

                // This is the number of activities that are started and not yet stopped. Android
                // starts the next activity before stopping the previous one, so moving from A to B
                // goes 1, 2, 1 and never fires background.
                private int activeCount = 0;

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityStarted(Activity activity) {
                    activeCount++;
                    // Only the change from 0 to 1 counts as coming to the foreground. Later starts
                    // only raise the count.
                    if (activeCount == 1 && listener != null) {
                        listener.onForeground(activity); // 回到前台
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {}

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {
                    activeCount--;
                    // Only the drop to 0 means that no activity is visible any more.
                    if (activeCount == 0 && listener != null) {
                        listener.onBackground(); // 离开前台
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

                @Override
                public void onActivityDestroyed(Activity activity) {}
            };

    public static void register(Application app, ForegroundListener foregroundListener) {
        listener = foregroundListener;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The stored listener and the current count stay as they are after unregistering.
     */
    public static void unregister(Application app) {
        app.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
