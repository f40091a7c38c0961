/*
 * Top-level configuration parsed by Gson: a platform id, a show type and the list of scene
 * configurations for that platform. Gson binds the keys platformId, showType and sceneConfigs to
 * the private fields, while the constructor sets all three when the bean is built in code.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe telsavio 请求回来的一级数据，包含平台id、展示类型、场景配置集合
 */

public class TelsavioSenseConfigBean implements Serializable {
    private static final long serialVersionUID = 5403208217014231126L;
    @SerializedName(value = "platformId")
    private int mPlatformId;
    @SerializedName(value = "showType")
    private int mShowType;
    @SerializedName(value = "sceneConfigs")
    private List<TelsaVioPlatformConfig> mTelsaVioPlatformConfigs;


    public TelsavioSenseConfigBean(int platformId, int showType, List<TelsaVioPlatformConfig> platformConfigs) {
        this.mPlatformId = platformId;
        this.mShowType = showType;
        this.mTelsaVioPlatformConfigs = platformConfigs;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }

    public int getShowType() {
        return mShowType;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this bean; it is
     * null if sceneConfigs was absent or null was passed in.
     */
    public List<TelsaVioPlatformConfig> getTelsaVioPlatformConfigs() {
        return mTelsaVioPlatformConfigs;
    }

    public void setTelsaVioPlatformConfigs(List<TelsaVioPlatformConfig> platformConfigs) {
        mTelsaVioPlatformConfigs = platformConfigs;
    }
}
