/*
 * Draws the PUBU indicator on the main K-line chart: up to six lines joining consecutive candles,
 * a row of current values, and per-candle high/low bounds that take those values into account. The
 * parameter list is copied from EsKLineData once, at construction. The parameter at position i is
 * drawn with the paint at position i and read from key i of each entity's PUBU SparseArray, so
 * these three orders must stay aligned. The EsKLineData second-line flag decides which set of
 * labels drawTopValue prints.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import java.util.ArrayList;

public class PUBUDraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "PUBUDraw";

    /**
     * The list itself is a copy, so parameters added to or removed from EsKLineData later do not
     * reach this instance.
     */
    private ArrayList<KLineParam> mParams = new ArrayList<>();

    /**
     * The list order sets the line colours by parameter index, from mMinPaint at index 0 to
     * mSixthPaint at index 5, so only the first six parameters have a paint.
     */
    private ArrayList<Paint> mPaints = new ArrayList<>();

    PUBUDraw() {
        mParams.addAll(EsKLineData.getInstance().getParamsOfKey("PUBU"));

        mPaints.add(mMinPaint);
        mPaints.add(mMidPaint);
        mPaints.add(mMaxPaint);
        mPaints.add(mFourthPaint);
        mPaints.add(mFifthPaint);
        mPaints.add(mSixthPaint);
    }

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                                @NonNull EsKLineDayView view, int position) {

        // A segment needs the previous candle, so the first position draws nothing.
        if (position == 0) {
            EsLog.w(TAG, "drawTranslated " + "position is 0, return");
            return;
        }

        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        KLineEntity curPoint = view.getAdapterKLineEntity(position);

        if (lastPoint == null || curPoint == null) {
            EsLog.w(TAG, "drawTranslated lastPoint is null, return");
            return;
        }

        SparseArray<Double> lastPUBUIndex = lastPoint.getPUBUIndex();
        SparseArray<Double> curPUBUIndex = curPoint.getPUBUIndex();

        for (int i = 0; i < mParams.size(); i++) {
            // A parameter whose value parses to 0 is skipped, which hides its line; a non-numeric
            // value makes Integer.parseInt throw NumberFormatException.
            if (Integer.parseInt(mParams.get(i).getValue()) == 0) {
                continue;
            }

            // Both candles must hold key i; if either lacks it, no segment is drawn for that line
            // at this position.
            if (lastPUBUIndex.indexOfKey(i) >= 0 && curPUBUIndex.indexOfKey(i) >= 0) {
                double lastValue = lastPUBUIndex.get(i);
                double curValue = curPUBUIndex.get(i);
                view.drawMainLine(canvas, mPaints.get(i), lastX, lastValue, curX, curValue);
            }
        }
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position, float
            startX, float startY) {
        KLineEntity point = view.getAdapterKLineEntity(position);
        if (point == null) {
            EsLog.i(TAG, "drawTopValue " + "data is invalid, return");
            // A missing entity is replaced with a new empty one so the labels still print, and any
            // key it lacks shows as 0.
            point = new KLineEntity();
        }

        // The prefix from getParamsString goes only in front of the first label; the loop clears
        // it after the first pass.
        String paramsString = getParamsString("PUBU", mParams);

        SparseArray<Double> curPUBUIndex = point.getPUBUIndex();

        // 第二排显示完所有指标，暂未限制最多显示几条
        if (!EsKLineData.getInstance().getIsSecondLineTopValue()) {

            for (int i = 0; i < mParams.size(); i++) {

                // 非横屏，仅显示 3 个指标
                if (!EsKLineData.getInstance().isLand() && i >= 3) {
                    // Returning here ends the whole method, so outside landscape at most PB1 to
                    // PB3 are drawn.
                    return;
                }

                double curValue;
                if (curPUBUIndex.indexOfKey(i) >= 0) {
                    curValue = curPUBUIndex.get(i);
                } else {
                    curValue = 0d;
                }

                // Labels count from 1, so index 0 prints as PB1; a parameter disabled with value 0
                // is still labelled here, unlike in drawTranslated.
                String value = paramsString + "PB" + (i + 1) + ":"
                        + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), curValue) + "   ";

                // 指标线显示值的颜色与线显示颜色一致
                canvas.drawText(value, startX, startY, mPaints.get(i));

                // Every label's width is measured with mMinPaint, whichever paint drew it, and the
                // next label starts right after it, trailing spaces included.
                startX += mMinPaint.measureText(value);

                // 第二次开始, 不需要拼接字符串
                paramsString = "";
            }
        } else {
            // 从第2排的起始位置为第4条均线数据
            for (int i = 3; i < mParams.size(); i++) {
                double curValue;
                if (curPUBUIndex.indexOfKey(i) >= 0) {
                    curValue = curPUBUIndex.get(i);
                } else {
                    curValue = 0d;
                }

                // This row has no parameter prefix and starts at PB4, index 3.
                String value = "PB" + (i + 1) + ":"
                        + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), curValue) + "   ";

                // 指标线显示值的颜色与线显示颜色一致
                canvas.drawText(value, startX, startY, mPaints.get(i));

                startX += mMinPaint.measureText(value);
            }
        }
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {

        if (point == null) {
            // With no quote this returns Double.MIN_VALUE, which is the smallest positive double,
            // not a negative number.
            return Double.MIN_VALUE;
        }

        if (pointEntity == null || pointEntity.getPUBUIndex() == null ||
                pointEntity.getPUBUIndex().size() == 0) {

            return point.getHighPrice();
        }

        // The high price is the starting bound and every stored PUBU value, enabled or not, may
        // raise it: a high of 105 with values 103 and 107 gives 107.
        double value = point.getHighPrice();

        // 取PUBU参数的最大值
        SparseArray<Double> pbui = pointEntity.getPUBUIndex();

        for (int j = 0; j < pbui.size(); j++) {
            value = Math.max(value, pbui.valueAt(j));
        }

        return value;
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {

        if (point == null) {
            // With no quote this returns Double.MAX_VALUE, which no real low price exceeds.
            return Double.MAX_VALUE;
        }

        if (pointEntity == null || pointEntity.getPUBUIndex() == null ||
                pointEntity.getPUBUIndex().size() == 0) {

            return point.getLowPrice();
        }

        // Mirror of getMaxValue: a low of 98 with values 99 and 96 gives 96.
        double value = point.getLowPrice();

        // 取PUBU参数中的最小值
        SparseArray<Double> pbui = pointEntity.getPUBUIndex();

        for (int j = 0; j < pbui.size(); j++) {
            value = Math.min(value, pbui.valueAt(j));
        }

        return value;
    }
}
