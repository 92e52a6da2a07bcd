/*
 * Single-line TextView that lowers its font size until the text fits the available width, going no
 * lower than about half the size last set from outside. setIsNewLine(true) switches to up to two
 * lines at the base size and turns fitting off. fitSize is the shared calculation, also used by
 * EsFixEditText. It reads layout params, width and paint without changing the view.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自适应文字控件：单行显示，文字超出宽度时缩小字号直到放下(最小为设定字号的一半)。
 * setIsNewLine(true)后改为最多两行显示、不缩小字号，用于合约名称等较长的文字。
 */
public class EsFixTextView extends TextView {

    /**
     * The size last requested through setTextSize, in pixels; every fit starts from it.
     */
    private float mBaseTextSize;
    private boolean mIsNewLine;
    /**
     * True only while the class applies a fitted size, so that setTextSize does not take it as a
     * new base.
     */
    private boolean mIsFitting;

    public EsFixTextView(Context context) {
        this(context, null);
    }

    public EsFixTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaseTextSize = getTextSize();
        setSingleLine(true);
    }

    /**
     * @param isNewLine true 文字过长时换行(最多两行)，false 缩小字号保持单行
     */
    public void setIsNewLine(boolean isNewLine) {
        mIsNewLine = isNewLine;
        if (isNewLine) {
            setSingleLine(false);
            setMaxLines(2);
            // Restores the base size, undoing any shrink made while in single-line mode.
            setTextSizePx(mBaseTextSize);
        } else {
            setSingleLine(true);
        }
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!mIsFitting) {
            mBaseTextSize = getTextSize();
            fitTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitTextSize();
        }
    }

    private void fitTextSize() {
        // mBaseTextSize is 0 while the super constructor still sets the initial text.
        if (mIsNewLine || mBaseTextSize <= 0) {
            return;
        }
        float size = fitSize(this, mBaseTextSize);
        if (size != getTextSize()) {
            setTextSizePx(size);
        }
    }

    /**
     * 单行放得下view文字的字号：从baseSize起逐次减1，最小为baseSize的一半；宽度随文字(wrap_content)时为
     * baseSize，宽度未定时为当前字号
     */
    static float fitSize(TextView view, float baseSize) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A wrap_content width grows with the text, so the full base size is used.
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return baseSize;
        }
        int available = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        // Before layout the width is 0, so the current size is kept; onSizeChanged refits once a
        // width exists.
        if (available <= 0) {
            return view.getTextSize();
        }
        String text = view.getText().toString();
        // Measuring with a copy leaves the view's own paint untouched.
        TextPaint paint = new TextPaint(view.getPaint());
        float size = baseSize;
        float minSize = baseSize / 2;
        paint.setTextSize(size);
        // For a base of 40 the floor is 20, and the loop tries 40, 39, 38 and so on until the text
        // fits or the size reaches 20. With an odd base such as 41 the floor is 20.5, and the last
        // step lands on 20.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        return size;
    }

    private void setTextSizePx(float size) {
        mIsFitting = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mIsFitting = false;
    }
}
