package com.caltalor.caltalor.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.caltalor.caltalor.R;

/**
 * The bar at the bottom of the main screen: the gate tabs (the navigation, shown over the page)
 * and a row of tool buttons, whose first button opens and closes the navigation.
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the listener is attached here and not in the
        // constructor.
        super.onFinishInflate();
        findViewById(R.id.navigation_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigation_scroll is looked up on each click, so a click always toggles the view
                // that holds that id at that time.
                View navigation = findViewById(R.id.navigation_scroll);
                navigation.setVisibility(navigation.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void closeNavigation() {
        findViewById(R.id.navigation_scroll).setVisibility(GONE);
    }
}
