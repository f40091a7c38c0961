package com.bribeza.game.remoteconfig;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The AD_IMPR_INTERVAL key holds a JSON string. Values.AD_IMPR_INTERVAL is both its remote config default and
 * its parse fallback.
 */
public class RemoteConfigDefaults {

    public class Keys {
        public static final String AD_IMPR_INTERVAL = "AD_IMPR_INTERVAL";

    }

    public class Values {
        public static final String AD_IMPR_INTERVAL = "{\"ad_impr_interval_in_ms\":5000,\"user_group\":\"1001\"}";
    }

    public static class Configs {
        public static class AdImprIntervalConfig {
            /**
             *  ad_impr_interval_in_ms : 5000
             *  user_group : 1001
             */
            @SerializedName("ad_impr_interval_in_ms")
            public long adImprIntervalInMs;
            @SerializedName("user_group")
            public String userGroup;


            /**
             * Parses the current remote string for the key. Any exception, including malformed
             * JSON, falls back to Values.AD_IMPR_INTERVAL, which gives 5000 ms and user group "1001".
             */
            public static AdImprIntervalConfig load() {
                try {
                    return new Gson().fromJson(RemoteConfigHelper.getRemoteConfig().getString(Keys.AD_IMPR_INTERVAL), AdImprIntervalConfig.class);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return new Gson().fromJson(Values.AD_IMPR_INTERVAL, AdImprIntervalConfig.class);
                }

            }
        }
    }

    public static final Map<String, Object> defaults = new HashMap<>();

    static {
        defaults.put(Keys.AD_IMPR_INTERVAL, Values.AD_IMPR_INTERVAL);
    }
}
