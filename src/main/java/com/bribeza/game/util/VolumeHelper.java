package com.bribeza.game.util;

import android.content.Context;
import android.media.AudioManager;

import java.util.Calendar;

/**
 * Keeps one volume state for the whole process in static fields; -1 means that value has not been
 * read yet.
 */
public class VolumeHelper {
    private static int savedVolume = -1;
    private static int targetVolume = -1;
    private static int currentVolume = -1;

    /**
     * Lowers the music volume to a time-of-day fraction of the maximum,
     * unless the user has changed it since the last restore.
     */
    public static void adjustVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int sysMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division, e.g. a maximum of 15 gives 7 from 8:00 to 21:59 and 3 otherwise.
        targetVolume = sysMaxVolume / getVolumeDivisor();
        // Acts only on the first call or when the volume still equals what restoreVolume left; any
        // other value means the user moved it, so it stays.
        if (currentVolume == savedVolume || savedVolume == -1) {
            // Never raises the volume, only lowers it.
            if (currentVolume < targetVolume) {
                return;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Puts back the previous music volume if it is still at the lowered level.
     */
    public static void restoreVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Restores only if the volume still sits exactly at the lowered level; a value of -1 here
        // means adjustVolume has not run.
        if (targetVolume != savedVolume) {
            return;
        }
        // Also records the restored level, so the next adjustVolume sees it as unchanged.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume = currentVolume, AudioManager.FLAG_PLAY_SOUND);
    }

    public static int getVolumeDivisor() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Half volume from 8:00 to 21:59, a quarter from 22:00 to 7:59.
        if (hour < 22 && hour >= 8) {
            return 2;
        }
        return 4;
    }
}
