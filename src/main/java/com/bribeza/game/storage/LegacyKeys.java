/*
 * Provides an older set of storage key prefixes on top of BaseKeyConstants, along with the same
 * non-empty join helper that PrefKeys has.
 */
package com.bribeza.game.storage;

import android.text.TextUtils;

import java.security.InvalidParameterException;

public class LegacyKeys extends BaseKeyConstants {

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

    /**
     * A final copy of the non-final inherited field, taken when this class is initialized. It
     * hides the base field, so later changes to the base value do not appear here.
     */
    public static final String COMMON_IMG_CACHE_KEY = BaseKeyConstants.COMMON_IMG_CACHE_KEY;

    /**
     * Throws InvalidParameterException if either argument is null or empty; otherwise returns a
     * followed by b.
     */
    public static String concatNonEmpty(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            throw new InvalidParameterException();
        }
        return a + b;
    }
}
