/*
 * Computes Slow KD: a stochastic RSV over a window of bars, smoothed three times by recursive
 * averages, giving a Slow K and a Slow D per bar. calculateSlowK fills sldK with the
 * twice-smoothed RSV. calculateSlowD smooths sldK again into sldD, starting at the first
 * full-window bar. setDataToEntity then copies both arrays into entities from a start index on.
 * The three must run in this order, since each reads the array the previous one filled. Returns -1
 * for null inputs, -2 unless four parameters and at least one bar are given, -3 for invalid
 * periods or too few bars, else 0.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SLOWKDCategory implements ICategory {

    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList,
                             KLineEntity[] entities,
                             List<KLineParam> params) {
        if(null == dataList || null == entities || null == params){
            return -1;
        }

        int paramCount = params.size();
        int dataCount = dataList.size();
        if(paramCount != 4 || dataCount == 0){
            return -2;
        }

        // sldError is the RSV window length minus one, which is also the index of the first bar
        // with a full window. A window of 9 gives 8.
        int sldError = Integer.parseInt(params.get(0).getValue()) - 1;

        double[] sldK = new double[dataCount];
        double[] sldD = new double[dataCount];

        // 参数不能为0
        int nKPeriod = Integer.parseInt(params.get(1).getValue());
        int nDPeriod = Integer.parseInt(params.get(2).getValue());
        int param3 = Integer.parseInt(params.get(3).getValue());
        // The three periods are used as divisors in the smoothing steps, so zeros are rejected
        // with -3. A window parameter below 1 makes sldError negative and is rejected too.
        if(sldError < 0 || nKPeriod == 0 || nDPeriod == 0 || param3 == 0){
            return -3;
        }

        // 数据数量至少要等于参数1
        if (dataCount < sldError + 1) {
            return -3;
        }

        calculateSlowK(dataList, dataCount, sldError, nKPeriod, nDPeriod, sldK);
        calculateSlowD(dataCount, sldError, param3, sldK, sldD);
        // Entities are filled from index sldError + param3 - 1. For example, window 9 and param3 3
        // give index 10.
        setDataToEntity(dataCount, sldError + param3 - 1, entities, sldK, sldD);

        return 0;
    }

    /**
     * The two lists hold the lows and highs of the last sldError+1 bars, dropping the oldest once
     * the window is full. RSV is 100 × (close − lowest low)/(highest high − lowest low), or 0 when
     * the two are equal. RSV is smoothed into K with weight 1/nKPeriod, and K into D with weight
     * 1/nDPeriod, both starting from 50. sldK stores that D value.
     */
    private void calculateSlowK(List<HisQuoteData> dataList, int length,
                                int sldError, int nKPeriod, int nDPeriod, double[] sldK) {
        double newHighPrice;
        double newLowPrice;
        double newClosePrice;

        // 记录某一段周期的最高价、最低价集合
        ArrayList<Double> highPriceList = new ArrayList<>();
        ArrayList<Double> lowPriceList = new ArrayList<>();

        double rsvValue;
        double lastK = 0;
        double lastD = 0;
        for (int idx = 0; idx < length; ++idx) {
            newHighPrice = dataList.get(idx).getHighPrice();
            newLowPrice = dataList.get(idx).getLowPrice();
            newClosePrice = dataList.get(idx).getClosePrice();

            lowPriceList.add(newLowPrice);
            highPriceList.add(newHighPrice);

            // RSV周期是参数1
            if (idx > sldError) {
                lowPriceList.subList(0, 1).clear();
                highPriceList.subList(0, 1).clear();
            }

            double lowPrice = Collections.min(lowPriceList);
            double highPrice = Collections.max(highPriceList);

            if (highPrice != lowPrice) {
                // Example: close 12 with window low 10 and window high 15 gives 100 × 2/5 = 40.
                rsvValue = 100 * ((newClosePrice - lowPrice) / (highPrice - lowPrice));
            } else {
                rsvValue = 0;
            }

            // At the first bar, K and D start from 50. With nKPeriod 3 and RSV 40, K becomes (40 +
            // 2×50)/3 ≈ 46.7.
            if (idx == 0) {
                lastK = 50;
                lastD = 50;
            }

            lastK = (rsvValue + (nKPeriod - 1) * lastK) / nKPeriod;
            lastD = (lastK + (nDPeriod - 1) * lastD) / nDPeriod;

            sldK[idx] = lastD;
        }
    }

    /**
     * 计算slow_d
     *
     * @param dataCount  数据数量
     * @param sldError   起始下标（参数1减1）
     * @param param3     第四个参数
     * @param sldK       slow_k计算结果集合
     * @param sldD       slow_d计算结果集合
     */
    private void calculateSlowD(int dataCount, int sldError,
                                int param3, double[] sldK, double[] sldD) {
        // Seeding with sldK at the first full-window bar makes sldD[sldError] equal to sldK there,
        // since (k + (param3−1)×k)/param3 = k. Entries before sldError stay 0.
        double lastD = sldK[sldError];
        int idx = sldError;
        while (idx < dataCount) {
            lastD = (sldK[idx] + (param3 - 1) * lastD) / param3;
            sldD[idx] = lastD;
            idx++;
        }
    }

    /**
     * 将计算结果设置给实体类
     * @param dataCount 数据数量
     * @param nkdPeriod Slow KD有意义之前的数据个数
     * @param entities 实体类
     * @param sldK Slow K
     * @param sldD Slow D
     */
    private void setDataToEntity(int dataCount, int nkdPeriod,
                                 KLineEntity[] entities, double[] sldK, double[] sldD) {
        double lastK;
        double lastD;

        for (int idx = 0; idx < dataCount; ++idx) {
            KLineEntity entity = entities[idx];

            if (entity == null) {
                entity = new KLineEntity();
                entities[idx] = entity;
            }

            // A new list replaces the old one on every call, so bars before nkdPeriod end up with
            // an empty list. Valid flags that are already set are never cleared.
            ArrayList<Double> list = new ArrayList<>();
            entity.setSLOWKDIndex(list);

            // From nkdPeriod on, the list holds [Slow K, Slow D].
            if (idx >= nkdPeriod) {
                lastK = sldK[idx];
                lastD = sldD[idx];
                list.add(lastK);
                list.add(lastD);

                if(!entity.isSLOWKDValid()){
                    entity.setSLOWKDValid(true);
                }
            }

        }
    }
}
