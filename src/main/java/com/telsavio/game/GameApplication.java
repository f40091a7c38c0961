package com.telsavio.game;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bribeza.game.RareLayersAttributed.LocalStorage;
import com.bribeza.game.base.RareLayersAttributed;

/**
 * The start: creates the layer's parts and sets them going.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this);
        Utils.init(this);
        // First, before any network class copies these settings.
        RareLayersAttributed.INSTANCE.initialize(this, getString(R.string.game_hmac_key), getString(R.string.game_x_token),
                getResources().getInteger(R.integer.game_code), getString(R.string.game_base_url),
                getString(R.string.game_channel), getString(R.string.game_adjust_token));
    }
}
