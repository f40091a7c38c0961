/*
 * Signals, with no arguments, that an authentication step has finished.
 */
package com.bribeza.game.auth;

public interface AuthCallback {
    void onAuthFinished();
}
