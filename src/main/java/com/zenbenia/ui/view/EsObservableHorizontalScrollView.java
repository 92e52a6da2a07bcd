/*
 * HorizontalScrollView that passes each touch event and each scroll offset change to one
 * EsScrollViewListener. It names itself as the source, so one listener can serve several scroll
 * views.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 把触摸和滚动通知给监听者的横向滚动控件，用于联动两个滚动区域。
 */
public class EsObservableHorizontalScrollView extends HorizontalScrollView {

    public interface EsScrollViewListener {
        void onTouchEvent(EsObservableHorizontalScrollView scrollView, MotionEvent ev);

        void onScrollChanged(EsObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private EsScrollViewListener mListener;

    public EsObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public EsObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalScrollViewListener(EsScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener != null) {
            // The listener sees the event before the superclass handles it but cannot consume it;
            // the return value always comes from the superclass.
            mListener.onTouchEvent(this, ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            // Called after the superclass has applied the new offset, with the new and old x and
            // y.
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
