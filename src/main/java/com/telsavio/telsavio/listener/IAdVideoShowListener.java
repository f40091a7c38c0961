package com.telsavio.telsavio.listener;

/**
 * Show listener of a video ad: also told when the video starts and when the reward is earned.
 */
public abstract class IAdVideoShowListener extends IAdShowListener {

    public abstract void onStartPlay(String unitId, String platformName, String adFormat);

    public abstract void onReward(String unitId, String platformName, String adFormat);
}
