/*
 * Lets swiping be turned off. After setScroll(false), both touch hooks return false without
 * passing the event to ViewPager, so the pager neither intercepts nor drags. setCurrentItem(int)
 * always switches pages without the scroll animation.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势翻页的 ViewPager：关闭后只能通过 setCurrentItem 切换页面。
 */
public class EsCustomViewPager extends ViewPager {

    /**
     * Starts true, so a new pager swipes normally.
     */
    private boolean mIsScroll = true;

    public EsCustomViewPager(Context context) {
        super(context);
    }

    public EsCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isScroll 是否允许手势翻页
     */
    public void setScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mIsScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // 页面之间没有滑动动画
        super.setCurrentItem(item, false);
    }
}
