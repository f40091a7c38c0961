/*
 * Holds the string and int constants used to report ad events, grouped into nested classes:
 * platform, network and format names, numeric action codes, event names with their parameter keys,
 * small integer values and click zones. The classes contain only static final fields and no logic.
 * Because every value is a compile-time constant, it is inlined wherever it is used, so changing
 * one means recompiling every user.
 */
package com.telsavio.telsavio.constants;

/**
 * 广告事件参数常量
 */
public class AdEventParamConstants {

    /**
     * IRONSOURCE has the same string here as in AD_NETWORK, so a reported value alone cannot show
     * which of the two groups it came from.
     */
    public static class AD_PLATFORM{
        public static final String TELSAVIO = "telsavio";
        public static final String IRONSOURCE = "ironsource";

        public static final String MOPUB = "mopub";
    }

    public static class AD_NETWORK{
        public static final String ADMOB = "admob";

        public static final String FACEBOOK = "facebook";

        public static final String IRONSOURCE = "ironsource";

        public static final String PANGLE = "pangle";
    }

    /**
     * Format names are lowercase snake_case strings. Compound formats join their parts, as in
     * rewarded_interstitial.
     */
    public static class AD_FORMAT{
        public static final String BANNER = "banner";
        public static final String NATIVE_EXPRESS = "native_express";
        public static final String NATIVE_ADVANCED = "native_advanced";
        public static final String INTERSTITIAL = "interstitial";
        public static final String REWARDED = "rewarded";
        public static final String REWARDED_INTERSTITIAL = "rewarded_interstitial";
        public static final String APP_OPEN = "app_open";
    }

    /**
     * Codes are sparse and ascend roughly by stage: request (10–12), limits and show (27–33),
     * click (41), close (51), rewarded playback (60–62). A new code must not reuse a number that
     * is already taken.
     */
    public static class AD_ACTION{
        //10. 请求广告
        public static final int AD_REQUEST_START = 10;

        //11. 请求广告成功
        public static final int AD_REQUEST_SUCCESS = 11;

        //12. 请求广告失败
        public static final int AD_REQUEST_FAILURE = 12;

        //27. 广告加载限制
        public static final int AD_LOAD_LIMIT = 27;

        //28. 广告点击数量达上限，广告不再展示
        public static final int AD_SHOW_FAIL_CLICK_LIMIT = 28;

        //29. 广告展示间隔过小，广告不再展示
        public static final int AD_SHOW_FAIL_SO_FREQUENTLY = 29;

        //30. 广告展示请求
        public static final int AD_SHOW_REQUEST = 30;

        //31. 广告展示成功
        public static final int AD_SHOW_SUCCESS = 31;

        //32. 广告展示失败
        public static final int AD_SHOW_FAIL = 32;

        //33. 广告ltv回调
        public static final int AD_LTV_CALL_BACK = 33;

        //41. 广告点击
        public static final int AD_CLICK = 41;

        //51. 广告关闭
        public static final int AD_CLOSE = 51;

        //60. 激励广告开始播放
        public static final int AD_REWARD_PLAY_START = 60;

        //61. 激励广告播放完成
        public static final int AD_REWARD_PLAY_COMPLETED = 61;

        //62. 激励广告播放中断
        public static final int AD_REWARD_PLAY_BREAK = 62;
    }


    /**
     * Event name plus its parameter keys. The key strings are the same as in AdTelsavioUnitParams.
     * valueOne to valueFive are plain integers with no meaning set here.
     */
    public static class AdSplashUnitParams{
        public static final String eventAdSplashUnit = "event_ad_splash_unit";
        public static final String keyPlatformId = "key_platform_id";
        public static final String keyPlatformType = "key_platform_type";
        public static final String keyAdAction = "key_ad_action";
        public static final String keyAdSkipTime = "key_ad_skip_time";
        public static final String keyAdReward = "key_ad_reward";
        public static final int valueOne = 1;
        public static final int valueTwo = 2;
        public static final int valueThree = 3;
        public static final int valueFour = 4;
        public static final int valueFive = 5;
    }


    /**
     * Holds the same keys as the splash unit plus keyAdId and keyAdShowTime. Its integer values
     * run to seven instead of five.
     */
    public static class AdTelsavioUnitParams{
        public static final String eventAdTelsavioUnit = "event_ad_telsavio_unit";
        public static final String keyPlatformId = "key_platform_id";
        public static final String keyPlatformType = "key_platform_type";
        public static final String keyAdId = "key_ad_id";
        public static final String keyAdAction = "key_ad_action";
        public static final String keyAdShowTime = "key_ad_show_time";
        public static final String keyAdSkipTime = "key_ad_skip_time";
        public static final String keyAdReward = "key_ad_reward";
        public static final int valueOne = 1;
        public static final int valueTwo = 2;
        public static final int valueThree = 3;
        public static final int valueFour = 4;
        public static final int valueFive = 5;
        public static final int valueSix = 6;
        public static final int valueSeven = 7;
    }

    /**
     * SplashAdsActivity sends zoneNone with a skip report and zoneSecond from the action button's
     * onClick.
     */
    public static class AdClickZoneParams{
        public static final String keyAdClickZone = "key_ad_click_zone";

        public static final int zoneNone = 0;
        public static final int zoneFirst = 1;
        public static final int zoneSecond = 2;
    }
}
