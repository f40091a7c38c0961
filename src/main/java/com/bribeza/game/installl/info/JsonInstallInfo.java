/*
 * Recognises a JSON attribution response by case-sensitive keywords in cnl or network, falling
 * back to install_network, and maps it to an InstallInfoBean tagged with the info source
 * "kochava". The mapping shifts one level: campaign group becomes the campaign, campaign becomes
 * the medium, and adgroup id becomes the creative id. The builder catches any Throwable and
 * returns an empty bean on failure.
 */
package com.bribeza.game.installl.info;

import android.text.TextUtils;

import com.bribeza.game.installl.bean.InstallInfoBean;

import java.net.URLEncoder;

import org.json.JSONObject;

public class JsonInstallInfo {

    public static boolean isFacebook(JSONObject inputJson) {
        String cnl = inputJson.optString("cnl");
        String network = inputJson.optString("network");
        if (TextUtils.isEmpty(network)) network = inputJson.optString("install_network");
        // The match is case-sensitive, so a lowercase "fb" does not qualify, unlike the lowercased
        // check in AdjustFacebookInfo.
        return cnl.contains("Facebook")
                || cnl.contains("Fb")
                || network.contains("Facebook")
                || network.contains("Fb");
    }

    public static InstallInfoBean buildKochavaInfo(String rawResponse, JSONObject inputJson) {
        try {
            String cnl = inputJson.optString("cnl");
            String network = inputJson.optString("network");
            if (TextUtils.isEmpty(network)) network = inputJson.optString("install_network");
            String campaignGroupId = inputJson.optString("campaign_group_id");
            String campaignGroupName = inputJson.optString("campaign_group_name");
            String mediumId = !TextUtils.isEmpty(inputJson.optString("campaign_id")) ? inputJson.optString("campaign_id") : "";
            String mediumName = !TextUtils.isEmpty(inputJson.optString("campaign_name")) ? inputJson.optString("campaign_name") : "";
            // optBoolean gives false when is_first_install is absent.
            boolean isFirstInstall = inputJson.optBoolean("is_first_install");
            String creativeId = inputJson.optString("adgroup_id");
            String country = inputJson.optString("country");
            String publisherPlatform = inputJson.optString("publisher_platform");
            // Group and campaign names go only into this string and not into the bean, and only
            // the raw response is URL-encoded.
            String referrerUrl = "cnl=" + cnl + "&utm_source=" + network + "&utm_campaign=" + campaignGroupId + "&utm_campaignName=" + campaignGroupName + "&utm_medium=" + mediumId + "&utm_mediumName=" + mediumName + "&utm_content=" + publisherPlatform + "&info_source=kochava&is_first_install=" + isFirstInstall + "&utm_creative_id=" + creativeId + "&utm_country=" + country + "&attribution=" + URLEncoder.encode(rawResponse, "utf-8");
            InstallInfoBean ainfo = new InstallInfoBean();
            ainfo.setCnl(cnl);
            ainfo.setUtmSource(network);
            ainfo.setUtmCampaign(campaignGroupId);
            ainfo.setUtmMedium(mediumId);
            ainfo.setUtmContent(publisherPlatform);
            ainfo.setInfoSource("kochava");
            ainfo.setFirstInstall(isFirstInstall);
            ainfo.setReferrerUrl(referrerUrl);
            ainfo.setUtmCreativeId(creativeId);
            ainfo.setUtmCountry(country);
            return ainfo;
        } catch (Throwable e) {
            e.printStackTrace();
            return new InstallInfoBean();
        }
    }
}
