/*
 * Recognises Adjust attributions from Google ad networks by their network name and maps one into
 * an InstallInfoBean together with a referrer-style query string. isGoogle is the test and
 * buildGoogleInfo the mapping, and the two share no state. Only the campaign goes through the
 * bracket-splitting helpers of AdjustInfoBuilder; the other fields are copied whole, with null
 * turned into "".
 */
package com.bribeza.game.installl.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;

/**
 * Handles Adjust attributions from Google networks. Adgroup and creative are used as is, not split
 * into id and name.
 */
public class AdjustGoogleInfo {

    /**
     * Case-insensitive substring match on the network. A null attribution or network returns
     * false.
     */
    public static boolean isGoogle(AdjustAttribution attribution){
        if(attribution==null) return false;
        String network=attribution.network!=null?attribution.network:"";
        network=network.toLowerCase();
        return network.contains("google")
                ||network.contains("adwords")
                ||network.contains("uac");
    }

    public static InstallInfoBean buildGoogleInfo(AdjustAttribution attribution) {
        try {
            final String cnl= attribution.network!=null?attribution.network:"";
            final String network=attribution.network!=null?attribution.network:"";
            final String campaign=attribution.campaign!=null?attribution.campaign:"";
            final String utm_source=network;
            // A campaign without brackets, such as "Brand", makes both utm_campaign and
            // utm_campaignName equal "Brand", because both helpers fall back to the whole source.
            // An empty campaign gives "" for both.
            final String utm_campaign=AdjustInfoBuilder.extractParenContent(campaign);
            final String utm_campaignName=AdjustInfoBuilder.stripSuffix(campaign,utm_campaign);
            final String utm_medium=attribution.adgroup!=null?attribution.adgroup:"";
            // The whole creative is taken as the creative id, and no creative name is produced.
            final String utm_creativeId=attribution.creative!=null?attribution.creative:"";
            final String gaid=attribution.adid!=null?attribution.adid:"";
            // trackerName has no null guard, so the bean's content may be null.
            final String utm_content=attribution.trackerName;
            // Concatenates the raw fields, so a null field is written as the text "null".
            final String attributionValue="network="+attribution.network+";;"+
                    "adgroup="+attribution.adgroup+";;adid="+attribution.adid+";;"+
                    "campaign="+attribution.campaign+";;clickLabel="+attribution.clickLabel+";;"+
                    "creative="+attribution.creative+";;trackerName="+attribution.trackerName+";;"+
                    "trackerToken="+attribution.trackerToken;
            // Here utm_content is the creative, while the bean's content is the trackerName. gaid
            // appears only in this string.
            final String referrerUrl = "cnl=" + cnl +
                    "&utm_source=" + utm_source +
                    "&utm_campaign=" + utm_campaign +
                    "&utm_campaign_name=" + utm_campaignName +
                    "&utm_medium=" + utm_medium +
                    "&utm_creative_id=" + utm_creativeId +
                    "&gaid=" + gaid +
                    "&info_source=adjust" +
                    "&utm_content=" + utm_creativeId +
                    "&attribution=" + attributionValue;
            // No medium name or creative name is set on this bean.
            InstallInfoBean info=new InstallInfoBean();
            info.setUtmSource(utm_source);
            info.setUtmCampaign(utm_campaign);
            info.setUtmCampaignName(utm_campaignName);
            info.setUtmMedium(utm_medium);
            info.setReferrerUrl(referrerUrl);
            info.setUtmContent(utm_content);
            info.setInfoSource("adjust");
            info.setCnl(cnl);
            info.setUtmCreativeId(utm_creativeId);
            return info;
        }catch (Throwable throwable){
            // A null attribution throws on first field access and ends here with an empty bean.
            throwable.printStackTrace();
        }
        return new InstallInfoBean();
    }
}
