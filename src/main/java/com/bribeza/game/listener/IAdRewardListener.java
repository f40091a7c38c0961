/*
 * Callback that receives a completion flag, an amount, a local time and an activity.
 */
package com.bribeza.game.listener;

import android.app.Activity;

public interface IAdRewardListener {
    void onReward(boolean isComplete, long amount, long localTime, Activity activity);
}
