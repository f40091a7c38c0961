/*
 * Delivers a finished Task to its listener by wrapping the onComplete call in a Runnable handed to
 * Threads.post.
 */
package com.bribeza.game.task;

import com.bribeza.game.util.Threads;

public class TaskDispatcher {

    public static <TResult> void notifyComplete(final Task<TResult> task, final OnCompleteListener<TResult> listener) {
        Threads.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(task);
            }
        });
    }

}
