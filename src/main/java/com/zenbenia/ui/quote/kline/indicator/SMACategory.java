/*
 * Computes one smoothed close line per period parameter in a single pass, keeping each line's
 * previous value in smaData, indexed by parameter position. Each bar gets a new SparseArray keyed
 * by that position. A bar is marked valid once its index reaches the largest period read so far.
 * Returns -1 for null inputs, -2 for no parameters or no bars, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

public class SMACategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList,
                             KLineEntity[] entities,
                             List<KLineParam> params) {

        if(null == dataList || null == entities || null == params){
            return -1;
        }

        int dataCount = dataList.size();
        int paramCount = params.size();
        if(paramCount == 0 || dataCount == 0){
            return -2;
        }


        double[] smaData = new double[paramCount];

        int maxPeriod = 0;
        for(int idx = 0;idx < dataCount;++idx){
            KLineEntity entity = entities[idx];

            if(entity == null){
                entity = new KLineEntity();
                entities[idx] = entity;
            }

            // A fresh SparseArray is set on every bar, including bars already marked valid, so
            // every line is recomputed.
            SparseArray<Double> values = new SparseArray<>();
            entity.setSMAIndex(values);

            double closePrice = dataList.get(idx).getClosePrice();

            for(int paramIndex = 0; paramIndex < paramCount; ++paramIndex){

                int period = Integer.parseInt(params.get(paramIndex).getValue());

                maxPeriod = Math.max(maxPeriod, period);

                // The period is a divisor below, so a zero period skips that parameter and leaves
                // its key absent.
                if(period != 0){
                    // Seeding with the first close makes bar 0 come out as (2c +
                    // (period−2)c)/period = c.
                    if(idx == 0){
                        smaData[paramIndex] = closePrice;
                    }

                    // This recursion gives the new close a weight of 2/period. Example with period
                    // 4, close 12 and previous value 10: (24 + 2×10)/4 = 11.
                    smaData[paramIndex] = (2 * closePrice + (period -2) * smaData[paramIndex])/period;

                    values.put(paramIndex, smaData[paramIndex]);
                }

            }

            if(!entity.isSMAValid()) {
                if(idx >= maxPeriod){
                    entity.setSMAValid(true);
                }
            }

        }

        return 0;
    }
}
