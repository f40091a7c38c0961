/*
 * Loads and tracks ironSource rewarded video for one ad unit. doLoad hands an Activity to the
 * inner listener, which registers rewardCallback with IronRewardManager, initializes the SDK and
 * installs itself as the rewarded listener. When the SDK reports the video available, the listener
 * passes a new RewardAdObject to the manager. rewardCallback, once invoked, builds and reports the
 * loaded ad only if the placement's reward amount is above zero. Show-time SDK events go to
 * whatever listener and cache id IronRewardShowState holds at that moment, not to the load's
 * caller, and a single listener instance serves every load of this platform.
 */
package com.telsavio.telsavio.ad.platform.is.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.is.InterstitialReadyCallback;
import com.telsavio.telsavio.ad.platform.is.intersitial.InterstitialCacheTypes;
import com.telsavio.telsavio.ad.report.AdLogReporter;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdConstants;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class IronRewardPlatform extends AdBasePlatform {

    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Every callback does its work on the main thread, so `rewarded` and the reports keep callback
     * order. Show-time events report through the application context, so they still reach the
     * caller when the loading activity is gone; availability reaches that activity through a weak
     * reference, and if it is gone the dereference throws and the catch drops the event.
     */
    private class IronRewardListener implements RewardedVideoListener {
        /**
         * Weak so this listener does not hold the loading activity in memory; only the
         * availability callback reads it back.
         */
        private WeakReference<Activity> activityRef;
        private Context appContext;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Overwritten by each load together with requestId, so a later availability event and
         * every report carry the most recent request's listener and id, not those of the load that
         * first started the SDK.
         */
        private IAdLoadListener loadListener;
        private String requestId;

        /**
         * Stores the request state, registers rewardCallback with the manager under this ad unit,
         * then initializes ironSource and sets this object as its rewarded listener. The load
         * result does not come back from here; it arrives later in
         * onRewardedVideoAvailabilityChanged.
         */
        private void load(Activity activity, String requestId, String adUnitId, IAdLoadListener loadListener) {
            // A null or empty unit id ends the load with no report and no callback to
            // loadListener, so the caller hears neither success nor failure.
            if (TextUtils.isEmpty(adUnitId)) {
               return;
            }

            activityRef = new WeakReference<Activity>(activity);
            appContext = activity.getApplicationContext();
            this.loadListener = loadListener;
            this.requestId = requestId;

            // Registered before the SDK is initialized, so it is already in place before any
            // availability event this load can produce.
            IronRewardManager.registerCallback(getAdUnitId(), rewardCallback);

            try {
                IronSource.init(activity, AdConstants.ironSourceAppKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                IronSource.setRewardedVideoListener(this);
                IronSource.shouldTrackNetworkState(activity, true);

                BaseAdReportUtil.reportAdRequestLoad(activity.getApplicationContext(), requestId, getAdPlatformType(), getAdUnitId());
                AdReportUtils.reportAdActionRequest(activity.getApplicationContext(), AD_ACTION.AD_REQUEST_START, "rewarded", "ironsource", "", getAdUnitId(), "","", "", "", requestId, -9999, "");
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Opening is treated as the shown event: the show listener gets onShow and the
            // show-success and show reports go out. This is the only callback here that also calls
            // AdLogReporter.flush.
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onShow(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId());
                        }

                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_SHOW_SUCCESS, "rewarded", "ironsource","", "", "", "", "", "", requestId, -9999, "");
                        BaseAdReportUtil.reportAdShow(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId, 0);
                        AdLogReporter.flush();
                    }
                });
            } catch (Throwable e){

            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Reports a play break before the close when no reward was recorded since the last
            // start. For example, a user who closes after onRewardedVideoAdStarted, with rewarded
            // still false, produces AD_REWARD_PLAY_BREAK and then AD_CLOSE.
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onDismiss(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId());
                            // Cleared once the reward came, so a later show's events cannot reach
                            // a finished caller; ironSource may send the reward after the close, so
                            // until then it stays (the next show sets its own).
                            if(rewarded){
                                IronRewardShowState.listener = null;
                            }
                        }

                        // Relies on the reward having been posted before the close; if ironSource
                        // sends the reward after the close, this runnable still sees false and
                        // reports a break.
                        if(!rewarded){
                            AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_REWARD_PLAY_BREAK, "rewarded", "ironsource","", "", "", "", "", "", requestId, -9999, "");
                        }

                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_CLOSE, "rewarded", "ironsource","", "", "", "", "", "", requestId, -9999, "");
                        BaseAdReportUtil.reportAdDismiss(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId, 0);
                    }
                });
            } catch (Throwable e){

            }
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Unavailability resets the manager and returns without telling loadListener, so no
            // load failure is reported from this path.
            if(!available){
                IronRewardManager.reset();
                return;
            }
            try {
                // Each true event builds a fresh RewardAdObject and a new random cache id, so
                // repeated availability events each hand the manager a separate object and id.
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad", "ironsource reward loaded successful");

                        RewardAdObject rewardAdObject = new RewardAdObject();
                        // activityRef is read again inside the runnable, so if the activity was
                        // collected in between, the manager receives a null activity.
                        IronRewardManager.notifyLoadSuccess(activityRef.get(), rewardAdObject, requestId, loadListener, UUID.randomUUID().toString());
                    }
                });
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset at the start of every play so a reward from an earlier show cannot
                        // mark this one as rewarded.
                        rewarded = false;
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onStartPlay(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId());
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_REWARD_PLAY_START, "rewarded", "ironsource","", "", "", "", "", "", requestId, -9999, "");
                        BaseAdReportUtil.reportAdVideoStartPlay(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId);
                    }
                });
            } catch (Throwable e){

            }

        }

        @Override
        public void onRewardedVideoAdEnded() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Throwable e){

            }
        }

        /**
         * Main-thread flag for the current play: false from its start, true once the reward
         * arrives, and read in onRewardedVideoAdClosed to choose between a play-break report and
         * none.
         */
        private boolean rewarded = false;

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rewarded = true;
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onReward(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId());
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_REWARD_PLAY_COMPLETED, "rewarded", "ironsource", "","", "", "", "", "", requestId, -9999, "");
                        BaseAdReportUtil.reportAdVideoReward(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId,0);
                    }
                });
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad", "ironsource reward loaded failed ==;;errorCode=" + ironSourceError.getErrorCode() + ";;errormsg==" + ironSourceError.getErrorMessage());
                        // Unlike the close, a failed show always clears the show listener after
                        // notifying it, so events that follow reach no caller until the next show
                        // sets one.
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onShowFailed(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId(), ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                            IronRewardShowState.listener = null;
                        }
                        // The SDK's error code and message take the place of the -9999 and empty
                        // string that the other reports pass.
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_SHOW_FAIL, "rewarded", "ironsource", "", "", "", "", "", "", requestId, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                        BaseAdReportUtil.reportAdShowFailed(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId,0, ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                    }
                });
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(IronRewardShowState.listener != null){
                            IronRewardShowState.listener.onClick(IronRewardShowState.adCacheId, getAdPlatformType(), getAdUnitId(), 0);
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_CLICK, "rewarded", "ironsource", "", "", "", "", "", "", requestId, -9999, "");
                        BaseAdReportUtil.reportAdClick(appContext, InterstitialCacheTypes.cacheType, "", getAdPlatformType(), adUnitId,0);
                    }
                });
            } catch (Throwable e){

            }
        }


    }

    /**
     * One listener per platform instance that doLoad reuses, so loads on the same platform share
     * the rewarded flag and the request state.
     */
    private IronRewardListener rewardListener = new IronRewardListener();

    @Override
    public void doLoad(Context context, IAdLoadListener loadListener, String requestId) {
        // A context that is not an Activity returns with no callback or report, because the
        // listener's load takes an Activity.
        if(!(context instanceof Activity)){
            return;
        }
        rewardListener.load((Activity)context, requestId, getAdUnitId(), loadListener);
    }

    /**
     * Reports the load success with the given cache id, then fills the ad object with this
     * platform's unit id, type, weight, cache type, show delay and platform id before handing it
     * to loadListener. A null object is replaced with a new RewardAdObject rather than dropped.
     * The cache id goes only into the success report; it is not stored on the ad object.
     */
    private void notifyLoadSuccess(Context context, IAdObject rewardAdObject, String requestId, IAdLoadListener loadListener, String adCacheId) {
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, requestId, getAdPlatformType(), getAdUnitId(), adCacheId);
        if(rewardAdObject == null){
            rewardAdObject = new RewardAdObject();
        }

        rewardAdObject.setAdObject(new Object(), getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        rewardAdObject.setPlatformCacheType(getPlatformCacheType());
        rewardAdObject.setShowDelayTime(getShowDelayTime());
        rewardAdObject.setPlatformId(getAdPlatformId());

        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS, "rewarded", "ironsource", "", getAdUnitId(), "","", "", "", requestId, -9999, "");
        if(loadListener != null) {
            loadListener.onLoadSuccess(context, rewardAdObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    private InterstitialReadyCallback rewardCallback = new InterstitialReadyCallback(){
        @Override
        public void notifyLoadSuccess(Context context, IAdObject rewardAdObject, String requestId, IAdLoadListener loadListener, String adCacheId) {
            // The placement is looked up by the ad unit id, and success is passed on only when its
            // reward amount is above zero; otherwise the load ends with no callback. The adCacheId
            // argument is ignored and a new UUID is sent instead.
            if(IronSource.getRewardedVideoPlacementInfo(getAdUnitId()).getRewardAmount() >0) {
                IronRewardPlatform.this.notifyLoadSuccess(context, rewardAdObject, requestId, loadListener, UUID.randomUUID().toString());
            }
        }
    };
}
