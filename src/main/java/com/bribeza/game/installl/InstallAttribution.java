/*
 * Works out where the install came from by combining the Play install referrer with Adjust
 * attribution, then stores and reports the result. start opens the referrer client and configures
 * Adjust. Each callback records its outcome in a shared state field. It calls reportInstall when
 * its own data is decisive, or when the other source has already finished without reporting.
 * reportInstall prefers Adjust data over referrer data, stores it, copies selected fields for
 * TelsavioLibSdk, and sends it through AppReportUtils. A success flag in LocalStorage gates the
 * report and the start-time replay of stored data.
 */
package com.bribeza.game.installl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.bribeza.game.analytics.AnalyticsTracker;
import com.bribeza.game.analytics.AppReportUtils;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.installl.adjust.AdjustFacebookInfo;
import com.bribeza.game.installl.adjust.AdjustGoogleInfo;
import com.bribeza.game.installl.adjust.AdjustInfoBuilder;
import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.installl.bean.InstallParamsRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 安装归因入口（Install Referrer 与 Adjust）。
 */
public class InstallAttribution {

    /**
     * Each callback sets its field to STATE_FAILED as soon as it arrives. To the other callback,
     * FAILED therefore means "finished without reporting" and DONE means "reported from that
     * side".
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_FAILED = 2;

    /**
     * Set by the referrer callback. It is read by reportInstall and by the Adjust callback, which
     * may append "_adjust" to its info source.
     */
    private static InstallInfoBean referrerInfo;
    private static InstallInfoBean adjustInfo;
    private static int referrerState = STATE_IDLE;
    private static int attributionReceived = STATE_IDLE;
    /**
     * Collects key/value pairs across every parseReferrer call and is never cleared, so keys from
     * an earlier referrer remain.
     */
    private static final Map<String, String> referrerParams = new HashMap<>();
    /**
     * In-memory copy of the stored install info, set by setInstallInfo and getInstallInfo.
     */
    private static InstallInfoBean cachedInstallInfo;

    /**
     * callback may be null. It is passed on to reportInstall and the request, and start itself
     * invokes it only on the replay path at the end.
     */
    public static void start(final Application application, final CompletionCallback callback) {
        AppReportUtils.requestInstallUrlAllAction1(application);

        try {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(application).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerDetails response = null;
                            try {
                                response = referrerClient.getInstallReferrer();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            // 追加 info_source=gp 标记来源
                            String referrer = (null != response ? (response.getInstallReferrer() + "&info_source=gp") : "");
                            // Example: "utm_source=ads&utm_medium=cpc" becomes
                            // "utm_source=ads&utm_medium=cpc&info_source=gp", giving info source
                            // "gp". With no details the string is empty and referrerInfo stays
                            // null.
                            referrerInfo = null != response ? parseReferrer(referrer) : null;
                            referrerState = STATE_FAILED;

                            // Reports at once when the referrer looks like ad traffic, or when
                            // Adjust has already answered without reporting. Otherwise the state
                            // stays FAILED and the Adjust callback reports later.
                            if (isAdTrafficReferrer(referrer) || attributionReceived == STATE_FAILED) {
                                referrerState = STATE_DONE;
                                reportInstall(application, callback);
                            } else {
                                referrerState = STATE_FAILED;
                            }
                            break;
                        // An unsupported or unavailable service counts as finished with no
                        // referrer data, so the Adjust callback reports using Adjust data alone.
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            referrerState = STATE_FAILED;
                            Log.e("Install referrer", "InstallReferrerResponse.FEATURE_NOT_SUPPORTED = 2");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            referrerState = STATE_FAILED;
                            Log.e("Install referrer", "InstallReferrerResponse.SERVICE_UNAVAILABLE = 1");
                            break;
                        // Other response codes leave referrerState as it was; while it is still
                        // idle, the Adjust callback does not report.
                        default:
                            break;
                    }
                    // The connection is closed after every response code, including the default
                    // case.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A disconnect also counts as finished, which lets the Adjust callback report.
                    referrerState = STATE_FAILED;
                }
            });

            AppReportUtils.requestInstallUrlAdjustAction1(application);

            // When start is called from GameSdk.initialize, the decrypted token has already been
            // assigned by this point.
            String appToken = com.bribeza.game.base.GameSdk.INSTANCE.getAdjustToken();
            // Debug builds use Adjust's sandbox environment and release builds use production.
            String environment = AppUtils.isAppDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            config.setSendInBackground(true);
            config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
            config.setLogLevel(LogLevel.VERBOSE);

            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    try {
                        // Set before any checks, so the referrer callback treats Adjust as
                        // finished even if building the info throws below.
                        attributionReceived = STATE_FAILED;

                        // Any non-empty network not containing "Organic" counts as paid. The
                        // builder is chosen in this order: Facebook, then Google, then the generic
                        // one.
                        if (attribution != null && !TextUtils.isEmpty(attribution.network) && !attribution.network.contains("Organic")) {
                            AppReportUtils.requestInstallUrlAdjustAction2(application);

                            if (AdjustFacebookInfo.isFacebook(attribution)) {
                                adjustInfo = AdjustFacebookInfo.buildFacebookInfo(attribution);
                            } else if (AdjustGoogleInfo.isGoogle(attribution)) {
                                adjustInfo = AdjustGoogleInfo.buildGoogleInfo(attribution);
                            } else {
                                adjustInfo = AdjustInfoBuilder.buildAdjustInfo(attribution);
                            }
                        } else {
                            AppReportUtils.requestInstallUrlAdjustAction3(application);
                            // 非广告归因时，在来源后面添加_adjust
                            if (null != referrerInfo) {
                                // Example: a referrer source of "gp" becomes "gp_adjust". If the
                                // referrer has not answered yet, nothing is changed.
                                referrerInfo.setInfoSource(referrerInfo.getInfoSource() + "_adjust");
                            }
                        }

                        // DONE is set only after reportInstall returns. If it throws, the catch
                        // below leaves the state FAILED.
                        if (referrerState == STATE_FAILED) {
                            reportInstall(application, callback);
                            attributionReceived = STATE_DONE;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });

            // The listener has to be on the config before Adjust.onCreate consumes it; the
            // lifecycle callbacks then forward resume and pause.
            Adjust.onCreate(config);
            application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Replay path: if no report has succeeded and install info was stored earlier, it is sent
        // again now without waiting for either callback. Otherwise only the telsavio copy is
        // refreshed from storage.
        boolean isNotified = LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false);
        if (!isNotified) {
            InstallInfoBean install = loadInstallInfo();
            if(null != install){
                saveTelsavioInstallInfo(loadInstallInfo());
                dispatchInstall(application, install, callback);
                if (null != callback) {
                    callback.onComplete();
                }
            }
        }else{
            saveTelsavioInstallInfo(loadInstallInfo());
        }
    }

    /**
     * Once a report has succeeded, calls from either callback return here with no effect.
     */
    private static void reportInstall(Context context, CompletionCallback callback) {
        boolean isNotified = LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false);
        if (isNotified) {
            return;
        }
        // Adjust data wins over referrer data; with neither, nothing is stored or sent.
        InstallInfoBean installInfo = adjustInfo;
        if (null == installInfo) {
            installInfo = referrerInfo;
        }
        if (null == installInfo) {
            return;
        }

        AppReportUtils.requestInstallUrlAllAction2(context);
        // The first stored record with a non-empty source is kept; later reports do not overwrite
        // it. The telsavio copy and the dispatch still use the current data.
        if (null == loadInstallInfo() || TextUtils.isEmpty(loadInstallInfo().getInfoSource())) {
            setInstallInfo(installInfo);
        }
        saveTelsavioInstallInfo(installInfo);
        dispatchInstall(context, installInfo, callback);
    }


    /**
     * Keeps only pieces with exactly one "=" and a non-empty key and value. Example:
     * "utm_source=ads&bad&x=a=b&info_source=gp" yields utm_source "ads" and info_source "gp",
     * while "bad" and "x=a=b" are dropped. Fields are read from the shared map, so values from an
     * earlier call fill keys that are missing now.
     */
    private static InstallInfoBean parseReferrer(String referrer) {
        InstallInfoBean info = new InstallInfoBean();
        // An empty referrer returns an info whose fields were never set.
        if (TextUtils.isEmpty(referrer)) {
            return info;
        }
        Log.e("Install referrer", "install referrer" + referrer);
        if (!TextUtils.isEmpty(referrer)) {
            String[] arrays = referrer.split("&");
            if (null != arrays) {
                for (String data : arrays) {
                    if (!TextUtils.isEmpty(data)) {
                        String[] kv = data.split("=");
                        if (null != kv && kv.length == 2) {
                            String key = kv[0];
                            String value = kv[1];
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                referrerParams.put(key, value);
                            }
                        }
                    }
                }
                info.setCnl(getReferrerParam(ParamKeys.KEY_CNL));
                info.setUtmSource(getReferrerParam(ParamKeys.KEY_UTM_SOURCE));
                info.setUtmCampaign(getReferrerParam(ParamKeys.KEY_UTM_CAMPAIGN));
                info.setUtmMedium(getReferrerParam(ParamKeys.KEY_UTM_MEDIUM));
                info.setUtmContent(getReferrerParam(ParamKeys.KEY_UTM_CONTENT));
                info.setInfoSource(getReferrerParam(ParamKeys.KEY_INFO_SOURCE));
                info.setCpiCost(getReferrerParam(ParamKeys.KEY_CPI_COST));
                info.setReferrerUrl(referrer);
            }
        }
        return info;
    }

    /**
     * A plain substring test over the whole referrer, including its parameter values.
     */
    private static boolean isAdTrafficReferrer(String referrerUrl) {
        if (TextUtils.isEmpty(referrerUrl)) {
            return false;
        }
        return referrerUrl.contains("vidmate")
                || referrerUrl.contains("telsavio")
                || referrerUrl.contains("vid")
                || referrerUrl.contains("vdm");
    }

    /**
     * Runs the one-time property and event logging first, then the network report.
     */
    private static void dispatchInstall(Context context, InstallInfoBean info, CompletionCallback callback) {
        if (null == info) {
            return;
        }
        saveInstallInfo(context, info);
        sendInstallParams(context, info, callback);
    }

    /**
     * Gated by HAS_REPORT_INSTALL_INFO_KEY, which is a different flag from the one that gates the
     * request.
     */
    public static void saveInstallInfo(Context context, InstallInfoBean info) {
        boolean isNotified = LocalStorage.getBoolean(PrefKeys.HAS_REPORT_INSTALL_INFO_KEY, false);
        if (!isNotified) {
            AnalyticsTracker.setInstallUserProperties(context, info);
            AppReportUtils.logAppPlayStoreInstall(context, info);
        }
    }

    /**
     * parseReferrer does not set PCnl, country or creative id, so for referrer-only data these
     * carry whatever InstallInfoBean starts with.
     */
    private static void sendInstallParams(Context context, InstallInfoBean info, CompletionCallback callback) {
        if (null == info) {
            return;
        }
        boolean isNotified = LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false);
        if (!isNotified) {
            InstallParamsRequest param = new InstallParamsRequest();
            param.mReferrer = info.getReferrerUrl();
            param.mInfoSource = info.getInfoSource();
            param.mCpiCost = info.getCpiCost();
            param.isFirstInstall = info.isFirstInstall();
            param.setCnl(info.getCnl());
            param.setPCnl(info.getPCnl());
            param.setUtmSource(info.getUtmSource());
            param.setUtmCampaign(info.getUtmCampaign());
            param.setUtmMedium(info.getUtmMedium());
            param.setUtmContent(info.getUtmContent());
            param.setUtmCountry(info.getUtmCountry());
            param.setUtmCreativeId(info.getUtmCreativeId());

            AppReportUtils.requestInstall(context, param, callback);
        }
    }

    /**
     * Returns "" for an empty key, a missing key or an empty stored value; it never returns null.
     */
    private static String getReferrerParam(String key) {
        if (null == referrerParams) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String value = referrerParams.containsKey(key) ? referrerParams.get(key) : "";
        if (!TextUtils.isEmpty(value)) {
            return value;
        }

        return "";
    }

    /**
     * Overwrites the memory copy and the stored record together.
     */
    public static void setInstallInfo(InstallInfoBean info) {
        cachedInstallInfo = info;
        LocalStorage.put("file_key_install_info", info, true);
    }

    /**
     * The memory copy is reused only when its utm source is non-empty; otherwise storage is read
     * again on each call, and the result can be null.
     */
    public static InstallInfoBean getInstallInfo() {
        if (null != cachedInstallInfo && !TextUtils.isEmpty(cachedInstallInfo.getUtmSource())) {
            return cachedInstallInfo;
        }
        cachedInstallInfo = loadInstallInfo();
        return cachedInstallInfo;
    }

    /**
     * Returns null when nothing has been stored under this key.
     */
    public static InstallInfoBean loadInstallInfo() {
        return LocalStorage.get("file_key_install_info", null, InstallInfoBean.class);
    }

    /**
     * 保存供 telsavio 使用的归因参数
     */
    public static void saveTelsavioInstallInfo(InstallInfoBean info) {
        if (null == info) {
            return ;
        }
        ForTelsavioInstallInfoBean forTelsavioInstallInfoBean = new ForTelsavioInstallInfoBean();

        // The telsavio cnl field is filled from PCnl, not from cnl.
        forTelsavioInstallInfoBean.setCnl(info.getPCnl());
        forTelsavioInstallInfoBean.setUtmSource(info.getUtmSource());
        forTelsavioInstallInfoBean.setUtmCampaign(info.getUtmCampaign());
        forTelsavioInstallInfoBean.setUtmMedium(info.getUtmMedium());
        forTelsavioInstallInfoBean.setUtmContent(info.getUtmContent());
        forTelsavioInstallInfoBean.setUtmCountry(info.getUtmCountry());
        forTelsavioInstallInfoBean.setUtmCreativeId(info.getUtmCreativeId());

        // Stored as a JSON string under its own key, apart from the install info record, then
        // handed to TelsavioLibSdk.
        LocalStorage.put("file_key_install_info_for_telsavio", new Gson().toJson(forTelsavioInstallInfoBean), true);
        TelsavioLibSdk.setAdReportInstallBean(forTelsavioInstallInfoBean);
    }


    private static class ParamKeys {
        public static final String KEY_CNL = "cnl";
        public static final String KEY_UTM_SOURCE = "utm_source";
        public static final String KEY_UTM_CAMPAIGN = "utm_campaign";
        public static final String KEY_UTM_MEDIUM = "utm_medium";
        public static final String KEY_UTM_CONTENT = "utm_content";
        public static final String KEY_INFO_SOURCE = "info_source";
        public static final String KEY_CPI_COST = "cpi_cost";
        public static final String KEY_GAID = "gaid";
    }

    /**
     * 管理Adjust的生命周期
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Forwards resume and pause for every activity to Adjust; the other lifecycle callbacks do
         * nothing.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }

}
