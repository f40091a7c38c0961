/*
 * Sends analytics events to Firebase Analytics and Adjust, and works out which day since first
 * open the app is on. trackAdjustEvent sends an Adjust event and copies it into a Firebase event,
 * whose bundle may be filled from an ampersand-separated key=value string. Several setters copy
 * values into Firebase user properties: device data, the signed-in uid, a remote-config user
 * group, and install attribution cut to 35 characters. getDayIndex reads the stored first-open
 * timestamp and uses startOfNextDayMillis and isSameDay, both in the default time zone, to turn it
 * into a 1-based day count. Every Firebase event in this class goes through logEvent.
 */
package com.bribeza.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.blankj.utilcode.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribeza.game.util.DeviceInfo;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.auth.AuthInfo;
import com.bribeza.game.auth.AuthManager;
import com.bribeza.game.remoteconfig.RemoteConfigDefaults;
import com.bribeza.game.installl.bean.InstallInfoBean;

import java.util.Calendar;

/**
 * Firebase event tracking helper.
 * <p>
 * adjust event 数据上报
 * <p>
 * eventdata: 自定义事件细化属性, 格式为 "key=value&amp;key=value" 的字符串, 拆分后以 "ed_" 前缀加入上报参数
 */

public class AnalyticsTracker {

    /**
     * Firebase event name under which logEventData logs each mirrored Adjust event.
     */
    public static final String EVENT_ADJUST = "ud_adjust_event";
    /**
     * Bundle key for the raw string, and also the only eventName value that makes logEventData
     * split that string into ed_ fields.
     */
    public static final String KEY_EVENT_DATA = "eventdata";
    public static final String KEY_BASE_PARAMS_CNL = "base_params_cnl";
    public static final String EVENT_APP_PLAY_STORE_INSTALL = "ud_app_play_store_install";

    /**
     * 86,400,000 ms; the product of int literals fits in an int before widening to long.
     * AppReportUtils also uses it for the 24-hour retention check.
     */
    public static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;


    /**
     * key is the Adjust event token given to AdjustEvent. eventName becomes the callback parameter
     * name that carries eventData, and it is passed on as the key that logEventData checks, so ed_
     * splitting happens only when eventName is "eventdata".
     */
    public static void trackAdjustEvent(Context context, String key, String eventName, String eventData) {
        AdjustEvent event = new AdjustEvent(key);
        event.addCallbackParameter(eventName, eventData);
        Adjust.trackEvent(event);
        logEventData(context, eventName, eventData);
    }

    /**
     * The bundle always carries the raw eventData; ed_ fields are added only when key equals
     * "eventdata" and eventData is not empty. For example, "a=1&b=2" adds ed_a="1" and ed_b="2".
     */
    private static void logEventData(Context context, String key, String eventData) {
        Bundle bundle = new Bundle();
        //  eventdata为原始数据
        bundle.putString(KEY_EVENT_DATA, eventData);
        //  判断是否为包含eventData的数据
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(eventData)) {
            if (key.equals(KEY_EVENT_DATA)) {
                // split drops trailing empty strings, so an eventData made only of '&' characters
                // yields no pairs, and the method returns before anything is logged.
                String[] pairs = eventData.split("&");
                if (pairs == null || pairs.length == 0) {
                    return;
                }
                for (int i = 0; i < pairs.length; i++) {
                    // Only the first two parts are used, so "a=1=2" puts ed_a="1", and "=x" puts a
                    // key of just "ed_".
                    String[] value = pairs[i].split("=");
                    if (value.length >= 2) {
                        // 额外添加切割后的数据
                        bundle.putString("ed_" + value[0], value[1]);
                    } else {
                        // A pair with no value, such as "b" or "b=", ends the loop, so for
                        // "a=1&b&c=3" only ed_a is added and c is skipped; the event is still
                        // logged.
                        break;
                    }
                }
            }
        }
        logEvent(context, EVENT_ADJUST, bundle);
    }

    /**
     * Set some base properties for device.
     * <br> like deviceId, mcc, mnc, language and app version.
     *
     * @param context context.
     */
    public static void setDeviceUserProperties(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        firebaseAnalytics.setUserProperty("did", DeviceInfo.did(context));
        firebaseAnalytics.setUserProperty("mcc", DeviceInfo.mcc(context));
        firebaseAnalytics.setUserProperty("mnc", DeviceInfo.mnc(context));
        firebaseAnalytics.setUserProperty("lang", DeviceInfo.lang(context));
        firebaseAnalytics.setUserProperty("cv", AppUtils.getAppVersionName());
        firebaseAnalytics.setUserProperty("cv_code", String.valueOf(AppUtils.getAppVersionCode()));
    }

    /**
     * Set identity for user.
     * <br> If user is login before, we set it to firebase. Otherwise, we will skip the setting.
     *
     * @param context context.
     * @see #setDeviceUserProperties(Context)
     */
    public static void setUserIdentity(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Nothing is set when no user is stored or its uid is empty; otherwise the uid is written
        // both as the "uid" property and as the Firebase user id.
        AuthInfo user = AuthManager.Companion.get(context)
                .getUser();
        if (user != null && !TextUtils.isEmpty(user.uid)) {
            firebaseAnalytics.setUserProperty("uid", user.uid);
            firebaseAnalytics.setUserId(user.uid);
        }
    }

    public static void setUserGroup(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        // userGroup is read again from the remote-config loader on every call, not cached here.
        firebaseAnalytics.setUserProperty("user_group",
                RemoteConfigDefaults.Configs.AdImprIntervalConfig.load().userGroup);
    }


    /**
     * 上报用户属性
     * Values are truncated to 35 characters.
     * */
    public static void setInstallUserProperties(Context context, InstallInfoBean bean) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // A null bean sets nothing; each field goes through truncateUserProperty, so null or empty
        // values are passed on unchanged.
        if (bean != null) {
            firebaseAnalytics.setUserProperty("pcnl", truncateUserProperty(bean.getPCnl()));
            firebaseAnalytics.setUserProperty("cnl", truncateUserProperty(bean.getCnl()));
            firebaseAnalytics.setUserProperty("utm_source", truncateUserProperty(bean.getUtmSource()));
            firebaseAnalytics.setUserProperty("utm_campaign", truncateUserProperty(bean.getUtmCampaign()));
            firebaseAnalytics.setUserProperty("utm_campaign_name", truncateUserProperty(bean.getUtmCampaignName()));
            firebaseAnalytics.setUserProperty("utm_content", truncateUserProperty(bean.getUtmContent()));
            firebaseAnalytics.setUserProperty("utm_medium", truncateUserProperty(bean.getUtmMedium()));
            firebaseAnalytics.setUserProperty("utm_creative_id", truncateUserProperty(bean.getUtmCreativeId()));
            firebaseAnalytics.setUserProperty("utm_country", truncateUserProperty(bean.getUtmCountry()));
        }
    }

    // limit params up to 35
    private static String truncateUserProperty(String value) {
        // Null and empty values are returned as they are; a 40-character value keeps its first 35
        // characters.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.length() > 35) {
            return value.substring(0, 35);
        } else {
            return value;
        }
    }

    /**
     * Every Firebase event in this class and in AppReportUtils is sent through here.
     */
    public static void logEvent(Context context, String eventName, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * 返回当前时间是app激活的第几天 1 - xxx
     *
     * @return 天数index
     * */
    public static int getDayIndex() {
        // -1 means no first-open time is stored, which counts as day 1.
        long firstOpenTime = LocalStorage.getLong(PrefKeys.FIRST_OPEN_TS_KEY, -1L);
        if (firstOpenTime == -1) {
            return 1;
        }
        long curr = System.currentTimeMillis();
        // Java division truncates toward zero. First open Monday 10:00, now Monday 15:00: -9 h /
        // 24 h = 0, so 1. Now Tuesday 15:00: 15 h after Tuesday midnight gives 1, and the
        // not-same-day branch makes it 2. Now Wednesday 09:00: 33 h gives 2, then 3.
        int dayIndex = (int) ((curr - startOfNextDayMillis(firstOpenTime)) / ONE_DAY_MILLIS) + 1;
        if (isSameDay(firstOpenTime, curr)) {
            return dayIndex;
        } else {
            return dayIndex + 1;
        }
    }

    /**
     * Moves the time to the next calendar day, then clears hour through millisecond, giving that
     * day's midnight in the default time zone.
     */
    private static long startOfNextDayMillis(long millisecond) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(millisecond);
        Calendar calendar = addOneDay(ca);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static Calendar addOneDay(Calendar calendar) {
        // Calendar.getInstance returns a lenient calendar, so day 366 of a 365-day year rolls over
        // to 1 January of the next year. The passed Calendar is changed in place and returned.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        return calendar;
    }

    /**
     * Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next day
     * count as different days even though they are two minutes apart.
     */
    public static boolean isSameDay(long first, long second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(first);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(second);
        int day1 = calendar.get(Calendar.DAY_OF_YEAR);
        return calendar.get(Calendar.YEAR) == year && day1 == day;
    }

}
