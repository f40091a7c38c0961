/*
 * Recognises a JSON attribution response by case-sensitive keywords in cnl or network, and maps it
 * to an InstallInfoBean tagged with the info source "kochava". Both methods fall back to
 * install_network when network is empty. Campaign and creative details are read from nested JSON
 * strings held in site/site_id and creative/creative_id. The referrer string ends with the raw
 * response, URL-encoded as UTF-8, as its attribution parameter.
 */
package com.bribeza.game.installl.info;

import android.text.TextUtils;

import com.bribeza.game.installl.bean.InstallInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAdwordsInstallInfo {

    public static boolean isAdwords(JSONObject inputJson) {
        // optString yields an empty string for absent keys, so a missing cnl or network simply
        // fails every match.
        String cnl = inputJson.optString("cnl");
        String network = inputJson.optString("network");
        if (TextUtils.isEmpty(network)) network = inputJson.optString("install_network");
        return cnl.contains("Adwords")
                || cnl.contains("Ads UAC")
                || network.contains("Adwords")
                || network.contains("Ads UAC");
    }

    public static InstallInfoBean buildAdgroupInfo(String rawResponse, JSONObject inputJson) {
        try {
            String cnl = inputJson.optString("cnl");
            String network = inputJson.optString("network");
            if (TextUtils.isEmpty(network)) network = inputJson.optString("install_network");
            String mediumId = "";
            // The medium is adgroup_id, suffixed with "_" and adgroup_name when a name is present,
            // so "123" and "Brand" give "123_Brand". A name without an id leaves the medium empty.
            if (!TextUtils.isEmpty(inputJson.optString("adgroup_id"))) {
                mediumId = inputJson.optString("adgroup_id");
                if (!TextUtils.isEmpty(inputJson.optString("adgroup_name"))) {
                    mediumId += "_" + inputJson.optString("adgroup_name");
                }
            }
            boolean isFirstInstall = inputJson.optBoolean("is_first_install");
            String siteValue = "";
            if (!TextUtils.isEmpty(inputJson.optString("site"))) siteValue = inputJson.optString("site");
            else siteValue = inputJson.optString("site_id");
            String campaignId = "";
            String campaignName = "";
            // the site field holds a JSON object with the campaign details
            if (!TextUtils.isEmpty(siteValue)) {
                // A site value that is not a JSON object throws JSONException, and the method then
                // returns an empty bean.
                JSONObject campaignObj = new JSONObject(siteValue);
                campaignName = campaignObj.optString("campaign_name");
                campaignId = campaignObj.optString("campaignid");
            }
            // The top-level campaignid is used only when the nested object had none, while
            // campaignName has no such fallback.
            if (TextUtils.isEmpty(campaignId)) campaignId = inputJson.optString("campaignid");

            // This stays the literal text "null" when neither creative field is set, whereas a
            // parsed object without creative_id gives an empty string.
            String creativeId = "null";
            String creativeValue = "";
            if (!TextUtils.isEmpty(inputJson.optString("creative"))) {
                creativeValue = inputJson.optString("creative");
            } else {
                creativeValue = inputJson.optString("creative_id");
            }
            if (!TextUtils.isEmpty(creativeValue)) creativeId = new JSONObject(creativeValue).optString("creative_id");
            String country = inputJson.optString("country");
            String clickId = inputJson.optString("click_id");
            // Only the raw response is URL-encoded and the other values are joined as they are.
            // campaignId appears only here and is not set on the bean.
            String referrerUrl = "cnl=" + cnl +
                    "&utm_source=" + network +
                    "&utm_campaign=" + campaignName +
                    "&utm_campaignId=" + campaignId +
                    "&utm_medium=" + mediumId +
                    "&utm_content=" + clickId +
                    "&info_source=kochava" +
                    "&is_first_install=" + isFirstInstall +
                    "&utm_creative_id=" + creativeId +
                    "&utm_country=" + country +
                    "&attribution=" + URLEncoder.encode(rawResponse, "utf-8");

            InstallInfoBean ainfo = new InstallInfoBean();
            ainfo.setCnl(cnl);
            ainfo.setUtmSource(network);
            ainfo.setUtmCampaign(campaignName);
            ainfo.setUtmMedium(mediumId);
            ainfo.setUtmContent(clickId);
            ainfo.setInfoSource("kochava");
            ainfo.setFirstInstall(isFirstInstall);
            ainfo.setReferrerUrl(referrerUrl);
            ainfo.setUtmCreativeId(creativeId);
            ainfo.setUtmCountry(country);
            return ainfo;

        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new InstallInfoBean();
    }
}
