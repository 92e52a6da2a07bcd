/*
 * Pairs a currency number with its exchange rate. Both are final and set once by the constructor,
 * and no conversion or validation is done here.
 */
package com.zenbenia.data.common.bean;

/**
 * 币种及其对基币的汇率
 */
public class Currency {
    private final String currencyNo;
    private final double exchangeRate;

    public Currency(String currencyNo, double exchangeRate) {
        this.currencyNo = currencyNo;
        this.exchangeRate = exchangeRate;
    }

    public String getCurrencyNo() {
        return currencyNo;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }
}
