/*
 * Loads AdMob native ads for one configured unit and passes them to an IAdLoadListener as
 * AdmobNativeAd objects. doLoad gives NativeLoader the SDK-wide AdChoices placement. The loader
 * keeps the caller's context, request id and listener in its fields, builds an AdLoader with
 * video, AdChoices and multi-image options, and records the current time for the unit in
 * NativeLoadTracker. The loader receives the ad itself and passes it to the overridable
 * handleLoadSuccess, while an anonymous AdListener handles failure, click, close and open. Both
 * the success and failure callbacks reset the unit's tracked time to 0.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;

public abstract class AdmobNativePlatform extends AdBasePlatform {
    /**
     * Protected so that a subclass can call startLoad with its own AdChoices placement while
     * keeping the shared callbacks.
     */
    protected NativeLoader loader = new NativeLoader();

    @Override
    public void doLoad(Context context, IAdLoadListener listener, String requestId) {
        // The static TelsavioLibSdk.mDisplayChoices is read anew on every load, so changing it
        // affects only later requests.
        loader.startLoad(context, getAdUnitId(), requestId, listener, TelsavioLibSdk.mDisplayChoices);
    }

    /**
     * Registered through forNativeAd, so onNativeAdLoaded receives the ad. The fields hold the
     * values from the most recent startLoad that started a load, and onNativeAdLoaded reads them
     * back.
     */
    protected class NativeLoader implements NativeAd.OnNativeAdLoadedListener {
        private Context context;
        private String requestId;
        private IAdLoadListener listener;

        private NativeLoader() {}

        protected void startLoad(final Context context, final String adUnitId, final String requestId, final IAdLoadListener listener, int adChoicesPlacement) {
            try {
                // Unlike the interstitial loader, the context is not checked here; anything thrown
                // later with it is caught by the handlers at the end.
                if (TextUtils.isEmpty(adUnitId)) {
                    return;
                }
                // Only an in-flight load blocks a new one; unlike interstitials, there is no
                // already-loaded check. A blocked call leaves the fields to the load in flight.
                if (NativeLoadTracker.isLoading(adUnitId)) {
                    Log.d("Telsavio_ad", "admob is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                    return;
                }
                // Set only after the checks pass. The AdListener below captures the parameters
                // directly, but onNativeAdLoaded reads these fields, so a later startLoad on this
                // loader replaces what it sees.
                this.context = context;
                this.requestId = requestId;
                this.listener = listener;


                AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
                builder.forNativeAd(this);
                // Videos start muted unless this platform's id is one of the two AdLoadConfig ids
                // tested below.
                boolean mute = true;
                if (getAdPlatformId() == AdLoadConfig.COMMON_ADMOB_N_ID
                        || getAdPlatformId() == AdLoadConfig.EXTRA_ADMOB_N_ID) {
                    mute = false;
                }
                VideoOptions videoOptions = new VideoOptions.Builder()
                        // Set whether or not the videos should start muted.
                        .setStartMuted(mute).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setVideoOptions(videoOptions)
                        .setAdChoicesPlacement(adChoicesPlacement)
                        .setRequestMultipleImages(true)
                        .build();
                builder.withNativeAdOptions(adOptions);
                // Subclasses share these callbacks, so FullNativeAdmobPlatform's failures, clicks,
                // closes and opens are also reported with the native_express label.
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // The state is reset before the listener, so a retry begun from
                        // onLoadFailed is not blocked. Here the listener also runs before the
                        // failure reports, the reverse of the interstitial order.
                        NativeLoadTracker.updateLoadState(adUnitId, 0L);
                        Log.d("Telsavio_ad", "admob load error==" + loadAdError.getMessage() + ";;" + getAdPlatformType() + " ;;" + adUnitId);
                        if (listener != null) {
                            listener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
                        }
                        BaseAdReportUtil.reportAdRequestLoadFailed(context, requestId, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain());
                        // Empty when no response info came with the error.
                        String responseId = "";
                        if (loadAdError.getResponseInfo() != null) {
                            responseId = loadAdError.getResponseInfo().getResponseId();
                        }
                        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE, "native_express", "telsavio", "admob", getAdUnitId(), "", responseId, "", "", requestId, loadAdError.getCode(), loadAdError.getMessage());

                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_CLICK, "native_express", "telsavio", "", getAdUnitId(), "", "", AdmobNativeAd.AD_TYPE, "", requestId, -9999, "");
                        // The show listener is looked up by unit id when the click happens, so
                        // whichever listener is registered then receives it; with none, only the
                        // report is sent.
                        IAdShowListener showListener = NativeLoadTracker.getShowListener(getAdUnitId());
                        if (showListener != null) {
                            showListener.onClick(AdmobNativeAd.AD_TYPE, getAdPlatformType(), getAdUnitId(), 0);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // The close is reported before the superclass call and before the show
                        // listener is told.
                        AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_CLOSE, "native_express", "telsavio", "", getAdUnitId(), "", "", AdmobNativeAd.AD_TYPE, "", requestId, -9999, "");
                        super.onAdClosed();
                        IAdShowListener showListener = NativeLoadTracker.getShowListener(getAdUnitId());
                        if (showListener != null) {
                            showListener.onDismiss(AdmobNativeAd.AD_TYPE, getAdPlatformType(), getAdUnitId());
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_SHOW_SUCCESS, "native_express", "telsavio", "", getAdUnitId(), "", "", AdmobNativeAd.AD_TYPE, "", requestId, -9999, "");
                    }
                }).build().loadAd(new AdRequest.Builder().build());
                BaseAdReportUtil.reportAdRequestLoad(context, requestId, getAdPlatformType(), getAdUnitId());
                AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START, "native_express", "telsavio", "admob", getAdUnitId(), "", "", "", "", requestId, -9999, "");
                // Recorded only after loadAd and both start reports return; the two result
                // callbacks set it back to 0L.
                NativeLoadTracker.updateLoadState(adUnitId, System.currentTimeMillis());
                Log.d("Telsavio_ad", "admob start load==" + getAdPlatformType() + " ;;" + adUnitId);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            // The listener runs through handleLoadSuccess before the tracker is reset, so the
            // recorded load time is still in place while it runs.
            handleLoadSuccess(context, requestId, nativeAd, listener);
            NativeLoadTracker.updateLoadState(getAdUnitId(), 0L);
            Log.d("Telsavio_ad", "admob load successful==;;" + getAdPlatformType() + " ;;" + getAdUnitId());
        }
    }

    /**
     * A null ad returns with no report and no listener call, though the caller still resets the
     * load state. No cache id is set here, so the first report passes an empty id and the action
     * report uses the AdmobNativeAd's own getAdCacheId.
     */
    protected void handleLoadSuccess(Context context, String requestId, NativeAd nativeAd, IAdLoadListener listener) {
        if (nativeAd == null) {
            return;
        }
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, requestId, getAdPlatformType(), getAdUnitId(), "");
        AdmobNativeAd admobNativeAd = new AdmobNativeAd();
        admobNativeAd.init(nativeAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        admobNativeAd.setPlatformCacheType(getPlatformCacheType());
        admobNativeAd.setShowDelayTime(getShowDelayTime());
        admobNativeAd.setPlatformId(getAdPlatformId());
        // Falls back to an empty id when the ad has no response info.
        String responseId = "";
        if (nativeAd.getResponseInfo() != null) {
            responseId = nativeAd.getResponseInfo().getResponseId();
        }
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS, "native_express", "telsavio", "admob", getAdUnitId(), "", responseId, admobNativeAd.getAdCacheId(), String.valueOf(admobNativeAd.getCacheTime()), requestId, -9999, "");
        if (listener != null) {
            listener.onLoadSuccess(context, admobNativeAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }

}
