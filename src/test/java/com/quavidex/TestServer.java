package com.quavidex;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import com.quavidex.util.PreferencesManager;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once per JVM on a free loopback port and points the app's server
 * setting at it; waits for the app's asynchronous work on the main looper; drags a finger.
 */
public final class TestServer {

    public static synchronized String ensure() {
        String url = System.getProperty("szf.server");
        if (url == null) {
            url = StubServer.start(0).baseUrl();
            System.setProperty("szf.server", url);
        }
        return url;
    }

    /**
     * Starts each test as a new user: PreferencesManager caches the preferences of an earlier test
     * in static fields, and ButterKnife's click debounce may still be off from an earlier looper.
     */
    public static void newUser() {
        ensure();
        ReflectionHelpers.setStaticField(PreferencesManager.class, "preferences", null);
        ReflectionHelpers.setStaticField(PreferencesManager.class, "editor", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A loopback port that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }

    /** A finger drag on the view from one point to another, in ten moves over 220 ms. */
    public static void drag(View v, float fromX, float fromY, float toX, float toY) {
        drag(v, fromX, fromY, toX, toY, 0);
    }

    /** The same drag, held still at its end for holdMillis before the release, so nothing flings. */
    public static void drag(View v, float fromX, float fromY, float toX, float toY, int holdMillis) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10 + holdMillis / 20; i++) {
            int step = Math.min(i, 10);
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220 + holdMillis, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
