/*
 * Runs the indicator calculators over a list of historical bars and writes the results into the
 * KLineEntity array at the same indexes. The static block registers each calculator once, under
 * its indicator key. Each run reads that key's parameters from the EsKLineData singleton at call
 * time. All calls share one TA-Lib Core and run one at a time under its lock.
 */
package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.tictactec.ta.lib.Core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史K线的指标计算入口：按指标键找到对应的计算类，参数取自 EsKLineData。
 * 没有计算类的指标键(SP、EMPTY、CJL，它们直接取K线数据)不做计算。
 */
public class HisDataCalculate {

    private static final Core CORE = new Core();

    /**
     * LinkedHashMap keeps registration order, so the all-keys run starts with SMA and ends with
     * ARBR.
     */
    private static final Map<String, ICategory> CATEGORIES = new LinkedHashMap<>();

    static {
        CATEGORIES.put(EsKLineData.KEY_SMA, new SMACategory());
        CATEGORIES.put(EsKLineData.KEY_SAR, new SARCategory());
        CATEGORIES.put(EsKLineData.KEY_PUBU, new PUBUCategory());
        CATEGORIES.put(EsKLineData.KEY_TRIX, new TRIXCategory());
        CATEGORIES.put(EsKLineData.KEY_SLOWKD, new SLOWKDCategory());
        CATEGORIES.put(EsKLineData.KEY_WR, new WRCategory());
        CATEGORIES.put(EsKLineData.KEY_RSI, new RSICategory());
        CATEGORIES.put(EsKLineData.KEY_PSY, new PSYCategory());
        String[] lineKeys = {EsKLineData.KEY_MA, EsKLineData.KEY_EMA, EsKLineData.KEY_EMA2,
                EsKLineData.KEY_BOLL, EsKLineData.KEY_BBI, EsKLineData.KEY_CDP, EsKLineData.KEY_MACD,
                EsKLineData.KEY_KD, EsKLineData.KEY_KDJ, EsKLineData.KEY_BIAS, EsKLineData.KEY_DMI,
                EsKLineData.KEY_CCI, EsKLineData.KEY_MTM, EsKLineData.KEY_DDI, EsKLineData.KEY_ARBR};
        for (String key : lineKeys) {
            // Each line key gets its own LineCategory, which picks its formula by that key.
            CATEGORIES.put(key, new LineCategory(key));
        }
    }

    /**
     * 计算所有有计算类的指标
     */
    public static void calculateData(List<HisQuoteData> data, KLineEntity[] params) {
        for (String key : CATEGORIES.keySet()) {
            calculateData(data, params, key);
        }
    }

    /**
     * 只计算 typeKey 对应的指标
     */
    public static void calculateData(List<HisQuoteData> data, KLineEntity[] params, String typeKey) {
        ICategory category = CATEGORIES.get(typeKey);
        if (category == null) {
            // A key with no calculator returns without touching data or params.
            return;
        }
        // Only one calculation uses the shared Core at a time, whichever thread calls.
        synchronized (CORE) {
            category.calIndicators(CORE, data, params, EsKLineData.getInstance().getParamsOfKey(typeKey));
        }
    }
}
