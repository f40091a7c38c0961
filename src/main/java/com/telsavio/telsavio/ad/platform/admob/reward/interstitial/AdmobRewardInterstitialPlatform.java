/*
 * Loads AdMob rewarded interstitial ads for one ad unit and hands each loaded ad to an
 * IAdLoadListener, with AdmobRewardInterstitialCache used to block duplicate requests. doLoad
 * forwards to the inner loader. The loader checks the cache's loading and loaded flags, marks the
 * unit as loading, starts the load through the unit's cache entry and reports the request start.
 * The asynchronous callback then either wraps, reports and stores the ad, or reports the failure.
 * Both callback paths clear the loading flag, which is what lets a later doLoad for the same unit
 * request again.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class AdmobRewardInterstitialPlatform extends AdBasePlatform {

    /**
     * The loader keeps no state of its own; it reads the unit id, type and weight through the
     * enclosing platform's getters.
     */
    private InterstitialLoader loader = new InterstitialLoader();

    @Override
    public void doLoad(Context context, IAdLoadListener listener, String requestId) {
        // The requestId is passed in the placement position, so it is the value that appears as
        // placement in every report for this request.
        loader.requestAd(context, requestId, getAdUnitId(), listener);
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
     * Builds the wrapper and sends the success reports. A null ad returns before any report or
     * listener call, so in that case the listener hears neither success nor failure.
     */
    private void handleLoadedAd(Context context, String placement, RewardedInterstitialAd interstitialAd, String cacheId, IAdLoadListener listener) {

        if (interstitialAd == null) return;

        //reportSuccess
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, placement, getAdPlatformType(), getAdUnitId(), cacheId);

        // Wrap the loaded ad
        AdmobRewardInterstitialAdWrapper wrapper = new AdmobRewardInterstitialAdWrapper();
        wrapper.init(interstitialAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        wrapper.setPlatformCacheType(getPlatformCacheType());
        wrapper.setShowDelayTime(getShowDelayTime());
        wrapper.setPlatformId(getAdPlatformId());

        // This is the same UUID the callback stores in the cache entry, which links the wrapper to
        // the cached ad.
        wrapper.setAdCacheId(cacheId);

        // On success, -9999 and "" fill the slots where the failure report passes the error code
        // and message.
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS
                , "rewarded_interstitial"
                , "telsavio"
                , "admob"
                , getAdUnitId()
                , "", interstitialAd.getResponseInfo().getResponseId(), wrapper.getAdCacheId(), String.valueOf(wrapper.getCacheTime()), placement,-9999,"");

        if (listener != null) {
            listener.onLoadSuccess(context, wrapper, getAdPlatformType(), getAdPlatformWeight());
        }
    }

    private class InterstitialLoader {
        private void requestAd(final Context context,
                               final String placement, final String adUnitId, final IAdLoadListener listener) {
            // A null or empty unit id ends the request without calling the listener.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            try {
                // While a request for this unit is in flight, or an ad is already cached, a second
                // call returns with no callback at all, so its caller is never notified.
                if (AdmobRewardInterstitialCache.isLoading(adUnitId)) {
                    Log.d("Telsavio_ad", "admob reward is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                    return;
                }
                if (AdmobRewardInterstitialCache.isLoaded(adUnitId)) {
                    Log.d("Telsavio_ad", "admob reward is loaded==" + getAdPlatformType() + " ;;" + adUnitId);
                    return;
                }
                final AdmobInterstitialCacheEntry cacheEntry = AdmobRewardInterstitialCache.getCacheEntry(adUnitId);
                // The flag is set before the load starts and carries the start time. Each callback
                // resets it to false and 0.
                AdmobRewardInterstitialCache.setLoadingState(adUnitId, true, System.currentTimeMillis());

                RewardedInterstitialAdLoadCallback callback = new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd adObj) {
                        onLoaded(adObj);
                    }

                    // This is a plain helper method, not an override.
                    public void onLoaded(RewardedInterstitialAd ad) {
                        Log.d("Telsavio_ad", "admob loaded successful ==" + getAdPlatformType() + " ;;" + adUnitId);

                        String cacheId = UUID.randomUUID().toString();

                        // The listener is notified before setAd and setCacheId run, so during
                        // onLoadSuccess the cache entry still holds whatever it held before.
                        handleLoadedAd(context, placement, ad, cacheId, listener);

                        cacheEntry.setAd(ad);
                        cacheEntry.setCacheId(cacheId);

                        // The loading flag is cleared only after the ad is stored, so a new
                        // request during this callback is still refused.
                        AdmobRewardInterstitialCache.setLoadingState(adUnitId, false, 0L);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("Telsavio_ad", "admob loaded failed ==" + getAdPlatformType() + " ;;" + adUnitId + ";;errorCode=" + loadAdError.getMessage() + ";;;;domain==" + loadAdError.getDomain());
                        // The flag is cleared before the listener runs, so a retry from
                        // onLoadFailed gets past the loading check.
                        AdmobRewardInterstitialCache.setLoadingState(adUnitId, false, 0L);
                        if (listener != null) {
                            listener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
                        }
                        // report on load failed
                        BaseAdReportUtil.reportAdRequestLoadFailed(context, placement, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain());

                        // Response info can be null on failure, in which case the response id
                        // stays empty.
                        String responseId = "";
                        if (loadAdError.getResponseInfo() != null) {
                            responseId = loadAdError.getResponseInfo().getResponseId();
                        }

                        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE
                                , "rewarded_interstitial"
                                , "telsavio"
                                , "admob"
                                , getAdUnitId()
                                , "", responseId, "", "", placement,loadAdError.getCode(),loadAdError.getMessage());
                    }
                };

                Log.d("Telsavio_ad", "admob start load==" + getAdPlatformType() + " ;;" + adUnitId);
                // The load goes through the cache entry, which receives the callback. The start
                // reports below are sent only after the load call returns without throwing.
                cacheEntry.load(context, adUnitId, new AdRequest.Builder().build(), callback);
                BaseAdReportUtil.reportAdRequestLoad(context, placement, getAdPlatformType(), getAdUnitId());


                AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START
                        , "rewarded_interstitial"
                        , "telsavio"
                        , "admob"
                        , getAdUnitId()
                        , "", "", "", "", placement,-9999,"");
            } catch (Exception e) {
                // Exceptions and errors are printed and swallowed, and the listener is not told.
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
