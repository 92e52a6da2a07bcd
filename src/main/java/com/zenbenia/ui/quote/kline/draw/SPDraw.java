/*
 * Draws the settle-price line on the main chart by joining each candle's settle price to the
 * previous one's with mMinPaint. It also prints the current settle price labelled SP and extends
 * the high/low bounds with it. Only HisQuoteData is read; the KLineEntity passed to the range
 * methods is checked for null but its contents are never used.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

public class SPDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "SPDraw";

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                                @NonNull EsKLineDayView view, int position) {

        // A segment needs the previous candle, so the first position draws nothing.
        if (position == 0) {
            EsLog.w(TAG, "drawTranslated " + "position is 0, return");
            return;
        }

        // Both quotes must exist; a missing one at either end drops this segment.
        HisQuoteData lastPoint = view.getAdapterHisQuoteData(position - 1);
        if (lastPoint == null) {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }

        HisQuoteData curPoint = view.getAdapterHisQuoteData(position);
        if (curPoint == null) {
            EsLog.w(TAG, "drawTranslated currentPoint is null, return");
            return;
        }

        view.drawMainLine(canvas, mMinPaint, lastX, lastPoint.getSettlePrice(), curX, curPoint.getSettlePrice());
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position, float
            startX, float startY) {
        HisQuoteData hisQuote = view.getAdapterHisQuoteData(position);
        // Prints 0 when the quote at this position is missing.
        double p =  0d;

        if (hisQuote != null) {
            p = hisQuote.getSettlePrice();
        }

        // Unlike the other indicators, no parameter prefix is added, only "SP:" and the formatted
        // price.
        String value = "SP:" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), p) + "   ";

        // 指标线显示值的颜色与线显示颜色一致
        canvas.drawText(value, startX, startY, mMinPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        if (point == null) {
            return Double.MIN_VALUE;
        }

        // A null entity limits the bound to the high even though the settle price is in point.
        if (pointEntity == null) {
            return point.getHighPrice();
        }

        // A high of 3500 with a settle of 3512 gives 3512.
        return Math.max(point.getHighPrice(), point.getSettlePrice());
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        if (point == null) {
            return Double.MAX_VALUE;
        }

        if (pointEntity == null) {
            return point.getLowPrice();
        }

        // A low of 3480 with a settle of 3475 gives 3475.
        return Math.min(point.getLowPrice(), point.getSettlePrice());
    }
}
