/*
 * Gson-mapped ad tuning values: a minimum show delay, an interstitial cache lifetime,
 * per-placement lists of AdCloudMeta plus a splash list, a loading time and three cache caps.
 * Fields keep their defaults when their keys are missing, because Gson builds the object through
 * the no-argument constructor. Apart from the cache lifetime getter, which rewrites its field, the
 * members are plain getters and setters.
 */
package com.bribeza.game.cfg;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.cloud.bean.SplashAdCloudMeta;

import java.io.Serializable;
import java.util.ArrayList;

public class GameAdCloudConfigBean implements Serializable {

    /**
     * Defaults to 1000 when the key is absent.
     */
    @SerializedName("ad_show_min_delay_time")
    private int mAdShowMinDelayTime = 1000;

    @SerializedName("admob_i_cache_time")
    private long mAdmobICacheTime = ADMOB_CACHE_AVAILABLE_CONFIG_TIME;
        /**
         * Six minutes in milliseconds: 1000 * 60 * 6 = 360000.
         */
        public static final long ADMOB_CACHE_AVAILABLE_CONFIG_TIME = 1000 * 60 * 6;

    /**
     * Every placement list starts null and stays null when its key is absent, so each list getter
     * may return null and callers must check before iterating.
     */
    @SerializedName("connect_ad_cloud")
    private ArrayList<AdCloudMeta> mConnectCloud = null;

    @SerializedName("special_ad_cloud")
    private ArrayList<AdCloudMeta> mSpecialCloud = null;

    @SerializedName("telsavio_push_ad_cloud")
    private ArrayList<AdCloudMeta> mTelsavioPushCloud = null;

    @SerializedName("video_ad_cloud")
    private ArrayList<AdCloudMeta> mVideoRewardCloud = null;

    @SerializedName("special_video_ad_cloud")
    private ArrayList<AdCloudMeta> mSpecialVideoRewardCloud = null;

    @SerializedName("telsavio_native_ad_cloud")
    private ArrayList<AdCloudMeta> mTelsavioNativeAdCloud = null;

    @SerializedName("extra_native_ad_cloud")
    private ArrayList<AdCloudMeta> mExtraNativeAdCloud = null;

    /**
     * Unlike the other lists, this one holds SplashAdCloudMeta entries.
     */
    @SerializedName("splash_ad_cloud")
    private ArrayList<SplashAdCloudMeta> mSplashAdCloud = null;

    @SerializedName("native_ad_cloud")
    private ArrayList<AdCloudMeta> mNativeCloud = null;

    @SerializedName("encourage_ad_cloud")
    private ArrayList<AdCloudMeta> mEncourageCloud = null;

    /**
     * Defaults to 3000 when unset.
     */
    @SerializedName("show_fb_loading_time")
    private int mShowFbLoadingTime = 3000;

    /**
     * Cache caps default to 2 for general ads, 1 for native and 2 for video; the setters accept
     * any int, including zero or negatives, without a check.
     */
    @SerializedName("ad_max_cache_count")
    private int mAdMaxCacheCount  = 2;

    @SerializedName("ad_native_max_cache_count")
    private int mAdNativeMaxCacheCount  = 1;

    @SerializedName("video_max_cache_count")
    private int mVideoMaxCacheCount  = 2;

    /**
     * Empty no-argument constructor; because Gson uses it, the field initializers run before JSON
     * values are applied.
     */
    public GameAdCloudConfigBean() {

    }

    public int getAdShowMinDelayTime() {
        return mAdShowMinDelayTime;
    }

    public void setAdShowMinDelayTime(int adShowMinDelayTime) {
        mAdShowMinDelayTime = adShowMinDelayTime;
    }

    /**
     * Reading can change state. A stored 300000 (five minutes) is below the 600000 threshold, so
     * the field is overwritten with 360000 and that is returned, while 900000 passes through
     * unchanged. The default 360000 is itself under the threshold and is rewritten to the same
     * value.
     */
    public long getAdmobICacheTime() {
        // values under ten minutes fall back to the default
        if(mAdmobICacheTime < 1000 * 60 * 10) {
            mAdmobICacheTime = ADMOB_CACHE_AVAILABLE_CONFIG_TIME;
        }
        return mAdmobICacheTime;
    }

    /**
     * Stores the value as given; the ten-minute threshold is applied only when the value is read
     * back.
     */
    public void setAdmobICacheTime(long admobICacheTime) {
        mAdmobICacheTime = admobICacheTime;
    }

    public ArrayList<AdCloudMeta> getConnectCloud() {
        return mConnectCloud;
    }

    public void setConnectCloud(ArrayList<AdCloudMeta> connectCloud) {
        mConnectCloud = connectCloud;
    }

    public ArrayList<AdCloudMeta> getSpecialCloud() {
        return mSpecialCloud;
    }

    public void setSpecialCloud(ArrayList<AdCloudMeta> specialCloud) {
        mSpecialCloud = specialCloud;
    }

    public ArrayList<AdCloudMeta> getTelsavioPushCloud() {
        return mTelsavioPushCloud;
    }

    public void setTelsavioPushCloud(ArrayList<AdCloudMeta> telsavioPushCloud) {
        mTelsavioPushCloud = telsavioPushCloud;
    }

    public ArrayList<AdCloudMeta> getVideoRewardCloud() {
        return mVideoRewardCloud;
    }

    public void setVideoRewardCloud(ArrayList<AdCloudMeta> videoRewardCloud) {
        mVideoRewardCloud = videoRewardCloud;
    }

    /**
     * Paired with getSpecialVideoRewardCloud further down; both pass the same list reference
     * through without copying.
     */
    public void setSpecialVideoRewardCloud(ArrayList<AdCloudMeta> specialVideoRewardCloud) {
        mSpecialVideoRewardCloud = specialVideoRewardCloud;
    }

    public ArrayList<SplashAdCloudMeta> getSplashAdCloud() {
        return mSplashAdCloud;
    }

    public void setSplashAdCloud(ArrayList<SplashAdCloudMeta> splashAdCloud) {
        mSplashAdCloud = splashAdCloud;
    }

    public ArrayList<AdCloudMeta> getNativeCloud() {
        return mNativeCloud;
    }

    public void setNativeCloud(ArrayList<AdCloudMeta> nativeCloud) {
        mNativeCloud = nativeCloud;
    }

    public ArrayList<AdCloudMeta> getEncourageCloud() {
        return mEncourageCloud;
    }

    public void setEncourageCloud(ArrayList<AdCloudMeta> encourageCloud) {
        mEncourageCloud = encourageCloud;
    }

    public int getShowFbLoadingTime() {
        return mShowFbLoadingTime;
    }

    public void setShowFbLoadingTime(int showFbLoadingTime) {
        mShowFbLoadingTime = showFbLoadingTime;
    }

    public int getAdMaxCacheCount() {
        return mAdMaxCacheCount;
    }

    public void setAdMaxCacheCount(int adMaxCacheCount) {
        mAdMaxCacheCount = adMaxCacheCount;
    }

    public int getAdNativeMaxCacheCount() {
        return mAdNativeMaxCacheCount;
    }

    public void setAdNativeMaxCacheCount(int adNativeMaxCacheCount) {
        mAdNativeMaxCacheCount = adNativeMaxCacheCount;
    }

    public int getVideoMaxCacheCount() {
        return mVideoMaxCacheCount;
    }

    public void setVideoMaxCacheCount(int videoMaxCacheCount) {
        mVideoMaxCacheCount = videoMaxCacheCount;
    }

    public ArrayList<AdCloudMeta> getSpecialVideoRewardCloud() {
        return mSpecialVideoRewardCloud;
    }

    public ArrayList<AdCloudMeta> getTelsavioNativeAdCloud() {
        return mTelsavioNativeAdCloud;
    }

    public void setTelsavioNativeAdCloud(ArrayList<AdCloudMeta> telsavioNativeAdCloud) {
        mTelsavioNativeAdCloud = telsavioNativeAdCloud;
    }

    public ArrayList<AdCloudMeta> getExtraNativeAdCloud() {
        return mExtraNativeAdCloud;
    }

    public void setExtraNativeAdCloud(ArrayList<AdCloudMeta> extraNativeAdCloud) {
        mExtraNativeAdCloud = extraNativeAdCloud;
    }

}
