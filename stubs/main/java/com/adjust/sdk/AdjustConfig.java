// Stand-in for the Adjust SDK's configuration (see Adjust): keeps the attribution listener.
package com.adjust.sdk;

import android.content.Context;

/**
 * Keeps only the attribution listener; unlike Adjust's class, the constructor and the other
 * setters store nothing.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";

    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setSendInBackground(boolean sendInBackground) {
    }

    public void setUrlStrategy(String urlStrategy) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
