package com.zaldarix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helper: starts the stand-in server, and runs the main looper while the app's background
 * requests go on.
 */
public final class AppRunner {

    /**
     * Not instantiated, since it holds static helpers only.
     */
    private AppRunner() {
    }

    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is wall-clock time because background requests run on real threads outside the
        // looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Queued main-thread work, such as results posted by background tasks, runs before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The short pause lets background threads progress between checks.
            Thread.sleep(20);
        }
    }
}
