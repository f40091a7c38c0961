/*
 * Forwards each activity's resume and pause to ironSource through one Application-wide lifecycle
 * callback, which is registered on the first call to initialize. The static flag, checked and set
 * under the class lock, makes every later call return at once.
 */
package com.telsavio.telsavio.ad.platform.is;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;

/**
 * Tells ironSource when the app's activities resume and pause, as its banners need; set up once.
 */
public class IronSourceHelper {

    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the registration. The cast that follows needs the application
        // context to be an Application.
        initialized = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // This runs for every activity in the app, not only the activities that show ads.
                IronSource.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                IronSource.onPause(activity);
            }

            // No other lifecycle event is forwarded.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
