package com.telsavio.telsavio.install.config;

/**
 * Where the install came from, set by TelsavioLibSdk.initSdk.
 */
public class InstallConfigExtra {
    public static String referrer;
    public static String campaign;
    public static int installSource;
}
