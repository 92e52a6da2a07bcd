/*
 * Draws a two-state switch on a CompoundButton. The constructor removes the default button
 * drawable and background, and onMeasure falls back to default dimensions from resources. onDraw
 * paints a pill-shaped track and a round thumb whose color and position follow isChecked. Toggling
 * and change notification come from CompoundButton's own click handling.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.zenbenia.ui.R;

/**
 * 设置页使用的开关按钮：圆角底条加圆形滑块，打开时底条为强调色、滑块在右侧，
 * 点击切换状态(通过setOnCheckedChangeListener得到通知)。
 */
public class EsCusSwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private final int mDefaultWidth;
    private final int mDefaultHeight;

    public EsCusSwitchButton(Context context) {
        this(context, null);
    }

    public EsCusSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsCusSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultWidth = getResources().getDimensionPixelSize(R.dimen.es_base_view_switch_width);
        mDefaultHeight = getResources().getDimensionPixelSize(R.dimen.es_base_view_switch_height);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default size unless the parent sets an exact size or caps it
        // smaller.
        setMeasuredDimension(resolveSize(mDefaultWidth, widthMeasureSpec),
                resolveSize(mDefaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A corner radius of half the height makes both track ends semicircular.
        float radius = height / 2f;
        mTrackRect.set(0, 0, width, height);
        mPaint.setColor(ContextCompat.getColor(getContext(), isChecked()
                ? R.color.es_base_view_switch_on : R.color.es_base_view_switch_off));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The thumb is inset by a tenth of the height. For height 40 the radius is 20 and the
        // thumb radius 16, leaving a 4-pixel ring of track around the thumb.
        float thumbRadius = radius - height / 10f;
        // The thumb's center sits one track radius from the left or right edge, so it is
        // concentric with that rounded end.
        float cx = isChecked() ? width - radius : radius;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.es_base_view_switch_thumb));
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
