/*
 * Holds the outcome of one network request: a server code, payload and message mapped from the
 * JSON keys "error", "data" and "msg", plus a loaded flag and the OkHttp Call behind it. A caller
 * marks it pending with loading(), then fills it with one of the loaded() overloads, copying
 * either from another Task or from given values.
 */
package com.bribeza.game.network;

import com.google.gson.annotations.SerializedName;
import com.bribeza.game.task.Task;

import java.io.Serializable;

import okhttp3.Call;

public class RequestTask<TResult> extends Task<TResult> implements Serializable {
    @SerializedName("error")
    private int mErrorCode = -1;
    @SerializedName("data")
    public TResult mResult = null;
    @SerializedName("msg")
    private String mErrorMsg = null;

    private boolean mLoaded = false;
    private Call mCall = null;

    @Override
    public boolean isSuccessful() {
        return mErrorCode == 0;
    }

    @Override
    public TResult getResult() {
        return mResult;
    }

    @Override
    public void setResult(TResult result) {
        mResult = result;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String getMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public boolean getLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    public Call getCall() {
        return mCall;
    }

    public void setCall(Call call) {
        mCall = call;
    }

    /**
     * Clears only the loaded flag; the result, code, message and call keep their earlier values.
     */
    public RequestTask<TResult> loading() {
        mLoaded = false;
        return this;
    }
    public RequestTask<TResult> loading(TResult result, Call call) {
        mLoaded = false;
        mResult = result;
        mCall = call;
        return this;
    }

    /**
     * Copies code, result and message through the task's getters, so task must not be null.
     */
    public RequestTask<TResult> loaded(Task<TResult> task) {
        mLoaded = true;
        mErrorCode = task.getErrorCode();
        mResult = task.getResult();
        mErrorMsg = task.getMsg();
        return this;
    }

    public RequestTask<TResult> loaded(int errorCode, TResult result, String errorMsg) {
        mLoaded = true;
        mErrorCode = errorCode;
        mResult = result;
        mErrorMsg = errorMsg;
        return this;
    }

    /**
     * Sets only the result; the code and message stay as before, so success still depends on an
     * earlier code of 0.
     */
    public RequestTask<TResult> loaded(TResult result) {
        mLoaded = true;
        mResult = result;
        return this;
    }
}
