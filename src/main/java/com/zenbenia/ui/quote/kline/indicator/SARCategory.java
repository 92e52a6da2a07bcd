/*
 * Computes the parabolic SAR for each bar from high and low prices with TA-Lib's Core.sar and
 * stores one value per bar. The two parameters are given as percentages and divided by 100 before
 * being passed as the acceleration and the maximum. Output values are mapped back to bars through
 * the begin index that Core.sar reports. Returns -1 for null inputs, -2 unless exactly two
 * parameters and at least one bar are given, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class SARCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList,
                             KLineEntity[] entities,
                             List<KLineParam> params) {

        if(null == dataList || null == entities || null == params){
            return -1;
        }

        int paramCount = params.size();
        int dataCount = dataList.size();
        // 参数个数错误，SAR参数个数必须等于2
        if(paramCount != 2 || dataCount == 0){
            return -2;
        }

        // SAR参数属于百分比
        float param1 = Float.parseFloat(params.get(0).getValue())/100;
        float param2 = Float.parseFloat(params.get(1).getValue())/100;

        double[] highPrices = new double[dataCount];
        double[] lowPrices = new double[dataCount];

        // 提取最高价，最低价
        for(int idx = 0;idx < dataCount;++idx){
            highPrices[idx] = dataList.get(idx).getHighPrice();
            lowPrices[idx] = dataList.get(idx).getLowPrice();
        }

        double[] output = new double[dataCount];

        MInteger begin = new MInteger();
        MInteger length = new MInteger();

        // begin and length start at -1 and are overwritten by the call, which fills them with the
        // first output bar and the number of outputs.
        begin.value = -1;
        length.value = -1;

        RetCode ret = core.sar(0, dataCount - 1, highPrices, lowPrices, param1, param2, begin, length, output);
        // On any result other than Success, no entity is created or changed, and 0 is still
        // returned.
        if(ret.equals(RetCode.Success)){
            for(int idx = 0; idx < dataCount; ++idx){
                KLineEntity entity = entities[idx];
                if(entity == null){
                    entity = new KLineEntity();
                    entities[idx] = entity;
                }

                // Valid bars are never rewritten. Bars without an output value get 0 and stay invalid.
                if(!entity.isSARValid()){
                    // Core.sar packs its output from index 0, so bar idx reads output[idx -
                    // begin]. For example, with begin 1, bar 1 takes output[0].
                    if(idx < begin.value || idx >= begin.value + length.value){
                        // 一开始的几个点，SAR输出值是0，所以暂时赋值0
                        entity.setSARIndex(0.0);
                    }else{
                        entity.setSARIndex(output[idx-begin.value]);
                        entity.setSARValid(true);
                    }
                }
            }
        }
        return 0;
    }
}
