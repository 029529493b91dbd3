/*
 * Walks the real launch path under Robolectric. It resolves the launcher activity through the
 * package manager, builds and sets it up, and waits for its visit report to reach the server. It
 * then lets three seconds of main-looper time pass and builds the activity that the first one
 * started. Each screen is drawn into a bitmap and written out as a PNG, and waitFor and step from
 * AppTest drive the looper while OkHttp answers on its own threads.
 */
package com.caltalor.caltalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: launches the app as a phone does (Robolectric as the phone, the server
 * stand-in as the app's server), saves each screen it shows under target/, and prints what the
 * main screen holds. Run with `mvn -B -Pstart test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        // The server reports 1.0.3 as the latest version, the case in which InitDataTest expects
        // no update dialog.
        startServer("1.0.3");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // The resolved package and class are set on the intent, so it names the launcher activity
        // explicitly when it is built.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        save(splash, "target/screen-1-splash.png");
        waitFor(() -> server.received("user/visitInfo").size() == 1);
        // Advances three seconds of virtual time, so the splash screen's delayed main-looper tasks
        // run before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> server.received("app/version").size() == 1);
        // 100 frames of 16 ms run due main-looper tasks across 1.6 s of clock before the capture.
        step(100);
        save(main, "target/screen-2-main.png");
        System.out.println("page: " + ((WebView) main.findViewById(R.id.webview)).getUrl());
        System.out.println("tabs: " + MainActivityTest.tabs(main));
    }

    static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out by setup, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
