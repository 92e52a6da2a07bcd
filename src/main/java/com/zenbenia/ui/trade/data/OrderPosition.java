/*
 * Immutable holder of the long and short position quantities with their average prices. All four
 * values are set once in the constructor and then exposed through getters. Nothing here computes
 * them or checks their range.
 */
package com.zenbenia.ui.trade.data;

/**
 * 点价下单界面的持仓信息：多、空持仓的数量和均价
 */
public class OrderPosition {
    private final long mLongPosQty;
    private final double mLongPosPrice;
    private final long mShortPosQty;
    private final double mShortPosPrice;

    public OrderPosition(long longPosQty, double longPosPrice, long shortPosQty, double shortPosPrice) {
        mLongPosQty = longPosQty;
        mLongPosPrice = longPosPrice;
        mShortPosQty = shortPosQty;
        mShortPosPrice = shortPosPrice;
    }

    public long getLongPosQty() {
        return mLongPosQty;
    }

    public double getLongPosPrice() {
        return mLongPosPrice;
    }

    public long getShortPosQty() {
        return mShortPosQty;
    }

    public double getShortPosPrice() {
        return mShortPosPrice;
    }
}
