// Stand-in for the Facebook Audience Network SDK: the load and show flow shared by the full-screen formats.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * A placement of the form digits_digits fills; any other gets "No fill". Callbacks are posted on the
 * main looper. A loaded ad shows once and is invalid one hour after it loaded.
 */
public abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final Pattern PLACEMENT = Pattern.compile("\\d+_\\d+");
    private static final long VALID_MS = 60 * 60 * 1000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    private L listener;
    private boolean loaded;
    private long loadedAt;

    protected FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public ConfigBuilder buildLoadAdConfig() {
        return new ConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        final L l = listener;
        if (placementId != null && PLACEMENT.matcher(placementId).matches()) {
            MAIN.post(() -> {
                loaded = true;
                loadedAt = System.currentTimeMillis();
                if (l != null) {
                    l.onAdLoaded(this);
                }
            });
        } else {
            MAIN.post(() -> {
                if (l != null) {
                    l.onError(this, new AdError(1001, "No fill"));
                }
            });
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loadedAt > 0 && System.currentTimeMillis() - loadedAt > VALID_MS;
    }

    public boolean show() {
        final L l = listener;
        if (!loaded) {
            MAIN.post(() -> {
                if (l != null) {
                    l.onError(this, new AdError(2004, "Ad not loaded"));
                }
            });
            return false;
        }
        loaded = false;
        MAIN.post(() -> {
            if (l != null) {
                present(l);
            }
        });
        return true;
    }

    /** Calls the show callbacks of this format, in order. */
    protected abstract void present(L listener);

    /** The config of one load; the listener is set on the ad when the builder gets it. */
    public final class LoadConfig {
        private LoadConfig() {}
    }

    public final class ConfigBuilder {
        private ConfigBuilder() {}

        public ConfigBuilder withAdListener(L l) {
            listener = l;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig();
        }
    }
}
