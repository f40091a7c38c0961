/*
 * Loads ironSource interstitials for the app's ad framework as one AdBasePlatform. doLoad accepts
 * only an Activity and forwards the request to the single InterstitialLoader. The loader
 * initializes the SDK once, registers readyCallback with InterstitialCache, starts the load, sets
 * itself as the SDK's interstitial listener and reports that the request started. When an ad is
 * ready, it puts a new InterstitialAdObject into InterstitialCache. readyCallback checks
 * IronSource.isInterstitialReady before notifyLoadSuccess fills in the ad object and tells the
 * load listener. Callbacks at show time read the listener and the cache id from the static fields
 * of InterstitialCacheTypes, and clear the listener once the ad is dismissed or fails to show.
 */
package com.telsavio.telsavio.ad.platform.is.intersitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.is.InterstitialReadyCallback;
import com.telsavio.telsavio.ad.report.AdLogReporter;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdConstants;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class IronInterstitialPlatform extends AdBasePlatform {

    /**
     * Set to true only after IronSource.init returns. If init throws, the exception is caught, the
     * flag stays false, and the next request tries init again.
     */
    private boolean initialized;

    /**
     * One loader serves every request. Each requestLoad overwrites the activity, listener and
     * placement, so callbacks always refer to the latest request. Show-time callbacks run on the
     * main thread and report through the application context, so they still reach the caller when
     * the loading activity is gone.
     */
    private class InterstitialLoader implements InterstitialListener {

        private WeakReference<Activity> activityRef;
        private Context appContext;
        /**
         * Callbacks at show time post to the main looper through this handler, so they do not
         * depend on the loading activity still existing.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private IAdLoadListener loadListener;
        private String placement;

        /**
         * A null or empty ad unit id returns before any field is touched, so the activity,
         * listener and placement from the previous request stay in place.
         */
        private void requestLoad(Activity activity, String placement, String adUnitId,
                                 IAdLoadListener loadListener) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            this.activityRef = new WeakReference<>(activity);
            this.appContext = activity.getApplicationContext();
            this.loadListener = loadListener;
            this.placement = placement;
            // Registration happens on every request and is keyed by the platform's own
            // getAdUnitId(), not by the adUnitId argument.
            InterstitialCache.register(getAdUnitId(), readyCallback);
            // Any exception from the SDK calls or the reports is printed and swallowed; the load
            // listener gets no failure callback in that case.
            try {
                if (!initialized) {
                    IronSource.init(activity, AdConstants.ironSourceAppKey, IronSource.AD_UNIT.INTERSTITIAL);
                    initialized = true;
                }
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                IronSource.shouldTrackNetworkState(activity, true);
                BaseAdReportUtil.reportAdRequestLoad(activity.getApplicationContext(), placement,
                        getAdPlatformType(), getAdUnitId());
                AdReportUtils.reportAdActionRequest(activity.getApplicationContext(),
                        AD_ACTION.AD_REQUEST_START,
                        "interstitial", "ironsource", "",
                        getAdUnitId(), "", "", "",
                        "", placement, -9999, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdReady() {
            try {
                // The activity is needed here because the cache entry is created on the UI thread
                // through runOnUiThread, with a new random UUID for each ready event.
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad", "ironsource interstitial loaded successful");
                        InterstitialAdObject irsAd = new InterstitialAdObject();
                        InterstitialCache.put(activityRef.get(), irsAd, placement, loadListener, UUID.randomUUID().toString());
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // Failure clears the cache, tells the load listener and reports code 12 on the SDK's
            // calling thread.
            InterstitialCache.clear();
            if (loadListener != null) {
                loadListener.onLoadFailed(activityRef.get(), getAdPlatformType(), getAdUnitId(),
                        ironSourceError.getErrorCode(), ironSourceError.getErrorMessage(), "");
            }
            AdReportUtils.reportAdActionRequest(activityRef.get(),
                    AD_ACTION.AD_REQUEST_FAILURE,
                    "interstitial", "ironsource", "", getAdUnitId(), "",
                    "", "", "", placement,
                    ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener registered, the show is still reported and the log
                        // flushed; only the caller's onShow is skipped.
                        if (InterstitialCacheTypes.listener != null) {
                            InterstitialCacheTypes.listener.onShow(InterstitialCacheTypes.adCacheId,
                                    getAdPlatformType(), getAdUnitId());
                        }

                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_SHOW_SUCCESS,
                                "interstitial", "ironsource", "", "", "", "", "", "",
                                placement, -9999, "");
                        // The show report passes an empty string and 0L in the slots the other
                        // calls leave unset.
                        BaseAdReportUtil.reportAdShow(appContext,
                                InterstitialCacheTypes.adCacheId, "",
                                getAdPlatformType(), adUnitId, 0L);
                        // Flushing follows the show reports just above.
                        AdLogReporter.flush();
                    }
                });
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (InterstitialCacheTypes.listener != null) {
                            InterstitialCacheTypes.listener.onDismiss(InterstitialCacheTypes.adCacheId,
                                    getAdPlatformType(), getAdUnitId());
                            // The listener is cleared after onDismiss, so later callbacks find it
                            // null. For example, a show failure after this close would skip
                            // onShowFailed, the failure report and the second onDismiss.
                            InterstitialCacheTypes.listener = null;
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_CLOSE,
                                "interstitial", "ironsource", "", "", "", "", "", "",
                                placement, -9999, "");
                    }
                });
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onInterstitialAdShowFailed(final IronSourceError error) {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Telsavio_ad", "ironsource interstitial loaded failed ==" +
                                ";;errorCode=" + error.getErrorCode() + ";;errormsg==" + error.getErrorMessage());
                        // The failure report sits inside this check, so a show failure with no
                        // registered listener is only logged.
                        if (InterstitialCacheTypes.listener != null) {
                            InterstitialCacheTypes.listener.onShowFailed(InterstitialCacheTypes.adCacheId,
                                    getAdPlatformType(), getAdUnitId(), error.getErrorCode(), error.getErrorMessage());
                            AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_SHOW_FAIL,
                                    "interstitial", "ironsource", "", "", "", "", "", "", placement, error.getErrorCode(),
                                    error.getErrorMessage());
                            // The caller gets onDismiss right after onShowFailed, so its dismiss
                            // handling runs even though no ad appeared.
                            InterstitialCacheTypes.listener.onDismiss(InterstitialCacheTypes.adCacheId,
                                    getAdPlatformType(), getAdUnitId());
                            InterstitialCacheTypes.listener = null;
                        }
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            try {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (InterstitialCacheTypes.listener != null) {
                            InterstitialCacheTypes.listener.onClick(InterstitialCacheTypes.adCacheId,
                                    getAdPlatformType(), getAdUnitId(), 0);
                        }
                        AdReportUtils.reportAdActionImpression(appContext, AD_ACTION.AD_CLICK,
                                "interstitial", "ironsource", "", "", "", "", "", "", placement,
                                -9999, "");
                    }
                });
            } catch (Throwable ignored) {
            }
        }

        /**
         * Left empty; the show is reported in onInterstitialAdOpened instead.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
        }
    }

    /**
     * A single loader is shared by every doLoad on this platform, matching the single SDK listener
     * that requestLoad installs.
     */
    private InterstitialLoader loader = new InterstitialLoader();

    @Override
    public void doLoad(Context context, IAdLoadListener loadListener, String placement) {
        // A context that is not an Activity ends the request silently, and the load listener is
        // never called.
        if (!(context instanceof Activity)) {
            return;
        }
        loader.requestLoad((Activity) context, placement, getAdUnitId(), loadListener);
    }

    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Reports the load success with the given request id first. It then uses the passed ad object,
     * or a new InterstitialAdObject if null, and fills it with a new Object, the unit id, platform
     * type, weight, cache type, show delay and platform id. Finally it reports the request success
     * and calls onLoadSuccess if a listener is set.
     */
    private void notifyLoadSuccess(final Context context, IAdObject ad, final String placement,
                                   IAdLoadListener loadListener, String requestId) {
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, placement,
                getAdPlatformType(), getAdUnitId(), requestId);

        if (ad == null) {
            ad = new InterstitialAdObject();
        }
        ad.setAdObject(new Object(), getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        ad.setPlatformCacheType(getPlatformCacheType());
        ad.setShowDelayTime(getShowDelayTime());
        ad.setPlatformId(getAdPlatformId());

        AdReportUtils.reportAdActionRequest(context,
                AD_ACTION.AD_REQUEST_SUCCESS,
                "interstitial", "ironsource", "", getAdUnitId(),
                "", "", "", "", placement,
                -9999, "");

        if (loadListener != null) {
            loadListener.onLoadSuccess(context, ad, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    /**
     * Acts only while the SDK reports an interstitial as ready; otherwise the call does nothing
     * and no listener is notified. It hands notifyLoadSuccess a new random UUID instead of the
     * requestId it receives.
     */
    private InterstitialReadyCallback readyCallback = new InterstitialReadyCallback() {
        @Override
        public void onReady(Context context, IAdObject adObject, String placement, IAdLoadListener loadListener, String requestId) {
            if (IronSource.isInterstitialReady()) {
                IronInterstitialPlatform.this.notifyLoadSuccess(context, adObject, placement, loadListener, UUID.randomUUID().toString());
            }
        }
    };
}
