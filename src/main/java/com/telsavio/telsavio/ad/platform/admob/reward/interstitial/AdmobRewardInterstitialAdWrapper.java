/*
 * Shows a loaded rewarded interstitial through the shared AdmobAdObject flow. One ShowCallback
 * serves as both content callback and reward listener. onRemove frees the unit's entry in
 * AdmobRewardInterstitialCache.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.telsavio.telsavio.ad.platform.admob.AdmobAdObject;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A loaded AdMob rewarded interstitial. Taking it from a manager frees its unit's cache entry, so
 * the unit loads again.
 */
public class AdmobRewardInterstitialAdWrapper extends AdmobAdObject<RewardedInterstitialAd> {

    @Override
    protected String getAdFormat() {
        return "rewarded_interstitial";
    }

    @Override
    public void show(Context context, String scene, IAdShowListener listener) {
        Activity activity = requireActivity(context, scene, listener);
        if (activity != null) {
            // true turns on the play start, reward and broken-play reports.
            ShowCallback callback = new ShowCallback(context, scene, listener, true);
            mItem.setFullScreenContentCallback(callback);
            // The same callback object gets the reward, so its rewarded flag is set before the
            // dismissal that reads it.
            mItem.show(activity, callback);
        }
    }

    @Override
    public void onRemove(Context context, boolean completeClose) {
        // getCacheEntry creates an entry if none exists, so this is never null. The ids must match
        // so that an entry already holding a newer load is left alone; a null id on either side
        // frees nothing.
        AdmobInterstitialCacheEntry entry = AdmobRewardInterstitialCache.getCacheEntry(mAdUnitId);
        if (mAdCacheId != null && mAdCacheId.equals(entry.getCacheId())) {
            entry.setAd(null);
        }
    }
}
