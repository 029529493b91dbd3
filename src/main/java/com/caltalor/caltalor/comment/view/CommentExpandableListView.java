/*
 * Lays out an expandable list at the full height of its content and forwards nested-scroll calls
 * to a support-library helper, so the list does not scroll by itself and an enclosing
 * nested-scrolling parent can take its scroll and fling events. The constructor creates the helper
 * before enabling it, and every NestedScrollingChild method below delegates to that one helper
 * instance.
 */
package com.caltalor.caltalor.comment.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CommentExpandableListView extends ExpandableListView implements NestedScrollingChild {
  /**
   * Holds all nested-scroll state; it is created in the constructor before
   * setNestedScrollingEnabled runs, because that override reads it.
   */
  private NestedScrollingChildHelper mScrollingChildHelper;
  
  public CommentExpandableListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mScrollingChildHelper = new NestedScrollingChildHelper(this);
    // Enabled only on Lollipop and later; below that the helper keeps its default disabled state,
    // so the dispatch methods report nothing taken by a parent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setNestedScrollingEnabled(true);
    }
  }
  
  // Measure with the largest possible height so every item is laid out
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The top two bits of a MeasureSpec carry the mode, so MAX_VALUE shifted right by two is the
    // largest size that fits; with AT_MOST the list reports its whole content height instead of
    // being cut to the parent's height.
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
  @Override public void setNestedScrollingEnabled(boolean enabled) {
    mScrollingChildHelper.setNestedScrollingEnabled(enabled);
  }
  
  @Override public boolean isNestedScrollingEnabled() {
    return mScrollingChildHelper.isNestedScrollingEnabled();
  }
  
  @Override public boolean startNestedScroll(int axes) {
    return mScrollingChildHelper.startNestedScroll(axes);
  }
  
  @Override public void stopNestedScroll() {
    mScrollingChildHelper.stopNestedScroll();
  }
  
  @Override public boolean hasNestedScrollingParent() {
    return mScrollingChildHelper.hasNestedScrollingParent();
  }
  
  @Override
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
      int[] offsetInWindow) {
    return mScrollingChildHelper
        .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
  }
  
  @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }
  
  @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }
  
  @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
  }
}
