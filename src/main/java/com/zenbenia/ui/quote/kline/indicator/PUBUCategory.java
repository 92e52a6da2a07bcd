/*
 * Computes one PUBU line per period parameter. Each value is the mean of three things: an EMA of
 * close with that period, an average of close over 2×period bars, and an average over 4×period
 * bars. calIndicators walks the bars once and keeps per-parameter running state in three arrays
 * indexed by parameter position. Each bar's values go into a fresh SparseArray keyed by that
 * position. A bar is marked valid once its index reaches four times the largest period read so
 * far. Returns -1 for null inputs, -2 for no parameters or no bars, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

public class PUBUCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities, List<KLineParam> params) {
        if (null == dataList || null == entities || null == params) {
            return -1;
        }
        int paramCount = params.size();
        int dataCount = dataList.size();
        if (paramCount == 0 || dataCount == 0) {
            return -2;
        }

        // Each array holds one running value per parameter, carried from bar to bar: the previous
        // EMA, the sum of close over the last 2×period bars, and the sum over the last 4×period
        // bars.
        double[] emaData = new double[paramCount];
        double[] ma2Data = new double[paramCount];
        double[] ma4Data = new double[paramCount];

        int maxPeriod = 0;
        for (int idx = 0; idx < dataCount; ++idx) {
            HisQuoteData data = dataList.get(idx);

            KLineEntity entity = entities[idx];

            if (entity == null) {
                entity = new KLineEntity();
                entities[idx] = entity;
            }

            // A new SparseArray replaces the bar's values on every call, including bars already
            // marked valid, so every line is recomputed.
            SparseArray<Double> values = new SparseArray<>();
            entity.setPUBUIndex(values);

            double closePrice = data.getClosePrice();

            for (int paramIndex = 0; paramIndex < paramCount; ++paramIndex) {

                // The period is parsed again for every bar. A zero period skips the update, so
                // that parameter's key is absent from the SparseArray.
                int period = Integer.parseInt(params.get(paramIndex).getValue());

                maxPeriod = Math.max(maxPeriod, period);

                double preEma = emaData[paramIndex];

                if (period != 0) {
                    // Seeding the EMA with the first close makes bar 0's EMA equal to its close.
                    if (idx == 0) {
                        preEma = closePrice;
                    }

                    // This is an EMA with weight 2/(period+1). Example with period 3, close 12 and
                    // previous EMA 10: (24 + 2×10)/4 = 11.
                    double ema = (2 * closePrice + (period - 1) * preEma) / (period + 1);

                    double ma2 = ma2Data[paramIndex] + closePrice;
                    double ma4 = ma4Data[paramIndex] + closePrice;

                    // Once a window is full, the close leaving it is subtracted. For example, with
                    // period 2 the 2×period sum drops close[idx-4] from idx 4 onward.
                    if (idx >= period * 2) {
                        ma2 -= dataList.get(idx - period * 2).getClosePrice();
                    }

                    if (idx >= period * 4) {
                        ma4 -= dataList.get(idx - period * 4).getClosePrice();
                    }

                    ma2Data[paramIndex] = ma2;
                    ma4Data[paramIndex] = ma4;

                    double ma2Avg;
                    // Until the window is full, the sum covers only idx + 1 bars, so it is divided
                    // by that count instead.
                    if (idx >= period * 2) {
                        ma2Avg = ma2 / (period * 2);
                    } else {
                        ma2Avg = ma2 / (idx + 1);
                    }

                    double ma4Avg;
                    if (idx >= period * 4) {
                        ma4Avg = ma4 / (period * 4);
                    } else {
                        ma4Avg = ma4 / (idx + 1);
                    }

                    // Example: EMA 11, 2×period average 10 and 4×period average 9 give (11+10+9)/3
                    // = 10.
                    double value = (ema + ma2Avg + ma4Avg) / 3;

                    emaData[paramIndex] = ema;

                    values.put(paramIndex, value);
                }

            }

            // maxPeriod only grows as parameters are read. Once the flag is set, it is never
            // cleared here.
            if (!entity.isPUBUValid()) {
                if (idx >= maxPeriod * 4) {
                    entity.setPUBUValid(true);
                }
            }
        }

        return 0;
    }
}
