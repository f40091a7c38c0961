/*
 * Manager for the native scene, AD_SCENE_TYPE_NATIVE. It maps two cloud ids to native platform
 * classes and shows a cached native ad inside a caller's ViewGroup. Its cache limit comes from the
 * cloud config rather than the base value. Showing goes straight to the ad object, so the base
 * show bookkeeping is skipped.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioAdConfigManager;
import com.telsavio.telsavio.listener.IAdShowListener;

public class NativeAdCommonManager extends DiscourageManager {

    private static NativeAdCommonManager sInstance;

    /**
     * Created lazily on the first call, without the class lock that the interstitial managers use.
     */
    public static NativeAdCommonManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdCommonManager();
        }
        return sInstance;
    }

    public NativeAdCommonManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform adBasePlatform = null;
        // Only NATIVE_ADMOB_N_ID and NATIVE_TELSAVIO_N_ID build a platform; any other id returns
        // null.
        switch (adCloudMeta.getId()) {
            case AdLoadConfig.NATIVE_ADMOB_N_ID:
                adBasePlatform = new CommonAdmobNativePlatform();
                break;
            case AdLoadConfig.NATIVE_TELSAVIO_N_ID:
                adBasePlatform = new CommonTelsaVioPushPlatform();
                break;
            default:
                break;
        }
        if (adBasePlatform == null) {
            return null;
        } else {
            return platformCreator(adBasePlatform, adCloudMeta);
        }
    }

    public void show(Context activity, String parameters, final ViewGroup viewGroup, IAdShowListener showListener) {
        // getAdBean removes the ad from the cache. The cast throws ClassCastException if the
        // cached object does not implement INativeAdObject.
        INativeAdObject nativeAdUnit = (INativeAdObject) getAdBean(activity);
        if (nativeAdUnit != null) {
            // showListener goes straight to the ad, so no show or dismiss recording, no last-show
            // time and no reload happen here.
            nativeAdUnit.showNative(activity, parameters, viewGroup,showListener);
        }
    }

    public void show(Context activity, String parameters, final ViewGroup viewGroup,int adLayout, IAdShowListener showListener) {
        INativeAdObject nativeAdUnit = (INativeAdObject) getAdBean(activity);
        if (nativeAdUnit != null) {
            // Same as the overload above, but passes a layout id to the native ad.
            nativeAdUnit.showNative(activity, parameters, viewGroup, adLayout,showListener);
        }
    }


    @Override
    public int getAdMaxCacheCount() {
        // Read from the cloud config bean on every call, so a changed config takes effect without
        // recreating the manager.
        return TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getAdNativeMaxCacheCount();
    }
}
