/*
 * Tests for the comment list on the main screen. The first drives the web view through page loads
 * and simulated time. A page with comments fills the list with one group per comment and its
 * replies as children, and another page empties it. No comment requests go out while the activity
 * is stopped, fetching resumes after a restart, and a dead server leaves the last list in place.
 * The second test builds the list alone with thirty rows to check that it measures every row and
 * joins nested scrolling inside a ScrollView.
 */
package com.caltalor.caltalor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ScrollView;
import android.widget.SimpleExpandableListAdapter;

import com.caltalor.caltalor.AppTest;
import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.comment.view.CommentExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CommentDynamicTest extends AppTest {

    /**
     * Robolectric does not load pages, so the web view client the app installed is called directly
     * with onPageFinished for the url just loaded.
     */
    static void finishPage(WebView webView, String url) {
        webView.loadUrl(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /**
     * Rows are expected to be maps with a text entry; any other row type fails the cast.
     */
    static String text(Object row) {
        return ((Map<?, ?>) row).get("text").toString();
    }

    @Test
    public void theListShowsEachPagesCommentsWithTheirRepliesWhileTheScreenShows() throws Exception {
        startServer("1.0.3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = controller.get().findViewById(R.id.webview);
        CommentExpandableListView list = controller.get().findViewById(R.id.comment_list);
        ExpandableListAdapter comments = list.getExpandableListAdapter();

        finishPage(webView, "https://m.thepaper.cn/");
        step(320); // the next refresh, a few seconds on
        waitFor(() -> comments.getGroupCount() == 2);
        assertEquals("小李：这条新闻很及时", text(comments.getGroup(0)));
        assertEquals(1, comments.getChildrenCount(0));
        assertEquals("小王：同意，写得清楚", text(comments.getChild(0, 0)));
        assertEquals(0, comments.getChildrenCount(1));

        finishPage(webView, "https://m.sohu.com/a/1");
        step(320);
        waitFor(() -> comments.getGroupCount() == 0);

        // The request count is taken once the activity is stopped. Stepping two refresh periods
        // and sleeping gives any stray request time to arrive, and the count must not change.
        controller.pause().stop();
        int asked = server.received("comment/getComment").size();
        step(640);
        Thread.sleep(300);
        assertEquals(asked, server.received("comment/getComment").size());

        finishPage(webView, "https://m.thepaper.cn/");
        controller.restart().resume();
        waitFor(() -> comments.getGroupCount() == 2);
        server.stop(); // with the server down the list stays as it was
        server = null;
        step(320);
        Thread.sleep(300);
        step(2);
        assertEquals(2, comments.getGroupCount());
    }

    @Test
    public void theListMeasuresAllItsRowsAndNestsItsScrolling() {
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            groups.add(Collections.singletonMap("text", "comment " + i));
            children.add(new ArrayList<Map<String, String>>());
        }
        CommentExpandableListView list = new CommentExpandableListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new SimpleExpandableListAdapter(RuntimeEnvironment.getApplication(),
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"text"}, new int[]{android.R.id.text1}));
        // The width is fixed at 320 and the height is at most 100, yet the assertion needs more
        // than 600. So the list ignores the height limit and measures all thirty group rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertTrue(list.getMeasuredHeight() > 30 * 20);

        ScrollView parent = new ScrollView(RuntimeEnvironment.getApplication());
        parent.addView(list);
        // A ScrollView parent accepts vertical nested scrolls, so starting one finds it and
        // stopping clears it again.
        assertTrue(list.isNestedScrollingEnabled());
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(list.hasNestedScrollingParent());
        list.stopNestedScroll();
        assertTrue(!list.hasNestedScrollingParent());
    }
}
