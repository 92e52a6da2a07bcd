/*
 * Stand-in for the slide-and-drag list library (com.yydcdut.sdlv): a ListView whose rows can be
 * dragged to a new place. startDrag picks the row; while the finger moves, every step onto
 * another row is reported through onDragDropViewMoved(from, to) (the listener reorders the data,
 * the list then redraws), and lifting the finger ends the drag with onDragViewDown.
 */
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SlideAndDragListView extends ListView {

    public interface OnDragDropListener {
        void onDragViewStart(int beginPosition);

        void onDragDropViewMoved(int fromPosition, int toPosition);

        void onDragViewDown(int finalPosition);
    }

    private OnDragDropListener mOnDragDropListener;
    private int mDragPosition = INVALID_POSITION;

    public SlideAndDragListView(Context context) {
        super(context);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The rows here do not slide, so the menu is not kept.
     */
    public void setMenu(Menu menu) {
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        mOnDragDropListener = listener;
    }

    /**
     * Starts dragging the row at position; the drag follows the next touch moves.
     */
    public void startDrag(int position) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
            return;
        }
        mDragPosition = position;
        if (mOnDragDropListener != null) {
            mOnDragDropListener.onDragViewStart(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a row is dragged the list takes every move, so the row's own views get none.
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != mDragPosition) {
                    int from = mDragPosition;
                    mDragPosition = target;
                    if (mOnDragDropListener != null) {
                        mOnDragDropListener.onDragDropViewMoved(from, target);
                    }
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof BaseAdapter) {
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int finalPosition = mDragPosition;
                mDragPosition = INVALID_POSITION;
                if (mOnDragDropListener != null) {
                    mOnDragDropListener.onDragViewDown(finalPosition);
                }
                return true;
            default:
                return true;
        }
    }
}
