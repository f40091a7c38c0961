/*
 * Integer constants for ad loading: time units, platform cache types, scene types, and the
 * platform ids that each manager's platformCreator switch compares against AdCloudMeta.getId().
 * Each id block starts from its scene type value and adds a small offset. For example,
 * COMMON_FB_I_ID 100002 is AD_SCENE_TYPE_COMMON 100000 plus 2.
 */
package com.telsavio.telsavio.ad.config;

public class AdLoadConfig {
    public static final int MS_OF_SECOND = 1000;
    /**
     * The product is computed as int and then widened to long: 1000 * 60 = 60000 milliseconds.
     */
    public static final long MS_OF_MIN = 1000 * 60;
    public static final int AD_LOAD_DURATION_TIME = 500;
    public static final int AD_MAX_CACHE_COUNT = 2;

    /**
     * Values compared with IAdObject.getPlatformCacheType().
     * DiscourageManager.isNormalMediationAvailable counts only cached ads whose type equals
     * NORMAL.
     */
    public static final int AD_PLATFORM_CACHE_TYPE_NORMAL = 100001;
    public static final int AD_PLATFORM_CACHE_TYPE_BOTTOM = 100002;

    /**
     * InterstitialAdCommonManager passes this to the DiscourageManager constructor and matches the
     * five ids below in its platformCreator switch.
     */
    public static final int AD_SCENE_TYPE_COMMON = 100000;
    public static final int COMMON_FB_I_ID = 100002;
    public static final int COMMON_ADMOB_I_ID = 100001;
    public static final int COMMON_TELSAVIO_I_ID = 100005;
    public static final int COMMON_IRON_I_ID = 100006;
    public static final int COMMON_ADX_I_ID = 100009;
    public static final int COMMON_ADMOB_N_ID = 100011;


    /**
     * InterstitialAdExtraManager passes this scene value to its base constructor and switches on
     * the EXTRA_* ids below.
     */
    public static final int AD_SCENE_TYPE_EXTRA = 200000;
    public static final int EXTRA_FB_I_ID = 200002;
    public static final int EXTRA_ADMOB_I_ID = 200001;
    public static final int EXTRA_TELSAVIO_I_ID = 200005;
    public static final int EXTRA_IRON_I_ID = 200006;
    public static final int EXTRA_ADX_I_ID = 200009;
    public static final int EXTRA_ADMOB_N_ID = 200011;

    /**
     * NativeAdExtraManager's scene value; it maps the two ids below, offsets 1 and 2, to native
     * platform classes.
     */
    public static final int AD_SCENE_TYPE_EXTRA_NATIVE = 140000;
    public static final int ADMOB_EXTRA_NATIVE_ID = 140001;
    public static final int TELSAVIO_EXTRA_NATIVE_ID = 140002;

    public static final int AD_SCENE_TYPE_REWARD_INTERSTITIAL = 150000;
    public static final int REWARD_INTERSTITIAL_ID = 150001;

    public static final int AD_SCENE_EXTRA_TYPE_REWARD = 110000;
    public static final int EXTRA_REWARD_IRON_ID = 110006;
    public static final int EXTRA_REWARD_FB_ID = 110002;
    public static final int EXTRA_REWARD_ADX_ID = 110009;
    public static final int EXTRA_REWARD_ADMOB_ID = 110001;
    public static final int EXTRA_REWARD_PANGLE_ID = 110004;

    /**
     * InterstitialAdTelsavioManager's scene value. In this block the AdMob native id uses offset
     * 3, not the 11 used in the common and extra blocks.
     */
    public static final int AD_SCENE_TYPE_TELSAVIO = 900000;
    public static final int TELSAVIO_ADMOB_I_ID = 900001;
    public static final int TELSAVIO_TELSAVIO_I_ID = 900005;
    public static final int TELSAVIO_FB_I_ID = 900002;
    public static final int TELSAVIO_ADMOB_N_ID = 900003;

    public static final int AD_SCENE_TYPE_TELSAVIO_NATIVE = 130000;
    public static final int TELSAVIO_TELSAVIO_NATIVE_ID = 130001;

    /**
     * NativeAdCommonManager's scene value. Here offset 1 is the Telsavio native id and offset 2 is
     * AdMob.
     */
    public static final int AD_SCENE_TYPE_NATIVE = 400000;
    public static final int NATIVE_TELSAVIO_N_ID = 400001;
    public static final int NATIVE_ADMOB_N_ID = 400002;


    public static final int AD_SCENE_TYPE_SPLASH = 500000;
    public static final int SPLASH_TELSAVIO_N_ID = 500001;

    public static final int AD_SCENE_TYPE_ENCOURAGE = 600000;
    public static final int ENCOURAGE_TELSAVIO_I_ID = 600001;


    public static final int AD_SCENE_TYPE_FULL_NATIVE = 700000;
    public static final int FULL_NATIVE_ADMOB_N_ID = 700001;

    public static final int AD_SCENE_TYPE_REWARD = 300000;
    public static final int REWARD_ADMOB_ID = 300001;
    public static final int REWARD_ADX_ID = 300009;
    public static final int REWARD_FB_ID = 300002;
    public static final int REWARD_IRON_ID = 300006;
    public static final int REWARD_PANGLE_ID = 300004;
}
