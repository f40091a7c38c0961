package com.telsavio.telsavio.ad.platform.admob;

import com.telsavio.telsavio.init.TelsavioLibSdk;

/**
 * One unit's loaded AdMob ad, its cache id and load time. The ad counts as loaded until the AdMob
 * cache time passes, or until the ad object handed out for it frees the entry with setAd(null).
 */
public abstract class AdmobCacheEntry<A> {
    private A ad;
    private String cacheId;
    private long loadedAt;

    public void setAd(A ad) {
        this.ad = ad;
        loadedAt = System.currentTimeMillis();
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public String getCacheId() {
        return cacheId;
    }

    boolean isLoaded() {
        return ad != null && System.currentTimeMillis() - loadedAt < TelsavioLibSdk.getsAdmobCacheAvailableTime();
    }
}
