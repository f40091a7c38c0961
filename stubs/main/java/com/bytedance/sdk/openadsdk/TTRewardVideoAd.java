// Stand-in for the Pangle SDK: a loaded rewarded video (shows: shown, reward verified, closed).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Showing plays nothing: it posts show, a verified reward and close at once, where Pangle plays a
 * video first.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {}

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        TTAdSdk.post(() -> {
            if (l == null) {
                return;
            }
            l.onAdShow();
            l.onRewardVerify(true, 1, "reward", 0, "");
            l.onAdClose();
        });
    }
}
