/*
 * Manages the native ad scene whose only platform is CommonTelsaVioPushPlatform.
 * getAdTelsavioNativeMediation supplies the metas for the scene by taking the cloud config's
 * native list and appending a fixed entry. platformCreator then turns each meta that carries the
 * native id into a platform. show takes one cached ad, draws it into the caller's container, and
 * schedules a new load after a fixed delay so the cache refills.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.bean.INativeAdObject;
import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;
import com.telsavio.telsavio.init.TelsavioAdConfigManager;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdTelsavioManager extends DiscourageManager {

    private static NativeAdTelsavioManager instance;

    public static NativeAdTelsavioManager getInstance() {
        if (instance == null) {
            instance = new NativeAdTelsavioManager();
        }
        return instance;
    }

    public NativeAdTelsavioManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_TELSAVIO_NATIVE);
    }

    @Override
    public AdBasePlatform platformCreator(AdCloudMeta cloudMeta) {
        AdBasePlatform platform = null;
        // Only the native id maps to a platform; any other id leaves platform null, and null is
        // returned for that meta.
        switch (cloudMeta.getId()) {
            case AdLoadConfig.TELSAVIO_TELSAVIO_NATIVE_ID:
                platform = new CommonTelsaVioPushPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        return platformCreator(platform, cloudMeta);
    }

    public void show(final Context context, String scene, ViewGroup container, IAdShowListener listener) {
        INativeAdObject nativeAdObject = (INativeAdObject) getAdBean(context);
        if (nativeAdObject != null) {
            nativeAdObject.showNative(context, scene, container, listener);
        }

        // new Handler() binds to the calling thread's Looper, so show must run on a thread that
        // has one, such as the main thread. The reload is posted whether or not an ad was found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(context);
            }
        }, AdLoadConfig.AD_LOAD_DURATION_TIME);
    }

    @Override
    public List<AdCloudMeta> getCloudListByType(int type) {
        // Without a loaded cloud config there is nothing to build, so null is returned; any type
        // other than the native scene also yields null.
        if (TelsavioAdConfigManager.getInstance().getAdCloudConfigBean() == null) {
            return null;
        }
        switch (type) {
            case AdLoadConfig.AD_SCENE_TYPE_TELSAVIO_NATIVE:
                return getAdTelsavioNativeMediation();
        }
        return null;
    }

    @Override
    public int getAdMaxCacheCount() {
        return TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getAdNativeMaxCacheCount();
    }

    public ArrayList<AdCloudMeta> getAdTelsavioNativeMediation() {
        cloudMetas = TelsavioAdConfigManager.getInstance().getAdCloudConfigBean().getTelsavioNativeAdCloud();
        if (cloudMetas == null) {
            cloudMetas = new ArrayList<>();
        }
        // The appended entry carries the native id, so platformCreator can build a platform from
        // it even when the config lists none.
        cloudMetas.add(new AdCloudMeta("bottom_ydx_n", AdLoadConfig.TELSAVIO_TELSAVIO_NATIVE_ID, 1, "1001"));
        return cloudMetas;
    }

    private ArrayList<AdCloudMeta> cloudMetas;
}
