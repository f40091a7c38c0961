package com.bribeza.game.ad;

/**
 * Shared base of the interstitial and native helpers: AdLimits' counters and hooks, plus the
 * connected state that picks the "connected" (extra) native ads over the normal ones.
 */
public class BaseAdHelper extends AdLimits {

    private static boolean connected;

    public static boolean isConnected() {
        return connected;
    }
}
