/*
 * Callbacks that CallbackDispatcher runs through Threads.post: onSuccess or onFailure for an
 * outcome, or onDone alone.
 */
package com.bribeza.game.network;

public interface ResultCallback {
    void onSuccess();
    void onFailure();
    void onDone();
}
