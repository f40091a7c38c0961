/*
 * Holds the settings shared by each ad source (unit id, type, platform id, weight, cache type,
 * show delay and load delay) and routes every load into the abstract doLoad(context, listener,
 * requestId). The two-argument doLoad and loadAd pass an empty request id, and the three-argument
 * loadAd forwards the caller's id unchanged. Subclasses supply getAdUnitId and getAdPlatformType,
 * usually by returning the protected fields set here. setRequestListener does nothing at this
 * level, so only a subclass that overrides it announces request starts.
 */
package com.telsavio.telsavio.ad.platform;

import android.content.Context;

import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdRequestListener;

public abstract  class AdBasePlatform<T extends IAdObject> {

    protected String adPlatformType;

    protected String adUnitId;

    protected int adPlatformWeight;

    private int platformCacheType;

    protected int adPlatformId;

    protected long lastLoadTime;

    /**
     * Subclasses copy this onto each ad they build, so it must be set before a load completes to
     * take effect on that ad.
     */
    private double showDelayTime;
    
    private int loadAdDelay;

    public void doLoad(Context context, IAdLoadListener listener) {
        doLoad(context, listener, "");
    }
    public abstract void doLoad(Context context, IAdLoadListener listener, String requestId);

    /**
     * 设置广告id
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * 获取广告id
     */
    public abstract String getAdUnitId();

    /**
     * 设置广告平台类型
     */
    public void setAdPlatformType(String adPlatformType) {
        this.adPlatformType = adPlatformType;
    }

    /**
     * 获取广告平台类型
     */
    public abstract String getAdPlatformType();

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public void setAdPlatformId(int adPlatformId) {
        this.adPlatformId = adPlatformId;
    }

    public int getAdPlatformWeight() {
        return adPlatformWeight;
    }

    public void setAdPlatformWeight(int adPlatformWeight) {
        this.adPlatformWeight = adPlatformWeight;
    }

    /**
     * 加载
     */
    public void loadAd(Context context, IAdLoadListener listener) {
        doLoad(context, listener, "");
    }
    public void loadAd(Context context, IAdLoadListener listener, String requestId) {
        doLoad(context, listener, requestId);
    }
    /**
     * The stored value is multiplied by AdLoadConfig.MS_OF_SECOND, so the setter takes whole units
     * and this getter returns the scaled result; the product is an int, so a very large stored
     * value overflows.
     */
    public int getLoadAdDelayTime(){
        return loadAdDelay*AdLoadConfig.MS_OF_SECOND;
    }

    public void setLoadAdDelayTime(int loadAdDelay){
        this.loadAdDelay=loadAdDelay;
    }
    public double getShowDelayTime() {
        return showDelayTime;
    }

    public void setShowDelayTime(double showDelayTime) {
        this.showDelayTime = showDelayTime;
    }

    public int getPlatformCacheType() {
        return platformCacheType;
    }

    public void setPlatformCacheType(int platformCacheType) {
        this.platformCacheType = platformCacheType;
    }
    /**
     * A no-op by default; a listener passed to a subclass that does not override it is silently
     * dropped.
     */
    public void setRequestListener(IAdRequestListener requestListener){}
}
