/*
 * Gson-mapped login result holding user id, token, credentials, channel and a nested profile.
 */
package com.bribeza.game.auth;

import com.google.gson.annotations.SerializedName;
import com.bribeza.game.auth.bean.ProfileDO;

public class AuthInfo {

    /**
     * 用户ID
     */
    @SerializedName("uid")
    public String uid = "";

    /**
     * 用户登录账号需要的验证Token
     */
    @SerializedName("token")
    public String token = "";

    /**
     * 用户名
     */
    @SerializedName("vuname")
    public String userName;
    /**
     * 用户密码
     */
    @SerializedName("vpwd")
    public String password;

    /**
     * 渠道标示
     */
    @SerializedName("cnl")
    public String channel;

    /**
     * Null when the JSON has no profile key; uid and token instead keep their empty-string
     * defaults.
     */
    @SerializedName("profile")
    public ProfileDO profile;

}
