// Stand-in for the Pangle SDK: loads rewarded videos (fails before init or for a non-numeric code id).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    TTAdNative() {}

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        String codeId = adSlot.getCodeId();
        final boolean ok = TTAdSdk.isInitialized() && codeId != null && codeId.matches("\\d+");
        TTAdSdk.post(() -> {
            if (!ok) {
                listener.onError(40006, "invalid code id / sdk not init");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
