package com.telsavio.telsavio.storage;

/**
 * Storage keys of the ad SDK (LocalStorage keeps keys starting with "sp" in shared preferences).
 */
public class AdKeys {

    // + platform type: when an ad of that platform was last shown
    public static final String LAST_SHOW_TIME = "sp_key_ad_last_show_time_";

    // + platform type: when an ad of that platform was last loaded
    public static final String LAST_LOAD_PREFIX = "sp_key_ad_last_load_time_";

    public static String getKey(String prefix, String id) {
        return prefix + (id == null ? "" : id);
    }
}
