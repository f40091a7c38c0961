// Stand-in for the Pangle SDK: initialisation and the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * init only flags a non-empty app id, which TTAdNative checks, and posts the result; Pangle's real
 * init sets the SDK up.
 */
public final class TTAdSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initialized;

    private TTAdSdk() {}

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static boolean isInitialized() {
        return initialized;
    }

    /** An app id is needed; the callback is posted on the main looper. */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        final boolean ok = !TextUtils.isEmpty(config.getAppId());
        initialized |= ok;
        post(() -> {
            if (callback == null) {
                return;
            }
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
