package com.bribeza.game.base;

import com.telsavio.game.R;

/**
 * The game's resources that the shared code reads.
 */
public final class GameResConfig {

    /** The raw resource whose bytes give the AES key (see AesCrypto.deriveKey). */
    public static int rawKeyResId() {
        return R.raw.game_key;
    }
}
