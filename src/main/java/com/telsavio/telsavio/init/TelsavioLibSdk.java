/*
 * Acts as the static entry point the host app uses to configure the ad library. It forwards config
 * beans, install info and push settings to their managers, copies install parameters into
 * InstallConfig and InstallConfigExtra, and sets report flags on AdLogReporter and
 * BaseAdReportUtil. All state sits in static fields shared across the process, so each setter
 * replaces the earlier value for every caller.
 */
package com.telsavio.telsavio.init;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.telsavio.telsavio.ad.platform.telsavio.TelsavioAdManager;
import com.telsavio.telsavio.ad.report.AdLogReporter;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.bribeza.game.installl.bean.ForTelsavioInstallInfoBean;
import com.telsavio.telsavio.cloud.bean.PushConfigBean;
import com.telsavio.telsavio.attribution.AttributionManager;
import com.telsavio.telsavio.install.config.InstallConfig;
import com.telsavio.telsavio.install.config.InstallConfigExtra;

public class TelsavioLibSdk {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long defaultCacheAvailableTime = 60 * 60 * 1000;

    private static long admobCacheAvailableTime = defaultCacheAvailableTime;

    private static boolean adAvailable = true;

    private static MutableLiveData<GameAdCloudConfigBean> infoResponseLiveData;

    public static int mDisplayChoices;

    private static String gaid;

    /**
     * The LiveData is created on the first call, and every later call returns that same instance.
     */
    public static MutableLiveData<GameAdCloudConfigBean> getInfoResponseLiveData() {

        if (infoResponseLiveData == null) {
            infoResponseLiveData = new MutableLiveData<>();
        }
        return infoResponseLiveData;
    }

    /**
     * A null bean, or one without connectCloud, is dropped by the config manager.
     */
    public static void setAdConfigBean(GameAdCloudConfigBean mAdCloudConfigBean) {
        TelsavioAdConfigManager.getInstance().setAdCloudConfigBean(mAdCloudConfigBean);
    }

    public static boolean isAdAvailable() {

        return adAvailable;
    }

    public static void setAdAvailable(boolean isAdAvailable) {

        adAvailable = isAdAvailable;
    }


    /**
     * 刷新推送参数
     */
    public static void updateTelsavioPushBean(PushConfigBean pushConfigBean) {
        // A null argument is replaced by a new bean so that getSenseConfigs has a receiver.
        // Whatever a new bean holds is then passed on to TelsavioAdManager.
        if (pushConfigBean == null) {
            pushConfigBean = new PushConfigBean();
        }
        TelsavioAdManager.getInstance().setSenseConfigs(pushConfigBean.getSenseConfigs());

    }

    public static void setsAdmobCacheAvailableTime(long availableTime) {
        admobCacheAvailableTime = availableTime;
    }

    public static long getsAdmobCacheAvailableTime() {
        // A value below 1 is reset to the default and stored back. For example, after
        // setsAdmobCacheAvailableTime(0) this returns 3,600,000.
        if (admobCacheAvailableTime < 1) {
            admobCacheAvailableTime = defaultCacheAvailableTime;
        }
        return admobCacheAvailableTime;
    }

    public static void initAdLogEventAvailable(boolean availble) {
        AdLogReporter.adLogEventAvailable = availble;
    }

    public static void initAdRequestLogEventAvailable(boolean availble) {
        BaseAdReportUtil.AD_REQUEST_LOG_EVENT_AVAILABLE = availble;
    }

    public static void initNativeIconDisplayChoice(int displayChoices) {
        mDisplayChoices = displayChoices;
    }

    public static String getGaid() {
        // A null or empty in-memory value triggers a storage read. If storage is also empty, the
        // empty string is returned and storage is read again on the next call.
        if (TextUtils.isEmpty(gaid)) {
            gaid = LocalStorage.getString("base_storage_common_gaid", "");
        }
        return gaid;
    }

    /**
     * Set in memory only; nothing is written to LocalStorage.
     */
    public static void setGaid(String cuGaid) {
        gaid = cuGaid;
    }

    public static void setAdReportInstallBean(ForTelsavioInstallInfoBean adInstallBean) {
        AttributionManager.getInstance().setInstallBean(adInstallBean);
    }

    /**
     * 初始化
     */
    public static void initSdk(String appId, String appKey,
                               String channel, String countryCode, int versionCode,
                               String referrer, String campaign, int installSource) {
        // The five core fields are always overwritten, even with null or empty arguments. The
        // extras below keep their earlier values when referrer or campaign is empty or
        // installSource is 0.
        InstallConfig.appId = appId;
        InstallConfig.appKey = appKey;
        InstallConfig.channel = channel;
        InstallConfig.countryCode = countryCode;
        InstallConfig.versionCode = versionCode;
        if (!TextUtils.isEmpty(referrer)) {
            InstallConfigExtra.referrer = referrer;
        }
        if (!TextUtils.isEmpty(campaign)) {
            InstallConfigExtra.campaign = campaign;
        }
        if (installSource != 0) {
            InstallConfigExtra.installSource = installSource;
        }
    }
}
