/*
 * Builds and tracks the row of gate tabs. init stores the web view and empties the row; add
 * creates a styled tab whose click loads its URL and marks it current; setDef moves the highlight;
 * del removes a tab by its text. The row, web view and current tab are static, so init must run
 * before the other methods, and a new init replaces the previous activity's views.
 */
package com.caltalor.caltalor.navigation;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;

/**
 * The gate tabs in the bottom bar: each tab loads its gate's url in the main web view.
 */
public class Navigation {
    private static LinearLayout tabs;
    private static WebView webView;
    private static TextView current;

    // 内容视图设置之后调用：清空门户标签，并创建底部按钮的监听
    public static void init(MainActivity mainActivity, WebView webView) {
        Navigation.webView = webView;
        tabs = mainActivity.findViewById(R.id.navigation);
        tabs.removeAllViews();
        // Cleared along with the row, so no highlight points at a removed tab.
        current = null;
        new ListenerButton(mainActivity);
    }

    public static TextView add(String name, final String url) {
        final TextView tab = new TextView(tabs.getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setTextColor(tabs.getResources().getColor(R.color.tab));
        // 12 dp of horizontal padding, for example 24 px at density 2.0.
        int padding = (int) (12 * tabs.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl(url);
                setDef(tab);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    // 标记当前门户
    public static void setDef(TextView tab) {
        // Only one tab at a time has tab_current; the previous one goes back to the plain tab
        // colour.
        if (current != null) current.setTextColor(tabs.getResources().getColor(R.color.tab));
        current = tab;
        tab.setTextColor(tabs.getResources().getColor(R.color.tab_current));
    }

    public static void del(String name) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Matches on the shown text, so only the first tab with that name is removed; a name
            // that is not present leaves the row unchanged.
            if (tab.getText().toString().equals(name)) {
                // Clearing current keeps a later setDef from recolouring a detached view.
                if (tab == current) current = null;
                tabs.removeView(tab);
                return;
            }
        }
    }

    public static int getGateCout() {
        return tabs.getChildCount();
    }
}
