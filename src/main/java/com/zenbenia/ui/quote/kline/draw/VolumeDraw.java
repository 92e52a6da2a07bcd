/*
 * Draws the volume sub chart. Each bar gets a volume bar on the first axis, and open interest is a
 * line on the second axis. The numbers are written above the region. Missing quote data, volume or
 * open interest counts as 0.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import skin.support.content.res.SkinCompatResources;

/**
 * 成交量(CJL)的绘制：每根K线一根从 0 画起的成交量柱，收盘不低于开盘用上涨色，否则用下跌色；
 * 持仓量在区域的第二个坐标系中画成一条线。区域上方显示成交量和持仓量。
 */
public class VolumeDraw extends BaseDrawInfo implements IKLineDraw {

    private final Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    VolumeDraw(Context context) {
        mUpPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_up_green));
        mDownPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_down_green));
    }

    private static double getVolume(HisQuoteData point) {
        return point == null || point.getVolume() == null ? 0 : point.getVolume().doubleValue();
    }

    private static double getPosition(HisQuoteData point) {
        return point == null || point.getPositionQty() == null ? 0 : point.getPositionQty().doubleValue();
    }

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                               @NonNull EsKLineDayView view, int position) {
        HisQuoteData curPoint = view.getAdapterHisQuoteData(position);
        if (curPoint == null) {
            return;
        }
        // The bar is twice mCandleWidth wide and runs from the volume's y down to the base line;
        // getMinValue returning 0 keeps that base in range.
        canvas.drawRect(curX - mCandleWidth, (float) view.getVolumeY(getVolume(curPoint)), curX + mCandleWidth,
                (float) view.getVolumeBaseY(),
                curPoint.getClosePrice() >= curPoint.getOpenPrice() ? mUpPaint : mDownPaint);

        // 第一根可见K线不与它前一根相连
        HisQuoteData lastPoint = view.getAdapterHisQuoteData(position - 1);
        if (lastPoint != null && position != view.getStartIndex()) {
            // Open interest is drawn in mMidPaint, the color of the OI label. The line is skipped
            // for the first visible bar and when the previous bar is missing.
            view.drawVolumeLine(canvas, mMidPaint, lastX, getPosition(lastPoint), curX, getPosition(curPoint));
        }
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position,
                             float startX, float startY) {
        HisQuoteData point = view.getAdapterHisQuoteData(position);
        // The cast to long drops fractions, so a volume of 1234.9 shows as 1234; with no quote
        // both labels read 0.
        String value = "VOL:" + (long) getVolume(point) + "   ";
        canvas.drawText(value, startX, startY, mMinPaint);
        startX += mMinPaint.measureText(value);
        canvas.drawText("OI:" + (long) getPosition(point) + "   ", startX, startY, mMidPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        return getVolume(point);
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        // A lower bound of 0 keeps the base line the bars grow from inside the range.
        return 0;
    }

    @Override
    public double getSubMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        // Both second-axis bounds are this bar's open interest, so each bar adds a single point to
        // the second axis range.
        return getPosition(point);
    }

    @Override
    public double getSubMinValue(HisQuoteData point, KLineEntity pointEntity) {
        return getPosition(point);
    }
}
