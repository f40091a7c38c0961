package com.telsavio.telsavio.constants;

/**
 * SDK settings handed in at start (AdSDKHelper.init).
 */
public class AdConstants {

    public static String ironSourceAppKey = "";
}
