/*
 * Maps a Kochava attribution JSON for site-based traffic into an InstallInfoBean, reading each
 * value with optString so that missing keys become empty strings. Several values fall back through
 * alternative key names. The same values feed both a referrer-style query string, with the raw
 * response attached URL-encoded, and the bean's setters.
 */
package com.bribeza.game.installl.info;

import android.text.TextUtils;

import com.bribeza.game.installl.bean.InstallInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Builds the bean for site-based Kochava attributions, marking info_source as kochava.
 */
public class JsonSiteInstallInfo {
    /**
     * A null inputJson throws a NullPointerException that is not caught here, because the catch
     * covers only UnsupportedEncodingException.
     */
    public static InstallInfoBean buildSiteInfo(String rawResponse, JSONObject inputJson) {
        try {
            String cnl = inputJson.optString("cnl");
            String network = inputJson.optString("network");
            // install_network is read only when network is absent or empty.
            if (TextUtils.isEmpty(network)) network = inputJson.optString("install_network");
            String mediumId = "";
            // Takes the first non-empty of site_id, site and install_site; stays "" when none is
            // set.
            if (!TextUtils.isEmpty(inputJson.optString("site_id"))) mediumId = inputJson.optString("site_id");
            else if (!TextUtils.isEmpty(inputJson.optString("site"))) {
                mediumId = inputJson.optString("site");
            } else if (!TextUtils.isEmpty(inputJson.optString("install_site"))) {
                mediumId = inputJson.optString("install_site");
            }
            // optBoolean gives false when the key is missing.
            boolean isFirstInstall = inputJson.optBoolean("is_first_install");
            String campaignId = "";
            // campaign wins over install_campaign; stays "" when neither is set.
            if (!TextUtils.isEmpty(inputJson.optString("campaign"))) {
                campaignId = inputJson.optString("campaign");
            } else if (!TextUtils.isEmpty(inputJson.optString("install_campaign"))) {
                campaignId = inputJson.optString("install_campaign");
            }
            String creativeId = "";
            // creative is preferred. creative_id is the fallback even when it is empty, so
            // creativeId may stay "".
            if (!TextUtils.isEmpty(inputJson.optString("creative"))) {
                creativeId = inputJson.optString("creative");
            } else {
                creativeId = inputJson.optString("creative_id");
            }

            // bid_won is carried as text into both the cost parameter and the bean's CPI cost; it
            // is never parsed as a number.
            String cpi = inputJson.optString("bid_won");
            String clickId = inputJson.optString("click_id");
            // Only the raw response is URL-encoded; the other values are inserted as read.
            String referrerUrl = "cnl=" + cnl +
                    "&utm_source=" + network +
                    "&utm_campaign=" + campaignId +
                    "&utm_medium=" + mediumId +
                    "&utm_content=" + clickId +
                    "&cost=" + cpi +
                    "&info_source=kochava" +
                    "&is_first_install=" + isFirstInstall +
                    "&utm_creative_id=" + creativeId +
                    "&attribution=" + URLEncoder.encode(rawResponse, "utf-8");

            // creativeId goes only into the referrer, and country is never read here, so neither
            // the bean's creative id nor its country is set.
            InstallInfoBean ainfo = new InstallInfoBean();
            ainfo.setCnl(cnl);
            ainfo.setUtmSource(network);
            ainfo.setUtmCampaign(campaignId);
            ainfo.setUtmMedium(mediumId);
            ainfo.setUtmContent(clickId);
            ainfo.setCpiCost(cpi);
            ainfo.setInfoSource("kochava");
            ainfo.setFirstInstall(isFirstInstall);
            ainfo.setReferrerUrl(referrerUrl);
            return ainfo;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new InstallInfoBean();
        }
    }
}
