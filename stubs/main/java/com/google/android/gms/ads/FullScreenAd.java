// Stand-in for the Google Mobile Ads SDK: the shared show flow of the full-screen formats.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final ResponseInfo responseInfo = ResponseInfo.next();
    private FullScreenContentCallback callback;
    private boolean shown;

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Posts showed, impression, the reward (when a listener is given) and dismissed; an ad shows once. */
    protected void present(final OnUserEarnedRewardListener rewardListener) {
        final FullScreenContentCallback c = callback;
        if (shown) {
            StandInAds.post(() -> {
                if (c != null) {
                    c.onAdFailedToShowFullScreenContent(new AdError(3, "The ad has already been shown.", StandInAds.DOMAIN));
                }
            });
            return;
        }
        shown = true;
        StandInAds.post(() -> {
            if (c != null) {
                c.onAdShowedFullScreenContent();
                c.onAdImpression();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        });
    }
}
