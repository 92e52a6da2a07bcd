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
 * 没有计算类的指标键不做计算。
 */
public class HisDataCalculate {

    private static final Core CORE = new Core();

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
            return;
        }
        synchronized (CORE) {
            category.calIndicators(CORE, data, params, EsKLineData.getInstance().getParamsOfKey(typeKey));
        }
    }
}
