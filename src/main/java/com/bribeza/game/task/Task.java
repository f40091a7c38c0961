/*
 * Abstract outcome of an operation: success flag, result, integer error code and message. Only
 * result and error code have abstract setters.
 */
package com.bribeza.game.task;

public abstract class Task<TResult> {

    //task是否成功
    public abstract boolean isSuccessful();

    //获取结果
    public abstract TResult getResult();

    //设置结果
    public abstract void setResult(TResult result);

    //获取错误码
    public abstract int getErrorCode();

    //设置错误码
    public abstract void setErrorCode(int code);

    //获取异常信息
    public abstract String getMsg();
}
