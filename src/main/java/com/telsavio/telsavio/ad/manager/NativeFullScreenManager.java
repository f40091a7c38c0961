/*
 * Manages the full-screen native ad scene, where only the AdMob full native id yields a platform,
 * FullNativeAdmobPlatform. show takes ads from the cache through the inherited getAdBean and
 * renders them into a container the caller supplies.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.FullNativeAdmobPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.listener.IAdShowListener;

public class NativeFullScreenManager extends DiscourageManager {

    private static NativeFullScreenManager instance;

    public static synchronized NativeFullScreenManager getInstance() {
        if (instance == null) {
            instance = new NativeFullScreenManager();
        }
        return instance;
    }

    public NativeFullScreenManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_FULL_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        // Any id other than FULL_NATIVE_ADMOB_N_ID leaves platform null, so that meta produces no
        // platform and null is returned.
        switch (cloudMeta.getId()) {
            case AdLoadConfig.FULL_NATIVE_ADMOB_N_ID:
                platform = new FullNativeAdmobPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        return platformCreator(platform, cloudMeta);
    }


    /**
     * Shows a cached native ad into the container when one is available. Unlike
     * NativeAdTelsavioManager, it schedules no reload afterwards.
     */
    public void show(Context context, String scene, ViewGroup container, IAdShowListener listener) {
        // If the cache holds no ad, the call does nothing and the listener receives no callback.
        INativeAdObject nativeAdObject = (INativeAdObject) getAdBean(context);
        if (nativeAdObject != null) {
            nativeAdObject.showNative(context, scene, container, listener);
        }
    }


}
