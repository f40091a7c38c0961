/*
 * Wraps one loaded Facebook rewarded video ad so a caller can check and show it, turning the SDK's
 * show-time callbacks into IAdVideoShowListener calls and action reports. setAdObject must run
 * first, since it supplies the ad that isAdAvailable and displayAd read and the ids carried by
 * every report. During a show the isRewarded flag is cleared on impression, set on completion and
 * read on close, so a close before completion adds a play-break report ahead of the close report.
 */
package com.telsavio.telsavio.ad.platform.fb.reward;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.intersitial.InterstitialCacheTypes;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

import java.io.Serializable;
import java.util.UUID;

public class FbRewardAdObject extends IAdObject<IAdVideoShowListener, RewardedVideoAd> implements Serializable {

    /**
     * Whether the current show reached completion; reset on each impression.
     */
    private boolean isRewarded = false;

    @Override
    public void show(Context context, String adType, IAdVideoShowListener showListener) {
        displayAd(context, adType, showListener);
    }

    @Override
    public void setAdObject(RewardedVideoAd objectItem, String adUnitId, String adPlatformType, int adPlatformWeight) {
        // A random cache id is drawn here; FBRewardPlatform replaces it right after with the id
        // from its success report.
        this.mAdCacheId = UUID.randomUUID().toString();
        this.mAdUnitId = adUnitId;
        this.mPlatformType = adPlatformType;
        this.mWeight = adPlatformWeight;
        this.mCreateTime = System.currentTimeMillis();
        mItem = objectItem;

    }

    @Override
    public boolean isAdAvailable(Context context) {
        // The base check must pass and the SDK ad must be loaded and not invalidated; mItem is
        // dereferenced without a null check, so calling this before setAdObject throws a
        // NullPointerException.
        if (!super.isAdAvailable(context)) {
            return false;
        }
        if (!mItem.isAdLoaded()) {
            return false;
        }
        if (mItem.isAdInvalidated()) {
            return false;
        }
        return true;
    }

    private void displayAd(final Context context, final String adType, final IAdVideoShowListener showListener) {
        try {
            // Show callbacks live in the listener given to the ad's load config builder; its
            // onAdLoaded only logs.
            mItem.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoCompleted() {
                    // The reward is reported with the cache id, then the flag is set before
                    // onReward, so the later close sees it.
                    BaseAdReportUtil.reportAdVideoReward(context, mAdCacheId, adType, mPlatformType, mAdUnitId, getCacheTime());
                    isRewarded = true;
                    if (showListener != null) {
                        showListener.onReward(mAdCacheId, mPlatformType, mAdUnitId);
                    }
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_REWARD_PLAY_COMPLETED,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDisplayed ==" + mPlatformType + " ;;" + mAdUnitId);
                    // Clearing the flag per impression means a completion from an earlier show of
                    // this object cannot suppress this show's play-break report.
                    isRewarded=false;
                    if (showListener != null) {
                        showListener.onShow(mAdCacheId, mPlatformType, mAdUnitId);
                    }
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_SHOW_SUCCESS,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_REWARD_PLAY_START,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("Telsavio_ad", "fb loaded successful ==" + mPlatformType + " ;;" + mAdUnitId);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("Telsavio_ad", "fb Interstitial ad onAdClicked ==" + mPlatformType + " ;;" + mAdUnitId);
                    if (showListener != null) {
                        // Clicks reach the listener with 0 as the last argument.
                        showListener.onClick(mAdCacheId, mPlatformType, mAdUnitId, 0);
                    }
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_CLICK,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.d("Telsavio_ad", "fb loaded failed ==" + mPlatformType + " ;;" + mAdUnitId + ";;errorCode=" + adError.getErrorMessage());
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_SHOW_FAIL,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,adError.getErrorCode(),adError.getErrorMessage());

                }

                @Override
                public void onRewardedVideoClosed() {
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDismissed ==" + mPlatformType + " ;;" + mAdUnitId);
                    if (showListener != null) {
                        showListener.onDismiss(mAdCacheId, mPlatformType, mAdUnitId);
                    }
                    // Example: impression then close with no completion leaves isRewarded false,
                    // so AD_REWARD_PLAY_BREAK is reported before AD_CLOSE; with a completion in
                    // between only AD_CLOSE follows.
                    if(!isRewarded){
                        AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_REWARD_PLAY_BREAK,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");
                    }
                    AdReportUtils.reportAdActionImpression(context,AD_ACTION.AD_CLOSE,"rewarded","telsavio","facebook",getAdUnitId(),"","",InterstitialCacheTypes.REWARD_CACHE,String.valueOf(getCacheTime()),adType,-9999,"");

                }
            });
            mItem.show();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }
}
