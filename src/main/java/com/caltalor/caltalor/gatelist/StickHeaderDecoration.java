/*
 * Draws group headers for a RecyclerView whose adapter must be a RecyclerViewAdapter, which
 * answers which positions start a group and what each group is called. getItemOffsets reserves
 * headerHeight above each group-start row, and onDrawOver paints a header into each reserved gap.
 * It also paints a pinned header for the top child, which stays at the top until the next child
 * starts a group and then moves up with it.
 */
package com.caltalor.caltalor.gatelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltalor.caltalor.R;

/**
 * Leaves room for a group header above each group's first row and keeps the current group's
 * header at the top of the list while it scrolls; the next group's header pushes it up.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    private final int headerHeight;
    private final int textPadding;
    private final Paint background = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickHeaderDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels: at density 2.0 the header is 64 px tall and the
        // text is inset 32 px.
        headerHeight = (int) (32 * density);
        textPadding = (int) (16 * density);
        background.setColor(context.getResources().getColor(R.color.group_header));
        textPaint.setColor(context.getResources().getColor(R.color.tab));
        textPaint.setTextSize(14 * density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && adapter(parent).isItemHeader(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerViewAdapter adapter = adapter(parent);
        // Walks the children from bottom to top, so child 0 is drawn last and its pinned header
        // covers any header drawn beneath it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int top;
            if (i == 0) {
                // 当前分组的头部固定在顶部，下一组的头部到达时把它顶上去
                top = 0;
                View next = parent.getChildAt(1);
                int nextPosition = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && adapter.isItemHeader(nextPosition)) {
                    // Example with headerHeight 64: while the next child's top is at 200, top
                    // stays 0; at 100 it becomes 100 - 128 = -28, and the pinned header's bottom,
                    // 36, meets the next header, drawn from 100 - 64 = 36.
                    top = Math.min(0, next.getTop() - 2 * headerHeight);
                }
            } else if (adapter.isItemHeader(position)) {
                top = child.getTop() - headerHeight;
            } else {
                continue;
            }
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight, background);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centres the text vertically: ascent is negative, so (height - ascent - descent) / 2
            // places the middle of the glyphs at the middle of the header.
            c.drawText(adapter.getGroupName(position), parent.getPaddingLeft() + textPadding,
                    top + (headerHeight - fm.ascent - fm.descent) / 2, textPaint);
        }
    }

    private RecyclerViewAdapter adapter(RecyclerView parent) {
        // Requires the list's adapter to be a RecyclerViewAdapter; any other adapter makes this
        // cast throw ClassCastException.
        return (RecyclerViewAdapter) parent.getAdapter();
    }
}
