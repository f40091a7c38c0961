/*
 * Runs the game layer under Robolectric against the shared local backend. The tests cover the
 * visitor login at start, install attribution from Adjust and from the Play referrer with one
 * report each, event-data splitting, day index and retention, cloud config refresh with its
 * embedded fallback, and remote-config defaults. Static state of the singletons is reset through
 * reflection, and asynchronous results are awaited with Await.until.
 */
package com.bribeza.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.bribeza.game.analytics.AnalyticsTracker;
import com.bribeza.game.analytics.AppReportUtils;
import com.bribeza.game.constants.PrefKeys;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.task.OnResultListener;
import com.bribeza.game.auth.AuthCallback;
import com.bribeza.game.auth.AuthInfo;
import com.bribeza.game.auth.AuthManager;
import com.bribeza.game.cfg.CloudConfigResponse;
import com.bribeza.game.cfg.CloudConfigManager;
import com.bribeza.game.installl.InstallAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;
import com.bribeza.game.remoteconfig.RemoteConfigDefaults;
import com.bribeza.game.remoteconfig.RemoteConfigHelper;
import com.google.android.finsky.externalreferrer.GetInstallReferrerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telsavio.telsavio.ad.platform.telsavio.TelsavioAdManager;
import com.telsavio.telsavio.init.TelsavioAdConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import localbackend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {

    /**
     * One hour in milliseconds, 3 600 000, used to move stored timestamps back.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read back the events and user properties logged through this instance.
     */
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
    private LocalBackend backend;

    /**
     * Writes a declared field through reflection, private ones included. Pass a null target for a
     * static field.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The attribution state is static and outlives a test; each test starts from a fresh install. */
    private static void resetInstall() throws Exception {
        // Clears the cached attribution fields, zeroes the referrer state and received counters,
        // and drops the in-flight flag, so the next attribution starts from nothing.
        for (String field : new String[]{"referrerInfo", "adjustInfo", "cachedInstallInfo"}) set(InstallAttribution.class, null, field, null);
        set(InstallAttribution.class, null, "referrerState", 0);
        set(InstallAttribution.class, null, "attributionReceived", 0);
        AppReportUtils.installRequestInFlight = false;
    }

    @Before
    public void startBackendAndLetTheStartFinish() throws Exception {
        // Reuses the backend if an earlier test already started it.
        backend = Await.backend(app);
        // Waits until the app's start has stored version code 1, so that no start work is still
        // running when the test begins.
        Await.until(() -> LocalStorage.getInt(PrefKeys.APP_VERSION_CODE_KEY, 0) == 1);
    }

    /**
     * Runs after every test, so an Adjust attribution property or attribution state never carries
     * over to the next test.
     */
    @After
    public void clearInstall() throws Exception {
        System.clearProperty("adjust.attribution");
        resetInstall();
    }

    @Test
    public void theStartLogsTheVisitorIn() throws Exception {
        // Nulls the user held in memory, so the rerun start has to log the visitor in again.
        AuthManager manager = AuthManager.Companion.get(app);
        set(AuthManager.class, manager, "user", null);
        AtomicBoolean told = new AtomicBoolean();
        AuthCallback listener = () -> told.set(true);
        manager.addListener(listener);
        try {
            // A second onCreate, so the open count moves from the first start's 1 to 2.
            app.onCreate();
            // Both conditions are needed: the listener call alone may come before the open count
            // has been stored.
            Await.until(() -> told.get() && LocalStorage.getInt(PrefKeys.OPEN_APP_COUNT_KEY, 0) == 2);
        } finally {
            // The listener is removed in finally, so later tests never call into it.
            manager.removeListener(listener);
        }
        AuthInfo stored = LocalStorage.get(PrefKeys.AUTH_USER_KEY, null, AuthInfo.class);
        assertEquals(manager.getUser().uid, stored.uid);
        assertEquals(stored.token, manager.getUser().token);
        // The analytics user id must equal the uid that was logged in.
        assertEquals(stored.uid, analytics.getUserId());
    }

    /** Runs attribution as the start does and returns the stored record once the backend took the report. */
    private InstallInfoBean attribute() throws Exception {
        // Without the reset, cached install info from an earlier run would be used and attribution
        // would not run again.
        resetInstall();
        AtomicBoolean reported = new AtomicBoolean();
        InstallAttribution.start(app, () -> reported.set(true));
        Await.until(reported::get);
        // Returns the stored record only after the callback has said the report went through.
        return LocalStorage.get("file_key_install_info", null, InstallInfoBean.class);
    }

    private long reportsWith(String field) {
        // Reads the backend's request log while holding the backend's lock.
        synchronized (backend) {
            // Counts POSTs to /install_call whose text contains the field. For example, the call
            // with "\"utm_campaign\":\"123\"" counts only the report of the Adjust run.
            return backend.requests.stream().filter(r -> r.startsWith("POST /install_call") && r.contains(field)).count();
        }
    }

    @Test
    public void adjustAttributionAndPlayReferrerEndInTheStoredInstallAndOneReport() throws Exception {
        // The Adjust attribution is given as a query string. The test expects the network to
        // become utm_source and the number in parentheses of "Spring (123)" to become utm_campaign
        // "123".
        System.setProperty("adjust.attribution", "network=Facebook Installs&campaign=Spring (123)&adgroup=Teens (45)&creative=Clip (67)");
        InstallInfoBean adjust = attribute();
        assertEquals("Facebook Installs", adjust.getUtmSource());
        assertEquals("123", adjust.getUtmCampaign());
        assertEquals("adjust", adjust.getInfoSource());
        assertEquals("Facebook Installs", analytics.getUserProperties().get("utm_source"));
        // Exactly one report with that campaign, so attribution did not send twice.
        assertEquals(1, reportsWith("\"utm_campaign\":\"123\""));

        System.clearProperty("adjust.attribution");
        // Removing the success flag and the stored record lets a second attribution run and
        // report.
        LocalStorage.remove(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY);
        LocalStorage.remove("file_key_install_info");
        // Registers a Play referrer string. With the Adjust property cleared, this run has to end
        // with source "gp".
        GetInstallReferrerService.register(app, "utm_source=vidmate&utm_campaign=summer&cnl=vm");
        InstallInfoBean play = attribute();
        assertEquals("vidmate", play.getUtmSource());
        assertEquals("gp", play.getInfoSource());
        assertEquals("the backend answers with the user's first channel", adjust.getCnl(), play.getCnl());
        assertEquals(1, reportsWith("\"utm_campaign\":\"summer\""));
        assertTrue(LocalStorage.getBoolean(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY, false));

        LocalStorage.remove(PrefKeys.REPORT_INSTALL_INFO_SUCCESSFUL_KEY);
        // All-null arguments must not leave the in-flight flag set, or later install reports would
        // be held back.
        AppReportUtils.requestInstall(null, null, null);
        assertFalse("a call with nothing to send leaves no request in flight", AppReportUtils.installRequestInFlight);
    }

    /**
     * Scans the events from newest to oldest and returns the params of the latest event with that
     * name, or null when none was logged.
     */
    private Bundle lastEvent(String name) {
        List<FirebaseAnalytics.Event> events = analytics.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) return events.get(i).params;
        }
        return null;
    }

    @Test
    public void analyticsSplitsEventDataAndCountsDaysAndRetention() throws Exception {
        // Pairs split on '&' and '=' become params prefixed "ed_". "broken" has no '=', so
        // splitting stops there and "late=1" after it is dropped.
        AnalyticsTracker.trackAdjustEvent(app, "evtok", "eventdata", "level=3&mode=hard&broken&late=1");
        AdjustEvent tracked = Adjust.getTrackedEvents().get(Adjust.getTrackedEvents().size() - 1);
        assertEquals("evtok", tracked.eventToken);
        Bundle split = lastEvent(AnalyticsTracker.EVENT_ADJUST);
        assertEquals("3", split.getString("ed_level"));
        assertEquals("hard", split.getString("ed_mode"));
        assertNull("pairs stop at the first without '='", split.getString("ed_late"));
        // Null event data must log an event without any "ed_" params.
        AnalyticsTracker.trackAdjustEvent(app, "evtok", "eventdata", null);
        assertNull(lastEvent(AnalyticsTracker.EVENT_ADJUST).getString("ed_level"));

        // The start stores the first-open time asynchronously, so the test waits for it.
        Await.until(() -> LocalStorage.getLong(PrefKeys.FIRST_OPEN_TS_KEY, -1L) != -1L);
        long firstOpen = LocalStorage.getLong(PrefKeys.FIRST_OPEN_TS_KEY, -1L);
        assertTrue("the start stored a time of this launch", System.currentTimeMillis() - firstOpen < 60000);
        // The day index counts from 1 on the day of the first open.
        assertEquals(1, AnalyticsTracker.getDayIndex());
        LocalStorage.put(PrefKeys.FIRST_OPEN_TS_KEY, firstOpen - 48 * HOUR);
        // Moving the first open back 48 hours gives day 1 plus 2 days, which is 3.
        assertEquals(3, AnalyticsTracker.getDayIndex());
        InstallInfoBean install = new InstallInfoBean();
        install.setCnl("vm");
        InstallAttribution.setInstallInfo(install);
        // The app-open event carries the current day index and the channel of the install info set
        // just above.
        AppReportUtils.logAppOpen(app, AnalyticsTracker.getDayIndex());
        assertEquals(3, lastEvent(AppReportUtils.APP_OPEN).getInt(AppReportUtils.OpenParams.KEY_DAY_INDEX));
        assertEquals("vm", lastEvent(AppReportUtils.APP_OPEN).getString(AppReportUtils.OpenParams.KEY_USER_CNL));

        int before = analytics.getEvents().size();
        AppReportUtils.sendRetentionIfDue(app);
        // With no first-open date stored yet, the call stores the current time and logs nothing.
        assertEquals("the first call only records the time", before, analytics.getEvents().size());
        // Backdating 25 hours passes the 24-hour mark.
        LocalStorage.put(PrefKeys.FIRST_OPEN_DATE_KEY, System.currentTimeMillis() - 25 * HOUR);
        AppReportUtils.sendRetentionIfDue(app);
        // A second call right after must not log the retention event again, so exactly one event
        // is added.
        AppReportUtils.sendRetentionIfDue(app);
        assertEquals(before + 1, analytics.getEvents().size());
        assertEquals(AppReportUtils.RETENTION_24H, analytics.getEvents().get(before).name);
    }

    @Test
    public void cloudConfigRefreshStoresAndTellsListenersAndFallsBackToTheEmbeddedDefault() throws Exception {
        CloudConfigManager holder = CloudConfigManager.getInstance();
        set(CloudConfigManager.class, holder, "isFetching", false);
        set(CloudConfigManager.class, holder, "cachedConfig", null);
        LocalStorage.remove("file_key_cloud_app_update_time");
        CloudConfigResponse probability = new CloudConfigResponse();
        // Seeds the cache with a response that has probability set before the refresh.
        probability.setProbability(true);
        set(CloudConfigManager.class, holder, "cachedConfig", probability);
        AtomicReference<CloudConfigResponse> told = new AtomicReference<>();
        OnResultListener<CloudConfigResponse> listener = told::set;
        holder.addListener(listener);
        try {
            // The refresh is asynchronous, and the listener is told once the backend's response is
            // in.
            holder.refresh(app);
            Await.until(() -> told.get() != null);
        } finally {
            holder.removeListener(listener);
        }
        assertEquals(Arrays.asList("US", "GB"), holder.getSpecCountries());
        synchronized (backend) {
            // The request to /cfg/ad must carry the device id as "did=".
            assertTrue("the device id goes with the request", backend.requests.stream().anyMatch(r -> r.startsWith("GET /cfg/ad") && r.contains("did=")));
        }
        assertEquals(20000, holder.getInterstitialDuration());
        CloudConfigResponse stored = LocalStorage.get("file_key_cloud_app_config", null, CloudConfigResponse.class);
        assertEquals(Arrays.asList("US", "GB"), stored.getSpecCountryList());
        // The unit served by the backend must reach the ad config manager, and the house-ad beans
        // must reach TelsavioAdManager.
        String servedUnit = TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getConnectCloud().get(0).getUnit();
        assertEquals("ca-app-pub-1000000000000001/1000000001", servedUnit);
        assertEquals("house_local_1", TelsavioAdManager.getInstance().getAdBeans(130001).get(0).getCid());

        set(CloudConfigManager.class, holder, "cachedConfig", null);
        LocalStorage.remove("file_key_cloud_app_config");
        LocalStorage.remove("file_key_cloud_app_update_time");
        // With no active network and nothing stored, the refresh cannot fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        holder.refresh(app);
        // No listener is told in this case, so the wait reads the private fetching flag until it
        // clears.
        Await.until(() -> !(Boolean) get(holder, "isFetching"));
        CloudConfigResponse fallback = holder.getConfig();
        assertNotNull("the embedded default", fallback.getGameAdCloudConfigBean().getConnectCloud());
        // The embedded default has a different unit from the served one, and nothing is stored.
        assertNotEquals(servedUnit, fallback.getGameAdCloudConfigBean().getConnectCloud().get(0).getUnit());
        assertNull(LocalStorage.get("file_key_cloud_app_config", null, CloudConfigResponse.class));
    }

    /**
     * Reads a declared field of the object's runtime class. Reflection failures are turned into
     * AssertionError so the test fails.
     */
    private static Object get(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void userGroupComesFromTheRemoteConfigDefaults() {
        // fetchRemoteConfig needs an activity, so a plain activity is built and taken through its
        // setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean fetched = new AtomicBoolean();
        RemoteConfigHelper.fetchRemoteConfig(activity, task -> {
            // The user group is set only after the fetch completes.
            AnalyticsTracker.setUserGroup(activity);
            fetched.set(true);
        });
        Await.until(fetched::get);
        // The user group "1001" and the 5000 ms impression interval come from the remote-config
        // defaults.
        assertEquals("1001", analytics.getUserProperties().get("user_group"));
        assertEquals(5000, RemoteConfigDefaults.Configs.AdImprIntervalConfig.load().adImprIntervalInMs);
    }
}
