/*
 * Holds break-even prices and their count, filled in by a calculation and emptied by
 * clearZeroPrice before the next one.
 */
package com.zenbenia.ui.common.bean;

import java.util.ArrayList;

/**
 * 期权策略的关键价位：盈亏平衡点(盈亏为零的标的价格)及其个数。
 */
public class EsOpKeyPrice {

    /**
     * The capacity of two is only the starting size, and the list grows past it. The getter
     * returns this list itself.
     */
    private ArrayList<Double> mZeroPrices = new ArrayList<>(2);
    /**
     * This count is kept apart from the list size. addZeroPrice and addZeroCount are independent,
     * so the two agree only if callers call both.
     */
    private int mZeroCount;

    public ArrayList<Double> getZeroPrices() {
        return mZeroPrices;
    }

    public void addZeroPrice(double price) {
        mZeroPrices.add(price);
    }

    public int getZeroCount() {
        return mZeroCount;
    }

    public void setZeroCount(int zeroCount) {
        mZeroCount = zeroCount;
    }

    public void addZeroCount() {
        mZeroCount++;
    }

    /**
     * 重新计算前清空平衡点和个数
     */
    public void clearZeroPrice() {
        mZeroPrices.clear();
        mZeroCount = 0;
    }
}
