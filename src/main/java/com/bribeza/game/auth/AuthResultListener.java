package com.bribeza.game.auth;

/**
 * Delivers the result as RareLayersAttributed, not as AuthInfo.
 */
public interface AuthResultListener {
    void onResult(RareLayersAttributed authInfo);
}
