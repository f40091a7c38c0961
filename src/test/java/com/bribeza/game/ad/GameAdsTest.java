package com.bribeza.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bribeza.game.ads.NativeAdRouter;
import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioLibSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's ad entry points, run on the SDK's managers and the ad networks' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameAdCloudConfigBean bean = new GameAdCloudConfigBean();
        bean.setConnectCloud(list(new AdCloudMeta("level_i", 100001, 1, "ca-app-pub-1/11")));
        bean.setVideoRewardCloud(list(new AdCloudMeta("reward_v", 300001, 1, "ca-app-pub-1/12")));
        bean.setNativeCloud(list(new AdCloudMeta("nat_n", 400002, 1, "ca-app-pub-1/13")));
        TelsavioLibSdk.setAdConfigBean(bean);
    }

    private static ArrayList<AdCloudMeta> list(AdCloudMeta... metas) {
        return new ArrayList<>(Arrays.asList(metas));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FrameLayout hiddenContainer() {
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        parent.addView(container);
        parent.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        return container;
    }

    private long nativeShowRequests() {
        return FirebaseAnalytics.getInstance(activity).getEvents().stream()
                .filter(e -> "native_express".equals(e.params.getString("ad_format"))).count();
    }

    @Test
    public void aNativeAdShowsIntoItsContainerAndRequestsAreDebounced() throws Exception {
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
        long requests = nativeShowRequests();
        NativeAdRouter.showAd(activity, container, "home", callback);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", callback);
        assertEquals("within 200 ms a request is dropped", requests + 1, nativeShowRequests());
        idle();
        assertEquals(Arrays.asList("shown"), events);
        assertEquals(View.VISIBLE, ((View) container.getParent()).getVisibility());
        assertTrue(container.getChildCount() > 0);

        requests = nativeShowRequests();
        Thread.sleep(NativeAdRouter.SHORT_SHOW_INTERVAL_MS + 10);
        NativeAdRouter.showAd(activity, hiddenContainer(), "home", callback);
        assertEquals(requests + 1, nativeShowRequests());
    }

    @Test
    public void theBannerHandlerPlacesTheBanner() {
        FrameLayout container = hiddenContainer();
        TelsavioBannerHandler.loadBanner(activity, container);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(((FrameLayout) container.getChildAt(0)).getChildAt(0) instanceof IronSourceBannerLayout);
    }
}
