/*
 * One tab of the kline period bar: a centred single-line label whose colour follows its selected
 * state. Its padding, text size and height come from one set of dimension resources for landscape
 * and another for portrait.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * K线周期栏中的一个周期：选中时文字为强调色，横屏时字号和间距缩小。
 */
public class EsKLinePeriodTabItem extends TextView {

    public EsKLinePeriodTabItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Starts with the portrait sizes; callers switch by calling setViewLandscape.
        setViewLandscape(false);
        updateTextColor();
    }

    @Override
    public void setSelected(boolean selected) {
        // Overriding setSelected keeps the colour in step with every selection change, whoever
        // makes it.
        super.setSelected(selected);
        updateTextColor();
    }

    private void updateTextColor() {
        setTextColor(ContextCompat.getColor(getContext(), isSelected()
                ? R.color.es_base_view_selected : R.color.es_base_view_normal_text));
    }

    public void setViewLandscape(boolean isLandscape) {
        int padding = (int) getResources().getDimension(isLandscape ? R.dimen.x25 : R.dimen.x34);
        setPadding(padding, 0, padding, 0);
        // Resource dimensions are already in pixels, so the size is set with the pixel unit to
        // avoid scaling it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(isLandscape ? R.dimen.x34 : R.dimen.x40));
        setHeight((int) getResources().getDimension(isLandscape ? R.dimen.x72 : R.dimen.x80));
    }
}
