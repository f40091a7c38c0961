/*
 * Bundles a raw push bean with the splash settings and platform identity that go with it: cache
 * id, skip and count-down times, platform type and platform id. It is a plain serializable holder
 * with no logic; every field starts as null or 0 until its setter is called.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import java.io.Serializable;

/**
 * 推广原始数据，请求下来的数据
 */
public class TelsaVioSplashPushBean implements Serializable {
    private String mAdCacheId;
    private int mSkipTime;     //闪屏广告跳过时间
    private int mCountDownTime;    //闪屏广告倒数时间
    /**
     * The raw ad this splash entry wraps; the getter and setter pass the same reference through
     * without copying.
     */
    private TelsaVioPushBean mTelsaVioPushBean;
    //广告平台类型
    private String mPlatformType;
    private int mPlatformId;

    public String getAdCacheId() {
        return mAdCacheId;
    }

    public void setAdCacheId(String adCacheId) {
        mAdCacheId = adCacheId;
    }

    public int getSkipTime() {
        return mSkipTime;
    }

    public void setSkipTime(int skipTime) {
        mSkipTime = skipTime;
    }

    public int getCountDownTime() {
        return mCountDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        mCountDownTime = countDownTime;
    }

    public TelsaVioPushBean getTelsaVioPushBean() {
        return mTelsaVioPushBean;
    }

    public void setTelsaVioPushBean(TelsaVioPushBean telsaVioPushBean) {
        mTelsaVioPushBean = telsaVioPushBean;
    }

    public String getPlatformType() {
        return mPlatformType;
    }

    public void setPlatformType(String platformType) {
        mPlatformType = platformType;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }
}
