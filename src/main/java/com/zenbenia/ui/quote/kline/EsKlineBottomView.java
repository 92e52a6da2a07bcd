/*
 * Horizontal bar of K-line navigation buttons that can look up a button by its position among the
 * button children.
 */
package com.zenbenia.ui.quote.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbenia.ui.view.EsKlineNavButton;

/**
 * K线界面底部导航栏：依次为资讯、盘口、分时、K线、交易五个按钮。
 */
public class EsKlineBottomView extends LinearLayout {

    public EsKlineBottomView(Context context) {
        super(context);
    }

    public EsKlineBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param index 按钮序号，0 为资讯
     * @return 该序号的导航按钮，没有时为 null
     */
    public EsKlineNavButton getTabViewByIndex(int index) {
        // count numbers only EsKlineNavButton children, so other children such as dividers are
        // skipped. With children [divider, button, button], index 1 returns the third child. A
        // negative or too large index returns null.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EsKlineNavButton) {
                if (count == index) {
                    return (EsKlineNavButton) child;
                }
                count++;
            }
        }
        return null;
    }
}
