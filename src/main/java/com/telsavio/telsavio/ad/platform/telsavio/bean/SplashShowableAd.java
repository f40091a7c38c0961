package com.telsavio.telsavio.ad.platform.telsavio.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telsavio.telsavio.unit.SplashAdsActivity;

/**
 * A house ad for the splash scene: shown by SplashAdsActivity, which counts down before it closes.
 */
public class SplashShowableAd extends ShowableTelsaVioAd {
    private int mSkipTime;
    private int mCountDownTime;

    public void initSplashFromBean(TelsaVioPushBean bean, String adUnitId, String platformType, int weight,
                                   int skipTime, int countDownTime) {
        initFromBean(bean, adUnitId, platformType, weight);
        mSkipTime = skipTime;
        mCountDownTime = countDownTime;
    }

    public void showSplash(Context context) {
        TelsaVioSplashPushBean splashBean = new TelsaVioSplashPushBean();
        splashBean.setAdCacheId(getAdCacheId());
        splashBean.setSkipTime(mSkipTime);
        splashBean.setCountDownTime(mCountDownTime);
        splashBean.setTelsaVioPushBean(mItem);
        splashBean.setPlatformType(getPlatformType());
        splashBean.setPlatformId(getPlatformId());
        Intent intent = new Intent(context, SplashAdsActivity.class)
                .putExtra(SplashAdsActivity.EXTRA_SPLASH_PUSH_BEAN, splashBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
