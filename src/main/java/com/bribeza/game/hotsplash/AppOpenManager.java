/*
 * Loads a full-screen app-open ad and shows it each time the whole process comes to the
 * foreground, reporting each load, show and dismissal through BaseAdReportUtil. The constructor
 * starts Mobile Ads and registers this object twice: as activity lifecycle callbacks, to keep
 * track of the current activity, and as a process lifecycle observer, whose ON_START first tries
 * to show an ad and then runs a throttled cloud config fetch. A loaded ad counts as available only
 * while it is under four hours old. Once a show ends or fails, the ad is dropped and a new load
 * starts. Each created activity also initializes IronSource and fetches remote config.
 */
package com.bribeza.game.hotsplash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.mediationsdk.IronSource;
import com.telsavio.telsavio.ad.report.BaseAdReportUtil;
import com.bribeza.game.task.OnCompleteListener;
import com.bribeza.game.cfg.CloudConfigResponse;
import com.bribeza.game.remoteconfig.RemoteConfigHelper;
import com.bribeza.game.listener.IAppOpenAdListener;
import com.bribeza.game.network.constants.ApiConstants;
import com.bribeza.game.network.BaseRequest;
import com.bribeza.game.network.RequestSender;
import com.bribeza.game.analytics.AnalyticsTracker;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static IAppOpenAdListener adListener;
    private AppOpenAd appOpenAd = null;
    /**
     * Static, so it is shared by every instance. It turns true only when the SDK confirms the ad
     * is on screen and turns false on dismissal or show failure, which stops a second show while
     * one is visible.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock time of the last successful load. isAdFresh measures the ad's age from this
     * value.
     */
    private long loadTimeMillis = 0L;
    private final Application application;
    private Activity currentActivity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static final String TAG = "AppOpenManager";
    /**
     * Set when the ad appears, so the dismissal report can carry how long it stayed on screen.
     */
    private long showTimeMillis;
    private boolean hasActivityCreated;

    public AppOpenManager(Application application, IAppOpenAdListener listener) {
        // The completion listener is empty, so loads and shows do not wait for initialization to
        // finish.
        MobileAds.initialize(
                application,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        // The listener is a static field, so each new manager replaces the listener of any earlier
        // one.
        this.adListener = listener;
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner sends ON_START only when the first activity starts after all
        // activities were stopped, so switching between screens does not trigger onStart.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The hot-splash timer: the leave time is saved when the app goes to the background and
        // checked when it comes back.
        ForegroundTracker.register(application, new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                // Only AppCompatActivity instances reach the splash timer check; other activities
                // are skipped.
                if (activity instanceof AppCompatActivity) {
                    SplashLeaveTimer.checkShowOnResume((AppCompatActivity) activity);
                }
            }

            @Override
            public void onBackground() {
                SplashLeaveTimer.saveLeaveTimestamp();
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(TAG, "onStart");
        showAdIfAvailable();
        fetchCloudConfig(application);
    }

    private void showAdIfAvailable() {
        // When no ad is shown, the else branch calls loadAd. loadAd returns at once if a fresh ad
        // is already held, for example while that ad is on screen.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The ad must be cleared before loadAd, because loadAd does nothing
                            // while isAdAvailable is true. Without this, the spent ad would block
                            // the reload.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                            BaseAdReportUtil.reportAdDismiss(application,
                                    "", "splash", "splash", AD_UNIT_ID, System.currentTimeMillis() - showTimeMillis);
                            if (adListener != null) {
                                adListener.onAdDismissed();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                            showTimeMillis = System.currentTimeMillis();
                            // currentActivity is cleared when an activity is destroyed; in that
                            // case the show report is skipped, but listeners are still told.
                            if (currentActivity != null) {
                                BaseAdReportUtil.reportAdShow(currentActivity.getApplicationContext(),
                                        "", "splash", "splash", AD_UNIT_ID, 0L);
                            }
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that cannot show is dropped and replaced, as after a dismissal.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                            if (adListener != null) {
                                adListener.onAdDismissed();
                            }
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            Log.d(TAG, "Can not show ad.");
            loadAd();
        }
    }

    private void loadAd() {
        // Keeps a fresh ad from being replaced. An ad four hours old or older fails this check, so
        // a new one is requested.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        handleLoaded(ad);
                    }

                    public void handleLoaded(AppOpenAd ad) {
                        Log.d(TAG, "loadAdSuccess");
                        // Storing the ad together with its load time makes it available to the
                        // next showAdIfAvailable.
                        appOpenAd = ad;
                        loadTimeMillis = (new Date()).getTime();
                        BaseAdReportUtil.reportAdRequestLoadSuccess(application, "splash",
                                "splash", AD_UNIT_ID, "");
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failure is only logged and reported. The next attempt comes from the
                        // next process start or the next dismissal.
                        Log.d(TAG, "loadAdError =" + loadAdError.toString());
                        BaseAdReportUtil.reportAdRequestLoadFailed(application, "splash",
                                "splash", AD_UNIT_ID, loadAdError.getCode(),
                                loadAdError.getMessage() + "_" + loadAdError.getDomain());
                    }
                };
        AppOpenAd.load(application, AD_UNIT_ID, createAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        // The load runs asynchronously, so this request report is normally sent before the success
        // or failure report.
        BaseAdReportUtil.reportAdRequestLoad(application, "splash", "splash", AD_UNIT_ID);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        // An ad counts only if one is held and it loaded less than four hours ago.
        return appOpenAd != null && isAdFresh(4);
    }

    private boolean isAdFresh(long numHours) {
        // For example, an ad loaded 3h59m ago gives 14,340,000 < 14,400,000, so it is fresh. At
        // exactly four hours the strict comparison makes it stale.
        long dateDifference = (new Date()).getTime() - loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!hasActivityCreated) {
            hasActivityCreated = true;
        }

        // This runs for every created activity, so both IronSource init and the remote config
        // fetch repeat for each one.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY");
        fetchRemoteConfig(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Updated on both start and resume, so show() receives the activity most recently brought
        // forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even one that is not current. The next
        // start or resume sets it again.
        currentActivity = null;
    }

    /**
     * Public and static. It is written only in the completion callback, so a start that happens
     * before a response arrives passes the throttle again.
     */
    public static long lastConfigFetchTime = 0L;

    private static void fetchCloudConfig(Context context) {
        // Fetch config at most every 5 minutes
        if (System.currentTimeMillis() - lastConfigFetchTime < 5 * 60 * 1000) {
            return;
        }
        // With the initial value 0, the first call always passes the 300,000 ms window and sends
        // the request.
        RequestSender.getInstance().sendSigned(context,
                ApiConstants.AD_CONFIG_URL, new BaseRequest(),
                new OnCompleteListener<CloudConfigResponse>() {
                    @Override
                    public void onComplete(com.bribeza.game.task.Task<CloudConfigResponse> result) {
                        // The response contents are not read here; only the time of completion is
                        // recorded.
                        lastConfigFetchTime = System.currentTimeMillis();
                    }
                });
    }

    private void fetchRemoteConfig(Activity activity) {
        // The lambda captures the activity so that its application context can be used once the
        // fetch finishes.
        RemoteConfigHelper.fetchRemoteConfig(activity, task -> onRemoteConfigFetched(activity, task));
    }

    /**
     * The user group is set only when the remote config fetch succeeded.
     */
    private static void onRemoteConfigFetched(Activity activity, Task task) {
        if (task.isSuccessful()) {
            AnalyticsTracker.setUserGroup(activity.getApplicationContext());
        }
    }
}
