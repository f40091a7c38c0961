package com.telsavio.telsavio.ad.platform.is.intersitial;

import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * The cache tags reports carry in their ad cache id slot, and the ironSource interstitial being shown:
 * its show listener and cache id.
 */
public class InterstitialCacheTypes {

    public static final String FACEBOOK = "facebook";

    public static final String REWARD_CACHE = "reward";

    public static final String cacheType = "ironsource";

    public static IAdShowListener listener;

    public static String adCacheId;
}
