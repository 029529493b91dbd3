/*
 * Drives MainActivity under Robolectric through its main behaviours: the default gate tabs and
 * their highlight, pull-to-refresh, edge swipes and the back key on the web history, the tool
 * buttons that first close the navigation, and the tracking of finished pages. The static helpers
 * read the tab row by its text and send raw touch events, and AppStart reuses tabs. Only the last
 * test starts a server; the others check local effects only.
 */
package com.caltalor.caltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltalor.caltalor.user.my.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends AppTest {

    public static List<String> tabs(MainActivity activity) {
        List<String> names = new ArrayList<>();
        ViewGroup strip = activity.findViewById(R.id.navigation);
        // Names in child order, which is the order in which add appended the tabs.
        for (int i = 0; i < strip.getChildCount(); i++) names.add(((TextView) strip.getChildAt(i)).getText().toString());
        return names;
    }

    static TextView tab(MainActivity activity, String name) {
        ViewGroup strip = activity.findViewById(R.id.navigation);
        // indexOf gives -1 for an unknown name and getChildAt(-1) returns null, so a missing tab
        // surfaces as a NullPointerException where the result is used.
        return (TextView) strip.getChildAt(tabs(activity).indexOf(name));
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event goes through the
        // view's normal dispatch.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Taps a tool button with the navigation open, and tells whether the button closed it. */
    public static boolean tapClosesNavigation(MainActivity activity, int button) {
        View navigation = activity.findViewById(R.id.navigation_scroll);
        // Opens the navigation first when it is closed, so the result reflects only what the
        // button tap did.
        if (navigation.getVisibility() != View.VISIBLE) activity.findViewById(R.id.navigation_toggle).performClick();
        // A down and an up at the same point make a tap, which the view's touch handling also
        // turns into a click.
        touch(activity.findViewById(button), MotionEvent.ACTION_DOWN, 5, 5);
        touch(activity.findViewById(button), MotionEvent.ACTION_UP, 5, 5);
        return navigation.getVisibility() == View.GONE;
    }

    @Test
    public void firstStartShowsJinbangAndTheDefaultGatesThenTabsLoadTheirGate() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // On first start the web view opens Config.startUrl and the row holds these ten gates in
        // this order.
        assertEquals(Config.startUrl, web.getLastLoadedUrl());
        assertEquals(Arrays.asList("今榜", "头条", "人民日报", "腾讯", "梨视频", "新浪", "环球", "新华", "搜狐", "澎湃"), tabs(activity));
        // The gate list is written to the private file Config.gateList during start, with its
        // fristLoading flag already false.
        assertTrue(Tools.readFile(Config.gateList, activity).startsWith("{\"fristLoading\":false"));
        int current = activity.getResources().getColor(R.color.tab_current);
        // The highlight starts on the second tab, not the first.
        assertEquals(current, tab(activity, "头条").getCurrentTextColor());

        tab(activity, "新浪").performClick();
        assertEquals("https://sina.cn/?from=web", web.getLastLoadedUrl());
        assertEquals(current, tab(activity, "新浪").getCurrentTextColor());
        // setDef moved the highlight, so the previous tab lost the current colour.
        assertFalse(current == tab(activity, "头条").getCurrentTextColor());

        step(200); // one second after start the page refreshes once
        // 200 frames move the clock on 3.2 s; exactly one reload shows the refresh does not repeat
        // in that time, and it clears the cache as well.
        assertEquals(1, web.getReloadInvocations());
        assertTrue(web.wasClearCacheCalled());
    }

    @Test
    public void pullingThePageDownReloadsIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        View frame = activity.findViewById(R.id.rotate_header_web_view_frame);
        touch(frame, MotionEvent.ACTION_DOWN, 100, 50);
        // The pointer moves from y 50 to y 400 in 18 moves of 20 px, a 350 px downward pull.
        for (int y = 60; y <= 400; y += 20) touch(frame, MotionEvent.ACTION_MOVE, 100, y);
        touch(frame, MotionEvent.ACTION_UP, 100, 400);
        // Ten frames, 160 ms, let the refresh that the release triggered run.
        step(10);
        assertEquals(1, web.getReloadInvocations());
        assertTrue(web.wasClearCacheCalled());
    }

    @Test
    public void edgeSwipesAndTheBackKeyMoveThroughTheHistory() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        web.pushEntryToHistory("https://m.sohu.com/");
        web.pushEntryToHistory("https://m.sohu.com/a/1");
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        touch(webView, MotionEvent.ACTION_DOWN, 10, 200); // from the left edge: back
        // The up point is 190 px to the right and 10 px lower: a mostly horizontal swipe.
        touch(webView, MotionEvent.ACTION_UP, 200, 210);
        assertEquals(1, web.getGoBackInvocations());
        touch(webView, MotionEvent.ACTION_DOWN, width - 10, 200); // from the right edge: forward
        touch(webView, MotionEvent.ACTION_UP, width - 200, 210);
        assertEquals(1, web.getGoForwardInvocations());
        touch(webView, MotionEvent.ACTION_DOWN, 100, 200); // not from an edge: nothing
        touch(webView, MotionEvent.ACTION_UP, 300, 210);
        // The back count stays at 1, because a swipe that starts 100 px in does not start at an
        // edge.
        assertEquals(1, web.getGoBackInvocations());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history left, the back key goes back in the web view instead of leaving the app.
        assertEquals(2, web.getGoBackInvocations());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After back, forward and back, nothing is left to go back to, so the key shows the
        // press-again-to-exit toast instead.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolButtonsCloseTheNavigationThenAct() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));

        assertTrue(tapClosesNavigation(activity, R.id.webview_refresh));
        // Besides closing the navigation, the refresh button reloads the page once.
        assertEquals(1, web.getReloadInvocations());

        assertTrue(tapClosesNavigation(activity, R.id.webview_back));
        // With no history the back button only shows a toast.
        assertEquals("已经退到主页", ShadowToast.getTextOfLatestToast());
        web.pushEntryToHistory("https://m.sohu.com/");
        web.pushEntryToHistory("https://m.sohu.com/a/1");
        assertTrue(tapClosesNavigation(activity, R.id.webview_back));
        assertEquals(1, web.getGoBackInvocations());

        Status.nowWebUrl = "https://m.sohu.com/a/1?q=~~"; // Base64 with '+', '=' and a newline
        assertTrue(tapClosesNavigation(activity, R.id.share_news));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("\nhttp://") + 1);
        assertTrue(link.startsWith("http://www.news-helper.example/caltalor/dist/share.html?url="));
        // Round trip: the url parameter, read back through Uri and decoded with Base64.DEFAULT,
        // must equal Status.nowWebUrl exactly.
        assertEquals(Status.nowWebUrl, new String(Base64.decode(Uri.parse(link).getQueryParameter("url"), Base64.DEFAULT)));
        // The share subject is the web view's title at the time of sharing.
        assertEquals(((WebView) activity.findViewById(R.id.webview)).getTitle(), share.getStringExtra(Intent.EXTRA_SUBJECT));

        assertTrue(tapClosesNavigation(activity, R.id.user));
        // The user button opens MyActivity.
        assertEquals(MyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finishedPagesAreTrackedAndPushedToTheJinbangUnlessProhibited() throws Exception {
        startServer("1.0.3");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView webView = activity.findViewById(R.id.webview);
        // JavaScript was switched on by WebViewManage's constructor during setup.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        webView.loadUrl("about:blank"); // the web view's title is then a prohibited one
        // onPageFinished is called by hand, because Robolectric's web view loads no pages; as the
        // nowWebTitle assertion shows, its title follows the last loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        webView.loadUrl("https://m.sohu.com/a/1");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.sohu.com/a/1");
        assertEquals("https://m.sohu.com/a/1", Status.nowWebUrl);
        assertEquals("https://m.sohu.com/a/1", Status.nowWebTitle);
        // Exactly one push: the about:blank page was recorded but not pushed.
        waitFor(() -> server.received("jinbang/push").size() == 1);
        Map<String, String> push = server.received("jinbang/push").get(0);
        assertEquals("https://m.sohu.com/a/1", push.get("url"));
        // GateAPI mapped the URL to its gate's name, not to the generic fallback.
        assertEquals("搜狐", push.get("gateName"));
    }
}
