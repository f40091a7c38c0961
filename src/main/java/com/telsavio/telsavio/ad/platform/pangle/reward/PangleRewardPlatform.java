/*
 * Requests a Pangle rewarded video for the ad unit and reports the outcome to an IAdLoadListener
 * and to two reporting utilities. doLoad passes the context and unit id to PangleLoader, which
 * asks the SDK for a rewarded video. The SDK's error callback reports failure; its load callback
 * gives the TTRewardVideoAd a fresh cache id and passes it to notifyLoadSuccess, which wraps it in
 * a PangleRewardAd. An exception thrown while making the request becomes a failure with code -1.
 */
package com.telsavio.telsavio.ad.platform.pangle.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class PangleRewardPlatform extends AdBasePlatform {

    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    private class PangleLoader {

        private void load(Context context, final String codeId, final String requestId, final IAdLoadListener loadListener) {
            // An empty or null code id returns silently, with no failure callback and no report.
            if(TextUtils.isEmpty(codeId)){
                return;
            }

            try {
                TTAdManager adManager = TTAdSdk.getAdManager();
                TTAdNative mTTAdNative = adManager.createAdNative(context);
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .build();
                // The request is asynchronous: the answer comes through this listener, not as a
                // return value.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("Telsavio_ad", "pangele loaded failed ==" + getAdPlatformType() + " ;;" + codeId + ";;errorCode=" + message);
                        if(loadListener != null){
                            // The SDK's code and message pass unchanged to the listener and to
                            // both failure reports.
                            loadListener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(),code, message, "");
                        }

                        BaseAdReportUtil.reportAdRequestLoadFailed(context, requestId, getAdPlatformType(), getAdUnitId(), code, message);
                        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE, "rewarded", "telsavio", "pangle", getAdUnitId(), "","", "", "", requestId, code, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        Log.d("Telsavio_ad", "pangele loaded successful ==" + getAdPlatformType() + " ;;" + codeId);
                        // A new UUID per loaded ad, so every load gets its own cache id, which
                        // appears in the success reports and on the ad object.
                        String adCacheId = UUID.randomUUID().toString();
                        notifyLoadSuccess(context, ttRewardVideoAd, requestId, adCacheId, loadListener);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.d("Telsavio_ad", "pangele loaded onRewardVideoCached");
                    }
                });

                // The start reports go out after the request is issued, so if the SDK answered
                // synchronously, its success or failure reports would precede them.
                BaseAdReportUtil.reportAdRequestLoad(context, requestId, getAdPlatformType(), getAdUnitId());
                AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START, "rewarded", "telsavio", "pangle", getAdUnitId(), "","", "", "", requestId, -9999, "");
            } catch (Exception e) {
                e.printStackTrace();
                notifyLoadError(context, requestId, loadListener, e);
            } catch (Throwable e) {
                e.printStackTrace();
                notifyLoadError(context, requestId, loadListener, e);
            }
        }

        /** A load that threw before the SDK could answer reaches the listener and the load-failed report. */
        private void notifyLoadError(Context context, String requestId, IAdLoadListener loadListener, Throwable e) {
            if(loadListener != null){
                // String.valueOf gives the class name and message, for example
                // "java.lang.IllegalStateException: x", sent with code -1. Only the listener and
                // the load-failed report get it, not the AD_REQUEST_FAILURE action report.
                loadListener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), -1, String.valueOf(e), "");
            }
            BaseAdReportUtil.reportAdRequestLoadFailed(context, requestId, getAdPlatformType(), getAdUnitId(), -1, String.valueOf(e));
        }
    }
    
    private final PangleLoader loader = new PangleLoader();

    @Override
    public void doLoad(Context context, IAdLoadListener loadListener, String requestId) {
        loader.load(context, getAdUnitId(), requestId, loadListener);
    }

    private void notifyLoadSuccess(Context context, TTRewardVideoAd rewardObject, String requestId, String adCacheId, IAdLoadListener loadListener) {
        // The load-success report is sent before the null check, so a null ad is still reported as
        // loaded while the listener hears nothing.
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, requestId, getAdPlatformType(), getAdUnitId(), adCacheId);
        if (rewardObject == null) {
            return;
        }
        PangleRewardAd rewardAd = new PangleRewardAd();
        rewardAd.setRewardAd(rewardObject, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        rewardAd.setPlatformCacheType(getPlatformCacheType());
        rewardAd.setAdCacheId(adCacheId);
        rewardAd.setShowDelayTime(getShowDelayTime());
        rewardAd.setPlatformId(getAdPlatformId());

        // Unlike the request reports above, this success report also carries the cache id and the
        // ad's cache time as a string.
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS, "rewarded", "telsavio", "pangle", getAdUnitId(), "", "", rewardAd.getAdCacheId(), String.valueOf(rewardAd.getCacheTime()), requestId, -9999, "");
        if (loadListener != null) {
            loadListener.onLoadSuccess(context, rewardAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }
}
