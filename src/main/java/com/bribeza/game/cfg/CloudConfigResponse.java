/*
 * Gson-mapped cloud configuration: nested ad settings, an update delay, a probability flag, a
 * country list, an interstitial show duration and the SDK push settings. It is Serializable, so
 * the whole response can be stored or passed as one object.
 */
package com.bribeza.game.cfg;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.cloud.bean.PushConfigBean;

import java.io.Serializable;
import java.util.List;

public class CloudConfigResponse implements Serializable {
    /**
     * 云控制参数
     */
    @SerializedName("ad_config")
    private GameAdCloudConfigBean mGameAdCloudConfigBean;
    /**
     * Stays 0 when the key is missing, since the constructor sets nothing.
     */
    @SerializedName("cloud_update_delay")
    private long mCloudUpdateDelayMs;

    @SerializedName("is_probability")
    private boolean isProbability = false;

    @SerializedName("spec_country_list")
    private List<String> mSpecCountryList;

    @SerializedName("ad_i_show_duration")
    private int mAdInterstitialShowDuration;

    /**
     * The ad SDK's house-ad (push) settings; null when absent.
     */
    @SerializedName("push_config")
    private PushConfigBean mPushConfigBean;

    public CloudConfigResponse() {

    }

    /**
     * When the key was absent, an empty bean carrying its own field defaults is created and kept,
     * so callers get non-null ad settings and later calls return that same object.
     */
    public GameAdCloudConfigBean getGameAdCloudConfigBean() {
        if (mGameAdCloudConfigBean == null) {
            mGameAdCloudConfigBean = new GameAdCloudConfigBean();
        }
        return mGameAdCloudConfigBean;
    }

    public void setGameAdCloudConfigBean(GameAdCloudConfigBean gameAdCloudConfigBean) {
        mGameAdCloudConfigBean = gameAdCloudConfigBean;
    }

    public long getCloudUpdateDelayMs() {
        return mCloudUpdateDelayMs;
    }

    public void setCloudUpdateDelayMs(long cloudUpdateDelayMs) {
        mCloudUpdateDelayMs = cloudUpdateDelayMs;
    }

    public boolean isProbability() {
        return isProbability;
    }

    public void setProbability(boolean probability) {
        isProbability = probability;
    }

    public List<String> getSpecCountryList() {
        return mSpecCountryList;
    }

    public void setSpecCountryList(List<String> specCountryList) {
        mSpecCountryList = specCountryList;
    }

    public int getAdInterstitialShowDuration() {
        return mAdInterstitialShowDuration;
    }

    public void setAdInterstitialShowDuration(int adInterstitialShowDuration) {
        mAdInterstitialShowDuration = adInterstitialShowDuration;
    }

    /**
     * Unlike the ad bean this is returned as is and may be null, and it has no setter.
     */
    public PushConfigBean getPushConfigBean() {
        return mPushConfigBean;
    }
}
