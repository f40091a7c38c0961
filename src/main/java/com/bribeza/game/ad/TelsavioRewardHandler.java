/*
 * Static front for RewardAdHelper's rewarded video: preload, check readiness, then show with
 * separate reward and display listeners. Each show request is also reported as a rewarded ad
 * action. Load-success listeners pass straight through to the helper's set and clear methods.
 */
package com.bribeza.game.ad;

import android.app.Activity;

import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.bribeza.game.listener.IAdLoadSuccessListener;
import com.bribeza.game.listener.IAdRewardListener;
import com.bribeza.game.listener.IAdRewardShowListener;

public class TelsavioRewardHandler {

    /**
     * 请求视频广告
     */
    public static void loadAd(Activity activity){
        RewardAdHelper.preloadRewardAd(activity);
    }

    /**
     * 当前是否有可用的视频广告
     * @param activity 当前页面
     * @return 是否有可用广告
     */
    public static boolean isAdAvailable(Activity activity){
        // Null, finishing or destroyed activities short-circuit to false, so the helper is asked
        // about ready ads only for a live screen.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return false;
        }

        return RewardAdHelper.isAdReady(activity.getApplicationContext());
    }

    /**
     * 展示视频广告，设置广告有效和完成播放的监听
     * @param showScene 触发广告请求的场景
     * @param rewardListener 广告有效监听
     * @param showListener 广告展示监听
     */
    public static void showAd(Activity activity, String showScene, IAdRewardListener rewardListener, IAdRewardShowListener showListener){
        RewardAdHelper.showRewardAd(activity,showScene, rewardListener, showListener);
        // The report always follows the show call, and activity must not be null, because its
        // application context is read for the report.
        AdReportUtils.reportAdActionImpression(activity.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "rewarded", "","","","","","","",showScene,-9999,"");
    }

    public static void registerLoadListener(IAdLoadSuccessListener listener) {
        RewardAdHelper.setLoadSuccessListener(listener);
    }

    public static void removeLoadListener(IAdLoadSuccessListener listener) {
        RewardAdHelper.clearLoadSuccessListener(listener);
    }
}
