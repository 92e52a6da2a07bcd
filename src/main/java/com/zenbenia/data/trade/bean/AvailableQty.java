/*
 * Mutable pair of closable quantities. Both start at BigInteger.ZERO, so getters return zero
 * rather than null until a setter replaces them. A setter given null makes its getter return null.
 */
package com.zenbenia.data.trade.bean;

import java.math.BigInteger;

/**
 * 可平数量：available 总可平，availableT 可平今
 */
public class AvailableQty {
    private BigInteger available = BigInteger.ZERO;
    private BigInteger availableT = BigInteger.ZERO;

    public BigInteger getAvailable() {
        return available;
    }

    public void setAvailable(BigInteger available) {
        this.available = available;
    }

    public BigInteger getAvailableT() {
        return availableT;
    }

    public void setAvailableT(BigInteger availableT) {
        this.availableT = availableT;
    }
}
