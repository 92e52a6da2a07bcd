/*
 * Computes Williams %R for each bar from high, low and close with TA-Lib's Core.willR, using the
 * single parameter as the period, and stores one value per bar. Output values are mapped back to
 * bars through the begin index the call reports. Returns -1 for null inputs, -2 unless exactly one
 * parameter and at least one bar are given, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class WRCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities, List<KLineParam> params) {
        if(null == dataList || null == entities || null == params){
            return -1;
        }
        int paramCount = params.size();
        int dataCount = dataList.size();
        if(paramCount != 1 || dataCount == 0){
            return -2;
        }

        double[] close = new double[dataCount];
        double[] high = new double[dataCount];
        double[] low = new double[dataCount];

        for(int idx = 0;idx < dataCount; ++idx){
            close[idx] = dataList.get(idx).getClosePrice();
            high[idx] = dataList.get(idx).getHighPrice();
            low[idx] = dataList.get(idx).getLowPrice();
        }

        double[] output = new double[dataCount];

        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        begin.value = -1;
        length.value = -1;

        // The period goes through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before the call.
        int params_period = Integer.parseInt(params.get(0).getValue());

        RetCode ret = core.willR(0, dataCount - 1, high, low, close, params_period, begin, length, output);
        // When the call does not return Success, no entity is touched and 0 is still returned.
        if(ret.equals(RetCode.Success)){
            for(int idx = 0; idx < dataCount;++idx){
                KLineEntity entity = entities[idx];

                // entities[idx] is assigned only inside the validity check below, so only for bars
                // that are not yet valid.
                if(entity == null){
                    entity = new KLineEntity();
                }

                // Valid bars keep their value. Bars outside the output range get 0.0 and stay invalid.
                if(!entity.isWRValid()){
                    if(idx < begin.value || idx >= begin.value + length.value){
                        entity.setWRIndex(0.0);
                    }else{
                        // Core.willR packs its output from index 0. For example, with begin 13,
                        // bar 13 reads output[0].
                        entity.setWRIndex(output[idx - begin.value]);
                        entity.setWRValid(true);
                    }
                    entities[idx] = entity;
                }
            }
        }
        return 0;
    }
}
