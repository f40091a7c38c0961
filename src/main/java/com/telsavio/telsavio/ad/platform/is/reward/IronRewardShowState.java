package com.telsavio.telsavio.ad.platform.is.reward;

import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * The ironSource rewarded video being shown: its show listener and cache id.
 */
public class IronRewardShowState {

    public static IAdVideoShowListener listener;

    public static String adCacheId;
}
