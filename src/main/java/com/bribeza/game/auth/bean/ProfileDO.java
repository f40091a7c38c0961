/*
 * Serializable Gson bean carrying one channel string under key cnl.
 */
package com.bribeza.game.auth.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileDO implements Serializable {
    @SerializedName("cnl")
    public String cnl;
}
