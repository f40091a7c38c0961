/*
 * Wraps one loaded Facebook InterstitialAd as a cacheable ad object that callers check for
 * availability and then show. setAdObject stamps it with a random cache id and a creation time and
 * stores the SDK ad. isAdAvailable adds the SDK's loaded and invalidated checks on top of the base
 * class rules. show goes through attachListenerAndShow, which sets up an InterstitialAdListener on
 * the ad's load config builder and then calls show on the SDK ad; that listener forwards display,
 * dismiss and click to the IAdShowListener and reports each one.
 */
package com.telsavio.telsavio.ad.platform.fb.interstitial;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.platform.is.intersitial.InterstitialCacheTypes;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.io.Serializable;
import java.util.UUID;

public class FbInterstitialAdObject extends IAdObject<IAdShowListener, InterstitialAd> implements Serializable {


    @Override
    public void show(final Context context, final String requestSource, final IAdShowListener adShowListener) {
        attachListenerAndShow(context, requestSource, adShowListener);
    }

    @Override
    public void setAdObject(InterstitialAd ad, String adUnitId, String platformType, int weight) {
        // A new random cache id is drawn on every call, so calling this twice gives the same ad
        // two different ids; the show callbacks and reports identify the object by this id.
        mAdCacheId = UUID.randomUUID().toString();
        mAdUnitId = adUnitId;
        mPlatformType = platformType;
        mWeight = weight;
        // The creation time is taken when the ad is wrapped, not when the SDK finished loading it.
        mCreateTime = System.currentTimeMillis();
        mItem = ad;
    }

    @Override
    public boolean isAdAvailable(Context context) {
        // The base checks run first, so the SDK ad is queried only when they pass; mItem must
        // already be set through setAdObject.
        boolean isAvailable = super.isAdAvailable(context);
        if (!isAvailable) {
            return false;
        }
        if (!mItem.isAdLoaded()) {
            return false;
        }
        // An ad that loaded but has since been invalidated by the SDK counts as unavailable.
        return !mItem.isAdInvalidated();

    }

    private void attachListenerAndShow(final Context context, final String requestSource,
                                       final IAdShowListener showListener) {
        // Any Throwable from setting up the listener or from show() is printed and swallowed, so
        // the caller gets no failure callback in that case.
        try {
            mItem.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDisplayed ==" + mPlatformType + " ;;" + mAdUnitId);
                    if (showListener != null) {
                        // With a null showListener the impression reports still go out.
                        showListener.onShow(mAdCacheId, mPlatformType, mAdUnitId);
                    }
                    AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_SHOW_SUCCESS,
                            "interstitial","telsavio",
                            "facebook", mAdUnitId,"","",
                            InterstitialCacheTypes.FACEBOOK, String.valueOf(getCacheTime()), requestSource,
                            -9999, "");
                    BaseAdReportUtil.reportAdShow(context, InterstitialCacheTypes.FACEBOOK,
                            requestSource, mPlatformType, mAdUnitId, getCacheTime());
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("Telsavio_ad", "fb Interstitial ad onInterstitialDismissed ==" + mPlatformType + " ;;" + mAdUnitId);
                    if (showListener != null) {
                        showListener.onDismiss(mAdCacheId, mPlatformType, mAdUnitId);
                    }
                    // Dismiss reports 0 as its code and passes 0L to reportAdDismiss where the
                    // show and click reports pass the cache time.
                    AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_CLOSE,
                            "interstitial","telsavio",
                            "facebook", mAdUnitId,"","",
                            InterstitialCacheTypes.FACEBOOK, String.valueOf(getCacheTime()), requestSource,
                            0, "");
                    BaseAdReportUtil.reportAdDismiss(context, InterstitialCacheTypes.FACEBOOK,
                            requestSource, mPlatformType, mAdUnitId, 0L);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A show error is reported and logged only; the showListener is not told.
                    AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_SHOW_FAIL,
                            "interstitial","telsavio",
                            "facebook", mAdUnitId,"","",
                            InterstitialCacheTypes.FACEBOOK, String.valueOf(getCacheTime()), requestSource,
                            adError.getErrorCode(), adError.getErrorMessage());
                    Log.d("Telsavio_ad", "fb loaded failed ==" + mPlatformType + " ;;" + mAdUnitId + ";;errorCode=" + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("Telsavio_ad", "fb loaded successful ==" + mPlatformType + " ;;" + mAdUnitId);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onAdClicked ==" + mPlatformType + " ;;" + mAdUnitId);
                    if (showListener != null) {
                        // onClick always receives 0 as its last argument.
                        showListener.onClick(mAdCacheId, mPlatformType, mAdUnitId, 0);
                    }
                    AdReportUtils.reportAdActionImpression(context, AD_ACTION.AD_CLICK,
                            "interstitial","telsavio",
                            "facebook", mAdUnitId,"","",
                            InterstitialCacheTypes.FACEBOOK, String.valueOf(getCacheTime()), requestSource,
                            -9999, "");
                    BaseAdReportUtil.reportAdClick(context, InterstitialCacheTypes.FACEBOOK,
                            requestSource, mPlatformType, mAdUnitId, getCacheTime());
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Telsavio_ad", "fb Interstitial ad onLoggingImpression ==" + mPlatformType + " ;;" + mAdUnitId);
                }
            });
            // show() runs right after the listener setup, inside the same try block.
            mItem.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
