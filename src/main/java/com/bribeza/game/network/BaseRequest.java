/*
 * Holds the fields shared by every request body and gives them their JSON key names through Gson's
 * SerializedName annotations. There are only setters: Gson reads the private fields directly when
 * it serialises the object. Every field starts empty except cnl, which is taken from the game
 * SDK's channel when the object is built. Because the JSON key comes from each annotation, Java
 * fields can be renamed freely, but changing an annotation string changes what the server
 * receives.
 */
package com.bribeza.game.network;

import com.google.gson.annotations.SerializedName;

/**
 * The fields every request carries; RequestSender fills them before the body is serialised.
 */
public class BaseRequest {

    @SerializedName("did")
    private String did;
    /**
     * Evaluated once per instance at construction, so a request created before the SDK's channel
     * is set keeps whatever value getChannel returned at that moment.
     */
    @SerializedName("cnl")
    private String cnl = com.bribeza.game.base.GameSdk.INSTANCE.getChannel();
    /**
     * Sent as "pcnl", a separate key from "cnl". The two are set independently.
     */
    @SerializedName("pcnl")
    private String pCnl;
    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("utm_campaign")
    private String utmCampaign;
    @SerializedName("utm_medium")
    private String utmMedium;
    @SerializedName("utm_content")
    private String utmContent;
    @SerializedName("utm_country")
    private String utmCountry;
    @SerializedName("utm_creative_id")
    private String utmCreativeId;
    @SerializedName("gaid")
    private String gaid;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    @SerializedName("lang")
    private String lang;
    @SerializedName("cv")
    private String cv;
    /**
     * A primitive, so a request whose timestamp is never set serialises ts as 0 rather than
     * leaving the key out.
     */
    @SerializedName("ts")
    private long ts;
    @SerializedName("pkg")
    private String pkg;
    /**
     * Both flags are primitives and go out as false when never set, so an unset flag looks the
     * same as a real false.
     */
    @SerializedName("is_rooted")
    private boolean isRooted;
    @SerializedName("is_vpn_used")
    private boolean isVPNUsed;
    @SerializedName("phone_brand")
    private String phoneBrand;
    @SerializedName("phone_model")
    private String phoneModel;
    @SerializedName("os_ver")
    private String osVer;
    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Replaces the channel default captured at construction. Passing null clears it.
     */
    public void setCnl(String cnl) {
        this.cnl = cnl;
    }

    public void setPCnl(String pCnl) {
        this.pCnl = pCnl;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmCountry(String utmCountry) {
        this.utmCountry = utmCountry;
    }

    public void setUtmCreativeId(String utmCreativeId) {
        this.utmCreativeId = utmCreativeId;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setIsRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }

    public void setIsVPNUsed(boolean isVPNUsed) {
        this.isVPNUsed = isVPNUsed;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
