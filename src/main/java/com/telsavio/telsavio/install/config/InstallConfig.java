package com.telsavio.telsavio.install.config;

/**
 * The app's identity, set by TelsavioLibSdk.initSdk.
 */
public class InstallConfig {
    public static String appId;
    public static String appKey;
    public static String channel;
    public static String countryCode;
    public static int versionCode;
}
