/*
 * Callback that receives any number of results of one type as varargs.
 */
package com.bribeza.game.task;

//批量结果回调
public interface OnResultsListener<TResult> {
    void onResults(TResult... results);
}
