package com.bribeza.game.network;

import com.bribeza.game.util.Threads;

public class CallbackDispatcher {
    /**
     * A null callback is ignored. Otherwise exactly one of onSuccess or onFailure runs, inside a
     * Runnable given to Threads.post.
     */
    public static void dispatch(final ResultCallback callback, final boolean success) {
        if (callback == null) {
            return;
        }

        Threads.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * This overload only calls onDone, never onSuccess or onFailure.
     */
    public static void dispatch(final ResultCallback callback) {
        if (callback == null) {
            return;
        }

        Threads.post(new Runnable() {
            @Override
            public void run() {
                callback.onDone();
            }
        });
    }
}
