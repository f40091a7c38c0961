/*
 * Holds one promoted ad as parsed by Gson from JSON, with each public field bound to a snake-case
 * key such as push_title or url_landing and plain getters and setters around them. Beans order by
 * weight through compareTo, and at delivery the push platform reads the logo url while the splash
 * platform reads the cid.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推广原始数据，请求下来的数据
 */
public class TelsaVioPushBean implements Serializable, Comparable<TelsaVioPushBean> {
    /**
     * Changing this value stops previously serialized instances from being read back.
     * TelsavioSenseConfigBean declares the same number.
     */
    private static final long serialVersionUID = 5403208217014231126L;

    /**
     * Sent as-is in the splash request report; the base platform's delivery reports an empty cid
     * instead.
     */
    @SerializedName(value = "cid")
    public String cid;

    @SerializedName(value = "push_type")
    public int mPushType;

    @SerializedName(value = "url_img")
    public String mImgUrl;

    @SerializedName(value = "url_img_mid")
    public String mMidImgUrl;

    @SerializedName(value = "url_img_small")
    public String mSmallImgUrl;

    /**
     * Passed to ImageLoader.cacheImage by the base platform's delivery so the logo is cached
     * before the ad is handed on.
     */
    @SerializedName(value = "url_logo")
    public String mLogoUrl;

    @SerializedName(value = "push_title")
    public String mPushTitle;

    @SerializedName(value = "btn_desc")
    public String mBtnDesc;

    @SerializedName(value = "app_rate")
    public String mAppRate;

    @SerializedName(value = "push_desc")
    public String mPushDesc;

    @SerializedName(value = "url_landing")
    public String mLandingUrl;

    @SerializedName(value = "pkg")
    public String mPkg;

    /**
     * Sort key for compareTo; stays 0 when the JSON omits weight.
     */
    @SerializedName(value = "weight")
    public int mWeight;

    /**
     * Has no SerializedName, so Gson binds it only to a key spelled mPlatformType; otherwise it is
     * filled through setPlatformType.
     */
    private String mPlatformType;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPushType() {
        return mPushType;
    }

    public void setPushType(int pushType) {
        mPushType = pushType;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getMidImgUrl() {
        return mMidImgUrl;
    }

    public void setMidImgUrl(String mMidImgUrl) {
        this.mMidImgUrl = mMidImgUrl;
    }

    public String getSmallImgUrl() {
        return mSmallImgUrl;
    }

    public void setSmallImgUrl(String mSmallImgUrl) {
        this.mSmallImgUrl = mSmallImgUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public String getPushTitle() {
        return mPushTitle;
    }

    public void setPushTitle(String pushTitle) {
        mPushTitle = pushTitle;
    }

    public String getBtnDesc() {
        return mBtnDesc;
    }

    public void setBtnDesc(String btnDesc) {
        mBtnDesc = btnDesc;
    }

    public String getAppRate() {
        return mAppRate;
    }

    public void setAppRate(String appRate) {
        mAppRate = appRate;
    }

    public String getPushDesc() {
        return mPushDesc;
    }

    public void setPushDesc(String pushDesc) {
        mPushDesc = pushDesc;
    }

    public String getLandingUrl() {
        return mLandingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        mLandingUrl = landingUrl;
    }

    public String getPkg() {
        return mPkg;
    }

    public void setPkg(String pkg) {
        mPkg = pkg;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    public String getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(String platformType) {
        mPlatformType = platformType;
    }

    /**
     * Ascending by weight: comparing a bean of weight 3 with one of weight 5 gives 3 - 5 = -2, so
     * a sort places the lower weight first; equal weights compare as 0.
     */
    @Override
    public int compareTo(TelsaVioPushBean want) {
        return this.getWeight() - want.getWeight();
    }
    
}
