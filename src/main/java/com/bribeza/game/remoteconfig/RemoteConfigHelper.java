/*
 * Wraps the Firebase Remote Config singleton and the Firebase Installations token request.
 * fetchRemoteConfig applies fetch settings and the in-app defaults from RemoteConfigDefaults, then
 * fetches and activates, reporting the finished task to the caller's listener. getRemoteConfig
 * exposes the same instance that AdImprIntervalConfig.load reads from. fetchInstallationToken
 * forces a fresh token and only logs whether one arrived.
 */
package com.bribeza.game.remoteconfig;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class RemoteConfigHelper {

    private static FirebaseRemoteConfig remoteConfig;
    static {
        // Set once when the class loads, so every caller of getRemoteConfig shares this instance.
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public static void fetchRemoteConfig(Activity activity, OnCompleteListener<Boolean> listener) {
        // Uses the library's default minimum fetch interval, so a fetch within that window can be
        // served from cached values rather than from the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaults);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, task -> onFetchComplete(listener, activity, task));
    }

    private static void onFetchComplete(OnCompleteListener<Boolean> listener, Activity activity, Task<Boolean> task) {
        // The caller's listener gets the task whether it succeeded or failed, and must check
        // isSuccessful itself.
        if (listener != null) {
            listener.onComplete(task);
        }
        if (task.isSuccessful()) {
            boolean activated = task.getResult();
        }
    }

    public static void fetchInstallationToken() {
        // Passing true forces a token refresh instead of returning a cached token.
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(task -> onTokenComplete(task));
    }

    private static void onTokenComplete(Task<InstallationTokenResult> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            // Only the outcome is logged; the token itself is neither stored nor written to the
            // log.
            Log.d("Installations", "Installation auth token received");
        } else {
            Log.e("Installations", "Unable to get Installation auth token");
        }
    }
}
