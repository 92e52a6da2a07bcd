/*
 * Draws the TRIX indicator in a sub-chart as two lines, TRIX from index 0 and TRMA from index 1 of
 * each entity's TRIX list, and prints both values to three decimals. The range methods work from
 * those indicator values alone and ignore the quote argument.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import java.util.Collections;
import java.util.Locale;

public class TRIXDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "TRIXDraw";

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                                @NonNull EsKLineDayView view, int position) {
        // Besides the very first candle, no segment is drawn at the view's start index, so nothing
        // joins it to the candle before.
        if (position == 0 || position == view.getStartIndex()) {
            EsLog.w(TAG, "drawTranslated " + "position is 0, return");
            return;
        }

        KLineEntity currPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        // Valid entries are read at indexes 0 and 1, so a valid list must hold at least two
        // values.
        if (currPoint == null || !currPoint.isTRIXValid()) {
            EsLog.w(TAG, "drawTranslated currentPoint is invalid, return");
            return;
        }

        if (lastPoint == null || !lastPoint.isTRIXValid()) {
            EsLog.w(TAG, "drawTranslated lastPoint is invalid, return");
            return;
        }

        // TRIX
        view.drawChildLine(canvas, mMinPaint, lastX, lastPoint.getTRIXIndex().get(0), curX,
                currPoint.getTRIXIndex().get(0));

        // TRMA
        view.drawChildLine(canvas, mMidPaint, lastX, lastPoint.getTRIXIndex().get(1), curX,
                currPoint.getTRIXIndex().get(1));
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position,
                             float startX, float startY) {
        KLineEntity point = view.getAdapterKLineEntity(position);

        double trix = 0d;
        double trma = 0d;

        if (point != null && point.isTRIXValid()) {
            trix = point.getTRIXIndex().get(0);
            trma = point.getTRIXIndex().get(1);
        }

        // Locale.CHINA with "%.3f" gives a dot and three decimals: 0.12345 prints as 0.123.
        String value = getParamsString("TRIX", EsKLineData.getInstance().getParamsOfKey
                ("TRIX")) + "TRIX:" + String.format(Locale.CHINA, "%.3f", trix) + "   ";

        // 指标线显示值的颜色与线显示颜色一致
        canvas.drawText(value, startX, startY, mMinPaint);

        // TRMA's label starts where TRIX's text, trailing spaces included, ends.
        startX += mMinPaint.measureText(value);

        value = "TRMA:" + String.format(Locale.CHINA, "%.3f", trma) + "   ";

        // 指标线显示值的颜色与线显示颜色一致
        canvas.drawText(value, startX, startY, mMidPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        // An invalid or empty entry yields 0, so that candle puts 0 into the range instead of
        // being left out.
        if (pointEntity == null || !pointEntity.isTRIXValid() || pointEntity.getTRIXIndex() == null
                || pointEntity.getTRIXIndex().size() == 0) {
            return 0D;
        }

        // Takes the largest of all list entries: TRIX 0.08 with TRMA 0.05 gives 0.08.
        return Collections.max(pointEntity.getTRIXIndex());
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        if (pointEntity == null || !pointEntity.isTRIXValid() || pointEntity.getTRIXIndex() == null
                || pointEntity.getTRIXIndex().size() == 0) {
            return 0D;
        }

        // Same list, smallest entry: TRIX 0.08 with TRMA 0.05 gives 0.05.
        return Collections.min(pointEntity.getTRIXIndex());
    }
}
