package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One scene configuration of a telsavio platform: the push beans that may be shown there.
 */
public class TelsaVioPlatformConfig implements Serializable {
    private static final long serialVersionUID = 5403208217014231126L;
    @SerializedName(value = "pushList")
    private List<TelsaVioPushBean> mPushList;

    public List<TelsaVioPushBean> getPushList() {
        return mPushList;
    }
}
