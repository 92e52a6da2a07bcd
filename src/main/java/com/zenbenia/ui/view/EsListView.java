/*
 * ListView that measures tall enough to show every row when its parent leaves the height open.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的列表(放在弹窗或滚动区域中时显示全部行)。
 */
public class EsListView extends ListView {

    public EsListView(Context context) {
        super(context);
    }

    public EsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is kept. Otherwise the height becomes AT_MOST Integer.MAX_VALUE >> 2,
        // the largest size a MeasureSpec's size bits can hold, so ListView measures all its rows.
        int expandSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
