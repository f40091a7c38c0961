// Stand-in for Facebook's AppEventsLogger (no Facebook service here): activating app events does nothing.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
