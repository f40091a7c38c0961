package com.telsavio.game;

import android.app.Application;

import com.blankj.utilcode.util.AppUtils;
import com.bribeza.game.RareLayersAttributed.LocalStorage;
import com.telsavio.telsavio.init.TelsavioLibSdk;

import java.util.Locale;

/**
 * The start: creates the layer's parts and sets them going.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this);
        // The ad SDK's identity of the app; the install referrer fills its extras later.
        TelsavioLibSdk.initSdk(BuildInfo.APPLICATION_ID, "", BuildInfo.FLAVOR,
                Locale.getDefault().getCountry(), AppUtils.getAppVersionCode(), "", "", 0);
    }
}
