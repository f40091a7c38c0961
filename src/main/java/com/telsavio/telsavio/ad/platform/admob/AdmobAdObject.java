/*
 * Wraps a loaded AdMob full-screen ad for showing and reporting. A subclass stores the SDK ad
 * through init, names its format and, in show, gets an Activity from requireActivity before
 * handing a ShowCallback to the SDK ad. ShowCallback turns each SDK show event into a listener
 * call plus two reports: one through report, tagged with getAdFormat, and one through
 * BaseAdReportUtil. showFailed serves both the missing-Activity path and the SDK's show failure,
 * so either one reaches the listener and the reports in the same way.
 */
package com.telsavio.telsavio.ad.platform.admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * A loaded AdMob full-screen ad. It stays available for the AdMob cache time; showing needs an
 * Activity. The subclasses show the SDK ad and report under their ad format.
 */
public abstract class AdmobAdObject<T> extends IAdObject<IAdShowListener, T> {

    /**
     * Goes through setAdObject rather than setLoadedAd directly, so a subclass override of
     * setAdObject also applies here.
     */
    public void init(T ad, String adUnitId, String platformType, int weight) {
        setAdObject(ad, adUnitId, platformType, weight);
    }

    @Override
    public void setAdObject(T ad, String adUnitId, String platformType, int weight) {
        setLoadedAd(ad, adUnitId, platformType, weight);
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // Adds an age limit to the base check. With a cache time of 3,600,000 ms, an ad whose
        // mCreateTime is 3,500,000 ms back is still available, and one 3,700,000 ms back is not.
        return super.isAdAvailable(context)
                && System.currentTimeMillis() - mCreateTime < TelsavioLibSdk.getsAdmobCacheAvailableTime();
    }

    protected abstract String getAdFormat();

    /**
     * Returns the Activity to show in; without one the listener gets onShowFailed and null is
     * returned.
     */
    protected Activity requireActivity(Context context, String scene, IAdShowListener listener) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // The failure is reported before null is returned, so callers only need to stop on null
        // and must not report it again.
        showFailed(context, scene, listener, -1, "context is not an activity");
        return null;
    }

    protected void showFailed(Context context, String scene, IAdShowListener listener, int code, String message) {
        if (listener != null) {
            listener.onShowFailed(mAdCacheId, mPlatformType, mAdUnitId, code, message);
        }
        report(context, AD_ACTION.AD_SHOW_FAIL, scene, code, message);
        BaseAdReportUtil.reportAdShowFailed(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime(), code, message);
    }

    protected void report(Context context, int action, String scene, int errorCode, String errorMsg) {
        // getAdFormat is called at each report, so this one method tags reports correctly for
        // every subclass format.
        AdReportUtils.reportAdActionImpression(context, action, getAdFormat(), "telsavio", "admob", mAdUnitId, "", "",
                mAdCacheId, String.valueOf(getCacheTime()), scene, errorCode, errorMsg);
    }

    /**
     * Passes the SDK's show events to the listener and the reports. A rewarded format also tells a
     * video listener of the start of play and the reward, and reports a close without reward.
     */
    protected class ShowCallback extends FullScreenContentCallback implements OnUserEarnedRewardListener {
        private final Context context;
        private final String scene;
        private final IAdShowListener listener;
        private final boolean rewardedFormat;
        /**
         * Set by onUserEarnedReward and read at dismissal to tell a finished rewarded play from a
         * broken one.
         */
        private boolean rewarded;
        /**
         * Time of the show event; the dismiss report sends the current time minus this as the time
         * on screen.
         */
        private long showTime;

        public ShowCallback(Context context, String scene, IAdShowListener listener, boolean rewardedFormat) {
            this.context = context;
            this.scene = scene;
            this.listener = listener;
            this.rewardedFormat = rewardedFormat;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            showTime = System.currentTimeMillis();
            // Cleared at each show, so a reward from an earlier show through the same callback
            // cannot mark this play finished.
            rewarded = false;
            if (listener != null) {
                listener.onShow(mAdCacheId, mPlatformType, mAdUnitId);
            }
            report(context, AD_ACTION.AD_SHOW_SUCCESS, scene, -9999, "");
            BaseAdReportUtil.reportAdShow(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
            // Only rewarded formats report a play start; the interstitial passes false and gets
            // just the show reports.
            if (rewardedFormat) {
                if (listener instanceof IAdVideoShowListener) {
                    ((IAdVideoShowListener) listener).onStartPlay(mAdCacheId, mPlatformType, mAdUnitId);
                }
                report(context, AD_ACTION.AD_REWARD_PLAY_START, scene, -9999, "");
                BaseAdReportUtil.reportAdVideoStartPlay(context, mAdCacheId, scene, mPlatformType, mAdUnitId);
            }
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // Reached only when show was given this callback as the reward listener, as the
            // rewarded wrappers do.
            rewarded = true;
            BaseAdReportUtil.reportAdVideoReward(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
            if (listener instanceof IAdVideoShowListener) {
                ((IAdVideoShowListener) listener).onReward(mAdCacheId, mPlatformType, mAdUnitId);
            }
            report(context, AD_ACTION.AD_REWARD_PLAY_COMPLETED, scene, -9999, "");
        }

        @Override
        public void onAdClicked() {
            if (listener != null) {
                listener.onClick(mAdCacheId, mPlatformType, mAdUnitId, 0);
            }
            report(context, AD_ACTION.AD_CLICK, scene, -9999, "");
            BaseAdReportUtil.reportAdClick(context, mAdCacheId, scene, mPlatformType, mAdUnitId, getCacheTime());
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            if (listener != null) {
                listener.onDismiss(mAdCacheId, mPlatformType, mAdUnitId);
            }
            // A rewarded close with no earlier onUserEarnedReward counts as a broken play and is
            // reported before the close itself.
            if (rewardedFormat && !rewarded) {
                report(context, AD_ACTION.AD_REWARD_PLAY_BREAK, scene, -9999, "");
                BaseAdReportUtil.reportAdVideoUnFinish(context, mAdCacheId, scene, mPlatformType, mAdUnitId);
            }
            report(context, AD_ACTION.AD_CLOSE, scene, -9999, "");
            BaseAdReportUtil.reportAdDismiss(context, mAdCacheId, scene, mPlatformType, mAdUnitId, System.currentTimeMillis() - showTime);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Routed through showFailed so that an SDK show failure reaches the listener and both
            // reports exactly as a missing Activity does.
            showFailed(context, scene, listener, adError.getCode(), adError.getMessage());
        }
    }
}
