package com.bribeza.game.installl.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The backend's answer to an install report: the channel it assigned.
 */
public class InstallCallResponse implements Serializable {

    @SerializedName("cnl")
    private String cnl;

    public String getCnl() {
        return cnl;
    }
}
