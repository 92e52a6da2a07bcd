/*
 * Immutable exchange record read through getters; toString yields only the exchange number, so
 * string concatenation and default list rendering show the code, not the name.
 */
package com.zenbenia.data.common.bean;

/**
 * 交易所
 */
public class Exchange {
    private final String exchangeNo;
    private final String exchangeName;
    /**
     * Readable only through the package-private isForeign, so code outside this package cannot
     * query it.
     */
    private final boolean foreign;

    public Exchange(String exchangeNo, String exchangeName, boolean foreign) {
        this.exchangeNo = exchangeNo;
        this.exchangeName = exchangeName;
        this.foreign = foreign;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public String getExchangeName() {
        return exchangeName;
    }

    /**
     * 是否外盘交易所
     */
    boolean isForeign() {
        return foreign;
    }

    @Override
    public String toString() {
        return exchangeNo;
    }
}
