/*
 * Holds a loaded Pangle rewarded video. On show, it attaches an interaction listener that sends
 * show, reward and close events to the caller's listener and to two report paths: action
 * impressions through report, and events through BaseAdReportUtil. The isRewarded flag links the
 * callbacks: onAdShow clears it, a verified reward sets it, and onAdClose reads it to decide
 * whether the play was broken off. A context that is not an Activity fails the show at once
 * through onShowFailed with code -1, and the SDK is never called.
 */
package com.telsavio.telsavio.ad.platform.pangle.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * Wraps a loaded Pangle rewarded video. Showing it needs an Activity; its events reach the show
 * listener and the reports.
 */
public class PangleRewardAd extends IAdObject<IAdVideoShowListener, TTRewardVideoAd> {

    /**
     * Cleared when the video shows and set when the reward is verified; read on close.
     */
    private boolean isRewarded = false;

    public void setRewardAd(TTRewardVideoAd ad, String adUnitId, String platformType, int weight) {
        setAdObject(ad, adUnitId, platformType, weight);
    }

    @Override
    public void setAdObject(TTRewardVideoAd ad, String adUnitId, String platformType, int weight) {
        setLoadedAd(ad, adUnitId, platformType, weight);
    }

    @Override
    public void show(final Context context, final String scene, final IAdVideoShowListener listener) {
        // showRewardVideoAd needs an Activity, and the cast at the end depends on this check.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onShowFailed(mAdCacheId, mPlatformType, mAdUnitId, -1, "an Activity is needed");
            }
            return;
        }
        // Each show sets a new listener on mItem, replacing any earlier one. The callbacks
        // therefore use this show's context, scene and listener.
        mItem.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("Telsavio_ad", "pangle reward onAdShow ==" + mPlatformType + " ;;" + mAdUnitId);
                // Resetting here stops a reward from an earlier show of this same object from
                // hiding a break when this show closes.
                isRewarded = false;
                if (listener != null) {
                    listener.onShow(mAdCacheId, mPlatformType, mAdUnitId);
                    listener.onStartPlay(mAdCacheId, mPlatformType, mAdUnitId);
                }
                // The reports are sent whether or not a listener was given.
                report(context, AD_ACTION.AD_SHOW_SUCCESS, scene);
                report(context, AD_ACTION.AD_REWARD_PLAY_START, scene);
                BaseAdReportUtil.reportAdShow(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
                BaseAdReportUtil.reportAdVideoStartPlay(context, mAdCacheId, scene, mPlatformType, mAdUnitId);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // An unverified reward leaves isRewarded false, so the close is reported as a
                // break.
                if (!rewardVerify) {
                    return;
                }
                isRewarded = true;
                if (listener != null) {
                    listener.onReward(mAdCacheId, mPlatformType, mAdUnitId);
                }
                report(context, AD_ACTION.AD_REWARD_PLAY_COMPLETED, scene);
                BaseAdReportUtil.reportAdVideoReward(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onDismiss(mAdCacheId, mPlatformType, mAdUnitId);
                }
                // For example, if the user closes after onAdShow but before any verified reward,
                // both PLAY_BREAK and the unfinished-video report go out before the close reports.
                if (!isRewarded) {
                    report(context, AD_ACTION.AD_REWARD_PLAY_BREAK, scene);
                    BaseAdReportUtil.reportAdVideoUnFinish(context, mAdCacheId, scene, mPlatformType, mAdUnitId);
                }
                report(context, AD_ACTION.AD_CLOSE, scene);
                BaseAdReportUtil.reportAdDismiss(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
            }
        });
        mItem.showRewardVideoAd((Activity) context);
    }

    /**
     * Fills the impression report's fixed fields: format rewarded, platform pangle, and the cache
     * time as a string. The slots this class has no value for get empty strings and -9999.
     */
    private void report(Context context, int action, String scene) {
        AdReportUtils.reportAdActionImpression(context, action, "rewarded", "telsavio", "pangle", mAdUnitId, "", "",
                mAdCacheId, String.valueOf(getCacheTime()), scene, -9999, "");
    }
}
