/*
 * Holds a channel value plus six UTM attribution strings in a serializable bean whose getters and
 * setters do no checks. The channel starts from the SDK's configured value, and every UTM field
 * starts null. The class is Serializable and its superclass is Object, so deserialization does not
 * run the field initializer. A restored instance therefore keeps the serialized channel and does
 * not read it again.
 */
package com.bribeza.game.installl.bean;

import com.bribeza.game.base.GameSdk;

import java.io.Serializable;

public class ForTelsavioInstallInfoBean implements Serializable {

    /**
     * The default is read from GameSdk.INSTANCE.getChannel() once per instance.
     * setCnl replaces it, even with null.
     */
    private String mCnl = GameSdk.INSTANCE.getChannel();

    /**
     * All six UTM fields stay null until set, and the setters accept any value, including null or
     * an empty string.
     */
    private String mUtmSource;
    private String mUtmCampaign;
    private String mUtmContent;
    private String mUtmMedium;
    private String mUtmCreativeId;
    private String mUtmCountry;

    public String getCnl() {
        return mCnl;
    }

    public void setCnl(String mCnl) {
        this.mCnl = mCnl;
    }


    public String getUtmSource() {
        return mUtmSource;
    }

    public void setUtmSource(String mUtmSource) {
        this.mUtmSource = mUtmSource;
    }

    public String getUtmCampaign() {
        return mUtmCampaign;
    }

    public void setUtmCampaign(String mUtmCampaign) {
        this.mUtmCampaign = mUtmCampaign;
    }

    public String getUtmContent() {
        return mUtmContent;
    }

    public void setUtmContent(String mUtmContent) {
        this.mUtmContent = mUtmContent;
    }

    public String getUtmMedium() {
        return mUtmMedium;
    }

    public void setUtmMedium(String mUtmMedium) {
        this.mUtmMedium = mUtmMedium;
    }

    public String getUtmCreativeId() {
        return mUtmCreativeId;
    }

    public void setUtmCreativeId(String mUtmCreativeId) {
        this.mUtmCreativeId = mUtmCreativeId;
    }

    public String getUtmCountry() {
        return mUtmCountry;
    }

    public void setUtmCountry(String mUtmCountry) {
        this.mUtmCountry = mUtmCountry;
    }
}
