/*
 * Supplies string prefixes and full keys that name stored preference and file entries. It adds its
 * own names to those inherited from BaseKeyConstants and redeclares several of them, and it offers
 * a helper that joins a prefix and a suffix into one key.
 */
package com.bribeza.game.constants;

import android.text.TextUtils;

import com.bribeza.game.storage.BaseKeyConstants;

import java.security.InvalidParameterException;

public class PrefKeys extends BaseKeyConstants {

    // sp value 的 key
    public static final String APP_KEY = "sp_key_app_";
    public static final String CORE_KEY = "sp_key_core_";
    public static final String COMMON_KEY = "sp_key_common_";
    public static final String FILE_KEY = "file_key_";
    public static final String AUTH_USER_KEY = "sp_key_auth_user";
    public static final String CREDIT_KEY = "sp_key_credit_";
    public static final String INVITE_KEY = "sp_key_invite_";
    public static final String AUTH_KEY = "sp_key_auth_";
    public static final String FILE_CLOUD_KEY = "file_key_cloud_";
    public static final String FILE_INSTALL_KEY = "file_key_install_";
    public static final String INSTALL_KEY = "sp_key_install_";
    public static final String VIP_KEY = "sp_key_vip_";

    /**
     * This field is not final, and it hides the base field that has the same name and value. The
     * keys below copy its value once at class initialization, so a later reassignment would not
     * change them.
     */
    public static String HOME_KEY = "sp_key_home_";
    public static String HAS_REPORT_INSTALL_INFO_KEY = HOME_KEY + "has_report_install_info";
    public static String REPORT_INSTALL_INFO_SUCCESSFUL_KEY = HOME_KEY + "report_install_info_successful";
    public static String FIRST_OPEN_DATE_KEY = HOME_KEY + "first_open_date";
    public static String DID_REPORT_24H_RETENTION_KEY = HOME_KEY + "did_report_24h_retention";
    public static String FIRST_OPEN_TS_KEY = HOME_KEY + "first_open_ts";
    public static String OPEN_APP_COUNT_KEY = HOME_KEY + "open_app_count";
    public static final String FILE_INSTALL_INFO_KEY = "file_key_install_info";
    public static final String FILE_INSTALL_INFO_FOR_TELSAVIO_KEY = "file_key_install_info_for_telsavio";
    /**
     * Hides the base APP_VERSION_CODE_KEY and resolves to sp_key_home_app_version_code, while
     * BaseKeyConstants.APP_VERSION_CODE_KEY resolves to sp_key_common_img_cache_app_version_code,
     * so the two names read different entries.
     */
    public static final String APP_VERSION_CODE_KEY = HOME_KEY + "app_version_code";

    /**
     * Throws InvalidParameterException when either part is null or empty; otherwise
     * concatNonEmpty(CREDIT_KEY, "42") returns sp_key_credit_42.
     */
    public static String concatNonEmpty(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            throw new InvalidParameterException();
        }
        return a + b;
    }
}
