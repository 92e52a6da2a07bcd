/*
 * Draws one line of quote text straight onto the canvas: last price, change and change percentage
 * in the value paint, then buy and sell labels, each followed by its price. Callers set colours
 * through setTextColor and data through setBetData, and both trigger a redraw. Nothing is drawn
 * until data is set. Items are placed left to right by measuring each string and advancing x, so
 * no layout pass is involved.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;

/**
 * 横屏工具栏中的一行行情：最新价、涨跌、涨跌幅，以及买价、卖价。
 * 标签用一种颜色，数值用随涨跌变化的颜色。
 */
public class EsKLineBetFullView extends View {

    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private QuoteBetData mBetData;

    public EsKLineBetFullView(Context context) {
        this(context, null);
    }

    public EsKLineBetFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share one text size, so labels and values sit on the same baseline.
        float textSize = getResources().getDimension(R.dimen.x40);
        mLabelPaint.setTextSize(textSize);
        mValuePaint.setTextSize(textSize);
    }

    /**
     * @param labelColor 标签颜色
     * @param valueColor 数值颜色
     */
    public void setTextColor(int labelColor, int valueColor) {
        mLabelPaint.setColor(labelColor);
        mValuePaint.setColor(valueColor);
        invalidate();
    }

    public void setBetData(QuoteBetData betData) {
        mBetData = betData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setBetData is called, the view stays blank.
        if (mBetData == null) {
            return;
        }
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        // This centres the text vertically. Ascent is negative, so subtracting the mean of ascent
        // and descent from half the height gives the baseline; e.g. height 60, ascent -30 and
        // descent 8 give 30 + 11 = 41.
        float baseLine = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        float gap = getResources().getDimension(R.dimen.x30);
        float x = 0;
        String[] values = {mBetData.getLastPriceString(), mBetData.getPriceChangeString(),
                mBetData.getPriceChangePercentageString()};
        for (String value : values) {
            canvas.drawText(value, x, baseLine, mValuePaint);
            // Each item moves x by its measured width plus the full gap, so items never overlap
            // however long the strings are.
            x += mValuePaint.measureText(value) + gap;
        }
        String[][] pairs = {
                {getResources().getString(R.string.es_quote_price_buy), mBetData.getBuyPriceString()},
                {getResources().getString(R.string.es_quote_price_sell), mBetData.getSellPriceString()}};
        for (String[] pair : pairs) {
            canvas.drawText(pair[0], x, baseLine, mLabelPaint);
            // A label sits a third of a gap from its own price, closer than the full gap to the
            // next item.
            x += mLabelPaint.measureText(pair[0]) + gap / 3;
            canvas.drawText(pair[1], x, baseLine, mValuePaint);
            x += mValuePaint.measureText(pair[1]) + gap;
        }
    }
}
