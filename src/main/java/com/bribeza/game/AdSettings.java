package com.bribeza.game;

/**
 * Game-wide ad settings.
 */
public class AdSettings {
    /**
     * Layout resource id the native ads are shown with; 0 or less means the SDK's own layout.
     */
    public static int nativeShowOption = 0;
}
