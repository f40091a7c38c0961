package com.telsavio.telsavio.init;

/**
 * Colours of the SDK's activities.
 */
public class AppTheme {

    public static int getStatusBarColorRes() {
        return android.R.color.black;
    }
}
