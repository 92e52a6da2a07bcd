/*
 * Draws the candlesticks of the main chart. drawTopValue writes an OHLC box at the top and a price
 * label at the cross line's height, each filled and framed with the selector paints. Candle width,
 * shadow width and the selector sizes and colors come from outside through the setters; until
 * those are called, the paints keep Android's defaults. A bar's range is just its high and low.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import skin.support.content.res.SkinCompatResources;

/**
 * K线本身(蜡烛图)的绘制：收盘不低于开盘为阳线，否则为阴线，影线连接最高与最低价。
 * 十字线显示时在主图上方画选中K线的时间与开高低收，并在横线左端标出价格。
 */
public class MainDraw extends BaseDrawInfo implements IKLineDraw {

    private final Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectorPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCandleLineWidth;
    private final float mPadding;

    public MainDraw(Context context) {
        mUpPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_up_green));
        mDownPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_down_green));
        // Only the frame paint is stroked. The background keeps the default fill, so each box is
        // filled first and then outlined.
        mSelectFramePaint.setStyle(Paint.Style.STROKE);
        mPadding = context.getResources().getDimension(R.dimen.x5);
    }

    /**
     * @param candleWidth 一根K线实体的宽度
     */
    public void setCandleWidth(float candleWidth) {
        // Stores half the width, because bodies span curX minus to curX plus this value. A width
        // of 12 draws bodies from curX-6 to curX+6.
        mCandleWidth = candleWidth / 2;
    }

    /**
     * Shadow width in screen pixels, before drawTranslated divides it by the horizontal scale.
     */
    public void setCandleLineWidth(float candleLineWidth) {
        mCandleLineWidth = candleLineWidth;
    }

    public void setSelectorTextSize(float textSize) {
        mSelectorTextPaint.setTextSize(textSize);
    }

    public void setSelectorPriceSize(float textSize) {
        mSelectorPricePaint.setTextSize(textSize);
    }

    public void setSelectorTextColor(int color) {
        mSelectorTextPaint.setColor(color);
    }

    public void setSelectorBackgroundColor(int color) {
        mSelectorBackgroundPaint.setColor(color);
    }

    public void setSelectFramePaintColor(int color) {
        mSelectFramePaint.setColor(color);
    }

    public void setSelectorPriceColor(int color) {
        mSelectorPricePaint.setColor(color);
    }

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                               @NonNull EsKLineDayView view, int position) {
        HisQuoteData data = view.getAdapterHisQuoteData(position);
        // Bars with no data or with a high price of 0 or below draw nothing.
        if (data == null || data.getHighPrice() <= 0) {
            return;
        }
        // An equal open and close counts as up.
        Paint paint = data.getClosePrice() >= data.getOpenPrice() ? mUpPaint : mDownPaint;
        float high = (float) view.getMainY(data.getHighPrice());
        float low = (float) view.getMainY(data.getLowPrice());
        float open = (float) view.getMainY(data.getOpenPrice());
        float close = (float) view.getMainY(data.getClosePrice());
        // 画布在横向按缩放比例拉伸，影线宽度除以比例后在屏幕上保持不变
        paint.setStrokeWidth(mCandleLineWidth / view.getScaleX());
        canvas.drawLine(curX, high, curX, low, paint);
        float top = Math.min(open, close);
        float bottom = Math.max(open, close);
        // When open equals close the body would have zero height; forcing 1 pixel keeps it visible
        // as a thin line.
        if (bottom - top < 1) {
            bottom = top + 1;
        }
        canvas.drawRect(curX - mCandleWidth, top, curX + mCandleWidth, bottom, paint);
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position,
                             float startX, float startY) {
        HisQuoteData data = view.getAdapterHisQuoteData(position);
        if (data == null) {
            return;
        }
        EsKLineData kLineData = EsKLineData.getInstance();
        String text = view.getShowDateTime(position)
                + "  O:" + kLineData.formatPrice(data.getOpenPrice())
                + "  H:" + kLineData.formatPrice(data.getHighPrice())
                + "  L:" + kLineData.formatPrice(data.getLowPrice())
                + "  C:" + kLineData.formatPrice(data.getClosePrice());
        Paint.FontMetrics fm = mSelectorTextPaint.getFontMetrics();
        // ascent is negative, so top lies above the baseline startY and bottom below it, each with
        // mPadding added. The box starts at x 0 and extends two paddings past startX plus the text
        // width.
        float top = startY + fm.ascent - mPadding;
        float bottom = startY + fm.descent + mPadding;
        float right = startX + mSelectorTextPaint.measureText(text) + mPadding * 2;
        // Fill first, then frame, so the outline stays on top.
        canvas.drawRect(0, top, right, bottom, mSelectorBackgroundPaint);
        canvas.drawRect(0, top, right, bottom, mSelectFramePaint);
        canvas.drawText(text, startX + mPadding, startY, mSelectorTextPaint);

        // 十字线横线处的数值
        String value = view.getLongPressStringValue();
        float y = view.getLongPressY();
        Paint.FontMetrics priceFm = mSelectorPricePaint.getFontMetrics();
        float priceRight = mSelectorPricePaint.measureText(value) + mPadding * 2;
        // The label box is centred on the cross line's y, half the font height plus padding each
        // way. The baseline y-(ascent+descent)/2 centres the glyphs: ascent -30 and descent 8 put
        // the baseline at y+11.
        float priceTop = y - (priceFm.descent - priceFm.ascent) / 2 - mPadding;
        float priceBottom = y + (priceFm.descent - priceFm.ascent) / 2 + mPadding;
        canvas.drawRect(0, priceTop, priceRight, priceBottom, mSelectorBackgroundPaint);
        canvas.drawRect(0, priceTop, priceRight, priceBottom, mSelectFramePaint);
        canvas.drawText(value, mPadding, y - (priceFm.ascent + priceFm.descent) / 2, mSelectorPricePaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        return point == null ? Double.MIN_VALUE : point.getHighPrice();
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        return point == null ? Double.MAX_VALUE : point.getLowPrice();
    }
}
