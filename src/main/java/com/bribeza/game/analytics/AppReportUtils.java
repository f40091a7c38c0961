/*
 * Builds Firebase events for app open, the rating dialog, rewarded ad loading, install
 * attribution, install-URL request stages and 24-hour retention, all sent through
 * AnalyticsTracker.logEvent. requestInstall sends signed install parameters to the install
 * endpoint. It is guarded by an in-memory in-flight flag and a persisted success flag, and on
 * success it may replace the stored cnl with the server's value. State shared across calls lives
 * in LocalStorage flags and timestamps, plus the static installRequestInFlight. The install-URL
 * events are sent only on first launch, and the retention event needs an earlier call to record
 * its start time.
 */
package com.bribeza.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.task.Task;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.installl.CompletionCallback;
import com.bribeza.game.installl.LaunchCounter;
import com.bribeza.game.installl.bean.InstallCallResponse;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.installl.bean.InstallParamsRequest;
import com.bribeza.game.network.RequestSender;
import com.bribeza.game.network.constants.ApiConstants;

/**
 * 应用数据上报工具类
 * <p>
 * logAppPlayStoreInstall
 * logAppOpen
 * logScoreDialog
 * logAdRewardLoad
 */

public class AppReportUtils {

    private static final String TAG = "AppReportUtils";

    /**
     * Store launches a pop-up window for the user's score
     * ud_score_dialog
     */
    public static final String SCORE_DIALOG = "ud_score_dialog";
    /**
     * 激励广告加载
     */

    public static final String AD_REWARD_LOAD = "ud_ad_reward_load";

    /**
     * Install url request
     * */

    public static final String INSTALL_REQUEST_INSTALL_URL = "ud_install_request_install_url";


    /**
     * 打开app，对应打开行为
     */
    public static final String APP_OPEN = "ud_app_open";
    public static final String APP_PLAY_STORE_INSTALL = "ud_app_play_store_install";

    /**
     * 安装后24小时留存
     */

    public static final String RETENTION_24H = "ud_24h_retention";

    //install 请求是否正在进行中
    public static boolean installRequestInFlight = false;

    /**
     * Store launches a pop-up window for the user's score
     *
     * 商店启动用户评分弹窗，记录用户弹出次数和点击动作
     *
     * */
    public static void logScoreDialog(Context context, int action) {
        // action is logged unchanged; its values are chosen by callers.
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        AnalyticsTracker.logEvent(context, SCORE_DIALOG, bundle);

    }


    // 上报用户的安装归因数据 (utm 参数)
    public static void logAppPlayStoreInstall(Context context, InstallInfoBean installInfoBean) {
        // The reported flag is stored before the event is built. installInfoBean must be non-null,
        // since each getter is called on it.
        LocalStorage.put(PrefKeys.HAS_REPORT_INSTALL_INFO_KEY, true);


        Bundle bundle = new Bundle();
        // String values are cut to 100 characters by truncateParam, unlike the 35-character limit
        // AnalyticsTracker applies to user properties.
        bundle.putString(UtmParams.UTM_SOURCE, truncateParam(installInfoBean.getUtmSource()));
        bundle.putString(UtmParams.CNL, truncateParam(installInfoBean.getCnl()));
        bundle.putString(UtmParams.UTM_MEDIUM, truncateParam(installInfoBean.getUtmMedium()));
        bundle.putString(UtmParams.UTM_CAMPAIGN, truncateParam(installInfoBean.getUtmCampaign()));
        bundle.putString(UtmParams.UTM_CONTENT, truncateParam(installInfoBean.getUtmContent()));
        bundle.putString(UtmParams.UTM_INFO_SOURCE, truncateParam(installInfoBean.getInfoSource()));
        bundle.putBoolean(UtmParams.UTM_IS_FIRST_INSTALL, installInfoBean.isFirstInstall());
        bundle.putString(UtmParams.UTM_CREATIVE_ID, truncateParam(installInfoBean.getUtmCreativeId()));
        bundle.putString(UtmParams.UTM_COUNTRY, truncateParam(installInfoBean.getUtmCountry()));
        AnalyticsTracker.logEvent(context, APP_PLAY_STORE_INSTALL, bundle);
    }

    /**
     * 激励广告的loading时长和获取情况
     *
     * @param context context.
     */
    public static void logAdRewardLoad(Context context, int action, long loadTime) {
        // loadTime is logged as given; nothing here sets its unit.
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        bundle.putLong("load_time", loadTime);
        AnalyticsTracker.logEvent(context, AD_REWARD_LOAD, bundle);
    }

    // limit utm params up to 100
    private static String truncateParam(String value) {
        // Null and empty values pass through; a 120-character value keeps its first 100.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.length() > 100) {
            return value.substring(0, 100);
        } else {
            return value;
        }
    }

    /**
     * Bundle keys for the install attribution event; they differ from the user property names that
     * AnalyticsTracker.setInstallUserProperties writes.
     */
    public static class UtmParams {

        public static final String  UTM_SOURCE = "ud_utm_source";

        public static final String  CNL = "ud_cnl";

        public static final String  UTM_MEDIUM = "ud_utm_medium";
        public static final String  UTM_CAMPAIGN = "ud_utm_campaign";
        public static final String  UTM_CONTENT = "ud_utm_content";
        public static final String  UTM_INFO_SOURCE = "ud_utm_info_source";
        public static final String  UTM_IS_FIRST_INSTALL = "ud_utm_is_first_install";
        public static final String  UTM_CREATIVE_ID = "ud_utm_creative_id";
        public static final String  UTM_COUNTRY = "ud_utm_country";
    }

    /**
     * Sends requestParams, signed, to the install endpoint and calls callback only on success. A
     * call does nothing while another is pending, after a stored success, or when context or
     * requestParams is null.
     */
    public static void requestInstall(final Context context, final InstallParamsRequest requestParams, final CompletionCallback callback) {


        /*
         * guard: do not start request if either request is already running or we know that installation was perfromed
         * */
        if (installRequestInFlight || LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false)) {
            return;
        }
        if (context != null && requestParams != null) {
            // Set before sending, so a second call made before the callback runs returns at the
            // guard.
            installRequestInFlight = true;

            final long start = System.currentTimeMillis();

            RequestSender.getInstance()
                    .sendSigned(
                            context,
                            ApiConstants.INSTALL_CALL_URL,
                            requestParams,
                            new OnCompleteListener<InstallCallResponse>() {
                                @Override
                                public void onComplete(Task<InstallCallResponse> task) {
                                    // Error codes 0, 7 and 8 all count as success; the task's
                                    // isSuccessful flag is not checked.
                                    boolean isSuccess = task.getErrorCode() == 0 || task.getErrorCode() == 7 || task.getErrorCode() == 8;
                                    if (isSuccess) {
                                        //flage设为 true
                                        LocalStorage.put(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, true);
                                        //cnl设置
                                        final InstallInfoBean installInfoBean = com.bribeza.game.installl.InstallAttribution.loadInstallInfo();
                                        // The stored cnl is replaced by the server's only when
                                        // stored install info exists and already has a non-empty
                                        // cnl. getResult() is dereferenced here, so a successful
                                        // task must carry a result when this branch runs.
                                        if (installInfoBean != null && ! TextUtils.isEmpty(installInfoBean.getCnl())) {
                                            final String cnl = task.getResult().getCnl();
                                            installInfoBean.setCnl(cnl);
                                            com.bribeza.game.installl.InstallAttribution.setInstallInfo(installInfoBean);
                                        }
                                        // callback may be null; it runs only on success, after the
                                        // flag and cnl are stored.
                                        if (callback != null) {
                                            callback.onComplete();
                                        }
                                    } else {
                                        // Storing false lets a later call send the request again.
                                        LocalStorage.put(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false);
                                    }
                                    // Reset after either outcome, so the guard blocks only while a
                                    // request is pending.
                                    installRequestInFlight = false;
                                }
                            });
        }

    }

    /**
     * 应用打开时上报, 附带激活天数和用户cnl
     *
     * @param context context.
     */
    public static void logAppOpen(Context context, int dayIndex) {
        // cnl is added only when install info is stored, and its value may itself be null.
        Bundle bundle = new Bundle();
        // dayIndex is reported as given; nothing here computes it.
        bundle.putInt(OpenParams.KEY_DAY_INDEX, dayIndex);
        //add user cnl property
        final InstallInfoBean installInfoBean = com.bribeza.game.installl.InstallAttribution.loadInstallInfo();
        if (installInfoBean != null) {
            bundle.putString(OpenParams.KEY_USER_CNL, installInfoBean.getCnl());
        }

        AnalyticsTracker.logEvent(context, APP_OPEN, bundle);

    }


    public static class OpenParams {
        public static final String KEY_DAY_INDEX = "ud_open_day_index";
        public static final String KEY_USER_CNL = "ud_open_user_cnl";

    }

    // 开始请求 install url
    public static void requestInstallUrlAllAction1(Context context) {
        // LaunchCounter.isFirstLaunch gates all five install-URL events, so these calls log
        // nothing on later launches.
        if (! LaunchCounter.isFirstLaunch()) {
            return;
        }
        Bundle bundle = new Bundle();
        // All five methods share one event name. They differ only in action (1 and 2 with platform
        // "all", 1 to 3 with platform "adjust").
        bundle.putInt("action", 1);
        bundle.putString("platform", "all");
        AnalyticsTracker.logEvent(context, INSTALL_REQUEST_INSTALL_URL, bundle);
    }

    // 请求成功
    public static void requestInstallUrlAllAction2(Context context) {
        if (! LaunchCounter.isFirstLaunch()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putString("platform", "all");
        AnalyticsTracker.logEvent(context, INSTALL_REQUEST_INSTALL_URL, bundle);
    }


    // adjust: 开始请求
    public static void requestInstallUrlAdjustAction1(Context context) {
        if (! LaunchCounter.isFirstLaunch()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 1);
        bundle.putString("platform", "adjust");
        AnalyticsTracker.logEvent(context, INSTALL_REQUEST_INSTALL_URL, bundle);
    }

    // 请求成功
    public static void requestInstallUrlAdjustAction2(Context context) {
        if (! LaunchCounter.isFirstLaunch()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putString("platform", "adjust");
        AnalyticsTracker.logEvent(context, INSTALL_REQUEST_INSTALL_URL, bundle);
    }

    // 请求失败
    public static void requestInstallUrlAdjustAction3(Context context) {
        if (! LaunchCounter.isFirstLaunch()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", 3);
        bundle.putString("platform", "adjust");
        AnalyticsTracker.logEvent(context, INSTALL_REQUEST_INSTALL_URL, bundle);
    }

    // 首次调用记录时间, 满24小时后上报一次留存事件
    public static void sendRetentionIfDue(Context context) {
        // Once the retention flag is stored, every later call returns here, so the event is sent
        // once.
        boolean isSend24hr = LocalStorage.getBoolean(PrefKeys.DID_REPORT_24H_RETENTION_KEY, false);
        if (isSend24hr) {
            return;
        }
        // 0 means no start time yet; the first call only records the current time and returns, so
        // it never logs.
        long firstOpenDate = LocalStorage.getLong(PrefKeys.FIRST_OPEN_DATE_KEY, 0L);
        if (firstOpenDate == 0) {
            LocalStorage.put(PrefKeys.FIRST_OPEN_DATE_KEY, System.currentTimeMillis());
            return;
        }

        // ONE_DAY_MILLIS = 86,400,000. Calls made before that much time has
        // passed do nothing.
        if ((System.currentTimeMillis() - firstOpenDate) >= AnalyticsTracker.ONE_DAY_MILLIS) {
            // Example: the start is stored at time T. A call at T+23 h logs nothing; a call at
            // T+25 h logs this empty-bundle event and stores the flag.
            Bundle bundle = new Bundle();
            AnalyticsTracker.logEvent(context, RETENTION_24H, bundle);
            LocalStorage.put(PrefKeys.DID_REPORT_24H_RETENTION_KEY, true);
        }
    }

}
