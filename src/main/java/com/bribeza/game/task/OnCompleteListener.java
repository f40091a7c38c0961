/*
 * Callback that receives a finished Task; requestInstall reads its error code and result.
 */
package com.bribeza.game.task;

//返回结果:使用task
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
