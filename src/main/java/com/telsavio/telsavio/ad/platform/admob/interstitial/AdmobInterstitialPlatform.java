/*
 * Loads AdMob interstitials for one configured unit and passes each result to the caller's
 * IAdLoadListener as an AdmobInterstitialAd. doLoad hands off to the inner InterstitialLoader. The
 * loader does nothing when the unit id is empty, the context is null, or InterstitialLoadTracker
 * reports the unit as loading or loaded. Otherwise it takes the unit's load handle, starts the
 * load with a callback, notifies the optional request listener and reports the start. On success a
 * random cache id is reported, given to the listener and stored on the handle with the ad. On
 * failure the tracker's state is cleared first.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;

import java.util.UUID;

public abstract class AdmobInterstitialPlatform extends AdBasePlatform {
    /**
     * A single loader serves this platform; InterstitialLoader keeps no fields, so everything per
     * load travels through its arguments.
     */
    private InterstitialLoader loader = new InterstitialLoader();
    /**
     * Optional; when null, the start of a request is reported but no listener hears of it.
     */
    private IAdRequestListener requestListener;

    AdmobInterstitialPlatform() {}

    @Override
    public void doLoad(final Context context, final IAdLoadListener listener, String requestId) {
        loader.startLoad(context, getAdUnitId(),requestId, listener);
    }

    @Override
    public void setRequestListener(IAdRequestListener listener){
        this.requestListener = listener;
    }

    private class InterstitialLoader {
        private void startLoad(final Context context, final String adUnitId,final String requestId, final IAdLoadListener listener) {
            // These early returns give the caller no callback at all, neither success nor failure.
            if (TextUtils.isEmpty(adUnitId) || context == null) {
                return;
            }
            // The tracker is keyed by unit id, so two platform instances with the same unit share
            // this check.
            if (InterstitialLoadTracker.isLoading(adUnitId)) {
                Log.d("Telsavio_ad", "admob is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            if (InterstitialLoadTracker.isLoaded(adUnitId)) {
                Log.d("Telsavio_ad", "admob is loaded==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            // Fetched before the callback is built, so that handleAdLoaded can store the ad and
            // its cache id on this same handle.
            final InterstitialLoadHandle loadHandle=InterstitialLoadTracker.getLoadHandle(context,adUnitId);
            final InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    handleAdLoaded(interstitialAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Clears the loading state before the listener runs, so a retry begun from
                    // onLoadFailed is not rejected as still loading.
                    InterstitialLoadTracker.updateLoadState(adUnitId,false,0L);
                    BaseAdReportUtil.reportAdRequestLoadFailed(context, requestId, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain());
                    // Stays empty when the error carries no response info, so the failure report
                    // always gets a non-null id.
                    String responseId = "";
                    if (loadAdError.getResponseInfo() != null) {
                        responseId = loadAdError.getResponseInfo().getResponseId();
                    }
                    AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE, "interstitial", "telsavio", "admob", getAdUnitId(), "", responseId, "", "", requestId, loadAdError.getCode(), loadAdError.getMessage());
                    Log.d("Telsavio_ad", "admob loaded failed ==" + getAdPlatformType() + " ;;" + adUnitId + ";;errorCode=" + loadAdError.getCode() + ";;errorInfo==" + loadAdError.getMessage() + ";;domain==" + loadAdError.getDomain() + ";;" + String.valueOf(loadAdError.getResponseInfo()));
                    if (listener != null) {
                        listener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
                    }
                }
                // The listener runs first, through handleLoadSuccess. The handle is filled next,
                // and the tracker's loading state is cleared last, unlike the failure path, which
                // clears it before anything else.
                public void handleAdLoaded(InterstitialAd interstitialAd){
                    Log.d("Telsavio_ad", "admob loaded successful ==" + getAdPlatformType() + " ;;" + adUnitId);
                    // The same UUID goes into the success report, the AdmobInterstitialAd and the
                    // load handle, which ties the cached ad to its handle.
                    String adCacheId = UUID.randomUUID().toString();
                    handleLoadSuccess(context, interstitialAd, requestId, adCacheId, listener);
                    loadHandle.setCacheId(adCacheId);
                    loadHandle.setAd(interstitialAd);
                    InterstitialLoadTracker.updateLoadState(adUnitId,false,0L);
                }
            };
            // If load throws, the request listener and both start reports are skipped, because
            // they follow it; the error is only printed, and the load listener is never told.
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                loadHandle.load(context,getAdUnitId(), adRequest, callback);
                if(requestListener!=null){
                    requestListener.startRequest(context,getAdPlatformType() , getAdUnitId());
                }
                BaseAdReportUtil.reportAdRequestLoad(context, requestId, getAdPlatformType(), getAdUnitId());
                AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START, "interstitial", "telsavio", "admob", getAdUnitId(), "", "", "", "",requestId, -9999, "");
                Log.d("Telsavio_ad", "admob start load==" + getAdPlatformType() + " ;;" + adUnitId);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    /**
     * A null ad ends here with no report and no listener call. Otherwise the ad copies the cache
     * type, cache id, show delay and platform id from this platform before the listener receives
     * it.
     */
    private void handleLoadSuccess(Context context, InterstitialAd interstitialAd, String requestId, String adCacheId, IAdLoadListener listener) {
        if (interstitialAd == null) {
            return;
        }
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, requestId, getAdPlatformType(), getAdUnitId(), adCacheId);
        AdmobInterstitialAd admobInterstitialAd = new AdmobInterstitialAd();
        admobInterstitialAd.init(interstitialAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        admobInterstitialAd.setPlatformCacheType(getPlatformCacheType());
        admobInterstitialAd.setAdCacheId(adCacheId);
        admobInterstitialAd.setShowDelayTime(getShowDelayTime());
        admobInterstitialAd.setPlatformId(getAdPlatformId());
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS, "interstitial", "telsavio", "admob", getAdUnitId(), "", interstitialAd.getResponseInfo().getResponseId(), admobInterstitialAd.getAdCacheId(), String.valueOf(admobInterstitialAd.getCacheTime()),requestId, -9999, "");
        if (listener != null) {
            listener.onLoadSuccess(context, admobInterstitialAd, getAdPlatformType(), getAdPlatformWeight());
        }
    }
}
