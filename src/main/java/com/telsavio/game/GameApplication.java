package com.telsavio.game;

import android.app.Application;

import com.bribeza.game.RareLayersAttributed.LocalStorage;

/**
 * The start: creates the layer's parts and sets them going.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this);
    }
}
