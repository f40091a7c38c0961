package com.telsavio.telsavio.listener;

/**
 * Show listener of a video ad: also told when the video starts and when the reward is earned.
 */
public abstract class IAdVideoShowListener extends IAdShowListener {

    public abstract void onStartPlay(String adCacheId, String platformType, String cid);

    public abstract void onReward(String adCacheId, String platformType, String cid);
}
