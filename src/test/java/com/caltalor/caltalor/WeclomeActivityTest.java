/*
 * Robolectric tests of the splash screen. With the local server running, the visit report it sends
 * must carry an empty token, a MAC-shaped pid and the device's Android id, and after three seconds
 * it starts MainActivity and finishes. With no server started, it must show the connection-failure
 * toast.
 */
package com.caltalor.caltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WeclomeActivityTest extends AppTest {

    @Test
    public void splashReportsTheVisitThenOpensTheMainScreen() throws Exception {
        startServer("1.0.3");
        WeclomeActivity activity = Robolectric.setupActivity(WeclomeActivity.class);
        waitFor(() -> server.received("user/visitInfo").size() == 1);
        Map<String, String> visit = server.received("user/visitInfo").get(0);
        assertEquals("", visit.get("token"));
        // The pid must be six lowercase hex pairs joined by colons, which is how the MAC address
        // helper formats them.
        assertTrue(visit.get("pid").matches("[0-9a-f]{2}(:[0-9a-f]{2}){5}"));
        assertEquals("a1b2c3d4e5f60708", visit.get("androidID"));

        // Advancing the main looper clock by three seconds runs the delayed move to the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashWithTheServerDownSaysSo() throws Exception {
        Robolectric.setupActivity(WeclomeActivity.class);
        waitFor(() -> "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
