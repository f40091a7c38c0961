/*
 * Loads AdMob rewarded ads for one ad unit and hands each accepted ad to an IAdLoadListener, using
 * AdmobRewardCache to guard against duplicate requests and duplicate cached ads. doLoad forwards
 * to RewardLoader. The loader refuses to run if an ad is already cached or a load is in flight,
 * then marks the unit as loading and starts the load through the unit's cache entry. When the ad
 * arrives, it is stored, wrapped and reported only if the cache is still empty for that unit. Both
 * callback paths reset the loading flag.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class AdmobRewardPlatform extends AdBasePlatform {

    private RewardLoader loader = new RewardLoader();

    @Override
    public void doLoad(Context context, IAdLoadListener listener, String requestId) {
        // The requestId is passed in the placement position, so it is the value that appears as
        // placement in every report and callback.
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
     * A null ad returns early, so no success report is sent and the listener is not called.
     */
    private void handleLoadedAd(Context context, String placement, RewardedAd rewardedAd, String cacheId, IAdLoadListener listener) {
        if (rewardedAd == null) return;

        //reportSuccess
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, placement, getAdPlatformType(), getAdUnitId(), cacheId);

        // Wrap the loaded ad
        AdmobRewardAdWrapper wrapper = new AdmobRewardAdWrapper();
        wrapper.init(rewardedAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        wrapper.setPlatformCacheType(getPlatformCacheType());
        // The cache id matches the one just stored in the cache entry by the callback.
        wrapper.setAdCacheId(cacheId);
        wrapper.setShowDelayTime(getShowDelayTime());
        wrapper.setPlatformId(getAdPlatformId());

        // On success, -9999 and "" fill the slots where the failure report passes the error code
        // and message.
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS
                , "rewarded"
                , "telsavio"
                , "admob"
                , getAdUnitId()
                , "", rewardedAd.getResponseInfo().getResponseId(), wrapper.getAdCacheId(), String.valueOf(wrapper.getCacheTime()), placement,-9999,"");


        if (listener != null) {
            listener.onLoadSuccess(context, wrapper, getAdPlatformType(), getAdPlatformWeight());
        }
    }


    private class RewardLoader {
        private void requestAd(final Context context,
                               final String placement,
                               final String adUnitId, final IAdLoadListener listener) {
            // A null or empty unit id ends the request without any listener call.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            try {
                // The loaded check runs before the loading check. Either one ends the call
                // silently, with no listener notification.
                if (AdmobRewardCache.isLoaded(adUnitId)) {
                    Log.d("Telsavio_ad", "admob reward is loaded==" + getAdPlatformType() + " ;;" + adUnitId);
                    return;
                }
                if (AdmobRewardCache.isLoading(adUnitId)) {
                    Log.d("Telsavio_ad", "admob reward is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                    return;
                }

                // Unlike the interstitial cache, this entry lookup takes the context.
                final AdmobRewardCacheEntry cacheEntry = AdmobRewardCache.getCacheEntry(context, adUnitId);


                // The flag holds the start time until a callback resets it to false and 0.
                AdmobRewardCache.setLoadingState(adUnitId, true, System.currentTimeMillis());

                RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd adObj) {
                        onLoaded(adObj);
                    }

                    public void onLoaded(RewardedAd rewardedAd) {


                        Log.d("Telsavio_ad", "admob loaded successful ==" + getAdPlatformType() + " ;;" + adUnitId);
                        String cacheId = UUID.randomUUID().toString();

                        // Only keep the new ad if no ad is cached for this unit yet
                        if (!AdmobRewardCache.isLoaded(adUnitId)) {
                            // The ad is stored before handleLoadedAd runs, so the cache entry
                            // already holds it when the listener's onLoadSuccess is called.
                            cacheEntry.setAd(rewardedAd);
                            cacheEntry.setCacheId(cacheId);
                            handleLoadedAd(context, placement, rewardedAd, cacheId, listener);
                        }

                        // If an ad was already cached, the new ad is dropped with no report and no
                        // listener call; only the loading flag is cleared.
                        AdmobRewardCache.setLoadingState(adUnitId, false, 0L);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d("Telsavio_ad", "admob loaded failed ==" + getAdPlatformType() + " ;;" + adUnitId + ";;errorCode=" + loadAdError.getMessage() + ";;;;domain==" + loadAdError.getDomain());
                        // The flag is cleared before the listener runs, so a retry from
                        // onLoadFailed passes the loading check.
                        AdmobRewardCache.setLoadingState(adUnitId, false, 0L);
                        if (listener != null) {
                            listener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage(), loadAdError.getDomain());
                        }
                        // report on load failed
                        BaseAdReportUtil.reportAdRequestLoadFailed(context, placement, getAdPlatformType(), getAdUnitId(), loadAdError.getCode(), loadAdError.getMessage() + "_" + loadAdError.getDomain());

                        String responseId = "";
                        // Response info can be null on failure, in which case the response id
                        // stays empty.
                        if (loadAdError.getResponseInfo() != null) {
                            responseId = loadAdError.getResponseInfo().getResponseId();
                        }
                        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_FAILURE
                                , "rewarded"
                                , "telsavio"
                                , "admob"
                                , getAdUnitId()
                                , "", responseId, "", "", placement,loadAdError.getCode(),loadAdError.getMessage());

                    }
                };


                AdRequest request = new AdRequest.Builder().build();


                Log.d("Telsavio_ad", "admob start load==" + getAdPlatformType() + " ;;" + adUnitId);
                // The cache entry performs the load and receives the callback. The start reports
                // below run only if this call does not throw.
                cacheEntry.load(context, adUnitId, request, callback);
                AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_START
                        , "rewarded"
                        , "telsavio"
                        , "admob"
                        , getAdUnitId()
                        , "", "", "", "", placement,-9999,"");
                BaseAdReportUtil.reportAdRequestLoad(context, placement, getAdPlatformType(), getAdUnitId());
            } catch (Exception e) {
                // Any exception or error is printed and swallowed, and the listener is not
                // notified.
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
