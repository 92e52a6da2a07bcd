/*
 * Computes three RSI lines from closing prices with TA-Lib's Core.rsi, one line per period
 * parameter. The lines are stored under keys 0, 1 and 2 of each bar's RSI SparseArray.
 * calIndicators gathers the closes, calls rsi once per period, and writes each line only from the
 * bar whose index reaches that period. A bar is flagged valid once all three lines have values.
 * Returns -1 for null inputs, -2 unless exactly three parameters and at least one bar are given,
 * else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.List;

public class RSICategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities, List<KLineParam> params) {
        if (null == dataList || null == entities || null == params) {
            return -1;
        }

        int paramCount = params.size();
        int dataCount = dataList.size();
        if (paramCount != 3 || dataCount == 0) {
            return -2;
        }

        double[] closes = new double[dataCount];
        for (int idx = 0; idx < dataCount; ++idx) {
            closes[idx] = dataList.get(idx).getClosePrice();
        }

        int param1 = Integer.parseInt(params.get(0).getValue());
        int param2 = Integer.parseInt(params.get(1).getValue());
        int param3 = Integer.parseInt(params.get(2).getValue());

        double[] rsi1 = rsi(core, closes, param1);
        double[] rsi2 = rsi(core, closes, param2);
        double[] rsi3 = rsi(core, closes, param3);

        for (int idx = 0; idx < rsi3.length; ++idx) {
            KLineEntity entity = entities[idx];

            if (entity == null) {
                entity = new KLineEntity();
                entities[idx] = entity;
            }

            // The SparseArray from getRSIIndex is passed back to setRSI. Keys for lines whose
            // period has not been reached are not written by this call.
            SparseArray<Double> values = entity.getRSIIndex();
            entity.setRSI(values);

            // Example with param1 6: key 0 is written from bar 6 onward, and bars 0–5 get no key 0
            // value from this call.
            if (idx >= param1) {
                values.put(0, rsi1[idx]);
            }

            if (idx >= param2) {
                values.put(1, rsi2[idx]);
            }

            if (idx >= param3) {
                values.put(2, rsi3[idx]);
            }

            // Validity is only ever set here, never cleared.
            if (!entity.isRSIValid()) {
                if (idx >= param1 && idx >= param2 && idx >= param3) {
                    entity.setRSIValid(true);
                }
            }
        }

        return 0;
    }

    /**
     * Runs Core.rsi over the whole series into temp, which holds results packed from index 0. The
     * loop then shifts them so rsi[idx] lines up with bar idx: entries before param are 0, and
     * later ones read temp[idx - param]. Example with param 14: bar 14 reads temp[0]. If the call
     * does not return Success, the array is returned all zeros.
     */
    private double[] rsi(Core core, double[] data, int param) {
        double[] rsi = new double[data.length];
        double[] temp = new double[data.length];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        // Core.rsi fills begin and length with the output start index and count, but this method
        // does not read them afterwards.
        begin.value = -1;
        length.value = -1;

        RetCode ret = core.rsi(0, data.length - 1, data, param, begin, length, temp);
        if (ret.equals(RetCode.Success)) {
            for (int idx =0;idx<data.length;++idx){
                if(idx < param){
                    rsi[idx] = 0;
                }else{
                    rsi[idx] = temp[idx-param];
                }
            }
        }

        return rsi;
    }
}
