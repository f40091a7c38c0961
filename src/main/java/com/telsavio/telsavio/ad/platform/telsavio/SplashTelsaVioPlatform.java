/*
 * Builds a splash-screen ad from a fetched push bean, reusing the base class's load path and
 * overriding only the delivery step. The skip and count-down values are copied into the splash ad
 * only at delivery, so they must be set before a load completes; if never set they stay 0.
 * Reporting uses the app_open placement and the bean's cid, and unlike the base class it does not
 * pre-cache the logo image.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;

import com.telsavio.telsavio.ad.platform.telsavio.bean.SplashShowableAd;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * @describe telsavio 闪屏广告
 */
public class SplashTelsaVioPlatform extends TelsaVioPushPlatform {
    /**
     * Read only when a bean is delivered, so changing these later does not reach splash ads
     * already built.
     */
    private int skipTime;     //闪屏广告跳过时间
    private int countDownTime;    //闪屏广告倒数时间
    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    protected void deliverBean(Context context, TelsaVioPushBean bean, IAdLoadListener loadListener) {
        // A null bean ends the load silently: the listener gets neither a success nor a failure
        // call, though the loading flag was already cleared by the caller.
        if(null == bean){
            return;
        }
        SplashShowableAd splashShowableAd = new SplashShowableAd();
        splashShowableAd.initSplashFromBean(bean,getAdUnitId(),getAdPlatformType(),getAdPlatformWeight(),getSkipTime(),getCountDownTime());
        splashShowableAd.setPlatformCacheType(getPlatformCacheType());
        splashShowableAd.setShowDelayTime(getShowDelayTime());
        splashShowableAd.setPlatformId(getAdPlatformId());
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS,
                "app_open", "telsavio", "", getAdUnitId(), "",
                bean.getCid(), splashShowableAd.getAdCacheId(), String.valueOf(splashShowableAd.getCacheTime()), "", -9999, "");
        if(loadListener != null){
            loadListener.onLoadSuccess(context, splashShowableAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }


    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
