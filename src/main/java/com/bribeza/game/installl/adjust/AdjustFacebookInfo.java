/*
 * Decides whether an Adjust attribution comes from one of a set of networks recognised by keywords
 * in its network name. It also turns such an attribution into an InstallInfoBean plus a
 * referrer-style query string built from its network, campaign, adgroup and creative.
 * AdjustInfoBuilder's extractParenContent and stripSuffix split each value into an id and a name.
 * Both methods are static and keep no state, and the builder matches
 * AdjustInfoBuilder.buildAdjustInfo except that it also emits utm_content with the creative name.
 */
package com.bribeza.game.installl.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;

public class AdjustFacebookInfo {

    public static boolean isFacebook(AdjustAttribution attribution){
        // A null attribution returns false, and so does a null network, because it becomes an
        // empty string that contains no keyword.
        if(attribution==null) return false;
        String network=attribution.network!=null?attribution.network:"";
        // Lowercasing makes the keyword test case-insensitive, and contains matches anywhere in
        // the name, so a network like "FB_ads" also returns true.
        network=network.toLowerCase();
        return network.contains("facebook")||
                network.contains("fb")||
                network.contains("face")||
                network.contains("instagram")||
                network.contains("audience")||
                network.contains("messenger");
    }

    public static InstallInfoBean buildFacebookInfo(AdjustAttribution attribution) {
        try {
            // A null attribution throws here and is caught below, which yields an empty bean. Each
            // null field becomes an empty string before the parenthesis parsing.
            final String cnl= attribution.network!=null?attribution.network:"";
            final String network=attribution.network!=null?attribution.network:"";
            final String campaign=attribution.campaign!=null?attribution.campaign:"";
            final String utm_source=network;
            final String utm_campaign=AdjustInfoBuilder.extractParenContent(campaign);
            final String utm_campaignName=AdjustInfoBuilder.stripSuffix(campaign,utm_campaign);
            final String adgroup=attribution.adgroup!=null?attribution.adgroup:"";
            final String utm_medium=AdjustInfoBuilder.extractParenContent(adgroup);
            final String utm_mediumName=AdjustInfoBuilder.stripSuffix(adgroup,utm_medium);
            final String creative=attribution.creative!=null?attribution.creative:"";
            final String utm_creativeId=AdjustInfoBuilder.extractParenContent(creative);
            final String utm_creativeName=AdjustInfoBuilder.stripSuffix(creative,utm_creativeId);
            final String gaid=attribution.adid!=null?attribution.adid:"";
            // This is built from the raw fields, so a missing value shows as the text "null" here,
            // while the fields above use empty strings.
            final String attributionValue="network="+attribution.network+";;"+
                    "adgroup="+attribution.adgroup+";;"+
                    "adid="+attribution.adid+";;"+
                    "campaign="+attribution.campaign+";;"+
                    "clickLabel="+attribution.clickLabel+";;"+
                    "creative="+attribution.creative+";;"+
                    "trackerName="+attribution.trackerName+";;"+
                    "trackerToken="+attribution.trackerToken;
            // Values are concatenated without URL encoding, and the attribution part uses ";;" as
            // its own separator.
            final String referrerUrl = "cnl=" + cnl +
                    "&utm_source=" + utm_source +
                    "&utm_campaign=" + utm_campaign +
                    "&utm_campaign_name=" + utm_campaignName +
                    "&utm_medium=" + utm_medium +
                    "&utm_medium_name=" + utm_mediumName +
                    "&utm_creative_id=" + utm_creativeId +
                    "&utm_creative_name=" + utm_creativeName +
                    "&gaid=" + gaid +
                    "&info_source=adjust" +
                    "&utm_content=" + utm_creativeName +
                    "&attribution=" + attributionValue;
            InstallInfoBean info=new InstallInfoBean();
            info.setCnl(cnl);
            info.setUtmSource(utm_source);
            info.setUtmCampaign(utm_campaign);
            info.setUtmCampaignName(utm_campaignName);
            info.setUtmMedium(utm_medium);
            info.setUtmMediumName(utm_mediumName);
            info.setUtmCreativeId(utm_creativeId);
            info.setUtmCreativeName(utm_creativeName);
            info.setInfoSource("adjust");
            info.setReferrerUrl(referrerUrl);
            return info;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return new InstallInfoBean();
    }
}
