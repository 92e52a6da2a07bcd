package com.zenbenia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenbenia.ui.R;

/**
 * 带标题的输入行：左侧画标题(setTitle或布局属性esTitle)，子控件排在标题右侧的区域内。
 */
public class EsCustomRelativeLayout extends RelativeLayout {

    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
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
        mBasePaddingLeft = getPaddingLeft();
        mTitlePaint.setColor(ContextCompat.getColor(context, R.color.es_base_view_title_text));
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
        int titleWidth = mTitle.isEmpty() ? 0 : (int) (mTitlePaint.measureText(mTitle) + mTitleGap);
        setPadding(mBasePaddingLeft + titleWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mTitle.isEmpty()) {
            Paint.FontMetrics metrics = mTitlePaint.getFontMetrics();
            float baseLine = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(mTitle, mBasePaddingLeft, baseLine, mTitlePaint);
        }
    }
}
