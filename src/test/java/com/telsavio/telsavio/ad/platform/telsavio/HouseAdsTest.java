/*
 * Exercises the in-house ad path. House-ad beans are handed in through the SDK's push config, and
 * then the native, interstitial and splash scene managers load and show them. A shared
 * IAdShowListener logs show, click and dismiss, each with the bean's cid. Interstitial and splash
 * scenes also need a cloud placement with the same platform id, which cloudConfig supplies. One
 * test drives CommonTelsaVioPushPlatform directly to check a load with no beans and the
 * least-shown choice. The last test covers BaseActivity's lifecycle callback and progress dialog.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.activity.BaseActivity;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.manager.NativeAdTelsavioManager;
import com.telsavio.telsavio.ad.manager.SplashDiscourageManager;
import com.telsavio.telsavio.ad.manager.TaskEncourageManager;
import com.telsavio.telsavio.ad.platform.telsavio.bean.ShowableTelsaVioAd;
import com.telsavio.telsavio.cloud.bean.PushConfigBean;
import com.telsavio.telsavio.init.AppInit;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.unit.SplashAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds entries in call order: "show cid", "click cid zone" and "dismiss cid".
     */
    private final List<String> log = new ArrayList<>();
    private final IAdShowListener listener = new IAdShowListener() {
        @Override
        public void onShow(String adCacheId, String platformType, String cid) {
            log.add("show " + cid);
        }

        @Override
        public void onClick(String adCacheId, String platformType, String cid, int zone) {
            log.add("click " + cid + " " + zone);
        }

        @Override
        public void onDismiss(String adCacheId, String platformType, String cid) {
            log.add("dismiss " + cid);
        }
    };

    /** Hands the SDK house-ad beans through its push-config entry; triples of platform id, cid, more bean keys. */
    private static void pushBeans(String... platformCidExtra) {
        StringBuilder json = new StringBuilder("{\"sense_configs\":[");
        // Each triple becomes one platform entry holding one bean. pushBeans("130001", "n1",
        // ",\"push_title\":\"Title\"") builds
        // {"sense_configs":[{"platformId":130001,"sceneConfigs":[{"pushList":[{"cid":"n1","push_title":"Title"}]}]}]}.
        // The extra part must be empty or start with a comma, and the argument count must be a
        // multiple of three, or i + 2 runs past the array. With no arguments the list is empty.
        for (int i = 0; i < platformCidExtra.length; i += 3) {
            json.append(i == 0 ? "" : ",").append("{\"platformId\":").append(platformCidExtra[i])
                    .append(",\"sceneConfigs\":[{\"pushList\":[{\"cid\":\"").append(platformCidExtra[i + 1]).append("\"")
                    .append(platformCidExtra[i + 2]).append("}]}]}");
        }
        TelsavioLibSdk.updateTelsavioPushBean(new Gson().fromJson(json + "]}", PushConfigBean.class));
    }

    private static void cloudConfig(String json) {
        // An empty connect_ad_cloud list is always included, since a config without a connect list
        // is refused, so callers pass only their scene's own list.
        TelsavioLibSdk.setAdConfigBean(new Gson().fromJson("{\"connect_ad_cloud\":[]," + json + "}", GameAdCloudConfigBean.class));
    }

    @Test
    public void nativeSceneRendersTheHouseAdAndAClickOpensItsLandingPage() {
        // Platform 130001 gets one bean, n1, with a title, button text and landing URL.
        pushBeans("130001", "n1", ",\"push_title\":\"Title\",\"btn_desc\":\"Get\",\"url_landing\":\"http://127.0.0.1/landing\"");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdTelsavioManager.getInstance().loadAd(activity);
        FrameLayout container = new FrameLayout(activity);
        NativeAdTelsavioManager.getInstance().show(activity, "home", container, listener);

        // The rendered ad is the container's first child. Its child 1 holds the title and child 3
        // is the button, which carries the button text and takes the click.
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        assertEquals("Title", ((TextView) ad.getChildAt(1)).getText().toString());
        assertEquals("Get", ((TextView) ad.getChildAt(3)).getText().toString());
        ad.getChildAt(3).performClick();
        // Show is logged when the ad is shown, and a click on the button reports zone 2.
        assertEquals("[show n1, click n1 2]", log.toString());
        // The click starts an ACTION_VIEW intent whose data is the bean's url_landing.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/landing", opened.getDataString());
    }

    @Test
    public void interstitialSceneShowsTheHouseAdFullScreenUntilClosed() {
        pushBeans("600001", "t1", "");
        // The encourage placement has the same id, 600001, as the pushed bean t1, and its name is
        // telsavio.
        cloudConfig("\"encourage_ad_cloud\":[{\"id\":600001,\"name\":\"telsavio\",\"unit\":\"1\",\"weight\":1}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaskEncourageManager.getInstance().loadAd(activity);
        TaskEncourageManager.getInstance().show(activity, "task", listener);

        // The interstitial appears as a dialog. Its close control is child 1 of the first view
        // inside the content frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        // The dialog closes only after the looper idles, and the dismiss reaches the listener with
        // the show.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("[show t1, dismiss t1]", log.toString());
    }

    @Test
    public void noBeanFailsTheLoadAndTheLeastShownBeanIsChosen() {
        // A null entry marks a failed load and an IAdObject a successful one, so the list keeps
        // the outcomes in order.
        final List<IAdObject> loaded = new ArrayList<>();
        IAdLoadListener loadListener = new IAdLoadListener() {
            @Override
            public void onLoadSuccess(Context context, IAdObject ad, String platformType, int weight) {
                loaded.add(ad);
            }

            @Override
            public void onLoadFailed(Context context, String platformType, String unitId, int code, String msg, String domain) {
                loaded.add(null);
            }
        };
        CommonTelsaVioPushPlatform platform = new CommonTelsaVioPushPlatform();
        platform.setAdPlatformId(777);
        pushBeans();
        // a load without a unit id does not block the next one
        platform.loadAd(app, loadListener);
        // With a unit id but no beans, this second load fails. The first load, which had no unit
        // id, added nothing, as the size of 1 shows.
        platform.setAdUnitId("1");
        platform.loadAd(app, loadListener);
        assertEquals(1, loaded.size());
        assertNull(loaded.get(0));

        // Two beans for platform 777: heavy with weight 2 and light with weight 1. With neither
        // shown, light is expected first. After light is shown once, heavy has fewer shows and is
        // chosen next.
        pushBeans("777", "heavy", ",\"weight\":2", "777", "light", ",\"weight\":1");
        platform.loadAd(app, loadListener);
        ShowableTelsaVioAd first = (ShowableTelsaVioAd) loaded.get(1);
        assertEquals("light", first.getItem().getCid());
        // Showing into a detached FrameLayout is enough to count a show for light.
        first.showNative(app, "home", new FrameLayout(app), listener);
        platform.loadAd(app, loadListener);
        assertEquals("heavy", ((ShowableTelsaVioAd) loaded.get(2)).getItem().getCid());
    }

    @Test
    public void splashSceneOpensTheSplashAdWhichCountsDownAndCloses() throws Exception {
        pushBeans("500001", "s1", ",\"push_desc\":\"Desc\",\"pkg\":\"com.example.app\"");
        // skip_time is 1 and count_down_time is 2, so the screen first reads "2s" with skip
        // disabled.
        cloudConfig("\"splash_ad_cloud\":[{\"id\":500001,\"name\":\"telsavio\",\"unit\":\"1\",\"weight\":1,"
                + "\"skip_time\":1,\"count_down_time\":2}]");
        SplashDiscourageManager.getInstance().loadAd(app);
        SplashDiscourageManager.getInstance().show(listener, app);
        // The splash manager starts SplashAdsActivity from the application. The activity is
        // rebuilt from that intent and only created, so the watcher below is attached before start
        // and resume run.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SplashAdsActivity> controller = Robolectric.buildActivity(SplashAdsActivity.class, intent).create();
        final SplashAdsActivity activity = controller.get();
        final TextView countDown = activity.findViewById(R.id.splash_ads_count_down_str);
        final View skip = activity.findViewById(R.id.spalsh_ads_skip_btn);
        assertEquals("Desc", ((TextView) activity.findViewById(R.id.splash_ads_action_str)).getText().toString());
        assertEquals("2s", countDown.getText().toString());
        assertFalse(skip.isEnabled());
        // The show is logged at once, with an empty cid.
        assertEquals("[show ]", log.toString());

        // one text a second, from the timer thread through the main looper
        final List<String> texts = new ArrayList<>();
        countDown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s + (skip.isEnabled() ? " enabled" : "") + (activity.isFinishing() ? " finishing" : ""));
            }
        });
        controller.start().resume().visible();
        // Polls up to 500 times, 20 ms apart (about 10 s at most), idling the main looper so text
        // posted from the timer thread gets applied, until the activity finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After "2s" come "1s", "0s" and "Skip". At "-1s" skip is enabled, and the next text,
        // "Skip", arrives while the activity is finishing. Only the first five texts are compared.
        assertEquals("[1s, 0s, Skip, -1s enabled, Skip enabled finishing]", texts.subList(0, 5).toString());
        controller.destroy();
        // The last analytics event carries key_ad_action 4 and key_ad_id s1, and the manager
        // counts exactly one show for that bean.
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(app).getEvents();
        assertEquals(4, events.get(events.size() - 1).params.getInt("key_ad_action"));
        assertEquals("s1", events.get(events.size() - 1).params.getString("key_ad_id"));
        assertEquals(1, TelsavioAdManager.getInstance().getShowCount(TelsavioAdManager.getInstance().getAdBean(500001, "s1")));

        // no bean: the screen closes at once
        assertTrue(Robolectric.buildActivity(SplashAdsActivity.class).setup().get().isFinishing());
    }

    @Test
    public void baseActivityReportsForegroundAndBackgroundAndShowsItsProgressDialog() {
        // The callback is set SDK-wide before the activity exists, so setup's resume reports
        // foreground and pause reports background.
        AppInit.setLifecycleCallback(new BaseActivity.LifecycleCallback() {
            @Override
            public void onForeground() {
                log.add("foreground");
            }

            @Override
            public void onBackground() {
                log.add("background");
            }
        });
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is set on the activity before setup, that is, before its onCreate runs.
        controller.get().setTheme(R.style.TelsavioSplashAdsTheme);
        BaseActivity activity = controller.setup().get();
        activity.showProgressDialog("Loading", false);
        assertTrue(activity.isProgressDialogShowing());
        activity.dismissProgressDialog();
        assertFalse(activity.isProgressDialogShowing());
        controller.pause();
        assertEquals("[foreground, background]", log.toString());
        // Neither the dialog nor the lifecycle callbacks started another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
