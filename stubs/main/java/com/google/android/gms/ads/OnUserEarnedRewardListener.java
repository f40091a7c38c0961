// Stand-in for the Google Mobile Ads SDK: told when the user earns the reward of a rewarded format.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
