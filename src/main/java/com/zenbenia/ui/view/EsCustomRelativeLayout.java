/*
 * Form row that draws a title at its left edge and moves its children aside by widening its own
 * left padding to the title width plus a gap. The original left padding is captured once. It
 * serves both as the base for each padding update and as the x where the title is drawn. When the
 * row is set as the focus listener of an input inside it, focus changes switch the row's selected
 * state and the title color.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbenia.ui.R;

/**
 * 带标题的输入行：左侧画标题(setTitle或布局属性esTitle)，子控件排在标题右侧的区域内。
 * 作为行内输入框的焦点监听：输入框获得焦点时本行为选中状态，标题变为强调色。
 */
public class EsCustomRelativeLayout extends RelativeLayout implements View.OnFocusChangeListener {

    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleColor;
    private final int mFocusColor;
    private String mTitle = "";
    private int mBasePaddingLeft;
    private float mTitleGap;

    public EsCustomRelativeLayout(Context context) {
        this(context, null);
    }

    public EsCustomRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsCustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read before setTitle changes the padding, so repeated setTitle calls recompute from this
        // base instead of adding up. For a base of 16, a 60-pixel title and a 12-pixel gap, the
        // padding becomes 88.
        mBasePaddingLeft = getPaddingLeft();
        mTitleColor = ContextCompat.getColor(context, R.color.es_base_view_title_text);
        mFocusColor = ContextCompat.getColor(context, R.color.es_base_view_selected);
        mTitlePaint.setColor(mTitleColor);
        mTitlePaint.setTextSize(getResources().getDimension(R.dimen.es_base_view_title_text_size));
        mTitleGap = getResources().getDimension(R.dimen.es_base_view_gap);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EsCustomRelativeLayout);
        String title = array.getString(R.styleable.EsCustomRelativeLayout_esTitle);
        array.recycle();
        setTitle(title);
    }

    /**
     * 设置左侧标题，子控件随标题宽度右移
     */
    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
        // A null or empty title takes no width, which restores the base padding.
        int titleWidth = mTitle.isEmpty() ? 0 : (int) (mTitlePaint.measureText(mTitle) + mTitleGap);
        setPadding(mBasePaddingLeft + titleWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // As a ViewGroup, setSelected also passes the selected state down to the children.
        setSelected(hasFocus);
        mTitlePaint.setColor(hasFocus ? mFocusColor : mTitleColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The title is drawn after the children, so it stays on top, in the padding area the
        // children do not enter.
        super.dispatchDraw(canvas);
        if (!mTitle.isEmpty()) {
            Paint.FontMetrics metrics = mTitlePaint.getFontMetrics();
            // Vertically centers the title's ascent-to-descent box on the row's height.
            float baseLine = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mTitle, mBasePaddingLeft, baseLine, mTitlePaint);
        }
    }
}
