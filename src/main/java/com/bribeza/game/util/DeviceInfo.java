package com.bribeza.game.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.bribeza.game.task.OnResultListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.telsavio.telsavio.init.TelsavioLibSdk;

import java.util.Locale;

/**
 * Device values sent with every request and set as analytics user properties.
 */
public final class DeviceInfo {

    private static volatile String gaid = "";

    public static String did(Context context) {
        return DeviceUtils.getAndroidID();
    }

    /** The advertising id read by initGaid, or "" before that or when Play services gave none. */
    public static String gaid(Context context) {
        return gaid;
    }

    public static String mcc(Context context) {
        String operator = simOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String mnc(Context context) {
        String operator = simOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String simOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String lang(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static long ts() {
        return System.currentTimeMillis();
    }

    public static boolean isRooted(Context context) {
        return DeviceUtils.isDeviceRooted();
    }

    public static String brand() {
        return Build.BRAND;
    }

    public static String model() {
        return Build.MODEL;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Blocks while it asks the device's Play services for the advertising id, so it runs off the
     * main thread.
     */
    public static void initGaid(Context context, OnResultListener<String> callback) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            gaid = id == null ? "" : id;
            TelsavioLibSdk.setGaid(gaid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(gaid);
        }
    }
}
