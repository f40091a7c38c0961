/*
 * Supplies a second interstitial manager, built on the extra base manager. It maps cloud ad metas
 * in the 2000xx id range to the same platform classes that the common interstitial manager uses
 * for 1000xx. Each recognized id yields a new platform, which goes with its meta to the inherited
 * two-argument platformCreator. The singleton accessor keeps one shared instance.
 */
package com.bribeza.game.ads;

import com.telsavio.telsavio.ad.manager.InterstitialAdExtraManager;
import com.telsavio.telsavio.ad.platform.AdBasePlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdmobInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdmobNativePlatform;
import com.telsavio.telsavio.ad.platform.fb.interstitial.FBInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.is.intersitial.IronInterstitialPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonTelsaVioPushPlatform;
import com.telsavio.telsavio.cloud.bean.AdCloudMeta;

public class ExtraInterstitialManager extends InterstitialAdExtraManager {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static ExtraInterstitialManager instance = null;

    private ExtraInterstitialManager() {
        super();
    }

    /**
     * Synchronized so two first calls racing each other cannot each create a manager.
     */
    public synchronized static ExtraInterstitialManager getInstance() {
        if (instance == null) {
            instance = new ExtraInterstitialManager();
        }
        return instance;
    }

    /**
     * Maps the 2000xx meta ids to platforms: 200001 and 200011 to the interstitial and native
     * CommonAdmob classes, 200002 to FBInterstitialPlatform, 200006 to IronInterstitialPlatform,
     * and 200005 to CommonTelsaVioPushPlatform. Unknown ids return null.
     */
    @Override
    public AdBasePlatform platformCreator(final AdCloudMeta mAdPlatformMeta) {
        //1.创建相应的广告平台
        AdBasePlatform adPlatform = null;
        switch (mAdPlatformMeta.getId()) {
            case 200001:
                adPlatform = new CommonAdmobInterstitialPlatform();
                break;
            case 200011:
                adPlatform = new CommonAdmobNativePlatform();
                break;
            case 200002:
                adPlatform = new FBInterstitialPlatform();
                break;
            case 200006:
                adPlatform = new IronInterstitialPlatform();
                break;
            case 200005:
                adPlatform = new CommonTelsaVioPushPlatform();
                break;
            default:
                break;
        }

        // An unrecognized id stops here, so the two-argument overload is never given a null
        // platform.
        if (adPlatform == null) {
            return null;
        }

        // The inherited overload receives both the new platform and its meta, and its result is
        // returned as is.
        return platformCreator(adPlatform, mAdPlatformMeta);
    }
}
