package com.telsavio.game;

import android.app.Application;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.bribeza.game.ad.AdLimits;
import com.bribeza.game.hotsplash.AppOpenManager;
import com.bribeza.game.listener.IAppOpenAdListener;
import com.bribeza.game.base.GameSdk;
import com.telsavio.telsavio.ad.AdSDKHelper;
import com.telsavio.telsavio.init.TelsavioLibSdk;

import java.util.Locale;

/**
 * The start: creates the layer's parts and sets them going.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // First, before any network class copies these settings.
        GameSdk.INSTANCE.initialize(this, getString(R.string.game_hmac_key), getString(R.string.game_x_token),
                getResources().getInteger(R.integer.game_code), getString(R.string.game_base_url),
                getString(R.string.game_channel), getString(R.string.game_adjust_token));
        // Nothing else fetches the cloud config, which also carries the ad SDK's lists.
        com.bribeza.game.cfg.CloudConfigManager.getInstance().refresh(this);
        // The ad SDK's identity of the app; the install referrer fills its extras later.
        TelsavioLibSdk.initSdk(BuildInfo.APPLICATION_ID, "", getString(R.string.game_channel),
                Locale.getDefault().getCountry(), AppUtils.getAppVersionCode(), "", "", 0);
        // The ad networks: AdMob, Facebook, and ironSource's key and Pangle's app id from the settings.
        AdSDKHelper.init(this, getString(R.string.ironsource_app_key), getString(R.string.pangle_app_id));
        // The app-open ad on each return to the foreground; the game runs it as an ad session.
        new AppOpenManager(this, new IAppOpenAdListener() {
            @Override
            public void onAdShowed() {
                AdLimits.onAdStart(GameApplication.this);
            }

            @Override
            public void onAdDismissed() {
                AdLimits.onAdEnd(GameApplication.this);
            }
        });
    }
}
