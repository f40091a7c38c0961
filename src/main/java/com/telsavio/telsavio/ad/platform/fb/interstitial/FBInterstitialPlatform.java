/*
 * Loads Facebook interstitial ads for one platform configuration and hands each loaded ad, wrapped
 * as an FbInterstitialAdObject, to the caller's IAdLoadListener. doLoad first checks a
 * per-platform cooldown since the last show, which it reads from LocalStorage. It then passes the
 * request to the inner loader, which skips the unit when FbInterstitialCache already reports it as
 * loaded or loading. The SDK callbacks drive the rest: onError notifies the listener and reports
 * the failure, while onAdLoaded goes through notifyLoadSuccess. Each load start, success and
 * failure is reported through both BaseAdReportUtil and AdReportUtils.
 */
package com.telsavio.telsavio.ad.platform.fb.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telsavio.telsavio.storage.AdKeys;
import com.bribeza.game.storage.LocalStorage;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class FBInterstitialPlatform extends AdBasePlatform {

    private static final String TAG = "FbInterstitialPlatform";

    /**
     * Created when the platform object is constructed; it keeps no state and reads this platform's
     * type and unit id through the outer class.
     */
    private InterstitialLoader loader = new FBInterstitialPlatform.InterstitialLoader();


    @Override
    public void doLoad(final Context context, final IAdLoadListener loadListener, final String requestSource) {
        // A refused load returns silently, so the listener gets neither success nor failure and
        // callers must not wait on a callback.
        if (!isLoadAllowed()) {
            return;
        }
        if (loader != null) {
            // Passes the inherited adUnitId field, while the loader's reports read the same field
            // back through getAdUnitId().
            loader.startLoad(context, requestSource, adUnitId, loadListener);
        }
    }

    /**
     * 是否允许加载，如果显示间隔时间未到，则不允许加载
     *
     * @return allow true
     */
    private boolean isLoadAllowed() {
        // Clamps the delay to at least 0.01 and writes it back, so a zero or negative configured
        // delay still leaves a small positive gap after a show.
        if (getShowDelayTime() < 0.01) {
            setShowDelayTime(0.01);
        }
        // The key ends with the platform type, so each platform keeps its own last-show timestamp;
        // a missing entry reads as 0, which makes the elapsed time the whole current epoch and
        // lets a never-shown platform load.
        long lastTime = LocalStorage.getLong(AdKeys.LAST_SHOW_TIME + getAdPlatformType(), 0L);
        // The delay is scaled by AdLoadConfig.MS_OF_MIN and truncated to long, and the test is
        // strict, so an elapsed time exactly equal to the delay is still refused.
        if (System.currentTimeMillis() - lastTime > (long) (getShowDelayTime() * AdLoadConfig.MS_OF_MIN)) {
            return true;
        }
        return false;
    }

    private void notifyLoadSuccess(Context context, String requestSource, InterstitialAd ad, String requestId, IAdLoadListener adLoadListener) {
        // A null ad produces no report and no listener callback.
        if (ad == null) {
            return;
        }
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, requestSource, getAdPlatformType(), getAdUnitId(), requestId);
        // The wrapper takes a snapshot of this platform's unit id, type, weight, cache type, delay
        // and id at the moment the ad loads.
        FbInterstitialAdObject adObject = new FbInterstitialAdObject();
        adObject.setAdObject(ad, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        adObject.setPlatformCacheType(getPlatformCacheType());
        adObject.setShowDelayTime(getShowDelayTime());
        adObject.setPlatformId(getAdPlatformId());
        // Sends the new wrapper's cache id and cache time; -9999 with an empty message fills the
        // error-code slots here, as in the other non-error reports.
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS,
                "interstitial","telsavio",
                "facebook", getAdUnitId(),"","",adObject.getAdCacheId(),
                String.valueOf(adObject.getCacheTime()), requestSource, -9999,
                "");
        // The listener is called only after both success reports have been sent.
        if (adLoadListener != null) {
            adLoadListener.onLoadSuccess(context, adObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }


    private class InterstitialLoader {

        private void startLoad(final Context context, final String requestSource, final String adUnitId,
                               final IAdLoadListener loadListener) {
            // An empty unit id stops the request before any cache check, report or SDK call.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // Both cache checks use the unit id as the key, so repeated doLoad calls for a unit
            // that is ready or in flight return without reports or callbacks.
            boolean isLoaded = FbInterstitialCache.isLoaded(adUnitId);
            if (isLoaded) {
                Log.d("Telsavio_ad", "fb is loaded==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            boolean isLoading = FbInterstitialCache.isLoading(adUnitId);
            if (isLoading) {
                Log.d("Telsavio_ad", "fb is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            // createAd builds the SDK ad for this unit in FbInterstitialCache, and load()
            // registers this listener, whose callbacks arrive later from the SDK.
            FbInterstitialCache.createAd(context, adUnitId).load(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDisplayed ==" + getAdPlatformType() + " ;;" + adUnitId);
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDismissed ==" + getAdPlatformType() + " ;;" + adUnitId);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d("Telsavio_ad", "fb loaded failed ==" + getAdPlatformType() + " ;;" + adUnitId + ";;errorCode=" + adError.getErrorCode() + ";;" + adError.getErrorMessage());
                    // The listener hears of the failure before the two failure reports are sent,
                    // and onLoadFailed gets an empty last argument.
                    if (loadListener != null) {
                        loadListener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), adError.getErrorCode(),
                                adError.getErrorMessage(), "");
                    }
                    BaseAdReportUtil.reportAdRequestLoadFailed(context, requestSource, getAdPlatformType(), getAdUnitId(), adError.getErrorCode(), adError.getErrorMessage());
                    AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE, "interstitial","telsavio",
                            "facebook", getAdUnitId(),"","","","",
                            requestSource, adError.getErrorCode(), adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Telsavio_ad", "fb loaded successful ==" + getAdPlatformType() + " ;;" + adUnitId);
                    // The cast relies on the callback ad being the InterstitialAd created above;
                    // the request id is a fresh UUID, so it is not linked to the start report,
                    // which sends none.
                    notifyLoadSuccess(context, requestSource, (InterstitialAd) ad,
                            UUID.randomUUID().toString(), loadListener );
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onAdClicked ==" + getAdPlatformType() + " ;;" + adUnitId);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onLoggingImpression ==" + getAdPlatformType() + " ;;" + adUnitId);
                }
            });

            // The start reports are sent after load() has been issued.
            BaseAdReportUtil.reportAdRequestLoad(context, requestSource, getAdPlatformType(), getAdUnitId());
            AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START,
                    "interstitial","telsavio",
                    "facebook", getAdUnitId(),"","","","",
                    requestSource, -9999, "");
            Log.d("Telsavio_ad", "fb start load==" + getAdPlatformType() + " ;;" + adUnitId);
        }

    }

    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
