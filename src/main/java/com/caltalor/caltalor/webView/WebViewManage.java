/*
 * Sets up the activity's WebView and reacts to each finished page. It records the URL and title in
 * Status, where CommentDynamic reads the URL. Unless the title is on
 * Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST, it also posts the url, the title and a gate name to
 * /jinbang/push. The gate name comes from GateAPI for that URL, with a fixed generic name used
 * when the lookup throws.
 */
package com.caltalor.caltalor.webView;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.gatelist.GateAPI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

/**
 * The main web view: runs JavaScript, keeps links inside itself, and records each finished page
 * in Status and on the jinbang ranking.
 */
public class WebViewManage {
    String TAG = "MainActivityxwzs";
    private WebView webView;

    public WebViewManage(MainActivity mainActivity) {
        webView = mainActivity.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient keeps link navigation inside this view instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // getTitle can be null before a page has a title; the empty string keeps the
                // Status fields and the list lookup non-null.
                String title = view.getTitle() == null ? "" : view.getTitle();
                Status.nowWebUrl = url;
                Status.nowWebTitle = title;
                // The check is on the title, not the URL: a page whose title matches a listed name
                // is recorded in Status but not pushed.
                if (!Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.contains(title)) {
                    pushJinbang(url, title);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    // 把看过的新闻推送到今榜
    private void pushJinbang(String url, String title) {
        String gateName;
        try {
            gateName = GateAPI.getGateNameByUrl(url);
        } catch (JSONException e) {
            // A JSONException from the lookup falls back to the generic portal name instead of
            // skipping the push.
            gateName = "新闻门户";
        }
        FormBody body = new FormBody.Builder()
                .add("url", url)
                .add("title", title)
                .add("gateName", gateName)
                .build();
        Request request = new Request.Builder().url(Config.ADDRESS + "/jinbang/push").post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "jinbang push failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is only logged; neither outcome changes the app's state.
                Log.i(TAG, "jinbang push body=" + response.body().string());
            }
        });
    }
}
