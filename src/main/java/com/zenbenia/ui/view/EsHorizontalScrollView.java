/*
 * HorizontalScrollView that reports every scroll offset change to one listener, so a caller can
 * copy the offset to other scroll views.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置的横向滚动控件，用于让多行列表的横向滚动保持一致。
 */
public class EsHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(int x, int y, int oldX, int oldY);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public EsHorizontalScrollView(Context context) {
        super(context);
    }

    public EsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any previous listener, and null stops reporting. The parameter is this class's own
     * listener type, not View.OnScrollChangeListener.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the superclass has updated, with the new and old x and y
        // offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }
}
