/*
 * Defines the base storage key prefixes and derived keys that PrefKeys and LegacyKeys extend, and
 * baseStorageKey builds per-business keys under one shared prefix.
 */
package com.bribeza.game.storage;

public class BaseKeyConstants {

    // base storage
    public static final String BASE_STORAGE_KEY = "base_storage_";
    public static final String BASE_STORAGE_COMMON_KEY = BASE_STORAGE_KEY + "common";
    /**
     * Resolves to base_storage_common_gaid, the same string that baseStorageKey("common_gaid")
     * returns.
     */
    public static final String BASE_STORAGE_COMMON_GAID_KEY = BASE_STORAGE_COMMON_KEY+"_gaid";

    public static String COMMON_IMG_CACHE_KEY = "sp_key_common_img_cache_";

    public static final String FILE_INSTALL_KEY = "file_key_install_";

    public static final String HOME_KEY = "sp_key_home_";
    public static String HOME_HAS_REPORT_INSTALL_INFO_KEY = HOME_KEY + "has_report_install_info";
    public static String HOME_REPORT_INSTALL_INFO_SUCCESSFUL_KEY = HOME_KEY + "report_install_info_successful";
    public static String HOME_FIRST_OPEN_DATE_KEY = HOME_KEY + "first_open_date";
    public static String HOME_DID_REPORT_24H_RETENTION_KEY = HOME_KEY + "did_report_24h_retention";
    public static String HOME_FIRST_OPEN_TS_KEY = HOME_KEY + "first_open_ts";
    public static String HOME_OPEN_APP_COUNT_KEY = HOME_KEY + "open_app_count";
    /**
     * Built from COMMON_IMG_CACHE_KEY rather than HOME_KEY, which gives
     * sp_key_common_img_cache_app_version_code. Because that prefix is not final, this value is
     * fixed at class initialization.
     */
    public static final String APP_VERSION_CODE_KEY = COMMON_IMG_CACHE_KEY + "app_version_code";
    public static final String FILE_INSTALL_INFO_KEY = "file_key_install_info";
    public static final String FILE_INSTALL_INFO_FOR_TELSAVIO_KEY = "file_key_install_info_for_telsavio";

    /**
     * Plain concatenation with no check, so baseStorageKey("common") equals
     * BASE_STORAGE_COMMON_KEY, and a null code yields base_storage_null.
     */
    public static String baseStorageKey(String businessCode) {
        return BaseKeyConstants.BASE_STORAGE_KEY + businessCode;
    }
}
