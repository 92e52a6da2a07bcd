/*
 * Base class for custom-drawn views, giving subclasses short helpers to read color, dimension and
 * string resources and to place and size text with a Paint.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自绘控件的基类：记录测量后的宽高，并提供取资源、文字居中和限宽的常用计算。
 */
public class EsBaseDrawView extends View {

    /**
     * 控件宽高，由子类在onMeasure中记录
     */
    protected float mWidth;
    protected float mHeight;

    public EsBaseDrawView(Context context) {
        super(context);
    }

    public EsBaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsBaseDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    protected float getDimension(int dimenResId) {
        return getResources().getDimension(dimenResId);
    }

    protected String getString(int stringResId) {
        return getResources().getString(stringResId);
    }

    /**
     * 文字在[top, bottom]区间内垂直居中时的基线位置
     */
    protected float getTextBaseLine(float top, float bottom, Paint.FontMetrics fontMetrics) {
        // Centers the text's ascent-to-descent box on the midpoint of the range. For top 0, bottom
        // 100, ascent -30 and descent 10, the baseline is 50 - (-20)/2 = 60.
        return (top + bottom) / 2f - (fontMetrics.ascent + fontMetrics.descent) / 2f;
    }

    protected float getTextWidth(Paint paint, String text) {
        // A null text measures 0 instead of failing.
        return text == null ? 0 : paint.measureText(text);
    }

    /**
     * 把画笔字号设为textSize，文字宽度超过maxWidth时逐步缩小字号直到放下
     */
    protected void fixTextSize(Paint paint, String text, float textSize, float maxWidth) {
        float size = textSize;
        paint.setTextSize(size);
        if (text == null || maxWidth <= 0) {
            return;
        }
        // Shrinks one unit at a time, so the result is the largest whole-step size from textSize
        // downward that fits. It stops at 1 even if the text still overflows, and a null text or
        // non-positive maxWidth leaves the paint at textSize.
        while (size > 1 && paint.measureText(text) > maxWidth) {
            size -= 1;
            paint.setTextSize(size);
        }
    }
}
