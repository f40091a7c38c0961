/*
 * Runs the SDK's AdMob-backed managers and platforms under Robolectric, with each cloud config
 * parsed from JSON by Gson. Each test stores a config holding one list, calls loadAd and advances
 * the main looper with idleFor so that posted loads complete. It then checks availability or the
 * ordered events recorded by the listeners. The managers' load interval forces real sleeps through
 * waitLoadInterval, while delayed platforms are timed on the looper's clock. tearDown restores the
 * two SDK-wide switches that some tests change, the ad-available flag and the AdMob cache time.
 */
package com.telsavio.telsavio.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.ads.CommonInterstitialManager;
import com.bribeza.game.ads.CommonRewardAdManager;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;
import com.telsavio.telsavio.listener.IAdVideoLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.telsavio.telsavio.storage.AdKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The AdMob scenes through their managers, with the cloud config stored as the SDK stores it. */
@RunWith(RobolectricTestRunner.class)
public class AdmobScenesTest {
    /**
     * Shared by both listeners, so load and show events interleave in one order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** Records every show and load event; it is the load listener and the show listener at once. */
    private final IAdVideoShowListener showListener = new IAdVideoShowListener() {
        @Override public void onShow(String id, String type, String unit) { events.add("show"); }
        @Override public void onClick(String id, String type, String unit, int space) { events.add("click"); }
        @Override public void onDismiss(String id, String type, String unit) { events.add("dismiss"); }
        @Override public void onStartPlay(String id, String type, String unit) { events.add("startPlay"); }
        @Override public void onReward(String id, String type, String unit) { events.add("reward"); }
    };
    /**
     * Load events carry the unit of the loaded ad, or the failed unit together with its error
     * code.
     */
    private final IAdVideoLoadListener loadListener = new IAdVideoLoadListener() {
        @Override public void onStartLoad() { events.add("startLoad"); }
        @Override public void onLoadSuccess(Context c, IAdObject ad, String type, int weight) { events.add("loaded " + ad.getAdUnitId()); }
        @Override public void onLoadFailed(Context c, String type, String unit, int code, String msg, String domain) {
            events.add("failed " + unit + " " + code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These are SDK-wide statics changed by the switched-off and cache-time tests, so they are
        // restored after every test.
        TelsavioLibSdk.setAdAvailable(true);
        TelsavioLibSdk.setsAdmobCacheAvailableTime(0);
    }

    /** The managers' load interval runs on the wall clock. */
    private static void waitLoadInterval() throws InterruptedException {
        Thread.sleep(AdLoadConfig.AD_LOAD_DURATION_TIME + 10);
    }

    private static void idleFor(long ms) {
        // Advances the looper's clock by ms and runs whatever falls due; with zero it runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String meta(int id, String unit, int weight) {
        // For example, meta(100001, "ca-app-pub-1/100", 1) gives id 100001, name admob_100001,
        // that unit and weight 1.
        return "{\"id\":" + id + ",\"name\":\"admob_" + id + "\",\"unit\":\"" + unit + "\",\"weight\":" + weight + "}";
    }

    /** Stores a cloud config whose list under key holds the given slots. */
    private static void storeConfig(String key, String... metas) {
        // When key is itself connect_ad_cloud the name appears twice in the JSON, and the tests
        // that do this expect the slots passed here to load.
        String json = "{\"connect_ad_cloud\":[],\"" + key + "\":[" + String.join(",", metas) + "]}";
        TelsavioLibSdk.setAdConfigBean(new Gson().fromJson(json, GameAdCloudConfigBean.class));
    }

    @Test
    public void interstitialSceneLoadsFromItsCloudListAndShows() throws InterruptedException {
        storeConfig("connect_ad_cloud", meta(100001, "ca-app-pub-1/100", 1));
        CommonInterstitialManager manager = CommonInterstitialManager.getInstance();
        manager.loadAd(activity);
        // Allows one second of looper time for the load to finish.
        idleFor(1000);
        assertTrue(manager.isAdAvailable(activity));
        // Waits out the load interval so the reload after the dismissal is not skipped.
        waitLoadInterval();

        long before = System.currentTimeMillis();
        manager.show(activity, "scene", showListener);
        // Availability drops as soon as show takes the ad, before any callback has run.
        assertFalse(manager.isAdAvailable(activity));
        idleFor(0);
        assertEquals(Arrays.asList("show", "dismiss"), events);
        // The last show time is stored under a key built from the slot name, and it must fall
        // between the call and now.
        long shownAt = LocalStorage.getLong(AdKeys.getKey(AdKeys.LAST_SHOW_TIME, "admob_100001"), 0L);
        assertTrue(shownAt >= before && shownAt <= System.currentTimeMillis());
        // The dismissal loaded the unit again.
        assertTrue(manager.isAdAvailable(activity));
    }

    @Test
    public void platformLoadsAnswerTheirOwnCaller() {
        // A second native load while the first is in flight leaves the first caller its ad.
        CommonAdmobNativePlatform nativePlatform = new CommonAdmobNativePlatform();
        nativePlatform.setAdUnitId("ca-app-pub-1/401");
        // The second caller passes null, so any load event recorded can only have reached the
        // first caller's listener.
        nativePlatform.doLoad(activity, loadListener, "first");
        nativePlatform.doLoad(activity, null, "second");
        idleFor(0);
        assertEquals(Arrays.asList("loaded ca-app-pub-1/401"), events);

        // An interstitial load may be retried from onLoadFailed.
        events.clear();
        CommonAdmobInterstitialPlatform interstitial = new CommonAdmobInterstitialPlatform();
        interstitial.setAdUnitId("bad-interstitial");
        interstitial.doLoad(activity, new IAdLoadListener() {
            @Override public void onLoadSuccess(Context c, IAdObject ad, String type, int weight) { }
            @Override public void onLoadFailed(Context c, String type, String unit, int code, String msg, String domain) {
                loadListener.onLoadFailed(c, type, unit, code, msg, domain);
                // Retries once from inside the failure callback; the size check stops a second
                // retry, so exactly two failures are expected.
                if (events.size() == 1) interstitial.doLoad(c, this, "retry");
            }
        }, "first");
        idleFor(0);
        assertEquals(Arrays.asList("failed bad-interstitial 1", "failed bad-interstitial 1"), events);
    }

    @Test
    public void nativeSceneRendersIntoItsContainer() {
        storeConfig("native_ad_cloud", meta(400002, "ca-app-pub-1/400", 1));
        // A new manager rather than the singleton, so no cache or timestamps carry over from other
        // tests.
        NativeAdCommonManager manager = new NativeAdCommonManager();
        manager.loadAd(activity);
        idleFor(0);
        FrameLayout container = new FrameLayout(activity);
        // Renders without idling: the ad view is already in the container when show returns.
        manager.show(activity, "scene", container, showListener);

        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        // Clicking the ad view reports click and then dismiss.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("show", "click", "dismiss"), events);
    }

    @Test
    public void nativeAdInAnInterstitialSceneShowsOverTheActivityUntilClosed() {
        // A native slot id in the interstitial list makes the interstitial manager show a native
        // ad as an overlay.
        storeConfig("connect_ad_cloud", meta(AdLoadConfig.COMMON_ADMOB_N_ID, "ca-app-pub-1/110", 1));
        InterstitialAdCommonManager manager = new InterstitialAdCommonManager();
        manager.loadAd(activity);
        idleFor(0);
        manager.show(activity, "scene", showListener);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child added to the content view; its child 0 is the ad view and
        // child 1 closes it.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay.getChildAt(0) instanceof NativeAdView);
        overlay.getChildAt(1).performClick();
        // Closing removes the overlay from the content view and reports dismiss.
        assertNull(overlay.getParent());
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    @Test
    public void rewardedSceneReportsStartPlayAndReward() {
        storeConfig("video_ad_cloud", meta(300001, "ca-app-pub-1/300", 1));
        CommonRewardAdManager manager = CommonRewardAdManager.getInstance();
        manager.loadAd(activity);
        idleFor(0);

        // Shown after the load has landed, and all four callbacks arrive during the next idle.
        manager.show(activity, "scene", showListener);
        idleFor(0);
        assertEquals(Arrays.asList("show", "startPlay", "reward", "dismiss"), events);
    }

    @Test
    public void malformedUnitFailsAndNotifiesLoadFailed() {
        // A unit that is not in AdMob form fails the load with code 1, reported after startLoad.
        storeConfig("video_ad_cloud", meta(300001, "not-a-unit", 1));
        RewardAdCommonManager manager = new RewardAdCommonManager();
        manager.registerLoadListener(loadListener);
        manager.loadAd(activity);
        idleFor(0);
        assertEquals(Arrays.asList("startLoad", "failed not-a-unit 1"), events);
        assertFalse(manager.isAdAvailable(activity));
    }

    @Test
    public void cacheKeepsWeightOrderAndItsCap() throws InterruptedException {
        // Both slots share id 300001 but differ in unit and weight: unit 301 has weight 5 and unit
        // 302 has weight 1.
        storeConfig("video_ad_cloud", meta(300001, "ca-app-pub-1/301", 5), meta(300001, "ca-app-pub-1/302", 1));
        RewardAdCommonManager manager = new RewardAdCommonManager();
        manager.registerLoadListener(loadListener);
        manager.loadAd(activity);
        idleFor(0);
        waitLoadInterval();
        events.clear();
        // Two ads fill the cap of two: no load starts.
        manager.loadAd(activity);
        assertEquals(new ArrayList<String>(), events);

        // getAdBean hands out the unit 302 ad first, ahead of the weight-5 ad from 301.
        assertEquals("ca-app-pub-1/302", manager.getAdBean(activity).getAdUnitId());
        // Taking an ad frees its unit, so the next pass loads it again.
        manager.loadAd(activity);
        idleFor(0);
        // Two loads start, but only unit 302 reports loaded.
        assertEquals(Arrays.asList("startLoad", "startLoad", "loaded ca-app-pub-1/302"), events);
        // The fresh 302 ad is again handed out before the 301 ad that is still cached.
        assertEquals("ca-app-pub-1/302", manager.getAdBean(activity).getAdUnitId());
        assertEquals("ca-app-pub-1/301", manager.getAdBean(activity).getAdUnitId());
    }

    @Test
    public void getAdBeanDropsAdsPastTheAdmobCacheTime() throws InterruptedException {
        storeConfig("video_ad_cloud", meta(300001, "ca-app-pub-1/303", 1));
        RewardAdCommonManager manager = new RewardAdCommonManager();
        manager.loadAd(activity);
        idleFor(0);
        // A cache time of 1 lets the cached ad expire by the end of the wait below.
        TelsavioLibSdk.setsAdmobCacheAvailableTime(1);
        waitLoadInterval();

        // getAdBean drops the expired ad instead of returning it.
        assertNull(manager.getAdBean(activity));
        assertFalse(manager.isAdAvailable(activity));
        // The expired unit loads again.
        manager.registerLoadListener(loadListener);
        manager.loadAd(activity);
        idleFor(0);
        assertEquals(Arrays.asList("startLoad", "loaded ca-app-pub-1/303"), events);
    }

    @Test
    public void loadInsideTheLoadIntervalIsSkipped() throws InterruptedException {
        // A delayed platform: the first load only stamps and posts, so nothing slow runs before the second.
        storeConfig("video_ad_cloud", meta(300001, "bad-unit", 1).replace("}", ",\"load_delay_sec\":1}"));
        RewardAdCommonManager manager = new RewardAdCommonManager();
        manager.registerLoadListener(loadListener);
        manager.loadAd(activity);
        manager.loadAd(activity);
        idleFor(1000);
        waitLoadInterval();
        manager.loadAd(activity);
        idleFor(1000);
        // One start and failure come from the first pair of calls, and another pair comes from the
        // call after the wait.
        assertEquals(Arrays.asList("startLoad", "failed bad-unit 1", "startLoad", "failed bad-unit 1"), events);
    }

    @Test
    public void withTheSdkSwitchedOffNothingLoadsOrShows() {
        storeConfig("video_ad_cloud", meta(300001, "ca-app-pub-1/304", 1));
        RewardAdCommonManager manager = new RewardAdCommonManager();
        manager.registerLoadListener(loadListener);
        manager.loadAd(activity);
        idleFor(0);
        events.clear();

        // With the SDK switched off, loadAd, show and getAdBean do nothing, even though an ad is
        // cached.
        TelsavioLibSdk.setAdAvailable(false);
        manager.loadAd(activity);
        manager.show(activity, "scene", showListener);
        idleFor(0);
        assertEquals(new ArrayList<String>(), events);
        assertNull(manager.getAdBean(activity));
    }

    @Test
    public void delayedPlatformLoadsAfterItsSecondsAndTellsTheRequestListener() {
        // With load_delay_sec 2 the ad is not yet available after 1.9 s of looper time, and by 2.1
        // s the request has been reported and the ad is available.
        storeConfig("connect_ad_cloud", "{\"id\":" + AdLoadConfig.COMMON_ADMOB_I_ID
                + ",\"name\":\"admob_i\",\"unit\":\"ca-app-pub-1/120\",\"weight\":1,\"load_delay_sec\":2}");
        InterstitialAdCommonManager manager = new InterstitialAdCommonManager();
        manager.setIAdRequestListener(new IAdRequestListener() {
            @Override public void startRequest(Context c, String type, String unit) { events.add("request " + unit); }
        });
        manager.loadAd(activity);
        idleFor(1900);
        assertFalse(manager.isAdAvailable(activity));
        idleFor(200);
        assertEquals(Arrays.asList("request ca-app-pub-1/120"), events);
        assertTrue(manager.isAdAvailable(activity));
    }
}
