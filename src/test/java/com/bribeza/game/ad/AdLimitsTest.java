package com.bribeza.game.ad;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.bribeza.game.ThickBrowserLeftover.VolumeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLimitsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void volumeIsLoweredByTheTimeOfDayAndRestoredOnlyWhenUnchanged() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int lowered = max / VolumeHelper.getVolumeDivisor();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        VolumeHelper.restoreVolume(app); // starts from a settled level, whatever ran before

        VolumeHelper.adjustVolume(app);
        assertEquals(lowered, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        VolumeHelper.restoreVolume(app);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The user moves the volume while the ad plays: it stays where the user put it.
        VolumeHelper.adjustVolume(app);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, lowered + 1, 0);
        VolumeHelper.restoreVolume(app);
        assertEquals(lowered + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Moved between two ads: the next ad leaves it alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        VolumeHelper.adjustVolume(app);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
