/*
 * Wraps one double fund value so MoneyData can hold an array of them.
 */
package com.zenbenia.data.trade.bean;

/**
 * 资金字段值
 */
public class MoneyField {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
