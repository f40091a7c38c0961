package com.bribeza.game.auth;

/**
 * Delivers the login result.
 */
public interface AuthResultListener {
    void onResult(AuthInfo authInfo);
}
