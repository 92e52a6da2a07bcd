/*
 * Holds the display strings for a strategy's result; the two texts start empty rather than null.
 */
package com.zenbenia.ui.common.bean;

import java.util.ArrayList;

/**
 * 期权策略的盈亏信息(显示用文本)：最大盈利、最大亏损和盈亏平衡价。
 */
public class EsOpProfitLoassData {

    private String mMaxProfit = "";
    private String mMaxLoss = "";
    /**
     * This list is only appended to and is never cleared here. The getter returns this same list,
     * and the capacity of two is just the starting size.
     */
    private ArrayList<String> mBalancePrices = new ArrayList<>(2);

    public String getMaxProfit() {
        return mMaxProfit;
    }

    public void setMaxProfit(String maxProfit) {
        mMaxProfit = maxProfit;
    }

    public String getMaxLoss() {
        return mMaxLoss;
    }

    public void setMaxLoss(String maxLoss) {
        mMaxLoss = maxLoss;
    }

    public ArrayList<String> getBalancePrices() {
        return mBalancePrices;
    }

    public void addBalancePrice(String price) {
        mBalancePrices.add(price);
    }
}
