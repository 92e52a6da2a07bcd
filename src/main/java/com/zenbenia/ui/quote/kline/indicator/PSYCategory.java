/*
 * Computes the PSY indicator for each bar and stores it in the matching KLineEntity, together with
 * a moving average of it. PSY is the percentage of bars in a trailing window whose close is at or
 * above their open. calIndicators builds the PSY series with a running count and passes it to ma.
 * It then writes [PSY, MA] pairs, but only into entities not already marked valid. Returns -1 for
 * null inputs, -2 unless exactly two parameters and at least one bar are given, and 0 otherwise.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.List;

public class PSYCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities, List<KLineParam> params) {

        if (null == dataList || null == entities || null == params) {
            return -1;
        }
        int paramCount = params.size();
        int dataCount = dataList.size();
        if (paramCount != 2 || dataCount == 0) {
            return -2;
        }

        // Parameter 0 is the counting window and parameter 1 is the averaging window. Both go
        // through Integer.parseInt, so a non-numeric value throws NumberFormatException.
        int psyPeriod = Integer.parseInt(params.get(0).getValue());
        int psyMaPeriod = Integer.parseInt(params.get(1).getValue());
        double[] psyIndexData = new double[dataCount];
        int psyValue = 0;
        // Each bar with close >= open adds 1 to the running count, and from idx psyPeriod on, the
        // bar leaving the window is subtracted. Example with psyPeriod 3 and bars up, down, up,
        // up: at idx 3 the count is 3 minus bar 0's 1 = 2, so PSY = 2/3*100 ≈ 66.7. Entries before
        // psyPeriod stay 0.
        for (int idx = 0; idx < dataCount; ++idx) {
            if (dataList.get(idx).getClosePrice() >= dataList.get(idx).getOpenPrice()) {
                psyValue++;
            }
            if (idx >= psyPeriod) {
                if (dataList.get(idx - psyPeriod).getClosePrice() >= dataList.get(idx - psyPeriod).getOpenPrice()) {
                    psyValue--;
                }
                psyIndexData[idx] = (double) psyValue / (double) psyPeriod * 100;
            }
        }

        double[] psyMaData = ma(psyIndexData, psyMaPeriod);

        for (int idx = 0; idx < dataCount; ++idx) {
            if (entities[idx] == null) {
                entities[idx] = new KLineEntity();
            }

            // Bars before psyPeriod still get an entity, but no PSY data is written and their flag
            // is left as it was.
            if (idx < psyPeriod) {
                continue;
            }

            KLineEntity entity = entities[idx];

            // Valid bars are skipped, so their stored pair is not rewritten on later calls. For
            // the others, the list from getPSYIndex is cleared and refilled as [PSY, MA of PSY].
            if (!entity.isPSYValid()) {
                ArrayList<Double> data = entity.getPSYIndex();
                
                data.clear();
                data.add(psyIndexData[idx]);
                data.add(psyMaData[idx]);
                
                entity.setPSYValid(true);
                entity.setPSYIndex(data);
            }

        }

        return 0;
    }

    /**
     * Returns a trailing average over maCount items, dividing by idx + 1 until idx reaches
     * maCount. The leading zero PSY entries count in those early sums. Example with maCount 2 over
     * [0, 0, 0, 66.7]: index 3 holds (0 + 66.7)/2 = 33.35.
     */
    private double[] ma(double[] data, int maCount) {
        double[] ma = new double[data.length];

        double sum = 0.0f;

        for (int idx = 0; idx < data.length; ++idx) {
            sum += data[idx];

            if (idx >= maCount) {
                sum -= data[idx - maCount];
            }

            if (maCount > 0 && idx >= maCount) {
                ma[idx] = sum / maCount;
            } else {
                ma[idx] = sum / (idx + 1);
            }
        }

        return ma;

    }
}
