/*
 * Checks the update prompt that MainActivity shows at start. When the server offers 1.0.4, a
 * dialog appears and its positive button queues the APK in the DownloadManager. When the server
 * offers 1.0.3, no dialog appears, and with the server stopped a connection-failure toast is
 * shown.
 */
package com.caltalor.caltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** J7: the version check that InitData.start makes on the main screen's start. */
public class InitDataTest extends AppTest {

    @Test
    public void aNewVersionOffersTheApkToTheDownloadManager() throws Exception {
        startServer("1.0.4");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The version reply arrives on an OkHttp thread, so the looper is idled repeatedly until
        // the dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getMessage());
        assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The URI is the server's file path plus the APK name that startServer set for this
        // version, news-1.0.4.apk.
        assertEquals("https://www.news-helper.example/caltalor/dist/file/news-1.0.4.apk", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + Config.newAppPath + "/news-1.0.4.apk"));
    }

    @Test
    public void theRunningVersionOffersNothingAndServerDownSaysSo() throws Exception {
        startServer("1.0.3");
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> server.received("app/version").size() == 1);
        // A short sleep and then an idle give a late dialog time to appear, so the null check
        // cannot pass just because the dialog has not appeared yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clearing server keeps stopServer from stopping it a second time; the next activity's
        // version request then has no server to reach.
        server.stop();
        server = null;
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
