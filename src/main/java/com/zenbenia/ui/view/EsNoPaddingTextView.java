/*
 * TextView that turns off the font's extra top and bottom padding, so its height follows the
 * glyphs closely.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不留字体上下边距的文字控件，用于紧凑排列的小字。
 */
public class EsNoPaddingTextView extends TextView {

    public EsNoPaddingTextView(Context context) {
        this(context, null);
    }

    public EsNoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
