/*
 * Computes TRIX from closing prices with TA-Lib's Core.trix, plus a moving average of the TRIX
 * output, and stores [TRIX, MA] for each bar. calIndicators gathers the closes and runs Core.trix
 * with the first parameter. It averages the packed output over the second parameter with ma, then
 * maps both back to bars through the begin index the call reports. Returns -1 for null inputs, -2
 * unless exactly two parameters and at least one bar are given, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.List;

public class TRIXCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities, List<KLineParam> params) {
        if(null == dataList || null == entities || null == params){
            return -1;
        }

        int paramCount = params.size();
        int dataCount = dataList.size();
        if(paramCount != 2 || dataCount == 0){
            return -2;
        }

        double[] closePrices = new double[dataCount];

        for(int idx = 0;idx < dataCount;++idx){
            closePrices[idx] = dataList.get(idx).getClosePrice();
        }

        // Both parameters go through Integer.parseInt, so a non-numeric value throws
        // NumberFormatException before any calculation.
        int nPeriod = Integer.parseInt(params.get(0).getValue());
        int param2 = Integer.parseInt(params.get(1).getValue());

        MInteger begin = new MInteger();
        MInteger length = new MInteger();

        begin.value = -1;
        length.value = -1;

        double[] trixTmp = new double[dataCount];

        // trixTmp is filled packed from index 0: output index i belongs to bar begin + i, and only
        // the first length entries are set.
        RetCode ret = core.trix(0, dataCount - 1, closePrices, nPeriod, begin, length, trixTmp);

        if(ret.equals(RetCode.Success)){
            // ma runs on the packed array, so maTmp is indexed the same way as trixTmp.
            double[] maTmp = ma(trixTmp, param2);

            for(int idx = 0; idx < dataCount ;++idx){
                KLineEntity entity = entities[idx];

                if(entity == null){
                    entity = new KLineEntity();
                    entities[idx] = entity;
                }

                // Valid bars are never rewritten, and bars without an output value stay unset. If the
                // call fails, no entity is created and 0 is returned.
                if(!entity.isTRIXValid()){
                    // Example with begin 10: bar 10 reads trixTmp[0] and maTmp[0]. Bars from begin
                    // + length onward are skipped.
                    if(idx >= begin.value && idx - begin.value < length.value){
                        ArrayList<Double> data = new ArrayList<>();

                        double trix = trixTmp[idx - begin.value];
                        double ma = maTmp[idx - begin.value];

                        data.add(trix);
                        data.add(ma);
                        // 设置有效数据
                        entity.setTRIXIndex(data);
                        entity.setTRIXValid(true);
                    }
                }

            }
        }

        return 0;
    }

    /**
     * Returns a trailing average over maCount items, where the first maCount indices divide by idx
     * + 1 instead. Example with maCount 3 over [1, 2, 3, 4]: the outputs are 1, 1.5, 2 and 3.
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
