package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A splash slot: an ad slot with the skip and count-down times of the splash screen.
 */
public class SplashAdCloudMeta extends AdCloudMeta {

    @SerializedName("skip_time")
    private int skipTime;

    @SerializedName("count_down_time")
    private int countDownTime;

    public int getSkipTime() {
        return skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }
}
