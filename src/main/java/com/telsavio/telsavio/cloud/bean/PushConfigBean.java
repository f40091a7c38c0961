/*
 * Gson maps the JSON key "sense_configs" onto the list of house-ad beans.
 */
package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsavioSenseConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * Push settings handed to TelsavioLibSdk.updateTelsavioPushBean: the house-ad beans per platform.
 */
public class PushConfigBean implements Serializable {
    @SerializedName("sense_configs")
    private List<TelsavioSenseConfigBean> mSenseConfigs;

    /**
     * Returns the list as parsed, which is null when the JSON has no "sense_configs" key.
     */
    public List<TelsavioSenseConfigBean> getSenseConfigs() {
        return mSenseConfigs;
    }
}
