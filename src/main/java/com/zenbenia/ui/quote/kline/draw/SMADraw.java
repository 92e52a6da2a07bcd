/*
 * Draws the SMA lines on the main chart, writes their current values, and extends each candle's
 * high/low bounds with them. The parameter list is copied from EsKLineData at construction. Each
 * parameter is tied to a paint and to a key in the entity's SMA SparseArray by its index. Lines
 * are drawn only when there are no more parameters than paints. Labels use each parameter's own
 * name and stop at whichever of the two lists is shorter.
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

public class SMADraw extends BaseDrawInfo implements IKLineDraw {

    private static final String TAG = "SMADraw";

    // 均线参数
    private ArrayList<KLineParam> mParams = new ArrayList<>();

    // 画笔容器
    private ArrayList<Paint> mPaints;

    /**
     * Five paints fix the line colours by parameter index, so a sixth parameter has no colour.
     */
    SMADraw() {
        mParams.addAll(EsKLineData.getInstance().getParamsOfKey("SMA"));

        mPaints = new ArrayList<>();
        mPaints.add(mMinPaint);
        mPaints.add(mMidPaint);
        mPaints.add(mMaxPaint);
        mPaints.add(mFourthPaint);
        mPaints.add(mFifthPaint);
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

        SparseArray<Double> lastSMAIndex = lastPoint.getSMAIndex();
        SparseArray<Double> curSMAIndex = curPoint.getSMAIndex();

        // If there are more parameters than the five paints, the whole method draws nothing, not
        // just the extra lines.
        if (mParams.size() <= mPaints.size()) {
            for (int i = 0; i < mParams.size(); i++) {
                // A parameter whose value parses to 0 is hidden; a non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                if (Integer.parseInt(mParams.get(i).getValue()) == 0) {
                    continue;
                }

                // Both candles must hold key i, otherwise that line gets no segment here.
                if (lastSMAIndex.indexOfKey(i) >= 0 && curSMAIndex.indexOfKey(i) >= 0) {
                    double lastValue = lastSMAIndex.get(i);
                    double curValue = curSMAIndex.get(i);
                    view.drawMainLine(canvas, mPaints.get(i), lastX, lastValue, curX, curValue);
                }
            }
        }
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position, float
            startX, float startY) {

        KLineEntity point = view.getAdapterKLineEntity(position);
        if (point == null) {
            EsLog.i(TAG, "drawTopValue " + "data is invalid, return");
            // An empty entity stands in for a missing one so the labels still print, with 0 for
            // any key it lacks.
            point = new KLineEntity();
        }

        // The parameter prefix appears only before the first label; the loop clears it afterwards.
        String paramsString = getParamsString("SMA", mParams);

        SparseArray<Double> curSMAIndex = point.getSMAIndex();

        // 第二排显示完所有指标，暂未限制最多显示几条
        if (!EsKLineData.getInstance().getIsSecondLineTopValue()) {

            // Bounding by both lists means a parameter without a paint is never labelled.
            for (int i = 0; i < mParams.size() && i < mPaints.size(); i++) {

                // 非横屏，仅显示 3 个指标
                if (!EsKLineData.getInstance().isLand() && i >= 3) {
                    // This return ends the method, so outside landscape at most three labels
                    // appear.
                    return;
                }

                double curValue;
                if (curSMAIndex.indexOfKey(i) >= 0) {
                    curValue = curSMAIndex.get(i);
                } else {
                    curValue = 0d;
                }

                // Labels use the parameter's name rather than a fixed tag, and parameters disabled
                // with value 0 are still listed.
                String value = paramsString + mParams.get(i).getName() + ":"
                        + EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), curValue) + "   ";

                // 指标线显示值的颜色与线显示颜色一致
                canvas.drawText(value, startX, startY, mPaints.get(i));

                // The next label starts after this one's width, always measured with mMinPaint,
                // trailing spaces included.
                startX += mMinPaint.measureText(value);

                // 第二次开始, 不需要拼接字符串
                paramsString = "";
            }
        } else {
            // 从第二排的起始位置为第4条均线数据
            for (int i = 3; i < mParams.size() && i < mPaints.size(); i++) {

                double curValue;
                if (curSMAIndex.indexOfKey(i) >= 0) {
                    curValue = curSMAIndex.get(i);
                } else {
                    curValue = 0d;
                }

                // The second row has no prefix and starts at the fourth parameter, so with five
                // parameters it shows only the fourth and fifth.
                String value =  mParams.get(i).getName() + ":"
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
            // With no quote this returns Double.MIN_VALUE, the smallest positive double, not a
            // negative number.
            return Double.MIN_VALUE;
        }

        if (pointEntity == null || pointEntity.getSMAIndex() == null ||
                pointEntity.getSMAIndex().size() == 0) {
            return point.getHighPrice();
        }

        // The high is the starting bound, and every stored SMA value may raise it: a high of 20.5
        // with values 20.1 and 21.0 gives 21.0.
        double value = point.getHighPrice();

        // 取SMA参数的最大值
        SparseArray<Double> smai = pointEntity.getSMAIndex();

        for (int j = 0; j < smai.size(); j++) {
            value = Math.max(value, smai.valueAt(j));
        }

        return value;
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {

        if (point == null) {
            // With no quote this returns Double.MAX_VALUE, which no real low price exceeds.
            return Double.MAX_VALUE;
        }

        if (pointEntity == null || pointEntity.getSMAIndex() == null ||
                pointEntity.getSMAIndex().size() == 0) {
            return point.getLowPrice();
        }

        // Mirror of getMaxValue: a low of 19.8 with values 20.1 and 19.5 gives 19.5.
        double value = point.getLowPrice();

        // 取SMA参数中的最小值
        SparseArray<Double> smai = pointEntity.getSMAIndex();

        for (int j = 0; j < smai.size(); j++) {
            value = Math.min(value, smai.valueAt(j));
        }

        return value;
    }
}
