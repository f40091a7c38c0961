package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.bribeza.game.cfg.GameAdCloudConfigBean;
import com.telsavio.telsavio.ad.bean.IAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioAdConfigManager;
import com.telsavio.telsavio.init.TelsavioLibSdk;
import com.telsavio.telsavio.listener.IAdLoadListener;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the scene managers: the scene type, the cache of loaded ads, the platforms built from the
 * scene's cloud list, the load gate and the load listeners.
 */
public abstract class AdManagerBase {

    protected final int sceneType;

    // Null until the first successful load.
    protected List<IAdObject> mCacheAdList;

    // Built on the first load from the scene's cloud list.
    protected List<AdBasePlatform> adPlatforms;

    // Stamped by the subclasses when a load starts.
    protected long lastLoadTime;

    protected List<IAdLoadListener> mAdLoadListeners;

    protected AdManagerBase(int adSceneType) {
        sceneType = adSceneType;
    }

    /**
     * Returns null when this manager does not use the meta.
     */
    public abstract AdBasePlatform platformCreator(AdCloudMeta adCloudMeta);

    public abstract void loadAd(Context context);

    public abstract IAdObject getAdBean(Context context);

    public abstract void show(Context context, String scene, IAdShowListener listener);

    /**
     * The cloud list of a scene type, or null when the config has none.
     */
    public List<AdCloudMeta> getCloudListByType(int type) {
        GameAdCloudConfigBean bean = TelsavioAdConfigManager.getInstance().getAdCloudConfigBean();
        switch (type) {
            case AdLoadConfig.AD_SCENE_TYPE_COMMON:
                return bean.getConnectCloud();
            case AdLoadConfig.AD_SCENE_TYPE_EXTRA:
                return bean.getSpecialCloud();
            case AdLoadConfig.AD_SCENE_TYPE_TELSAVIO:
                return bean.getTelsavioPushCloud();
            case AdLoadConfig.AD_SCENE_TYPE_TELSAVIO_NATIVE:
                return bean.getTelsavioNativeAdCloud();
            case AdLoadConfig.AD_SCENE_TYPE_EXTRA_NATIVE:
                return bean.getExtraNativeAdCloud();
            case AdLoadConfig.AD_SCENE_TYPE_NATIVE:
                return bean.getNativeCloud();
            case AdLoadConfig.AD_SCENE_TYPE_REWARD:
                return bean.getVideoRewardCloud();
            case AdLoadConfig.AD_SCENE_EXTRA_TYPE_REWARD:
                return bean.getSpecialVideoRewardCloud();
            case AdLoadConfig.AD_SCENE_TYPE_SPLASH:
                return bean.getSplashAdCloud() == null ? null : new ArrayList<AdCloudMeta>(bean.getSplashAdCloud());
            case AdLoadConfig.AD_SCENE_TYPE_ENCOURAGE:
                return bean.getEncourageCloud();
            default:
                return null;
        }
    }

    protected void initPlatformList() {
        adPlatforms = new CopyOnWriteArrayList<>();
        List<AdCloudMeta> metas = getCloudListByType(sceneType);
        if (metas == null) {
            return;
        }
        for (AdCloudMeta meta : metas) {
            AdBasePlatform platform = platformCreator(meta);
            if (platform != null) {
                adPlatforms.add(platform);
            }
        }
    }

    /**
     * True when a load may start: the SDK is on, the scene has platforms, the last load is older
     * than AD_LOAD_DURATION_TIME and the cache holds fewer available ads than the cap.
     */
    protected boolean loadAdAvailable(Context context) {
        if (!TelsavioLibSdk.isAdAvailable()) {
            return false;
        }
        if (adPlatforms == null || adPlatforms.isEmpty()) {
            initPlatformList();
            if (adPlatforms.isEmpty()) {
                return false;
            }
        }
        if (System.currentTimeMillis() - lastLoadTime < AdLoadConfig.AD_LOAD_DURATION_TIME) {
            return false;
        }
        if (mCacheAdList != null) {
            synchronized (mCacheAdList) {
                Iterator<IAdObject> iterator = mCacheAdList.iterator();
                while (iterator.hasNext()) {
                    IAdObject object = iterator.next();
                    if (!object.isAdAvailable(context)) {
                        object.onRemove(context, false);
                        iterator.remove();
                    }
                }
                return mCacheAdList.size() < getAdMaxCacheCount();
            }
        }
        return true;
    }

    public int getAdMaxCacheCount() {
        return AdLoadConfig.AD_MAX_CACHE_COUNT;
    }

    /**
     * Drops unavailable ads from the front and tells whether an available one is cached.
     */
    public boolean isAdAvailable(Context context) {
        if (mCacheAdList == null || mCacheAdList.isEmpty()) {
            return false;
        }
        synchronized (mCacheAdList) {
            Iterator<IAdObject> iterator = mCacheAdList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isAdAvailable(context)) {
                    return true;
                }
                iterator.remove();
            }
        }
        return false;
    }

    public void registerLoadListener(IAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (mAdLoadListeners == null) {
            mAdLoadListeners = new CopyOnWriteArrayList<>();
        }
        if (!mAdLoadListeners.contains(listener)) {
            mAdLoadListeners.add(listener);
        }
    }

    public void removeLoadListener(IAdLoadListener listener) {
        if (mAdLoadListeners != null) {
            mAdLoadListeners.remove(listener);
        }
    }

    protected void notifyLoadSuccess(Context context, IAdObject adObject, String platformType, int requestCount) {
        if (mAdLoadListeners == null) {
            return;
        }
        for (IAdLoadListener listener : new ArrayList<>(mAdLoadListeners)) {
            listener.onLoadSuccess(context, adObject, platformType, requestCount);
        }
    }

    protected void notifyLoadFailed(Context context, String platformType, String adUnitId, int errorCode, String errorMsg, String extraInfo) {
        if (mAdLoadListeners == null) {
            return;
        }
        for (IAdLoadListener listener : new ArrayList<>(mAdLoadListeners)) {
            listener.onLoadFailed(context, platformType, adUnitId, errorCode, errorMsg, extraInfo);
        }
    }

    /**
     * Takes a shown ad out of the cache; onRemove runs only if it was still there.
     */
    protected void removeUseCacheData(Context context, IAdObject adObject, boolean completeClose) {
        if (mCacheAdList != null && mCacheAdList.remove(adObject)) {
            adObject.onRemove(context, completeClose);
        }
    }
}
