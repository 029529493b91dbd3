/*
 * Keeps the comment list under the page in step with the server. init binds a two-level adapter to
 * shared static lists, and start runs a loop on the main thread that posts the current page's URL
 * every REFRESH_PERIOD ms. Each answer is parsed on OkHttp's thread into fresh lists, which then
 * replace the shared ones on the UI thread. Comments become group rows and each comment's reply
 * array becomes its child rows. init must run before start, because load and the swap use
 * mainActivity and adapter; stop cancels the loop.
 */
package com.caltalor.caltalor.comment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SimpleExpandableListAdapter;

import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.comment.view.CommentExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of the page now shown, under the page: each comment a group row, its replies its
 * child rows, reloaded every few seconds while the main screen shows.
 */
public class CommentDynamic {
    static String TAG = "MainActivityxwzs";
    private static final long REFRESH_PERIOD = 5000;
    private static final String TEXT = "text";

    /**
     * The adapter reads these lists directly, so they are changed only on the UI thread, and
     * replies must stay index-aligned with comments: replies.get(i) holds the children of
     * comments.get(i).
     */
    private static final List<Map<String, String>> comments = new ArrayList<>();
    private static final List<List<Map<String, String>>> replies = new ArrayList<>();
    private static MainActivity mainActivity;
    private static SimpleExpandableListAdapter adapter;
    /**
     * Bound to the main looper, so refresh runs and reschedules on the UI thread while OkHttp
     * makes the network call elsewhere.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reschedules itself: each run starts a request and queues the next run 5000 ms later, whether
     * or not the previous request has answered.
     */
    private static final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
            handler.postDelayed(this, REFRESH_PERIOD);
        }
    };

    public static void init(MainActivity mainActivity) {
        CommentDynamic.mainActivity = mainActivity;
        // Cleared before the new adapter is built, so a second init with a new activity starts
        // from an empty list.
        comments.clear();
        replies.clear();
        adapter = new SimpleExpandableListAdapter(mainActivity,
                comments, android.R.layout.simple_expandable_list_item_1, new String[]{TEXT}, new int[]{android.R.id.text1},
                replies, android.R.layout.simple_list_item_1, new String[]{TEXT}, new int[]{android.R.id.text1});
        CommentExpandableListView listView = mainActivity.findViewById(R.id.comment_list);
        listView.setAdapter(adapter);
    }

    public static void start() {
        // Removing first keeps a repeated start from running two overlapping loops; the post runs
        // the first load at once.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public static void stop() {
        handler.removeCallbacks(refresh);
    }

    private static void load() {
        Request request = new Request.Builder().url(Config.ADDRESS + "/comment/getComment")
                .post(new FormBody.Builder().add("url", Status.nowWebUrl).build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "getComment failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Built as new lists off the UI thread, so the adapter never sees a half-built
                // list.
                final List<Map<String, String>> newComments = new ArrayList<>();
                final List<List<Map<String, String>>> newReplies = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject comment = data.getJSONObject(i);
                        newComments.add(row(comment));
                        List<Map<String, String>> rows = new ArrayList<>();
                        // optJSONArray gives null when reply is absent; the loop guard then yields
                        // an empty child list, which keeps the two lists aligned.
                        JSONArray reply = comment.optJSONArray("reply");
                        for (int j = 0; reply != null && j < reply.length(); j++) {
                            rows.add(row(reply.getJSONObject(j)));
                        }
                        newReplies.add(rows);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed JSON the shown comments stay as they were; a row missing
                    // nickName or content also lands here and drops the whole answer.
                    return;
                }
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refilling the same list objects keeps the adapter's references valid
                        // before notifyDataSetChanged redraws.
                        comments.clear();
                        comments.addAll(newComments);
                        replies.clear();
                        replies.addAll(newReplies);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private static Map<String, String> row(JSONObject comment) throws JSONException {
        // Example: nickName n1 and content hi give the single TEXT entry n1：hi, joined with a
        // full-width colon.
        return Collections.singletonMap(TEXT, comment.getString("nickName") + "：" + comment.getString("content"));
    }
}
