/*
 * Shows a loaded rewarded ad with one ShowCallback acting as both content callback and reward
 * listener, so the reward and dismissal share its state. onRemove frees the unit's
 * AdmobRewardCache entry if it still holds this ad.
 */
package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.telsavio.telsavio.ad.platform.admob.AdmobAdObject;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A loaded AdMob rewarded ad. Taking it from a manager frees its unit's cache entry, so the unit
 * loads again.
 */
public class AdmobRewardAdWrapper extends AdmobAdObject<RewardedAd> {

    @Override
    protected String getAdFormat() {
        return "rewarded";
    }

    @Override
    public void show(Context context, String scene, IAdShowListener listener) {
        Activity activity = requireActivity(context, scene, listener);
        if (activity != null) {
            // true turns on the play start, reward and broken-play reports for this format.
            ShowCallback callback = new ShowCallback(context, scene, listener, true);
            mItem.setFullScreenContentCallback(callback);
            mItem.show(activity, callback);
        }
    }

    @Override
    public void onRemove(Context context, boolean completeClose) {
        // The entry is created on first use, so it is never null. A null or different cache id
        // means the entry holds another load, and it is kept.
        AdmobRewardCacheEntry entry = AdmobRewardCache.getCacheEntry(context, mAdUnitId);
        if (mAdCacheId != null && mAdCacheId.equals(entry.getCacheId())) {
            entry.setAd(null);
        }
    }
}
