package com.bribeza.game.ad;

import android.content.Context;

import com.bribeza.game.RegionConfig;
import com.bribeza.game.cfg.CloudConfigResponse;
import com.bribeza.game.cfg.CloudConfigManager;
import com.bribeza.game.hotsplash.AppOpenManager;
import com.bribeza.game.hotsplash.SplashLeaveTimer;
import com.bribeza.game.network.RequestSender;
import com.bribeza.game.network.BaseRequest;
import com.bribeza.game.network.constants.ApiConstants;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.task.Task;
import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.util.VolumeHelper;
import com.bribeza.game.analytics.AnalyticsTracker;

/**
 * Ad bookkeeping and limits: daily show and click counters, region check,
 * cloud config refresh and the ad timeout.
 */
public class AdLimits {

    public static boolean useCache = true;

    /**
     * Preference keys for the daily show and click counters.
     */
    private static final String KEY_LAST_SHOW_TIME = "sp_key_common_ad_cache_last_show_time";
    /**
     * These keys name persisted counters, so renaming them resets every user's daily counts.
     */
    private static final String KEY_SHOW_COUNT = "sp_key_common_ad_cache_show_count";
    public static final String KEY_CLICK_COUNT = "sp_key_common_ad_cache_click_count";
    /**
     * Records the last click time.
     */
    public static final String KEY_LAST_CLICK_TIME = "sp_key_common_ad_cache_last_click_ts";

    /**
     * Daily show limit.
     */
    public static final int MAX_SHOW_COUNT = 15;
    // Minimum interval between two ad shows
    public static final long MIN_SHOW_INTERVAL_MS = 4000L;
    /**
     * Minimum gap between two load requests of the same ad type; a gap of exactly this length is
     * still rejected.
     */
    public static final long LOAD_INTERVAL_MS = 3000L;
    // Ad timeout used when no config is available
    public static final long DEFAULT_TIMEOUT = 25000L;
    // One day in milliseconds
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Called when an ad is shown.
     */
    public static void onAdStart(Context context) {
        // The session starts before the showing flag is set and before the config refresh is
        // requested.
        VolumeHelper.adjustVolume(context);
        SplashLeaveTimer.setSkipAppOpen(true);
        // Refresh the cloud config if it is stale
        fetchConfigIfStale(context);
    }

    /**
     * Called when an ad rewards or is dismissed.
     */
    public static void onAdEnd(Context context) {
        VolumeHelper.restoreVolume(context);
        SplashLeaveTimer.setSkipAppOpen(false);
    }

    /**
     * Today's show count; reset when the last show was not today.
     */
    public static int getShowCount() {
        // If you cross the day, reset the count
        if (!AnalyticsTracker.isSameDay(LocalStorage.getLong(KEY_LAST_SHOW_TIME, 0L), System.currentTimeMillis())) {
            // The first read on a new day writes 0 back. For example, yesterday's count of 15 is
            // reset, and the next recordShow stores 1.
            LocalStorage.put(KEY_SHOW_COUNT, 0);
        }
        return LocalStorage.getInt(KEY_SHOW_COUNT, 0);
    }

    /**
     * Increments today's show count.
     */
    public static void recordShow() {
        // Getting the current display count; 自增1后写回本地缓存
        LocalStorage.put(KEY_SHOW_COUNT, getShowCount() + 1);
        // Remember when the last show happened
        LocalStorage.put(KEY_LAST_SHOW_TIME, System.currentTimeMillis());
    }

    /**
     * Whether the ad can be displayed again; if the count limit is not reached.
     */
    public static boolean canShowMore() {
        // With MAX_SHOW_COUNT at 15, shows are allowed while the count is 0 to 14.
        return getShowCount() < MAX_SHOW_COUNT;
    }

    /**
     * The number of daily clicks; if the cycle is crossed, reset the clicks.
     */
    public static int getClickCount() {
        // If you cross the day, clear today's count
        if (!AnalyticsTracker.isSameDay(LocalStorage.getLong(KEY_LAST_CLICK_TIME, 0L), System.currentTimeMillis())) {
            // Only the count is reset here. The last-click time keeps its old value until the next
            // recordClick.
            LocalStorage.put(KEY_CLICK_COUNT, 0);
            return 0;
        }
        return LocalStorage.getInt(KEY_CLICK_COUNT, 0);
    }

    /**
     * Increments today's click count.
     */
    public static void recordClick() {
        // getClickCount runs first, so a click on a new day stores 1, not yesterday's total plus
        // one.
        LocalStorage.put(KEY_CLICK_COUNT, getClickCount() + 1);
        LocalStorage.put(KEY_LAST_CLICK_TIME, System.currentTimeMillis());
    }

    /**
     * Whether at least 5 clicks were counted today and the last one was within a day.
     */
    public static boolean isClickLimitReached() {
        // The limit is fixed at 5 clicks. For example, after the fifth click today the count is 5
        // and the limit holds until the day changes.
        if (getClickCount() < 5) {
            return false;
        }
        long lastClickTs = LocalStorage.getLong(KEY_LAST_CLICK_TIME, 0L);
        // DAY_MS is 86,400,000 ms; a click exactly that long ago still counts.
        return System.currentTimeMillis() - lastClickTs <= DAY_MS;
    }

    /**
     * Whether the current region is in the allowed list; false when the check is disabled.
     */
    public static boolean isInAllowedRegion() {
        if (!isEnabled()) {
            return false;
        }
        // Only the current region is upper-cased, so the allowed-regions string must already be
        // upper-case to match.
        String currentRegion = RegionConfig.getRegion();
        String allowed = RegionConfig.getAllowedRegions();
        // Compare the upper-cased region against the allowed list
        return allowed.contains(currentRegion.toUpperCase());
    }

    /**
     * Whether the region check is enabled.
     */
    public static boolean isEnabled() {
        return RegionConfig.isEnabled();
    }

    /**
     * Requests the cloud config when the last fetch is at least 5 minutes old.
     */
    private static void fetchConfigIfStale(Context context) {
        // 300000 ms is 5 minutes. The timestamp changes only when onComplete runs, so calls made
        // while a request is in flight send more requests.
        if (System.currentTimeMillis() - AppOpenManager.lastConfigFetchTime < 300000L) return;
        RequestSender.getInstance().sendSigned(context, ApiConstants.AD_CONFIG_URL, new BaseRequest(), new OnCompleteListener<CloudConfigResponse>() {
            @Override
            public void onComplete(Task<CloudConfigResponse> t) {
                // The timestamp is set whatever the result holds.
                AppOpenManager.lastConfigFetchTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Ad timeout value (in milliseconds) from the config, or DEFAULT_TIMEOUT when there is none.
     */
    public static long getAdTimeout() {
        // With no timeout config, the value is 25000 ms.
        return CloudConfigManager.getInstance().getInterstitialDuration();

    }

}
