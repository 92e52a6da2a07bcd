/*
 * Tab-style TextView whose text color and bottom indicator follow its selected state. setSelected
 * updates the color and redraws, and onDraw adds the indicator over the text.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * K线底部导航按钮：选中时文字变为强调色，并在底部画一条指示线。
 */
public class EsKlineNavButton extends TextView {

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mIndicatorHeight;

    public EsKlineNavButton(Context context) {
        this(context, null);
    }

    public EsKlineNavButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKlineNavButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndicatorHeight = getResources().getDimension(R.dimen.es_base_view_indicator_height);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.es_base_view_selected));
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Gives the text its color for the current selected state before any setSelected call.
        updateTextColor();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The color is set on each change rather than through a color state list, so this must
        // come after super.setSelected has updated isSelected.
        updateTextColor();
        invalidate();
    }

    private void updateTextColor() {
        setTextColor(ContextCompat.getColor(getContext(), isSelected()
                ? R.color.es_base_view_selected : R.color.es_base_view_normal_text));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The bar spans the full width and the bottom mIndicatorHeight pixels. With height 100
            // and an indicator height of 4, it covers y from 96 to 100.
            canvas.drawRect(0, getHeight() - mIndicatorHeight, getWidth(), getHeight(), mIndicatorPaint);
        }
    }
}
