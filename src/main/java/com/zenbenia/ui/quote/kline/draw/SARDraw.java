/*
 * Marks the SAR value of each candle on the main chart as a small oval and prints the current SAR
 * value. It also extends the candle's high/low bounds so that a SAR point outside the candle is
 * counted. Each call reads the entity and quote at one position from the view. Between calls only
 * the two colour paints are kept.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import skin.support.content.res.SkinCompatResources;

public class SARDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "SARDraw";

    /**
     * Despite the field names, this paint gets the up-colour resource and mGreenPaint the down
     * colour; drawTranslated chooses between them by where the SAR sits, not by name.
     */
    private  Paint mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private  Paint mGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SARDraw(Context context) {
        // Colours are resolved through the skin library once, here, and are not refreshed later.
        mRedPaint.setColor(SkinCompatResources.getColor(context,
                R.color.es_kline_main_draw_price_up_green));
        mGreenPaint.setColor(SkinCompatResources.getColor(context,
                R.color.es_priceDownColor));
    }

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                                @NonNull EsKLineDayView view, int position) {
        KLineEntity currPoint = view.getAdapterKLineEntity(position);
        HisQuoteData currentHisQuoteData = view.getAdapterHisQuoteData(position);
        // A dot needs a valid SAR and the quote for the same position, since the colour depends on
        // that candle's high and low.
        if (currPoint == null || !currPoint.isSARValid()
                || currentHisQuoteData == null) {
            EsLog.w(TAG, "drawTranslated " + "currPoint is invalid, return");
            return;
        }

        float candleWidth = mCandleWidth;
        // The oval is twice the candle width wide and twice the candle width times the view's
        // horizontal scale tall, centred on the SAR's y: width 4 with scale 1.5 gives an 8 by 12
        // box.
        float yOffset = candleWidth * view.getScaleX();
        RectF rectF = new RectF(curX - candleWidth, (float)view.getMainY(currPoint.getSARIndex()) -
                yOffset, curX + candleWidth, (float)view.getMainY(currPoint.getSARIndex()) + yOffset);
        // SAR at or above the high is drawn in the down colour, at or below the low in the up
        // colour; a value strictly between low and high draws no dot.
        if (currPoint.getSARIndex() >= currentHisQuoteData.getHighPrice()) {
            canvas.drawOval(rectF, mGreenPaint);
        } else if (currPoint.getSARIndex() <= currentHisQuoteData.getLowPrice()) {
            canvas.drawOval(rectF, mRedPaint);
        }
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position, float
            startX, float startY) {

        KLineEntity point = view.getAdapterKLineEntity(position);
        // Prints 0 when the entity is missing or its SAR is not valid.
        double sar = 0d;

        if (point != null && point.isSARValid()) {
            sar = point.getSARIndex();
        }

        String value = getParamsString("SAR", EsKLineData.getInstance().getParamsOfKey
                ("SAR")) + "SAR:" + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), sar) + "   ";

        // 指标线显示值的颜色与线显示颜色一致
        canvas.drawText(value, startX, startY, mMinPaint);
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        if (point == null) {
            return Double.MIN_VALUE;
        }

        double highPrice = point.getHighPrice();

        // With no valid SAR only the high counts; otherwise the larger of the two wins, so a high
        // of 10 with SAR 10.4 gives 10.4.
        if (pointEntity == null || !pointEntity.isSARValid()) {
            return highPrice;
        }

        return Math.max(highPrice, pointEntity.getSARIndex());
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        if (point == null) {
            return Double.MAX_VALUE;
        }

        double lowPrice = point.getLowPrice();

        // Mirror of the maximum: a low of 9 with SAR 8.7 gives 8.7.
        if (pointEntity == null || !pointEntity.isSARValid()) {
            return lowPrice;
        }

        return Math.min(lowPrice, pointEntity.getSARIndex());
    }
}
