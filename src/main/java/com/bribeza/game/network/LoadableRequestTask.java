package com.bribeza.game.network;

import com.bribeza.game.task.Task;

/**
 * Adds a loaded flag to RequestTask. The flag is false from construction and after loading(), and
 * true after either loaded overload.
 */
public class LoadableRequestTask<TResult> extends RequestTask<TResult> {

    private boolean mLoaded = false;

    @Override
    public boolean getLoaded() {
        return mLoaded;
    }

    @Override
    public void setLoaded(boolean mLoaded) {
        this.mLoaded = mLoaded;
    }

    @Override
    public LoadableRequestTask<TResult> loading() {
        mLoaded = false;
        return this;
    }

    @Override
    public LoadableRequestTask<TResult> loaded(Task<TResult> characteristic) {
        // The flag is set first, so a null characteristic throws with the flag already true.
        mLoaded = true;
        setErrorCode(characteristic.getErrorCode());
        setResult(characteristic.getResult());
        setErrorMsg(characteristic.getMsg());
        return this;
    }

    @Override
    public LoadableRequestTask<TResult> loaded(int errorCode, TResult result, String message) {
        mLoaded = true;
        setErrorCode(errorCode);
        setResult(result);
        setErrorMsg(message);
        return this;
    }

}
