package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.telsavio.telsavio.ad.platform.admob.AdmobAdObject;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A loaded AdMob interstitial. Taking it from a manager frees its unit's handle, so the unit
 * loads again.
 */
public class AdmobInterstitialAd extends AdmobAdObject<InterstitialAd> {

    @Override
    protected String getAdFormat() {
        return "interstitial";
    }

    @Override
    public void show(Context context, String scene, IAdShowListener listener) {
        Activity activity = requireActivity(context, scene, listener);
        if (activity != null) {
            mItem.setFullScreenContentCallback(new ShowCallback(context, scene, listener, false));
            mItem.show(activity);
        }
    }

    /**
     * Frees the unit's handle if it still holds this ad; the SDK ad itself is kept, since show
     * follows.
     */
    @Override
    public void onRemove(Context context, boolean completeClose) {
        InterstitialLoadHandle handle = InterstitialLoadTracker.getLoadHandle(context, mAdUnitId);
        if (mAdCacheId != null && mAdCacheId.equals(handle.getCacheId())) {
            handle.setAd(null);
        }
    }
}
