package com.bribeza.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

/** Runs the main looper until a condition holds; starts the backend replacement once per test class. */
public final class Await {

    private static LocalBackend backend;

    public static synchronized LocalBackend backend(Context context) throws IOException {
        if (backend == null) backend = LocalBackend.start(context);
        return backend;
    }

    /** Stops it when a class is done, so the next classes' starts don't get a served config mid-test. */
    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    public static synchronized void restartBackend(Context context) throws IOException {
        backend = null;
        backend(context);
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
