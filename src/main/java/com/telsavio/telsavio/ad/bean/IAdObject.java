/*
 * Abstract base for a cached ad holding an item of type T, shown with a listener of type E. It
 * stores the loaded item with its unit id, platform type, weight, cache id and creation time.
 * setLoadedAd fills all of these at once, while the setters change them one at a time. Weight
 * drives ordering through compareTo, and creation time feeds the two cache-age getters.
 */
package com.telsavio.telsavio.ad.bean;

import android.content.Context;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.bribeza.game.storage.LocalStorage;
import com.telsavio.telsavio.storage.AdKeys;

import java.util.UUID;

/**
 * 所有广告对象的父类
 */
public abstract class IAdObject<E extends IAdShowListener, T> implements Comparable<IAdObject> {

    /**
     * One day in milliseconds, 86,400,000, which fits in an int and caps getCacheTimeWithInt.
     */
    public static final int CACHE_MAX_TIME_MS = 24 * 60 * 60 * 1000; // 缓存1天

    // 广告数据
    public T mItem;
    // 权重
    public int mWeight;

    // 创建时间
    public long mCreateTime;

    // 广告UnitId
    protected String mAdUnitId;

    // 平台标识
    protected String mPlatformType;

    private int mPlatformId;

    /**
     * 获得该对象优先级（用于排序）
     *
     * @return int
     */
    public int getPriority() {
        return mWeight;
    }

    public abstract void setAdObject(T object, String platformId, String adCacheId, int weight);

    /**
     * Takes a newly loaded ad: a new cache id, created now.
     */
    protected void setLoadedAd(T item, String adUnitId, String platformType, int weight) {
        // A fresh random UUID on each load, so every loaded ad gets its own cache id.
        mAdCacheId = UUID.randomUUID().toString();
        mAdUnitId = adUnitId;
        mPlatformType = platformType;
        mWeight = weight;
        mCreateTime = System.currentTimeMillis();
        mItem = item;
    }

    public abstract void show(Context context, String pos, E listener);

    /**
     * 广告是否可用
     */
    public boolean isAdAvailable(Context context) {
        // Only checks that an item is present; the context is not read here.
        return mItem != null;
    }

    /**
     * 延迟时间是否已过
     */
    private boolean isShowDelayElapsed() {
        // Delays below 0.01 minutes are raised to 0.01 and stored, so the threshold is never zero
        // or negative.
        if (getShowDelayTime() < 0.01) {
            setShowDelayTime(0.01);
        }

        // The last show time is stored per platform type under AdKeys.LAST_SHOW_TIME plus the
        // type. A missing entry reads as 0, so an ad never shown counts as elapsed.
        long lastTimePref = LocalStorage.getLong(AdKeys.LAST_SHOW_TIME + getPlatformType(), 0L);
        // Minutes times AdLoadConfig.MS_OF_MIN, truncated to whole milliseconds; the interval must
        // strictly exceed this.
        long timeDelay = (long) (getShowDelayTime() * AdLoadConfig.MS_OF_MIN);
        long timeNow = System.currentTimeMillis();
        long interval = timeNow - lastTimePref;
        return interval > timeDelay;
    }

    // [BEGIN] implements Comparable<IAdObject>

    @Override
    public int compareTo(IAdObject another) {
        // Negative when this weight is lower, so sorting puts lower weights first; equal weights
        // compare as 0.
        return getPriority() - another.getPriority();
    }
    // [END] implements Comparable<IAdObject>

    public String getPlatformType() {
        return mPlatformType;
    }

    public void setItem(T item) {
        mItem = item;
    }

    public void setWeight(int weight) {
        mWeight = weight;
    }

    public void setCreateTime(long creatTime) {
        mCreateTime = creatTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setPlatformType(String platformType) {
        mPlatformType = platformType;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * 平台缓存类型
     */
    private int mPlatformCacheType = AdLoadConfig.AD_PLATFORM_CACHE_TYPE_NORMAL;

    public int getPlatformCacheType() {
        return mPlatformCacheType;
    }

    public void setPlatformCacheType(int platformCacheType) {
        mPlatformCacheType = platformCacheType;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public void setPlatformId(int mPlatformId) {
        this.mPlatformId = mPlatformId;
    }

    /**
     * 单位：分
     */
    private double mShowDelayTime = 0.01;

    public double getShowDelayTime() {
        return mShowDelayTime;
    }

    public void setShowDelayTime(double mShowDelayTime) {
        this.mShowDelayTime = mShowDelayTime;
    }

    public String mAdCacheId;

    public String getAdCacheId() {
        return mAdCacheId;
    }

    public void setAdCacheId(String mAdCacheId) {
        this.mAdCacheId = mAdCacheId;
    }

    public int getCacheTimeWithInt() {
        long cacheTime = System.currentTimeMillis() - mCreateTime;
        // Caps the age at one day before the int cast. For example, an ad created two days ago
        // reports 86,400,000, and an unset creation time of 0 also hits the cap.
        return cacheTime > CACHE_MAX_TIME_MS ? CACHE_MAX_TIME_MS : (int)cacheTime;
    }

    public long getCacheTime() {
        long timeNow = System.currentTimeMillis();
        long time = timeNow - mCreateTime;
        // Returns -1 when the creation time is unset or no time has elapsed; otherwise returns the
        // age divided by MS_OF_SECOND, rounded down.
        if (time <= 0 || mCreateTime == 0) {
            // 时间出现异常
            return -1L;
        }
        return time / AdLoadConfig.MS_OF_SECOND;
    }

    /**
     * The default does nothing; completeClose is passed on for subclasses that release ad
     * resources.
     */
    public void onRemove(Context context, boolean completeClose) {
        // 回收和清理资源，供子类实现
    }
}
