/*
 * Hands an APK download to the system DownloadManager, which fetches the URL in the background
 * under the given title and saves it as appName in the app-specific external folder
 * Config.newAppPath; the download id that enqueue returns is not kept.
 */
package com.caltalor.caltalor.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.caltalor.caltalor.Config;

public class Version {

    // 交给系统DownloadManager下载新版apk，保存在Config.newAppPath下
    public void downLoadApk(Context context, String title, String url, String appName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDestinationInExternalFilesDir(context, Config.newAppPath, appName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
