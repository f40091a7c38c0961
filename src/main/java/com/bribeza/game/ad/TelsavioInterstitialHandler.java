/*
 * Static front for InterstitialAdHelper: callers preload, check availability, then show, and each
 * show request is also reported as an interstitial ad action. Load-success listeners are added and
 * removed through the same helper.
 */
package com.bribeza.game.ad;

import android.app.Activity;

import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.game.listener.IAdLoadSuccessListener;

public class TelsavioInterstitialHandler {

    /**
     * 请求插页广告
     */
    public static void loadAd(Activity activity){
        InterstitialAdHelper.preload(activity,"");
    }

    /**
     * 当前是否有可用的插页广告
     * @param activity 当前页面
     * @return 是否有可用广告
     */
    public static boolean isAdAvailable(Activity activity){
        // A null, finishing or destroyed activity gives false before the helper is asked; the
        // helper is then queried with the application context.
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return false;
        }
        return InterstitialAdHelper.isAnyAdAvailable(activity.getApplicationContext());
    }

    /**
     * 展示插页广告
     * @param showScene 触发广告请求的场景
     * @param showListener 广告展示监听
     */
    public static void showAd(Activity activity, String showScene, IAdShowListener showListener){
        InterstitialAdHelper.showInterstitial(activity,showScene, showListener);
        // The report is sent after the show call returns, whatever that call did, and carries the
        // caller's scene; activity must be non-null because its application context is read.
        AdReportUtils.reportAdActionImpression(activity.getApplicationContext(), AdEventParamConstants.AD_ACTION.AD_SHOW_REQUEST, "interstitial", "","","","","","","",showScene,-9999,"");
    }

    public static void registerLoadListener(IAdLoadSuccessListener listener) {
        InterstitialAdHelper.addLoadSuccessListener(listener);
    }

    public static void removeLoadListener(IAdLoadSuccessListener listener) {
        InterstitialAdHelper.removeLoadSuccessListener(listener);
    }
}
