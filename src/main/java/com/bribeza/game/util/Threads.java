package com.bribeza.game.util;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.Executor;

/**
 * The main thread and the shared background pool that requests block on.
 */
public final class Threads {

    /** Always posts, so the runnable runs after this call returns, even on the main thread. */
    public static void post(Runnable runnable) {
        ThreadUtils.getMainHandler().post(runnable);
    }

    public static Executor io() {
        return ThreadUtils.getIoPool();
    }
}
