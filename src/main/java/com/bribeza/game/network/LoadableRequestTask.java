/*
 * Adds a loaded flag to RequestTask. loading clears the flag, and either loaded overload sets it
 * and copies an error code, a result and a message, taken from another task or from the arguments.
 * All of these return this so calls can chain. The field is private, so only loading, setLoaded
 * and the loaded overloads change the flag.
 */
package com.bribeza.game.network;

import com.bribeza.game.task.Task;

public class LoadableRequestTask<TResult> extends RequestTask<TResult> {

    private boolean mLoaded = false;

    @Override
    public boolean getLoaded() {
        return mLoaded;
    }

    @Override
    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    @Override
    public LoadableRequestTask<TResult> loading() {
        mLoaded = false;
        return this;
    }

    @Override
    public LoadableRequestTask<TResult> loaded(Task<TResult> task) {
        // The flag is set first, so a null task throws with the flag already true.
        mLoaded = true;
        setErrorCode(task.getErrorCode());
        setResult(task.getResult());
        setErrorMsg(task.getMsg());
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
