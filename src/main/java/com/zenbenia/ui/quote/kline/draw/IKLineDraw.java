/*
 * Implemented here by MainDraw, LineDraw and VolumeDraw. BaseDrawInfo supplies the second-axis
 * bounds and setLineWidth for drawers that have no version of their own.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

/**
 * K线图一个区域(主图、成交量或副图)的绘制：逐根画出图形，画区域上方的数值，
 * 并给出每根K线在该区域的取值范围，供视图计算纵向坐标。
 */
public interface IKLineDraw {

    /**
     * 在已按平移和缩放变换过的画布上画第 position 根K线
     *
     * @param lastX 前一根的X坐标(第一根可见K线为它自己的X)
     * @param curX  当前根的X坐标
     */
    void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                        @NonNull EsKLineDayView view, int position);

    /**
     * 在区域上方画第 position 根K线的数值
     */
    void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position,
                      float startX, float startY);

    /**
     * point holds the bar's prices, volume and open interest, and pointEntity its computed
     * indicator values. The implementations here treat a null argument as having no value.
     */
    double getMaxValue(HisQuoteData point, KLineEntity pointEntity);

    double getMinValue(HisQuoteData point, KLineEntity pointEntity);

    /**
     * 区域内第二个坐标系(持仓量)的最大值
     */
    double getSubMaxValue(HisQuoteData point, KLineEntity pointEntity);

    double getSubMinValue(HisQuoteData point, KLineEntity pointEntity);

    void setLineWidth(float width);
}
