package com.telsavio.telsavio.ad.platform.admob.reward.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.telsavio.ad.platform.admob.AdmobCacheEntry;

/**
 * One unit's rewarded ad: starts its load and holds the loaded ad.
 */
public class AdmobRewardCacheEntry extends AdmobCacheEntry<RewardedAd> {

    public void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        RewardedAd.load(context, adUnitId, request, callback);
    }
}
