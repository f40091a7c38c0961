/*
 * Collects the auth header names and endpoint URLs.
 */
package com.bribeza.game.network.constants;

public class ApiConstants {
    //token默认放在头部x-token字段
    public static String TOKEN_HEADER = "x-token";
    public static String BASE_URL = com.bribeza.game.base.GameSdk.INSTANCE.getBaseUrl();
    /**
     * Each URL is concatenated once, when the class initializes, from the base URL GameSdk
     * returned at that moment, so a later base URL change is not picked up here.
     */
    public static String USAGE_URL = BASE_URL + "/usage/user";
    public static String INSTALL_CALL_URL = BASE_URL + "/install_call";
    public static String AD_CONFIG_URL = BASE_URL + "/cfg/ad";
    public static String VISITOR_LOGIN_URL = BASE_URL + "/login/visitor";
    public static String HI_URL = BASE_URL + "/hi";
    public static String AUTH_HEADER = "X-Yolo-Auth";
    public static String AUTHORIZATION_HEADER = "Authorization";
    public static String WHITE_LIST_URL = BASE_URL + "/goddo/block_white_list";
}
