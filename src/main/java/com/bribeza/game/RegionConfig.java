package com.bribeza.game;

import android.text.TextUtils;

import com.bribeza.game.network.RequestSender;

import java.util.List;
import java.util.Locale;

/**
 * The user's region and the regions the cloud config allows, for AdLimits' region check.
 */
public class RegionConfig {

    /**
     * The install attribution's country, else the device locale's; never null.
     */
    public static String getRegion() {
        String country = RequestSender.getInstance().getInstallInfo().getUtmCountry();
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    /**
     * The cloud config's country list joined with ",", or "" when it has none.
     */
    public static String getAllowedRegions() {
        List<String> countries = com.bribeza.game.cfg.CloudConfigManager.getInstance().getConfig().getSpecCountryList();
        return countries == null ? "" : TextUtils.join(",", countries);
    }

    /**
     * The check is on when the cloud config lists at least one country.
     */
    public static boolean isEnabled() {
        return !getAllowedRegions().isEmpty();
    }
}
