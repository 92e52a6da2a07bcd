/*
 * A vertical LinearLayout that builds its own two centred white TextViews in code: a bold price on
 * top and a smaller title below. Both constructors go through init, so a button created from XML
 * and one created in code get the same children. getPrice returns whatever text setPrice last
 * wrote, which is empty before the first call.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 三键下单的按钮：上方为委托价格，下方为按钮名称(买开、卖开、平仓等)
 */
public class EsTradeButtonPrimal extends LinearLayout {
    private TextView mTvPrice;
    private TextView mTvTitle;

    public EsTradeButtonPrimal(Context context) {
        super(context);
        init(context);
    }

    public EsTradeButtonPrimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTvPrice = new TextView(context);
        mTvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvPrice.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The order of this array sets the order of addView, so the price ends up above the title.
        for (TextView view : new TextView[]{mTvPrice, mTvTitle}) {
            view.setTextColor(context.getResources().getColor(R.color.es_white));
            view.setGravity(Gravity.CENTER);
            addView(view);
        }
    }

    public void setPrice(String price) {
        mTvPrice.setText(price);
    }

    public String getPrice() {
        return mTvPrice.getText().toString();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
