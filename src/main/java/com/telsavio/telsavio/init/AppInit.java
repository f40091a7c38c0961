package com.telsavio.telsavio.init;

import com.telsavio.telsavio.activity.BaseActivity;

/**
 * The host app's hooks into the SDK's activities; none is set, so BaseActivity reports no
 * foreground or background change.
 */
public class AppInit {

    public static BaseActivity.LifecycleCallback getLifecycleCallback() {
        return null;
    }
}
