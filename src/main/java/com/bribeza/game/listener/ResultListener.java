/*
 * Single-method callback that receives a result as a JSON string.
 */
package com.bribeza.game.listener;

public interface ResultListener {
    void onResult(String json);
}
