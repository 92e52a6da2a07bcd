package com.zenbenia.ui.quote.kline.indicator;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;

import java.util.List;

/**
 * 一类指标的计算：按参数计算 dataList 中每根 K 线的指标值，写入下标相同的 entities 元素
 * (为空时由实现创建)。
 */
public interface ICategory {

    /**
     * @return 0 成功；负数为参数或数据不合法
     */
    int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities,
                      List<KLineParam> params);
}
