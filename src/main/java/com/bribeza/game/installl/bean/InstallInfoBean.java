/*
 * Carries install attribution data: a channel, a fixed parent channel, UTM source, campaign,
 * content, medium and creative fields with their display names, country, referrer URL, info
 * source, a cost string and a first-install flag. The setters store values without checks.
 * RequestSender.getInstallInfo returns one of these from InstallAttribution or builds a fresh one.
 * sendSigned copies the channel, the parent channel and six UTM values into a request only when
 * the UTM source is non-empty.
 */
package com.bribeza.game.installl.bean;

import java.io.Serializable;

public class InstallInfoBean implements Serializable {

    private String mCnl;
    /**
     * There is no setter, so every instance built in this code reports "gp", and only a serialized
     * stream can carry another value.
     */
    private String mPCnl = "gp";

    /**
     * A fresh instance has a null UTM source, which makes RequestSender skip all attribution
     * fields.
     */
    private String mUtmSource;
    private String mUtmCampaign;
    private String mUtmCampaignName;
    private String mUtmContent;
    private String mUtmMedium;
    private String mUtmMediumName;
    private String mUtmCreativeId;
    private String mUtmCreativeName;
    private String mUtmCountry;
    private String mReferrerUrl;
    private String mInfoSource;
    private String mCpiCost;
    /**
     * Defaults to false. The campaign name, medium name, creative name, referrer, info source,
     * cost and this flag are not read by RequestSender.
     */
    private boolean isFirstInstall;

    public String getCnl() {
        return mCnl;
    }

    public void setCnl(String cnl) {
        this.mCnl = cnl;
    }

    public String getPCnl() {
        return mPCnl;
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

    public String getUtmCampaignName() {
        return mUtmCampaignName;
    }

    public void setUtmCampaignName(String mUtmCampaignName) {
        this.mUtmCampaignName = mUtmCampaignName;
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

    public String getUtmMediumName() {
        return mUtmMediumName;
    }

    public void setUtmMediumName(String mUtmMediumName) {
        this.mUtmMediumName = mUtmMediumName;
    }

    public String getReferrerUrl() {
        return mReferrerUrl;
    }

    public void setReferrerUrl(String mReferrerUrl) {
        this.mReferrerUrl = mReferrerUrl;
    }

    public String getInfoSource() {
        return mInfoSource;
    }

    public void setInfoSource(String mInfoSource) {
        this.mInfoSource = mInfoSource;
    }

    public String getCpiCost() {
        return mCpiCost;
    }

    public void setCpiCost(String mCpiCost) {
        this.mCpiCost = mCpiCost;
    }

    public boolean isFirstInstall() {
        return isFirstInstall;
    }

    public void setFirstInstall(boolean firstInstall) {
        isFirstInstall = firstInstall;
    }

    public String getUtmCreativeId() {
        return mUtmCreativeId;
    }

    public void setUtmCreativeId(String mUtmCreativeId) {
        this.mUtmCreativeId = mUtmCreativeId;
    }

    public String getUtmCreativeName() {
        return mUtmCreativeName;
    }

    public void setUtmCreativeName(String mUtmCreativeName) {
        this.mUtmCreativeName = mUtmCreativeName;
    }

    public String getUtmCountry() {
        return mUtmCountry;
    }

    public void setUtmCountry(String mUtmCountry) {
        this.mUtmCountry = mUtmCountry;
    }
}
