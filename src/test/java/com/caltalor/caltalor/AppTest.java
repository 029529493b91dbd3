package com.caltalor.caltalor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import server.NewsServer;

/** Shared set-up: the device's Android id, the server stand-in, and stepping the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NewsServer server;

    /** A device has an Android id, readable through Settings.System too (which a device hands on to Secure). */
    @Before
    public void setUpDevice() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A fixed value, so every run reads the same id through either settings table.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "a1b2c3d4e5f60708");
        // Status is static and outlives a test. Clearing the login here keeps one test's login
        // from reaching the next.
        Status.userToken = "";
        Status.nickName = "";
    }

    protected NewsServer startServer(String version) throws Exception {
        // Each call replaces server, and stopServer stops only the last one.
        server = new NewsServer(version, "news-" + version + ".apk", "stubs/server/comments.json", "alice:secret:Alice").start();
        return server;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Runs the main looper's due tasks until the condition holds (OkHttp answers on its own threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // After 10 s the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets OkHttp threads post their results before idle runs them.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the clock on in 16 ms frames, one main looper task a frame (the pull-to-refresh never idles). */
    protected static void step(int frames) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < frames; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Runs at most one task per frame, and only one that is already due. A time of 0 means
            // nothing is queued. Example: 200 frames move the clock 3.2 s.
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next > 0 && next <= SystemClock.uptimeMillis()) looper.runOneTask();
        }
    }
}
