package com.telsavio.telsavio.ad.platform.is;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.listener.IAdLoadListener;

/**
 * Told when ironSource has an ad ready for the platform that registered it. The interstitial
 * overrides onReady, the rewarded video notifyLoadSuccess; onReady hands on to notifyLoadSuccess.
 */
public abstract class InterstitialReadyCallback {

    public void onReady(Context context, IAdObject adObject, String placement, IAdLoadListener loadListener, String requestId) {
        notifyLoadSuccess(context, adObject, placement, loadListener, requestId);
    }

    public void notifyLoadSuccess(Context context, IAdObject adObject, String requestId, IAdLoadListener loadListener, String adCacheId) {
    }
}
