/*
 * Holds the settings of a stop-style order: its open/close, type, validity and strategy codes, the
 * order price with a separate over-price amount, the stop price with its type, and an integer
 * status. It is a plain property holder with no logic. Unlike InsertOrder, it keeps the order
 * price as a double.
 */
package com.zenbenia.data.trade.bean;

/**
 * 止损开仓单：止损/止盈价及触发后的委托价格类型与超价
 */
public class OpenOrder {
    private char offset;
    private char orderType;
    private char validType;
    private char strategyType;
    private char orderPriceType;
    private double orderPrice;
    /**
     * Stored apart from orderPrice; the class itself never combines the two, so the code that
     * reads them decides how they apply.
     */
    private double orderPriceOver;
    private char stopPriceType;
    private double stopPrice;
    /**
     * An int, while order states elsewhere are char codes. An unset instance reports 0.
     */
    private int status;

    public char getOffset() {
        return offset;
    }

    public void setOffset(char offset) {
        this.offset = offset;
    }

    public char getOrderType() {
        return orderType;
    }

    public void setOrderType(char orderType) {
        this.orderType = orderType;
    }

    public char getValidType() {
        return validType;
    }

    public void setValidType(char validType) {
        this.validType = validType;
    }

    public char getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(char strategyType) {
        this.strategyType = strategyType;
    }

    public char getOrderPriceType() {
        return orderPriceType;
    }

    public void setOrderPriceType(char orderPriceType) {
        this.orderPriceType = orderPriceType;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getOrderPriceOver() {
        return orderPriceOver;
    }

    public void setOrderPriceOver(double orderPriceOver) {
        this.orderPriceOver = orderPriceOver;
    }

    public char getStopPriceType() {
        return stopPriceType;
    }

    public void setStopPriceType(char stopPriceType) {
        this.stopPriceType = stopPriceType;
    }

    public double getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
