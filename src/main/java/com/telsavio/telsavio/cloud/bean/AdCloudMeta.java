package com.telsavio.telsavio.cloud.bean;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.config.AdLoadConfig;

import java.io.Serializable;

/**
 * One ad slot of a scene's cloud list: the platform id the managers switch on, its unit, weight and
 * delays.
 */
public class AdCloudMeta implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("unit")
    private String unit;

    @SerializedName("weight")
    private int weight;

    // seconds; a negative delay never loads the slot
    @SerializedName("load_delay_sec")
    private int loadDelaySec;

    // minutes
    @SerializedName("show_delay_min")
    private double showDelayMin;

    @SerializedName("platform_cache_type")
    private int platformCacheType = AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL;

    public AdCloudMeta() {
    }

    public AdCloudMeta(String name, int id, int weight, String unit) {
        this.name = name;
        this.id = id;
        this.weight = weight;
        this.unit = unit;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getWeight() {
        return weight;
    }

    public int getLoadDelaySec() {
        return loadDelaySec;
    }

    public double getShowDelayMinute() {
        return showDelayMin;
    }

    public int getAdPlatformCacheType() {
        return platformCacheType;
    }
}
