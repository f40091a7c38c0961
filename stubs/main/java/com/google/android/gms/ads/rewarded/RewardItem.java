// Stand-in for the Google Mobile Ads SDK: the reward a user earned (nothing reads its amount or type).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
