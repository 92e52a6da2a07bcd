/*
 * One depth level. Price and quantity are fixed at construction, while the two implied flags start
 * false and are set afterwards through setters.
 */
package com.zenbenia.data.quote.bean;

import java.math.BigInteger;

/**
 * 一档深度行情：价格、数量，及是否为隐含价/隐含量
 */
public class QuoteField {
    private final double price;
    /**
     * Holds whatever BigInteger the caller passed, null included; nothing here checks it.
     */
    private final BigInteger qty;
    private boolean impliedPrice;
    private boolean impliedQty;

    public QuoteField(double price, BigInteger qty) {
        this.price = price;
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public BigInteger getQty() {
        return qty;
    }

    public boolean isImpliedPrice() {
        return impliedPrice;
    }

    public void setImpliedPrice(boolean impliedPrice) {
        this.impliedPrice = impliedPrice;
    }

    public boolean isImpliedQty() {
        return impliedQty;
    }

    public void setImpliedQty(boolean impliedQty) {
        this.impliedQty = impliedQty;
    }
}
