/*
 * Drives the game's interstitial, rewarded, native and banner entry points end to end under
 * Robolectric, with one SDK cloud config installed in setUp before every test. Each test calls the
 * game-level handlers and drains the main looper with idle() so that posted load and show
 * callbacks run. It then checks either the labels recorded in the shared events list or analytics
 * events counted from FirebaseAnalytics. Static state such as the show count, the last rewarded
 * show time and the connected flag is read or reset through reflection. The native tests sleep
 * past NativeAdRouter.SHORT_SHOW_INTERVAL_MS because that debounce is measured on the wall clock.
 */
package com.bribeza.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bribeza.game.ads.NativeAdRouter;
import com.bribeza.game.ads.CommonRewardAdManager;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.bribeza.game.listener.IAdRewardShowListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.manager.AdManagerBase;
import com.telsavio.telsavio.ad.manager.NativeAdCommonManager;
import com.telsavio.telsavio.ad.manager.NativeAdExtraManager;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's ad entry points, run on the SDK's managers and the ad networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    private Activity activity;
    /**
     * Listener callbacks append labels here in call order, and assertions compare it to exact
     * sequences, so tests clear it between phases.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it can host ad views
        // and serve as the show context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameAdCloudConfigBean bean = new GameAdCloudConfigBean();
        // One slot per list: the interstitial, rewarded and native tests below load from these
        // three lists.
        bean.setConnectCloud(list(new AdCloudMeta("level_i", 100001, 1, "ca-app-pub-1/11")));
        bean.setVideoRewardCloud(list(new AdCloudMeta("reward_v", 300001, 1, "ca-app-pub-1/12")));
        bean.setNativeCloud(list(new AdCloudMeta("nat_n", 400002, 1, "ca-app-pub-1/13")));
        // Installed before every test, so each handler reads a config with exactly these slots.
        TelsavioLibSdk.setAdConfigBean(bean);
    }

    /**
     * Copies into an ArrayList, since Arrays.asList alone returns a fixed-size view.
     */
    private static ArrayList<AdCloudMeta> list(AdCloudMeta... metas) {
        return new ArrayList<>(Arrays.asList(metas));
    }

    private static void idle() {
        // Runs every task already queued on the main looper; without it the posted load successes
        // and show callbacks would not yet have happened when the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts analytics events whose ad_action equals action and that also carry an ad_format, so
     * other events with the same action number are ignored; tests compare counts before and after
     * a call rather than absolute totals.
     */
    private long impressions(int action) {
        return FirebaseAnalytics.getInstance(activity).getEvents().stream()
                .filter(e -> e.params.getInt("ad_action") == action && e.params.containsKey("ad_format")).count();
    }

    @Test
    public void anInterstitialLoadsShowsAndIsThrottled() {
        // idle lets the load success land before availability is checked.
        TelsavioInterstitialHandler.loadAd(activity);
        idle();
        assertTrue(TelsavioInterstitialHandler.isAdAvailable(activity));
        IAdShowListener listener = new IAdShowListener() {
            @Override
            public void onShow(String cacheId, String platformType, String cid) {
                events.add("show");
            }

            @Override
            public void onClick(String cacheId, String platformType, String cid, int space) {
                events.add("click");
            }

            @Override
            public void onDismiss(String cacheId, String platformType, String cid) {
                events.add("dismiss");
            }
        };
        TelsavioInterstitialHandler.showAd(activity, "level_end", listener);
        idle();
        // Show and dismiss both arrive during idle, and no click is reported.
        assertEquals(Arrays.asList("show", "dismiss"), events);
        assertEquals(1, AdLimits.getShowCount());

        // The baseline is taken before the second attempt, so only action-29 events logged from
        // here on are counted.
        long throttled = impressions(29);
        TelsavioInterstitialHandler.loadAd(activity);
        idle();
        TelsavioInterstitialHandler.showAd(activity, "level_end", listener);
        idle();
        // The events list stays at two because the second show reaches no listener, yet exactly
        // one more action-29 event is logged for the dropped request.
        assertEquals("a second show within the interval is dropped", 2, events.size());
        assertEquals(throttled + 1, impressions(29));
        // A null activity goes straight to the helper, which must return without throwing and
        // without logging another action-29 event.
        InterstitialAdHelper.showInterstitial(null, "level_end", listener);
        assertEquals("nor does one without an activity fail", throttled + 1, impressions(29));
    }

    /**
     * Shared by showRewarded; it records only show and dismiss, while the reward outcome comes
     * from the reward callback passed alongside it.
     */
    private final IAdRewardShowListener rewardShowListener = new IAdRewardShowListener() {
        public void onShow(String adType, String pid, String sid) {
            events.add("show");
        }

        public void onClick(String adType, String pid, String sid, int value) {
        }

        public void onDismiss(String adType, String pid, String sid) {
            events.add("dismiss");
        }

        public void onReward(String adType, String pid, String sid) {
        }

        public void onStartPlay(String adType, String pid, String sid) {
        }
    };

    private void showRewarded() {
        // The lambda records its first argument, so the sequence shows both whether the reward was
        // granted and where it fell relative to show and dismiss.
        TelsavioRewardHandler.showAd(activity, "bonus", (isComplete, amount, time, a) -> events.add("reward " + isComplete), rewardShowListener);
        idle();
    }

    /** A video the player closes before its end; the networks' stand-ins always reward. */
    private static IAdObject<IAdShowListener, Object> closedEarly() {
        // Calls onShow, onStartPlay and onDismiss synchronously and never onReward, which is what
        // makes the handler report false; the cast requires the caller to pass a video show
        // listener.
        IAdObject<IAdShowListener, Object> ad = new IAdObject<IAdShowListener, Object>() {
            public void setAdObject(Object object, String platformId, String cacheId, int weight) {
            }

            public void show(Context context, String pos, IAdShowListener listener) {
                listener.onShow("", "closed_early", "");
                ((IAdVideoShowListener) listener).onStartPlay("", "closed_early", "");
                listener.onDismiss("", "closed_early", "");
            }
        };
        ad.setItem(new Object());
        return ad;
    }

    @Test
    public void aRewardedVideoRewardsOnlyWhenWatchedAndTheClickLimitBlocksIt() throws Exception {
        TelsavioRewardHandler.loadAd(activity);
        idle();
        assertTrue(TelsavioRewardHandler.isAdAvailable(activity));
        showRewarded();
        // For a fully watched video the reward callback fires between show and dismiss.
        assertEquals(Arrays.asList("show", "reward true", "dismiss"), events);

        events.clear();
        // lastShowTime is static, so it is set with a null receiver; zero puts the last show far
        // in the past.
        Field lastShow = RewardAdHelper.class.getDeclaredField("lastShowTime");
        lastShow.setAccessible(true);
        lastShow.setLong(null, 0L); // past the 4 s between two videos
        // Hands the closed-early ad to the rewarded manager as a load success, so the next show
        // plays it.
        CommonRewardAdManager.getInstance().onLoadSuccess(activity, closedEarly(), "closed_early", 1);
        showRewarded();
        // Here the reward outcome comes after dismiss and is false.
        assertEquals(Arrays.asList("show", "dismiss", "reward false"), events);

        events.clear();
        lastShow.setLong(null, 0L);
        // Five recorded clicks are enough to make the rewarded ad report unavailable, even though
        // an ad was just loaded.
        for (int i = 0; i < 5; i++) AdLimits.recordClick();
        assertFalse(TelsavioRewardHandler.isAdAvailable(activity));
        long blocked = impressions(28);
        showRewarded();
        // A blocked show calls neither listener but logs one action-28 event.
        assertEquals(Arrays.asList(), events);
        assertEquals(blocked + 1, impressions(28));
    }

    /**
     * Both the container and its parent start GONE, so a test can see the show path make them
     * visible.
     */
    private FrameLayout hiddenContainer() {
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        parent.addView(container);
        parent.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        return container;
    }

    private long nativeShowRequests() {
        // Each native show request that gets past the debounce adds one event with ad_format
        // native_express; dropped requests add none.
        return FirebaseAnalytics.getInstance(activity).getEvents().stream()
                .filter(e -> "native_express".equals(e.params.getString("ad_format"))).count();
    }

    @Test
    public void aNativeAdShowsIntoItsContainerAndRequestsAreDebounced() throws Exception {
        // Loaded through the application context rather than the activity.
        NativeAdRouter.loadAd(activity.getApplicationContext());
        idle();
        FrameLayout container = hiddenContainer();
        NativeAdRouter.ShowCallback callback = new NativeAdRouter.ShowCallback() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }
        };
        // Waiting out the window first keeps show requests made earlier in this test class from
        // dropping the first call here.
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        long requests = nativeShowRequests();
        NativeAdRouter.showAd(activity, null, "home", callback); // stamped, then turned away by showAdFlow
        // Made right after the previous call, so it falls inside the window and logs no new
        // request.
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", callback);
        assertEquals("within 200 ms a request is dropped", requests, nativeShowRequests());
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        // After another wait the request goes through with the container made earlier, and its
        // shown callback arrives on idle.
        NativeAdRouter.showAd(activity, container, "home", callback);
        assertEquals(requests + 1, nativeShowRequests());
        idle();
        assertEquals(Arrays.asList("shown"), events);
        // The show path makes the hidden parent visible and adds the ad view to the container.
        assertEquals(View.VISIBLE, ((View) container.getParent()).getVisibility());
        assertTrue(container.getChildCount() > 0);

        requests = nativeShowRequests();
        // A fresh container after another wait is accepted again, so the window only debounces
        // requests and does not block later shows.
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", callback);
        assertEquals(requests + 1, nativeShowRequests());
    }

    /**
     * Reads the manager's private mAdLoadListeners by reflection; a null list counts as zero
     * waiting listeners.
     */
    private static int loadListeners(AdManagerBase manager) throws Exception {
        Field field = AdManagerBase.class.getDeclaredField("mAdLoadListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(manager);
        return listeners == null ? 0 : listeners.size();
    }

    @Test
    public void aNativeShowRequestLeavesNoLoadListenerWaitingOnALoadThatFailedOrNeverStarted() throws Exception {
        NativeAdCommonManager normal = NativeAdCommonManager.getInstance();
        NativeAdExtraManager connectedAds = NativeAdExtraManager.getInstance();
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", null); // nothing loaded: waits on the normal load
        // The failed normal load must release the listener that the show request registered while
        // waiting.
        normal.onLoadFailed(activity, "nat_n", "ca-app-pub-1/13", 3, "No fill", "");
        assertEquals(0, loadListeners(normal));

        // connected is a static field of BaseAdHelper, so it is set with a null receiver;
        // switching it on makes the next show wait on the connected manager.
        Field connected = BaseAdHelper.class.getDeclaredField("connected");
        connected.setAccessible(true);
        connected.setBoolean(null, true);
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", null); // waits on the connected load
        connectedAds.onLoadFailed(activity, "ext_n", "ca-app-pub-1/14", 3, "No fill", "");
        // Switched off again at once, so the later steps see the unconnected state.
        connected.setBoolean(null, false);
        assertEquals(0, loadListeners(connectedAds));

        // Waits out the SDK load interval so the normal load below is not skipped.
        Thread.sleep(AdLoadConfig.AD_LOAD_DURATION_TIME);
        normal.loadAd(activity);
        idle();
        assertTrue(NativeAdRouter.isNormalAdAvailable(activity));
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", null); // not connected: no connected load to wait on
        // With a normal ad loaded and connected off, nothing is added to the connected manager's
        // listeners.
        assertEquals(0, loadListeners(connectedAds));
    }

    @Test
    public void theBannerHandlerPlacesTheBanner() {
        FrameLayout container = hiddenContainer();
        // After idle the container is visible and holds a wrapper whose first child is the
        // IronSource banner layout.
        TelsavioBannerHandler.loadBanner(activity, container);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(((FrameLayout) container.getChildAt(0)).getChildAt(0) instanceof IronSourceBannerLayout);
    }
}
