/*
 * Drives the common interstitial and rewarded managers end to end under Robolectric, recording
 * every load and show callback as a short string in one list so each test can compare the whole
 * sequence at once. Each scenario first installs a cloud config, with interstitial placements in
 * the connect list and rewarded ones in the video list. It then calls load, which idles the main
 * looper before dropping its listener, and show, which idles again. Tests that run several
 * scenarios clear the list between them. One test reaches ironSource's static listener by
 * reflection to replay its callbacks in an unusual order.
 */
package com.telsavio.telsavio.ad.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.AdManagerBase;
import com.telsavio.telsavio.ad.manager.InterstitialAdCommonManager;
import com.telsavio.telsavio.ad.manager.RewardAdCommonManager;
import com.telsavio.telsavio.ad.platform.is.reward.IronRewardShowState;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.constants.AdConstants;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.telsavio.telsavio.storage.AdKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Facebook, ironSource and Pangle platforms, run through the scene managers. */
@RunWith(RobolectricTestRunner.class)
public class FbIronPangleJobsTest {

    private Activity activity;
    /**
     * Both listeners append here in arrival order. Each test gets a new instance, so the list
     * starts empty, and multi-scenario tests clear it themselves.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces any config an earlier scenario installed. The lists are copied into ArrayLists
     * because metas returns fixed-size Arrays.asList views.
     */
    private void configure(List<AdCloudMeta> connect, List<AdCloudMeta> video) {
        GameAdCloudConfigBean bean = new GameAdCloudConfigBean();
        bean.setConnectCloud(new ArrayList<>(connect));
        bean.setVideoRewardCloud(new ArrayList<>(video));
        TelsavioLibSdk.setAdConfigBean(bean);
    }

    /** Loads once; the reload a dismiss starts is not recorded. */
    private <M extends AdManagerBase> M load(M manager) {
        // Success logs "loaded <platform>" and failure logs "failed <platform> <code>", so an
        // assertion can tell which placement answered and with which error code.
        IAdLoadListener listener = new IAdLoadListener() {
            @Override
            public void onLoadSuccess(Context c, IAdObject ad, String platformType, int n) {
                events.add("loaded " + platformType);
            }

            @Override
            public void onLoadFailed(Context c, String platformType, String unit, int code, String msg, String extra) {
                events.add("failed " + platformType + " " + code);
            }
        };
        manager.registerLoadListener(listener);
        manager.loadAd(activity);
        // Runs what the load queued on the main looper while this listener is still registered;
        // removing it first would leave nothing recorded.
        idle();
        manager.removeLoadListener(listener);
        return manager;
    }

    /**
     * Shared by every show. onShow records whether a cache id came through, so a missing id would
     * show up in the expected lists as "show without cache id". The other callbacks log a fixed
     * word, and a failure adds its code.
     */
    private final IAdVideoShowListener showListener = new IAdVideoShowListener() {
        @Override
        public void onShow(String cacheId, String platformType, String cid) {
            events.add(cacheId == null || cacheId.isEmpty() ? "show without cache id" : "show");
        }

        @Override
        public void onShowFailed(String cacheId, String platformType, String cid, int code, String msg) {
            events.add("show failed " + code);
        }

        @Override
        public void onStartPlay(String cacheId, String platformType, String cid) {
            events.add("play");
        }

        @Override
        public void onReward(String cacheId, String platformType, String cid) {
            events.add("reward");
        }

        @Override
        public void onClick(String cacheId, String platformType, String cid, int zone) {
            events.add("click");
        }

        @Override
        public void onDismiss(String cacheId, String platformType, String cid) {
            events.add("dismiss");
        }
    };

    /**
     * Idling after show lets the show, play, reward and dismiss callbacks land in events before
     * the caller asserts.
     */
    private void show(AdManagerBase manager) {
        manager.show(activity, "scene", showListener);
        idle();
    }

    /**
     * Runs every task queued on Robolectric's main looper; callbacks posted there do not run in a
     * test until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AdCloudMeta> metas(AdCloudMeta... metas) {
        return Arrays.asList(metas);
    }

    @Test
    public void interstitialsLoadAndShowThroughTheCommonManager() {
        // A single fb_i placement with weight 1 is the only candidate. Its interstitial path
        // yields show and dismiss with no play entry.
        configure(metas(new AdCloudMeta("fb_i", 100002, 1, "1234_5678")), metas());
        show(load(new InterstitialAdCommonManager()));
        assertEquals(Arrays.asList("loaded fb_i", "show", "dismiss"), events);

        events.clear();
        // The new config replaces the first one, so a fresh manager loads the iron_i placement,
        // whose unit is DefaultInterstitial.
        configure(metas(new AdCloudMeta("iron_i", 100006, 1, "DefaultInterstitial")), metas());
        show(load(new InterstitialAdCommonManager()));
        assertEquals(Arrays.asList("loaded iron_i", "show", "dismiss"), events);
    }

    @Test
    public void rewardedVideosLoadShowAndReward() {
        // The fb_r sequence has no play entry. The iron_r and pangle_r sequences add play between
        // show and reward.
        configure(metas(), metas(new AdCloudMeta("fb_r", 300002, 1, "1234_999")));
        show(load(new RewardAdCommonManager()));
        assertEquals(Arrays.asList("loaded fb_r", "show", "reward", "dismiss"), events);

        events.clear();
        configure(metas(), metas(new AdCloudMeta("iron_r", 300006, 1, "DefaultRewardedVideo")));
        show(load(new RewardAdCommonManager()));
        assertEquals(Arrays.asList("loaded iron_r", "show", "play", "reward", "dismiss"), events);

        events.clear();
        configure(metas(), metas(new AdCloudMeta("pangle_r", 300004, 1, "980001")));
        show(load(new RewardAdCommonManager()));
        assertEquals(Arrays.asList("loaded pangle_r", "show", "play", "reward", "dismiss"), events);
    }

    @Test
    public void ironSourceRewardShowReachesTheCallerWithoutTheLoadingActivity() throws Exception {
        // After loading, the weak activity reference inside ironSource's registered listener is
        // cleared, which mimics the loading activity being collected before the show.
        configure(metas(), metas(new AdCloudMeta("iron_r", 300006, 1, "DefaultRewardedVideo")));
        IAdObject ad = load(new RewardAdCommonManager()).getAdBean(activity);
        Field field = IronSource.class.getDeclaredField("rewardedVideoListener");
        field.setAccessible(true);
        // The field is static, so it is read with a null target. It holds the
        // RewardedVideoListener that was set when the ad loaded.
        RewardedVideoListener sdk = (RewardedVideoListener) field.get(null);
        field = sdk.getClass().getDeclaredField("activityRef");
        field.setAccessible(true);
        ((WeakReference<?>) field.get(sdk)).clear(); // the loading activity is finished and collected

        // Shows on another live activity. The first show, play, reward and dismiss prove that
        // callbacks still reach showListener after activityRef was cleared.
        ad.show(activity, "scene", showListener);
        idle();
        // ironSource may send the reward after the close.
        IronRewardShowState.listener = showListener;
        // Replays started, closed and then rewarded directly on the SDK listener. The events gain
        // play, dismiss and reward in that order, so a reward arriving after the close still
        // reaches showListener through IronRewardShowState.
        sdk.onRewardedVideoAdStarted();
        sdk.onRewardedVideoAdClosed();
        sdk.onRewardedVideoAdRewarded(null);
        idle();
        // The video was used up, so showing it again fails.
        ad.show(activity, "scene", showListener);
        idle();
        // First come the five entries of the normal show, then the three replayed ones, then
        // failure code 509 from showing the used-up ad again.
        assertEquals(Arrays.asList("loaded iron_r", "show", "play", "reward", "dismiss", "play", "dismiss", "reward",
                "show failed 509"), events);
        // The static listener slot in IronRewardShowState ends empty, so nothing set for this show
        // is left for a later one.
        assertNull(IronRewardShowState.listener);
    }

    @Test
    public void sdkFailuresReachTheLoadFailedListener() {
        String appKey = AdConstants.ironSourceAppKey; // the start's, from the settings
        // With an empty app key the iron_i load fails with 508. The finally restores the key read
        // at start, so later tests see it again.
        AdConstants.ironSourceAppKey = "";
        try {
            // Unit "no-fill" makes fb_i fail with 1001. Its weight of 1 is below iron_i's 2, and
            // both placements must report a failure.
            configure(metas(new AdCloudMeta("fb_i", 100002, 1, "no-fill"),
                    new AdCloudMeta("iron_i", 100006, 2, "DefaultInterstitial")), metas());
            load(new InterstitialAdCommonManager());
        } finally {
            AdConstants.ironSourceAppKey = appKey;
        }
        // A non-numeric unit makes the pangle_r load fail with 40006.
        configure(metas(), metas(new AdCloudMeta("pangle_r", 300004, 1, "not-a-number")));
        load(new RewardAdCommonManager());
        assertEquals(Arrays.asList("failed fb_i 1001", "failed iron_i 508", "failed pangle_r 40006"), events);
    }

    @Test
    public void facebookWaitsTheShowDelayOfItsPlacementBeforeLoadingAgain() {
        // Parsed from JSON to set show_delay_min, the placement's gap in minutes. With 5, a load
        // right after a show is held back, while one six minutes later goes ahead.
        AdCloudMeta fiveMinutesApart = new Gson().fromJson(
                "{\"id\":100002,\"name\":\"fb_t\",\"unit\":\"1234_1\",\"weight\":1,\"show_delay_min\":5}", AdCloudMeta.class);
        configure(metas(fiveMinutesApart), metas());
        show(load(new InterstitialAdCommonManager()));
        events.clear();
        // Straight after fb_t's show, a new load reports neither loaded nor failed.
        load(new InterstitialAdCommonManager());
        assertEquals(Arrays.asList(), events);

        // another placement is not held back, and this one loads once its last show is long past
        configure(metas(new AdCloudMeta("fb_other", 100002, 1, "1234_2")), metas());
        load(new InterstitialAdCommonManager());
        // Backdates fb_t's stored last show by 6 × 60000 = 360000 ms, past its 5-minute (300000
        // ms) delay, so the following load succeeds.
        LocalStorage.put(AdKeys.getKey(AdKeys.LAST_SHOW_TIME, "fb_t"), System.currentTimeMillis() - 6 * 60000L);
        configure(metas(fiveMinutesApart), metas());
        load(new InterstitialAdCommonManager());
        assertEquals(Arrays.asList("loaded fb_other", "loaded fb_t"), events);
    }
}
