/*
 * Callback that receives one result value directly, without a Task wrapper.
 */
package com.bribeza.game.task;

public interface OnResultListener<TResult> {

    void onResult(TResult result);
}
