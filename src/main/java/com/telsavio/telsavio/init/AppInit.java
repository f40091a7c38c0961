package com.telsavio.telsavio.init;

import com.telsavio.telsavio.activity.BaseActivity;

/**
 * The host app's hooks into the SDK's activities. BaseActivity reads the lifecycle callback once,
 * when it is loaded, so the host sets it before its first BaseActivity starts; with none set,
 * BaseActivity reports no foreground or background change.
 */
public class AppInit {

    private static BaseActivity.LifecycleCallback lifecycleCallback;

    public static BaseActivity.LifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }

    public static void setLifecycleCallback(BaseActivity.LifecycleCallback callback) {
        lifecycleCallback = callback;
    }
}
