/*
 * A native platform that delivers ads as FullNativeAd instead of AdmobNativeAd. It reuses the
 * inherited NativeLoader, so loading, failure, click and close handling stay the same. Its own
 * handleLoadSuccess skips BaseAdReportUtil's success report. It sends only the action report with
 * the native_advanced label, after the listener rather than before it.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.telsavio.telsavio.ad.report.AdReportUtils;
import com.telsavio.telsavio.constants.AdEventParamConstants.AD_ACTION;
import com.telsavio.telsavio.listener.IAdLoadListener;

public class FullNativeAdmobPlatform extends AdmobNativePlatform {

    /**
     * 加载
     */
    @Override
    public void doLoad(Context context, IAdLoadListener listener, String requestId) {
        // The fixed placement 2 replaces the SDK-wide TelsavioLibSdk.mDisplayChoices.
        loader.startLoad(context, getAdUnitId(), requestId, listener, 2);
    }


    /**
     * 加载成功处理
     */
    @Override
    protected void handleLoadSuccess(Context context, String requestId, NativeAd nativeAd, IAdLoadListener listener) {
        // A null ad ends here without any listener call or report, while the loader still resets
        // the unit's load state.
        if (nativeAd == null) {
            return;
        }
        // Only the cache type, show delay and platform id are copied from this platform; no cache
        // id is assigned here.
        FullNativeAd fullNativeAd = new FullNativeAd();
        fullNativeAd.init(nativeAd, getAdUnitId(), getAdPlatformType(), getAdPlatformWeight());
        fullNativeAd.setPlatformCacheType(getPlatformCacheType());
        fullNativeAd.setShowDelayTime(getShowDelayTime());
        fullNativeAd.setPlatformId(getAdPlatformId());
        // The listener is notified before the success report, the reverse of the parent's order.
        if (listener != null) {
            listener.onLoadSuccess(context, fullNativeAd, getAdPlatformType(), getAdPlatformWeight());
        }
        // Empty when the ad carries no response info, so the report never receives null.
        String responseId = "";
        if (nativeAd.getResponseInfo() != null) {
            responseId = nativeAd.getResponseInfo().getResponseId();
        }
        AdReportUtils.reportAdActionRequest(context, AD_ACTION.AD_REQUEST_SUCCESS, "native_advanced", "telsavio", "admob", getAdUnitId(), "", responseId, fullNativeAd.getAdCacheId(), String.valueOf(fullNativeAd.getCacheTime()),requestId, -9999, "");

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
