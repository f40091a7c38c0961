/*
 * Converts an Adjust attribution into an InstallInfoBean by splitting campaign, adgroup and
 * creative values of the form "Name (id)" into an id and a name with extractParenContent and
 * stripSuffix, which AdjustFacebookInfo also calls. The bean gets the split UTM fields plus a
 * referrer-style query string that carries both the split parts and each raw attribution field.
 * Both helpers catch every Throwable and fall back to returning their input unchanged.
 */
package com.bribeza.game.installl.adjust;

import com.adjust.sdk.AdjustAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;

public class AdjustInfoBuilder {
    public static InstallInfoBean buildAdjustInfo(AdjustAttribution attribution) {
        try {
            // Nulls become empty strings so the helpers below get a non-null source. A null
            // attribution itself throws and is caught, which returns an empty bean.
            final String cnl= attribution.network!=null?attribution.network:"";
            final String network=attribution.network!=null?attribution.network:"";
            final String campaign=attribution.campaign!=null?attribution.campaign:"";
            final String utm_source=network;
            // Extraction runs before stripping because stripSuffix needs the id to find where the
            // name ends.
            final String utm_campaign=extractParenContent(campaign);
            final String utm_campaignName=stripSuffix(campaign,utm_campaign);
            final String adgroup=attribution.adgroup!=null?attribution.adgroup:"";
            final String utm_medium=extractParenContent(adgroup);
            final String utm_mediumName=stripSuffix(adgroup,utm_medium);
            final String creative=attribution.creative!=null?attribution.creative:"";
            final String utm_creativeId=extractParenContent(creative);
            final String utm_creativeName=stripSuffix(creative,utm_creativeId);
            final String gaid=attribution.adid!=null?attribution.adid:"";
            final String attributionValue="network="+attribution.network+";;"+
                    "adgroup="+attribution.adgroup+";;"+
                    "adid="+attribution.adid+";;"+
                    "campaign="+attribution.campaign+";;"+
                    "clickLabel="+attribution.clickLabel+";;"+
                    "creative="+attribution.creative+";;"+
                    "trackerName="+attribution.trackerName+";;" +
                    "trackerToken="+attribution.trackerToken;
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
            info.setReferrerUrl(referrerUrl);
            info.setInfoSource("adjust");
            return info;
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return new InstallInfoBean();
    }

    public static String extractParenContent(final String source){
        String result=source;
        try {
            // For "Summer Sale (12345)" open is 12 and close is 18, so the substring is "12345".
            // When there are several pairs, the last one wins.
            int openIndex=source.lastIndexOf("(");
            int closeIndex=source.lastIndexOf(")");
            // Without parentheses both indexes are -1, so substring(0, -1) throws and the source
            // comes back unchanged. An empty source comes back empty the same way.
            result=source.substring(openIndex+1,closeIndex);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return result;
    }

    // Cuts the source before targetSuffix, also dropping the one character in front of it
    public static String stripSuffix(final String source,final String targetSuffix){
        String result=source;
        try {
            // indexOf gives the first match. With the id "12345" from "Summer Sale (12345)" it is
            // 13, so the result is "Summer Sale " with its trailing space kept.
            int suffixIndex=source.indexOf(targetSuffix);
            // When the id equals the whole source because no parentheses were found, the index is
            // 0, so substring(0, -1) throws and the whole source is returned as the name.
            result=source.substring(0,suffixIndex-1);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return result;
    }
}
