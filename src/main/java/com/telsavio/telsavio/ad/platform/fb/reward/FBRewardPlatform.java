/*
 * Loads Facebook rewarded video ads for one ad unit and wraps each filled ad as an
 * FbRewardAdObject for the caller's load listener. doLoad first throttles by the stored last-load
 * time, then the inner RewardLoader skips units that FbRewardCache reports as loaded or loading,
 * obtains the unit's ad from that cache and starts the load. The SDK callback either reports a
 * failure and notifies the listener, or draws a fresh cache id and hands over to
 * notifyLoadSuccess, which builds the ad object, reports success and notifies the listener. Start,
 * failure and success each send one report through BaseAdReportUtil and one through AdReportUtils.
 */
package com.telsavio.telsavio.ad.platform.fb.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.telsavio.telsavio.storage.AdKeys;
import com.bribeza.game.storage.LocalStorage;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

import java.util.UUID;

public class FBRewardPlatform extends AdBasePlatform {
    private static final String PLATFORM_TAG = "FbInterstitialPlatform";
    /**
     * Created with the platform and never reassigned in this class, so the null check in doLoad
     * does not fail on this path.
     */
    private RewardLoader loader = new RewardLoader();

    @Override
    public String getAdPlatformType() {
        return adPlatformType;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void doLoad(Context context, IAdLoadListener adLoadListener, String adType) {
        // A throttled request returns with no listener callback and no report.
        if (!isLoadAllowed()) {
            return;
        }
        if (loader != null) {
            loader.loadAd(context, adType, adUnitId, adLoadListener);
        }
    }


    /**
     * Treats the show delay as minutes: the last load time, read from local storage under
     * LAST_LOAD_PREFIX plus the platform type (0 if absent), must be more than delay × 60 × 1000
     * ms ago. Example: a delay of 0.5 gives 30000 ms, so a load stored 20 s ago is refused and one
     * stored 40 s ago is allowed.
     */
    private boolean isLoadAllowed() {
        // Zero, negative or tiny delays are raised to 0.01 and stored back, a floor of about 600
        // ms between loads.
        if (getShowDelayTime() < 0.01) {
            setShowDelayTime(0.01);
        }
        long lastLoadTime = LocalStorage.getLong(AdKeys.LAST_LOAD_PREFIX + getAdPlatformType(), 0L);
        return (System.currentTimeMillis() - lastLoadTime) > (long) (getShowDelayTime() * 60 * 1000);
    }

    private class RewardLoader {

        /**
         * The cache lookup and request use the adUnitId parameter, while reports and listener
         * calls use getAdUnitId(); doLoad passes the platform's own field, so both agree here.
         */
        private void loadAd(final Context context, final String adType, final String adUnitId, final IAdLoadListener adLoadListener) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // At most one ad per unit is cached or in flight: a loaded ad or a pending request
            // makes this call a no-op, again without notifying the listener.
            if (FbRewardCache.isLoaded(adUnitId)) {
                Log.d("Telsavio_ad", "fb is loaded==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            if (FbRewardCache.isLoading(adUnitId)) {
                Log.d("Telsavio_ad", "fb is loading==" + getAdPlatformType() + " ;;" + adUnitId);
                return;
            }
            // This listener acts only on load results; clicks, impressions, completion and close
            // are just logged here, and their reporting is done by the listener FbRewardAdObject
            // sets up when showing.
            FbRewardCache.obtain(context, adUnitId).loadAd(new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.d("Telsavio_ad", "fb loaded failed ==" + getAdPlatformType() + " ;;" + adUnitId + ";;errorCode=" + adError.getErrorCode() + ";;" + adError.getErrorMessage());
                    if (adLoadListener != null) {
                        // The listener gets the SDK error code and message with an empty last
                        // argument, and both reports below repeat that code and message.
                        adLoadListener.onLoadFailed(context, getAdPlatformType(), getAdUnitId(), adError.getErrorCode(), adError.getErrorMessage(),"");
                    }
                    BaseAdReportUtil.reportAdRequestLoadFailed(context, adType, getAdPlatformType(), getAdUnitId(),adError.getErrorCode(), adError.getErrorMessage());
                    AdReportUtils.reportAdActionRequest(context,AD_ACTION.AD_REQUEST_FAILURE,"rewarded","telsavio","facebook",getAdUnitId(),"","","","",adType,adError.getErrorCode(),adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("Telsavio_ad", "fb loaded successful ==" + getAdPlatformType() + " ;;" + adUnitId);
                    // This id goes into the success report and becomes the ad object's cache id,
                    // so the later reports carry the same id.
                    String adCacheId = UUID.randomUUID().toString();
                    // The cast relies on this listener being attached to the rewarded video ad
                    // obtained from FbRewardCache.
                    notifyLoadSuccess(context, adType, (RewardedVideoAd) ad, adCacheId, adLoadListener);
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

                @Override
                public void onRewardedVideoCompleted() {
                    Log.d("Telsavio_ad", "fb Reward ad onRewardCompleted ==" + getAdPlatformType() + " ;;" + adUnitId);
                }

                @Override
                public void onRewardedVideoClosed() {
                    Log.d("Telsavio_ad", "fb Reward ad onRewardClosed ==" + getAdPlatformType() + " ;;" + adUnitId);
                }
            });
            // The start reports go out after loadAd is invoked; start and success reports put
            // -9999 in the error-code slot where the failure report passes the SDK code.
            BaseAdReportUtil.reportAdRequestLoad(context, adType, getAdPlatformType(), getAdUnitId());
            AdReportUtils.reportAdActionRequest(context,AD_ACTION.AD_REQUEST_START,"rewarded","telsavio","facebook",getAdUnitId(),"","","","",adType,-9999,"");
            Log.d("Telsavio_ad", "fb start load==" + getAdPlatformType() + " ;;" + adUnitId);
        }


    }

    /**
     * A null ad returns with no report and no listener call; otherwise the platform's cache type,
     * show delay and platform id are set on the new object.
     */
    private void notifyLoadSuccess(Context context, String adType, RewardedVideoAd interstitialAd, String adCacheId, IAdLoadListener adLoadListener) {
        if (interstitialAd == null) {
            return;
        }
        BaseAdReportUtil.reportAdRequestLoadSuccess(context, adType, getAdPlatformType(), getAdUnitId(), adCacheId);

        FbRewardAdObject interstitialAdObject = new FbRewardAdObject();
        // setAdObject sets the object's creation time and a cache id, which the next line replaces
        // with the success report's, so it must run before anything reads them below.
        interstitialAdObject.setAdObject(interstitialAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        interstitialAdObject.setAdCacheId(adCacheId);
        interstitialAdObject.setPlatformCacheType(getPlatformCacheType());
        interstitialAdObject.setShowDelayTime(getShowDelayTime());
        interstitialAdObject.setPlatformId(getAdPlatformId());
        // The success action report carries the object's cache id, by now the one drawn in
        // onAdLoaded, and its cache time as a string.
        AdReportUtils.reportAdActionRequest(context,AD_ACTION.AD_REQUEST_SUCCESS,"rewarded","telsavio","facebook",getAdUnitId(),"","",interstitialAdObject.getAdCacheId(),String.valueOf(interstitialAdObject.getCacheTime()),adType,-9999,"");
        if (adLoadListener != null) {
            adLoadListener.onLoadSuccess(context, interstitialAdObject, getAdPlatformType(), getAdPlatformWeight());
        }
    }
}
