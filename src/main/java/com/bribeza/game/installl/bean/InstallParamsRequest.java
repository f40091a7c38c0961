/*
 * Request body that adds referrer, first-install flag, CPI cost and info source to BaseRequest's
 * fields, written by Gson under the SerializedName keys.
 */
package com.bribeza.game.installl.bean;

import com.google.gson.annotations.SerializedName;
import com.bribeza.game.network.BaseRequest;

import java.io.Serializable;

public class InstallParamsRequest extends BaseRequest implements Serializable {

    @SerializedName("referrer")
    public String mReferrer;

    @SerializedName("is_first_install")
    public boolean isFirstInstall;

    @SerializedName("cpi_cost")
    public String mCpiCost;

    @SerializedName("info_source")
    public String mInfoSource;

}
