/*
 * Both counts are fixed by the constructor and have no setters, so an instance never changes once
 * created.
 */
package com.zenbenia.ui.common.bean;

/**
 * 可开手数：按当前可用资金估算的买、卖两个方向可开仓的手数
 */
public class EsOpenCount {
    private long mBuyCount;
    private long mSellCount;

    public EsOpenCount(long buyCount, long sellCount) {
        mBuyCount = buyCount;
        mSellCount = sellCount;
    }

    public long getBuyCount() {
        return mBuyCount;
    }

    public long getSellCount() {
        return mSellCount;
    }
}
