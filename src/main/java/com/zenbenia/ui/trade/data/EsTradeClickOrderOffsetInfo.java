/*
 * Immutable pair of an open/close flag and a quantity, both fixed in the constructor and only read
 * afterwards.
 */
package com.zenbenia.ui.trade.data;

/**
 * 点价下单拆分出的一笔：开平标志(O 开仓，C 平仓，\0 不分开平)和数量
 */
public class EsTradeClickOrderOffsetInfo {
    private final char mOffset;
    private final int mQty;

    public EsTradeClickOrderOffsetInfo(char offset, int qty) {
        mOffset = offset;
        mQty = qty;
    }

    public char getOffset() {
        return mOffset;
    }

    public int getQty() {
        return mQty;
    }
}
