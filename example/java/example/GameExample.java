// The README's example (mvn -B -Pexample test): does the host's part, lets Robolectric start the app, then makes the
// game's calls; each step prints one line with what came back.
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.bribeza.game.analytics.AppReportUtils;
import com.bribeza.game.ad.TelsavioBannerHandler;
import com.bribeza.game.ad.TelsavioInterstitialHandler;
import com.bribeza.game.ad.TelsavioRewardHandler;
import com.bribeza.game.ads.NativeAdRouter;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.auth.AuthInfo;
import com.bribeza.game.auth.AuthManager;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.bribeza.game.cfg.CloudConfigManager;
import com.bribeza.game.installl.InstallAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.listener.IAdRewardShowListener;
import com.bribeza.game.popup.ScorePopup;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsavio.game.R;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

/**
 * Robolectric runs the Android code on the JVM; with lazy loading on, the Application is not
 * created until RuntimeEnvironment.getApplication is first called, which lets play register the
 * host callback before the app's onCreate runs.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameExample {

    /** What the Play Store hands the app as its install referrer: an ad install from a video channel. */
    private static final String REFERRER = "utm_source=vidmate&utm_medium=video&utm_campaign=summer&cnl=vm";
    /** What Adjust answers: an organic install, so the Play referrer is the attribution. */
    private static final String ADJUST_ATTRIBUTION = "network=Organic";

    /**
     * Set by the host callback during application creation and stopped at the end of play; it is a
     * field because a lambda cannot assign a local variable.
     */
    private LocalBackend backend;

    private static void print(String step, Object what) {
        System.out.println("[example] " + step + ": " + what);
    }

    /** Runs the main looper, as Android would, until the game sees what it waits for. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // The 30-second limit is wall-clock time, so time spent inside done, idle and sleep all
        // counts toward it.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + " within 30 s");
            // idle runs every task already posted to the main looper, so results that background
            // work hands to the main thread get delivered; the sleep then gives those background
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass after done turns true, so callbacks queued in the same round have run
        // before the caller reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> units(List<AdCloudMeta> list) {
        List<String> out = new ArrayList<>();
        if (list != null) for (AdCloudMeta meta : list) out.add(meta.getName() + "=" + meta.getUnit());
        return out;
    }

    @Test
    public void play() throws Exception {
        // The host's part, before the app's onCreate: the backend replacement, the Play Store's referrer, Adjust's answer.
        ApplicationLifecycleCallback host = (app, stage) -> {
            // Only PRE_ON_CREATE comes before the app's onCreate, where all of the host's setup
            // must happen; other stages are ignored.
            if (stage != ApplicationStage.PRE_ON_CREATE) return;
            try {
                backend = LocalBackend.start(app);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // Providers are started here by hand, ahead of the referrer and Adjust setup, to
            // mirror Android starting them before onCreate.
            startContentProviders(app);
            GetInstallReferrerService.register(app, REFERRER);
            // Passed as a system property so it is in place before the app's own code runs.
            System.setProperty("adjust.attribution", ADJUST_ATTRIBUTION);
        };
        // The monitor holds its callbacks weakly: the host stays referenced here until the app is up.
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(host);
        // This first call creates the Application and runs the host callback at PRE_ON_CREATE,
        // before onCreate.
        Application app = RuntimeEnvironment.getApplication();
        ApplicationLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(host);
        // setup drives the activity through create, start and resume, so the ad calls below get a
        // resumed foreground screen.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout nativeSlot = new FrameLayout(activity);
        FrameLayout bannerSlot = new FrameLayout(activity);
        layout.addView(nativeSlot);
        layout.addView(bannerSlot);
        // Native slot on top and banner slot below, in one vertical column; both stay empty until
        // an ad fills them.
        activity.setContentView(layout);
        print("start", app.getClass().getSimpleName() + " started, backend replacement on " + app.getString(R.string.game_base_url)
                + ", game screen " + activity.getClass().getSimpleName() + " resumed");

        AuthManager auth = AuthManager.Companion.get(app);
        // Login completes asynchronously, so the loop waits until AuthManager holds a user before
        // reading it.
        await("login", () -> auth.getUser() != null);
        AuthInfo user = auth.getUser();
        print("login", "user id " + user.uid + " from the backend replacement (token " + user.token.length() + " hex digits)");

        // The stored success flag, defaulting to false, is the signal that the install report
        // reached the backend.
        await("install report", () -> LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false));
        InstallInfoBean install = InstallAttribution.loadInstallInfo();
        print("install attribution", "utm_source=" + install.getUtmSource() + " utm_medium=" + install.getUtmMedium()
                + " utm_campaign=" + install.getUtmCampaign() + " cnl=" + install.getCnl() + " info_source=" + install.getInfoSource()
                + ", reported to the backend");

        // This key is CloudConfigManager's CONFIG_KEY, written whenever it persists a config, so
        // its presence means a config is stored.
        await("cloud config", () -> LocalStorage.contains("file_key_cloud_app_config"));
        GameAdCloudConfigBean ads = CloudConfigManager.getInstance().getConfig().getGameAdCloudConfigBean();
        // getSpecCountries reads only CloudConfigManager's in-memory copy, which the getConfig
        // call on the previous line has filled.
        print("cloud config", "interstitial " + units(ads.getConnectCloud()) + ", rewarded " + units(ads.getVideoRewardCloud())
                + ", native " + units(ads.getNativeCloud()) + ", countries " + CloudConfigManager.getInstance().getSpecCountries());

        // Collects each ad's callbacks in arrival order; it is cleared before the next ad so each
        // print shows one ad's events.
        List<String> got = new ArrayList<>();
        TelsavioInterstitialHandler.loadAd(activity);
        await("interstitial", () -> TelsavioInterstitialHandler.isAdAvailable(activity));
        TelsavioInterstitialHandler.showAd(activity, "level_end", new IAdShowListener() {
            @Override
            public void onShow(String cacheId, String platformType, String cid) {
                got.add("shown by " + platformType + " " + cid);
            }

            @Override
            public void onClick(String cacheId, String platformType, String cid, int space) {
                got.add("clicked");
            }

            @Override
            public void onDismiss(String cacheId, String platformType, String cid) {
                got.add("dismissed");
            }
        });
        // Waits for dismissal rather than onShow, so the printed list covers the whole show, a
        // click included if one came.
        await("interstitial dismissal", () -> got.contains("dismissed"));
        print("interstitial", "loaded, " + String.join(", ", got));

        got.clear();
        TelsavioRewardHandler.loadAd(activity);
        await("rewarded ad", () -> TelsavioRewardHandler.isAdAvailable(activity));
        // Two listeners: the lambda gets the reward outcome through complete, the
        // IAdRewardShowListener gets the show events; the wait below ends on the lambda's entry.
        TelsavioRewardHandler.showAd(activity, "bonus", (complete, showTime, rewardTime, a) -> got.add("reward callback: complete=" + complete),
                new IAdRewardShowListener() {
                    @Override
                    public void onShow(String adType, String pid, String sid) {
                        got.add("shown by " + pid + " " + sid);
                    }

                    @Override
                    public void onClick(String adType, String pid, String sid, int value) {
                        got.add("clicked");
                    }

                    @Override
                    public void onDismiss(String adType, String pid, String sid) {
                        got.add("dismissed");
                    }

                    @Override
                    public void onReward(String adType, String pid, String sid) {
                        got.add("rewarded");
                    }

                    @Override
                    public void onStartPlay(String adType, String pid, String sid) {
                        got.add("playing");
                    }
                });
        await("reward callback", () -> got.stream().anyMatch(e -> e.startsWith("reward callback")));
        print("rewarded ad", "loaded, " + String.join(", ", got));

        got.clear();
        NativeAdRouter.loadAd(app);
        await("native ad", () -> NativeAdRouter.isAnyAdAvailable(app));
        NativeAdRouter.showAd(activity, nativeSlot, "home", new NativeAdRouter.ShowCallback() {
            @Override
            public void onShown() {
                got.add("shown");
            }

            @Override
            public void onClicked() {
                got.add("clicked");
            }
        });
        await("native ad shown", () -> got.contains("shown"));
        print("native ad", "loaded, " + String.join(", ", got) + " into its container as " + viewTree(nativeSlot));

        TelsavioBannerHandler.loadBanner(activity, bannerSlot);
        // The banner has no callback here, so a first child appearing in the slot is taken as the
        // loaded banner.
        await("banner", () -> bannerSlot.getChildCount() > 0);
        print("banner", "container " + (bannerSlot.getVisibility() == View.VISIBLE ? "visible" : "hidden") + ", holds " + viewTree(bannerSlot));

        ScorePopup popup = new ScorePopup(activity);
        List<Integer> scores = new ArrayList<>();
        // The lambda returns kotlin.Unit because the popup's callback is a Kotlin function type
        // called from Java; each tapped score is kept and logged.
        popup.showWithText("Enjoying the game?", true, score -> {
            scores.add(score);
            AppReportUtils.logScoreDialog(activity, score);
            return kotlin.Unit.INSTANCE;
        });
        // Runs the posted show work so isShowing reflects the popup's state before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = popup.isShowing();
        popup.getContentView().findViewById(R.id.three_star).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        print("score popup", (shown ? "shown" : "not shown") + ", three stars tapped: the game got " + scores
                + ", popup " + (popup.isShowing() ? "still open" : "closed"));

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Baseline count, so only app-open shows caused by the return below are measured.
        int before = appOpenShows(analytics);
        // Pausing and stopping the only activity sends the app to the background; idleFor then
        // advances the main looper's clock by one second, running tasks due in that time.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app-open ad is expected on this return to the foreground; the wait ends once a new
        // matching show event is logged.
        screen.restart().start().resume();
        await("app-open ad", () -> appOpenShows(analytics) > before);
        print("background and back", "app-open ad shown " + (appOpenShows(analytics) - before) + " time(s) on the return");

        Map<String, Integer> counts = new TreeMap<>();
        // Counts events per name; TreeMap keeps the names sorted so the printed map has a stable
        // order.
        for (FirebaseAnalytics.Event event : analytics.getEvents()) counts.merge(event.name, 1, Integer::sum);
        print("analytics", analytics.getEvents().size() + " events " + counts + ", user id " + analytics.getUserId()
                + ", user properties " + analytics.getUserProperties());
        backend.stop();
    }

    /** The first view at each level under a container, e.g. "FrameLayout > NativeAdView". */
    private static String viewTree(View view) {
        List<String> names = new ArrayList<>();
        // Follows only the first child at each level and stops at a non-group or an empty group;
        // the container's own class is left out, e.g. slot > FrameLayout > NativeAdView gives
        // "FrameLayout > NativeAdView".
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
            names.add(view.getClass().getSimpleName());
        }
        return String.join(" > ", names);
    }

    /** Android starts the manifest's content providers (here the libraries' initialisers) before the app's onCreate. */
    private static void startContentProviders(Application app) {
        try {
            // GET_PROVIDERS lists the providers declared in the app's manifest; each is built
            // through its no-argument constructor and then attachInfo, which on Android also calls
            // the provider's onCreate.
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(app, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Rethrown unchecked because the lifecycle callback that calls this cannot throw
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static int appOpenShows(FirebaseAnalytics analytics) {
        int shows = 0;
        for (FirebaseAnalytics.Event e : analytics.getEvents()) {
            Bundle p = e.params;
            // An app-open show is an event whose ad_scenes is "splash" and ad_action is 3; getInt
            // gives 0 when ad_action is missing, so such events never count.
            if ("splash".equals(p.getString("ad_scenes")) && p.getInt("ad_action") == 3) shows++;
        }
        return shows;
    }
}
