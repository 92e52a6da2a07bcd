/*
 * Lays the child at index 0 out at the full width of this view and lines the later children up to
 * its right, then scrolls the whole layout horizontally to reveal them. onMeasure adds up the
 * widths of the later children into mMenuWidth, which bounds every drag and sets the open
 * position. onInterceptTouchEvent claims a gesture once it moves sideways past the touch slop,
 * onTouchEvent makes the content follow the finger, and on release a Scroller animates to open or
 * closed, with computeScroll stepping each frame.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子控件为内容(与本控件同宽)，其后的子控件为菜单，依次排在内容右侧。
 * 向左滑动露出菜单，松手时滑过菜单宽度一半则展开，否则收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * Total measured width of the children after the first, recomputed on every measure; the
     * scroll position is kept between 0 and this value.
     */
    private int mMenuWidth;
    /**
     * Start of the gesture, used for the slop test; mLastX is the previous position, used for the
     * distance moved on each step.
     */
    private float mDownX;
    private float mLastX;
    private boolean mIsDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The first child is forced to exactly this view's width so the menus begin just past
            // the right edge; menu children keep their own layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
            if (i > 0) {
                mMenuWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        // Every child is stretched to the full height of this view, whatever height it measured.
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only sideways distance from the down point counts, and a row with no menu width
                // never starts a drag. With a slop of 16, a move from x 100 to 120 is 20 away, so
                // the drag starts.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop && mMenuWidth > 0) {
                    mIsDragging = true;
                    // From here on the parent may not intercept this gesture, so it cannot take
                    // the swipe over as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels the child that
        // had it.
        return mIsDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises the scroll and reveals
                // more of the menu.
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                // With a menu of 200 and a scroll of 190, a dx of 30 gives 220, which is held at
                // 200; moving right past closed is held at 0.
                int target = (int) Math.max(0, Math.min(mMenuWidth, getScrollX() + dx));
                scrollTo(target, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                // Half the menu width decides the end state: with a menu of 200, release at scroll
                // 101 opens and release at 100 closes.
                if (getScrollX() > mMenuWidth / 2) {
                    smoothOpen();
                } else {
                    smoothClose();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void smoothOpen() {
        // The distance is what remains from the current scroll, so the animation ends with exactly
        // mMenuWidth scrolled.
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0);
        invalidate();
    }

    /**
     * 动画收起菜单
     */
    public void smoothClose() {
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    /**
     * 立即收起菜单
     */
    public void quickClose() {
        // Stopping the scroller first keeps computeScroll from moving the view on toward an
        // unfinished animation's target.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
