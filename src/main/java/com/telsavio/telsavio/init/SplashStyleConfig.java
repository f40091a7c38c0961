package com.telsavio.telsavio.init;

/**
 * Styling of the splash ad screen; -1 means not configured, and the layout's own look stays.
 */
public class SplashStyleConfig {

    public static int getLogoRes() {
        return -1;
    }

    public static int getAppNameRes() {
        return -1;
    }

    public static int getAppNameColorRes() {
        return -1;
    }

    public static int getSkipButtonBackgroundRes() {
        return -1;
    }

    public static int getCountDownTextColorRes() {
        return -1;
    }

    public static int getBottomBackgroundRes() {
        return -1;
    }
}
