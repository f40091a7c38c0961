/*
 * Manager for the extra native scene, AD_SCENE_TYPE_EXTRA_NATIVE. It maps two cloud ids to native
 * platform classes and shows a cached native ad inside a caller's ViewGroup. Its cache limit comes
 * from the same cloud native setting as NativeAdCommonManager. Showing bypasses
 * DiscourageManager.show and its recording and reload.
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

public class NativeAdExtraManager extends DiscourageManager {

    private static NativeAdExtraManager sInstance;

    /**
     * Created lazily on the first call, without the class lock that the interstitial managers use.
     */
    public static NativeAdExtraManager getInstance() {
        if (sInstance == null) {
            sInstance = new NativeAdExtraManager();
        }
        return sInstance;
    }

    public NativeAdExtraManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_EXTRA_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform adBasePlatform = null;
        // ADMOB_EXTRA_NATIVE_ID and TELSAVIO_EXTRA_NATIVE_ID map to the same classes as the common
        // native scene. Other ids return null.
        switch (adCloudMeta.getId()) {
            case AdLoadConfig.ADMOB_EXTRA_NATIVE_ID:
                adBasePlatform = new CommonAdmobNativePlatform();
                break;
            case AdLoadConfig.TELSAVIO_EXTRA_NATIVE_ID:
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
        // getAdBean takes the ad out of the cache. A cached object that is not an INativeAdObject
        // makes the cast throw ClassCastException.
        INativeAdObject nativeAdUnit = (INativeAdObject) getAdBean(activity);
        if (nativeAdUnit != null) {
            // The caller's listener is passed through unchanged, so no show record, last-show time
            // or reload comes from this path.
            nativeAdUnit.showNative(activity, parameters, viewGroup,showListener);
        }
    }

    public void show(Context activity, String parameters, final ViewGroup viewGroup,int adLayout,  IAdShowListener showListener) {
        INativeAdObject nativeAdUnit = (INativeAdObject) getAdBean(activity);
        if (nativeAdUnit != null) {
            // Layout-id variant of the show above; it removes the ad from the cache the same way.
            nativeAdUnit.showNative(activity, parameters, viewGroup, adLayout,showListener);
        }
    }

    @Override
    public int getAdMaxCacheCount() {
        // This shares getAdNativeMaxCacheCount with the common native manager, so both native
        // scenes use one limit, read fresh on each call.
        return TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getAdNativeMaxCacheCount();
    }
}
