/*
 * Checks AdLimits under Robolectric. Daily show and click counts reset once their stored last
 * times are a day old. The timeout, the enabled switch and the allowed region follow the cloud
 * config that the shared backend serves. The music volume is lowered during an ad and put back at
 * the end only if nobody changed it.
 */
package com.bribeza.game.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.bribeza.game.Await;
import com.bribeza.game.task.OnResultListener;
import com.bribeza.game.storage.LocalStorage;
import com.bribeza.game.util.VolumeHelper;
import com.bribeza.game.cfg.CloudConfigResponse;
import com.bribeza.game.cfg.CloudConfigManager;
import com.bribeza.game.installl.InstallAttribution;
import com.bribeza.game.installl.bean.InstallInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyShowAndClickCountsResetOnANewDay() {
        // Records shows up to MAX_SHOW_COUNT, which must stop further shows.
        for (int i = 0; i < AdLimits.MAX_SHOW_COUNT; i++) AdLimits.recordShow();
        assertFalse(AdLimits.canShowMore());
        // Five clicks are enough to reach the click limit.
        for (int i = 0; i < 5; i++) AdLimits.recordClick();
        assertTrue(AdLimits.isClickLimitReached());

        // One DAY_MS before now counts as a past day.
        long yesterday = System.currentTimeMillis() - AdLimits.DAY_MS;
        // Backdating the stored last show and click times is what makes both counters read as
        // reset.
        LocalStorage.put("sp_key_common_ad_cache_last_show_time", yesterday);
        LocalStorage.put(AdLimits.KEY_LAST_CLICK_TIME, yesterday);
        assertTrue(AdLimits.canShowMore());
        assertFalse(AdLimits.isClickLimitReached());
        // The first click after the reset brings the count to 1, not to 6.
        AdLimits.recordClick();
        assertEquals(1, AdLimits.getClickCount());
    }

    @Test
    public void regionAndTimeoutComeFromTheCloudConfig() throws Exception {
        // The refresh below needs the backend to be running.
        Await.backend(app);
        CloudConfigManager config = CloudConfigManager.getInstance();
        for (String name : new String[]{"isFetching", "cachedConfig"}) {
            Field field = CloudConfigManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Clears the fetching flag and sets the cached config to null, so nothing from an
            // earlier test answers for the cloud config.
            field.set(config, name.equals("isFetching") ? false : null);
        }
        // With no cloud config, the default timeout applies.
        assertEquals(AdLimits.DEFAULT_TIMEOUT, AdLimits.getAdTimeout());
        AtomicBoolean told = new AtomicBoolean();
        OnResultListener<CloudConfigResponse> listener = response -> told.set(true);
        config.addListener(listener);
        config.refresh(app);
        // The listener is told once the refresh has a response.
        Await.until(told::get);
        config.removeListener(listener);

        // After the refresh, the timeout is the 20 000 ms served in the config.
        assertEquals(20000, AdLimits.getAdTimeout());
        assertTrue(AdLimits.isEnabled());
        InstallInfoBean install = new InstallInfoBean();
        // The region check reads utm_country from the install info. Lower-case "gb" is accepted.
        install.setUtmCountry("gb");
        InstallAttribution.setInstallInfo(install);
        assertTrue(AdLimits.isInAllowedRegion());
        // "fr" is outside the served regions.
        install.setUtmCountry("fr");
        InstallAttribution.setInstallInfo(install);
        assertFalse(AdLimits.isInAllowedRegion());
    }

    @Test
    public void volumeIsLoweredByTheTimeOfDayAndRestoredOnlyWhenUnchanged() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The lowered level is the maximum divided by the time-of-day divisor. For example, a
        // maximum of 15 and a divisor of 3 give 5.
        int lowered = max / VolumeHelper.getVolumeDivisor();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // Closes any ad state left by an earlier test, so the next start lowers the volume from
        // the maximum.
        AdLimits.onAdEnd(app); // starts from a settled level, whatever ran before

        AdLimits.onAdStart(app);
        // The ad start lowers the music stream to the lowered level.
        assertEquals(lowered, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        AdLimits.onAdEnd(app);
        // The ad end restores the level that was there before the ad.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The user moves the volume while the ad plays: it stays where the user put it.
        AdLimits.onAdStart(app);
        // One step above the lowered level counts as the user's own change.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, lowered + 1, 0);
        AdLimits.onAdEnd(app);
        assertEquals(lowered + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Moved between two ads: the next ad leaves it alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        AdLimits.onAdStart(app);
        // The ad start leaves the stream at the maximum.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
