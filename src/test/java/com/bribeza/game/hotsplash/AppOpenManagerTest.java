/*
 * Checks the app-open ad shown when the process comes back to the foreground by driving the shared
 * ProcessLifecycleOwner registry by hand and counting splash events with ad_action 3 in analytics.
 * Each test first picks the AppOpenManager observer that belongs to the current application and
 * removes older ones. It then fires ON_STOP and ON_START and idles the main looper so that load
 * and show callbacks run. The private fields loadTimeMillis and appOpenAd are set by reflection to
 * make an ad stale or to put back an ad that has already shown.
 */
package com.bribeza.game.hotsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * Cast to LifecycleRegistry so the test can fire lifecycle events directly.
     */
    private final LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

    /** The process lifecycle outlives a test and keeps earlier applications' managers; only this application's stays. */
    private AppOpenManager thisApplicationsManager() throws Exception {
        // mObserverMap is private; its entries are iterated with the observers as keys, and the
        // last AppOpenManager found is taken as this application's.
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<AppOpenManager> managers = new ArrayList<>();
        for (Map.Entry<?, ?> entry : (Iterable<Map.Entry<?, ?>>) map.get(process)) {
            if (entry.getKey() instanceof AppOpenManager) managers.add((AppOpenManager) entry.getKey());
        }
        // An empty list throws IndexOutOfBoundsException here, so the application must already
        // have registered a manager.
        AppOpenManager last = managers.remove(managers.size() - 1);
        // Unregisters older managers so that only one reacts to the events below.
        for (AppOpenManager stale : managers) process.removeObserver(stale);
        return last;
    }

    private void returnToTheForeground() {
        // STOP then START stands for leaving the app and coming back; idle then runs the resulting
        // load or show.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long appOpenShows() {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getEvents().stream()
                .filter(e -> "splash".equals(e.params.getString("ad_scenes")) && e.params.getInt("ad_action") == 3).count();
    }

    @Test
    public void returningToTheForegroundShowsTheLoadedAdOnceWhileFresh() throws Exception {
        AppOpenManager manager = thisApplicationsManager();
        Robolectric.buildActivity(Activity.class).setup();
        returnToTheForeground();
        assertTrue("loaded on the way back, if not shown", manager.isAdAvailable());

        long shows = appOpenShows();
        returnToTheForeground();
        assertEquals(shows + 1, appOpenShows());
        assertTrue("another is loaded after the dismissal", manager.isAdAvailable());

        Field loaded = AppOpenManager.class.getDeclaredField("loadTimeMillis");
        loaded.setAccessible(true);
        // Four hours back makes the ad too old for isAdAvailable, as the next assertion checks.
        loaded.setLong(manager, System.currentTimeMillis() - 4 * 3600000L);
        assertFalse(manager.isAdAvailable());
        returnToTheForeground();
        assertEquals("a stale ad is replaced, not shown", shows + 1, appOpenShows());
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void anAdDismissedAfterItsHostWentOrThatFailsToShowLeavesTheNextReturnAnAd() throws Exception {
        AppOpenManager manager = thisApplicationsManager();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        returnToTheForeground();
        Field appOpenAd = AppOpenManager.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);
        Object shownAd = appOpenAd.get(manager);
        // This return shows the ad, and the host is destroyed before idle delivers the dismissal.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        host.pause().stop().destroy(); // before the ad is dismissed
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());

        Robolectric.buildActivity(Activity.class).setup();
        // Puts the already-shown ad back as the current one, so the next return tries to show it
        // again.
        appOpenAd.set(manager, shownAd); // an ad that fails to show: it has shown once
        long shows = appOpenShows();
        // The first return replaces the failed ad and the second shows the replacement, which
        // gives exactly one new show.
        returnToTheForeground();
        returnToTheForeground();
        assertEquals("the failed ad is replaced and its replacement shown", shows + 1, appOpenShows());
    }
}
