/*
 * Singleton manager for the Telsavio interstitial scene. It maps three of the TELSAVIO_* ids to
 * platform classes and otherwise keeps DiscourageManager's load, cache and show flow.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.config.AdLoadConfig;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;

/**
 * Singleton for AD_SCENE_TYPE_TELSAVIO. The constructor is private, so getInstance is the only way to
 * obtain it.
 */
public class InterstitialAdTelsavioManager extends DiscourageManager {

    private static InterstitialAdTelsavioManager sInstance;

    public static synchronized InterstitialAdTelsavioManager getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialAdTelsavioManager();
        }
        return sInstance;
    }

    private InterstitialAdTelsavioManager() {
        super(AdLoadConfig.AD_SCENE_TYPE_TELSAVIO);
    }


    @Override
    public AdBasePlatform platformCreator(AdCloudMeta adCloudMeta) {
        AdBasePlatform adBasePlatform = null;
        // The AdMob interstitial, AdMob native and Telsavio ids map to the Common* platform
        // classes. A null result means the id gets no platform.
        switch (adCloudMeta.getId()) {
            case AdLoadConfig.TELSAVIO_ADMOB_I_ID:
                adBasePlatform = new CommonAdmobInterstitialPlatform();
                break;
            case AdLoadConfig.TELSAVIO_ADMOB_N_ID:
                adBasePlatform = new CommonAdmobNativePlatform();
                break;
            // TELSAVIO_FB_I_ID builds no platform and returns null, as unknown ids do.
            case AdLoadConfig.TELSAVIO_FB_I_ID:
                break;
            case AdLoadConfig.TELSAVIO_TELSAVIO_I_ID:
                adBasePlatform = new CommonTelsaVioPushPlatform();
                break;
            default:
                break;
        }
        if (adBasePlatform == null) {
            return null;
        } else {
            // Configures the new platform from the cloud entry through the base two-argument
            // creator.
            return platformCreator(adBasePlatform, adCloudMeta);
        }
    }

    @Override
    public void loadAd(Context context) {
        // Forwards to DiscourageManager.loadAd(Context), which runs loadAd(context, ""), so
        // loading behaves exactly as in the base class.
        super.loadAd(context);
    }
}
