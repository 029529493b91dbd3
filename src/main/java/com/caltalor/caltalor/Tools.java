/*
 * Small helpers for the app: text files in the app's private storage read and written as UTF-8,
 * and the host taken from a URL, each returning an empty string rather than null when there is
 * nothing to return.
 */
package com.caltalor.caltalor;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Tools {

    // 读取应用私有文件的内容，没有该文件时返回""
    public static String readFile(String name, Context context) {
        // Any IOException, a missing file included, makes the method return the empty string, so
        // callers cannot tell a missing file from an empty one.
        try (FileInputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4 KB chunks until read gives no more bytes; the whole file is in memory
            // before it is decoded.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeFile(String name, String text, Context context) {
        // MODE_PRIVATE replaces any existing content instead of appending; an IOException is only
        // printed, so the caller never learns that a write failed.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 取url的主机部分，如 https://m.sohu.com/a → m.sohu.com
    public static String getHostFromUrl(String url) {
        String host = Uri.parse(url).getHost();
        // getHost is null for a URL without a host, such as a relative path; that case becomes the
        // empty string.
        return host == null ? "" : host;
    }
}
