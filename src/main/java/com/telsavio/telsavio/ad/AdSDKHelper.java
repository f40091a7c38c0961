/*
 * Starts the ad SDKs. Every init call starts AdMob and the Facebook helper, then runs a one-time
 * step that may replace the IronSource key, initializes LocalStorage and starts Pangle when an app
 * id is given. IronSource starts separately through initIron, which needs an Activity and reads
 * the key that sdkInit stored, so it should run after init.
 */
package com.telsavio.telsavio.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.telsavio.telsavio.ad.platform.fb.FacebookAdHelper;
import com.telsavio.telsavio.constants.AdConstants;
import com.bribeza.game.storage.LocalStorage;

/**
 * 广告sdk初始化
 */
public class AdSDKHelper {

    /**
     * Set at the start of sdkInit, so later sdkInit calls return at once, while init still repeats
     * its AdMob and Facebook calls.
     */
    private static volatile boolean initialized;

    public static void init(Context context, String ironSourceAppKey, String pangleAppId) {
        // 初始化Admob
        MobileAds.initialize(context);
        FacebookAdHelper.init(context.getApplicationContext());
        sdkInit(context, ironSourceAppKey, pangleAppId);
    }

    public static void sdkInit(Context context, String ironSourceAppKey, String pangleAppId) {
        if (initialized) {
            return;
        }
        initialized = true;

        // An empty key keeps the existing AdConstants.ironSourceAppKey.
        if (!TextUtils.isEmpty(ironSourceAppKey)) {
            AdConstants.ironSourceAppKey = ironSourceAppKey;
        }

        LocalStorage.init(context);
        // 初始化Pangle
        initTTAdSdk(context, pangleAppId);
    }

    /**
     * Uses the key AdConstants holds at call time: the one passed to sdkInit if it was non-empty,
     * otherwise the existing value.
     */
    public static void initIron(Activity act) {
        // 初始化IronSource，需要传入Activity
        IronSource.init(act, AdConstants.ironSourceAppKey);
    }

    private static void initTTAdSdk(Context context, String pangleAppId) {
        // A null or empty Pangle app id skips Pangle setup entirely.
        if (TextUtils.isEmpty(pangleAppId)) {
            return;
        }
        TTAdSdk.init(context,
                buildTTAdConfig(pangleAppId),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }

    private static TTAdConfig buildTTAdConfig(String pangleAppId) {
        return new TTAdConfig.Builder().
                appId(pangleAppId).
                supportMultiProcess(false).
                coppa(0).
                build();
    }
}
