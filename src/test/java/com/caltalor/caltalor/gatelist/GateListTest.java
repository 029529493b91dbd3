/*
 * Tests for the gate list screen and the GateAPI lookups. The first opens the list from the main
 * screen's add button and toggles a gate. It checks that the main screen's tabs follow, that the
 * saved gate file records the state, that a group header stays drawn at the top while scrolling,
 * and that a fresh main screen reads the saved choice. The second checks that rows keep their gate
 * and state after recycling. The third puts gate data into Status.gate and checks each lookup
 * rule.
 */
package com.caltalor.caltalor.gatelist;

import static com.caltalor.caltalor.MainActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltalor.caltalor.AppTest;
import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.MainActivityTest;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics are needed so that drawing the list into a bitmap yields real pixels for the
 * header colour check.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GateListTest extends AppTest {

    @Test
    public void uncheckingAGateRemovesItsTabAndSavesTheGateFile() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.touch(main.findViewById(R.id.gate_add), MotionEvent.ACTION_UP, 5, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        GateList gateList = Robolectric.buildActivity(GateList.class, intent).setup().get();
        RecyclerView list = gateList.findViewById(R.id.rv_list);
        View row = list.getChildAt(1);
        assertEquals("人民日报", ((TextView) row.findViewById(R.id.tv_item_text)).getText().toString());
        CheckBox check = (CheckBox) ((ViewGroup) row).getChildAt(1); // the adapter gives it its position as id
        assertTrue(check.isChecked());
        assertEquals(list.getChildAt(0).getBottom(), row.getTop()); // no header inside a group

        check.performClick();
        assertFalse(tabs(main).contains("人民日报"));
        // The saved entry is matched as plain text, so its key order and the escaped slashes that
        // org.json writes must match exactly.
        assertTrue(Tools.readFile(Config.gateList, main).contains("{\"name\":\"人民日报\",\"url\":\"http:\\/\\/m.people.cn\",\"isCheck\":false}"));
        check.performClick();
        assertTrue(tabs(main).contains("人民日报"));
        // The third click leaves the gate unchecked, which is the state the restarted main screen
        // is checked against below.
        check.performClick();

        // the current group's header stays at the top while the list scrolls
        int header = list.getChildAt(0).getTop();
        // A positive top for the first row means space is kept above it for the group header.
        assertTrue(header > 0);
        // Scrolling three header heights moves the first rows past the top edge. The colour at
        // pixel (1,1) then shows that a header is still drawn there.
        list.scrollBy(0, 3 * header);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        assertEquals(gateList.getResources().getColor(R.color.group_header), bitmap.getPixel(1, 1));

        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        assertFalse(tabs(restarted).contains("人民日报"));
        assertTrue(tabs(restarted).contains("腾讯"));
    }

    @Test
    public void recycledRowsKeepTheirGateAndItsState() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = Robolectric.setupActivity(GateList.class).findViewById(R.id.rv_list);
        check(list, "人民日报").performClick();
        list.scrollBy(0, 600); // away and back before every row has been bound once
        list.scrollBy(0, -600);
        // The row unchecked before the scroll must still show unchecked when its view is bound
        // again.
        assertFalse(check(list, "人民日报").isChecked());

        while (list.canScrollVertically(1)) list.scrollBy(0, 100);
        while (list.canScrollVertically(-1)) list.scrollBy(0, -100);
        // Scrolling to the end and back binds every row at least once. After that, 头条 must still
        // be checked, and unchecking it must drop only its own tab.
        assertTrue(check(list, "头条").isChecked());
        check(list, "头条").performClick();
        assertFalse(tabs(main).contains("头条"));
        assertTrue(tabs(main).contains("腾讯"));
    }

    /**
     * Looks only among the rows currently attached to the list and takes each row's second child
     * as its check box. It fails the test when the gate is off screen.
     */
    private static CheckBox check(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_item_text)).getText().toString().equals(name)) return (CheckBox) row.getChildAt(1);
        }
        throw new AssertionError(name + " is not shown");
    }

    @Test
    public void gateLookupsFollowTheirRules() throws Exception {
        Status.gate = null;
        assertFalse(GateAPI.isExistGate("https://m.sohu.com", "搜狐")); // no gate data loaded
        Status.gate = new JSONObject("{\"gateList\":[{\"groupName\":\"推荐\",\"groupItem\":["
                + "{\"name\":\"搜狐\",\"url\":\"https://m.sohu.com\",\"isCheck\":true},"
                + "{\"name\":\"腾讯\",\"url\":\"https://xw.qq.com/\",\"isCheck\":false}]}]}");
        // Surrounding spaces are ignored, and the empty name does not spoil a url match.
        assertTrue(GateAPI.isExistGate(" https://m.sohu.com/ ", "")); // a trailing slash on the remote side only
        assertFalse(GateAPI.isExistGate("https://xw.qq.com", "")); // not on the stored side
        // A name alone is enough for a match, but blank inputs match nothing.
        assertTrue(GateAPI.isExistGate("", "腾讯"));
        assertFalse(GateAPI.isExistGate(" ", " "));
        assertFalse(GateAPI.isExistGate("https://m.163.com", "网易"));

        assertEquals(R.drawable.gate_logo_sohu_com, GateAPI.getGateIcoByUrl("https://m.sohu.com/a/1"));
        assertEquals(R.drawable.gate_logo_qq_com, GateAPI.getGateIcoByUrl("https://xw.qq.com/"));
        // A domain found at the very start of the url falls back to the app logo, just as an
        // unknown domain does.
        assertEquals(R.mipmap.logo, GateAPI.getGateIcoByUrl("sohu.com/a/1")); // a match at index 0
        assertEquals(R.mipmap.logo, GateAPI.getGateIcoByUrl("https://m.163.com"));

        assertEquals("腾讯", GateAPI.getGateNameByUrl("https://xw.qq.com/a/1"));
        // Unknown urls and malformed ones both get the default portal name.
        assertEquals("新闻门户", GateAPI.getGateNameByUrl("https://m.163.com/"));
        assertEquals("新闻门户", GateAPI.getGateNameByUrl("not a url"));
    }
}
