/*
 * Callback with one no-argument method, called when some work completes.
 */
package com.bribeza.game.installl;

public interface CompletionCallback {
    void onComplete();
}
