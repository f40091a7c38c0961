/*
 * An abstract class, so implementers extend it and must override all five callbacks. Each callback
 * gets an ad type, a pid and a sid, and onClick also gets an int value.
 */
package com.bribeza.game.listener;

public abstract class IAdRewardShowListener {

    public abstract void onShow(String adType, String pid, String sid);

    public abstract void onClick(String adType, String pid, String sid, int value);

    public abstract void onDismiss(String adType, String pid, String sid);

    public abstract void onReward(String adType, String pid, String sid);

    public abstract void onStartPlay(String adType, String pid, String sid);
}
