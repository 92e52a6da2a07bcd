/*
 * A plain holder for chart data, filled through setters with no checks between fields, such as
 * start price below end price. Every number starts at 0 and mValid at false.
 */
package com.zenbenia.ui.common.bean;

/**
 * 期权策略盈亏图的数据：标的价格区间、最大盈利/亏损(每单位价格)和纵轴的作图范围。
 */
public class EsOpPLDrawData {

    /**
     * A new instance reports false here until setValid(true) is called.
     */
    private boolean mValid;
    private double mStartPrice;
    private double mEndPrice;
    private double mMaxProfit;
    private double mMaxLoss;
    /**
     * The drawing range is stored apart from mMaxProfit and mMaxLoss; nothing here ties it to the
     * real extremes.
     */
    private double mMaxDrawProfit;
    private double mMaxDrawLoss;

    public boolean isValid() {
        return mValid;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    public double getStartPrice() {
        return mStartPrice;
    }

    public void setStartPrice(double startPrice) {
        mStartPrice = startPrice;
    }

    public double getEndPrice() {
        return mEndPrice;
    }

    public void setEndPrice(double endPrice) {
        mEndPrice = endPrice;
    }

    public double getMaxProfit() {
        return mMaxProfit;
    }

    public void setMaxProfit(double maxProfit) {
        mMaxProfit = maxProfit;
    }

    public double getMaxLoss() {
        return mMaxLoss;
    }

    public void setMaxLoss(double maxLoss) {
        mMaxLoss = maxLoss;
    }

    public double getMaxDrawProfit() {
        return mMaxDrawProfit;
    }

    public void setMaxDrawProfit(double maxDrawProfit) {
        mMaxDrawProfit = maxDrawProfit;
    }

    public double getMaxDrawLoss() {
        return mMaxDrawLoss;
    }

    public void setMaxDrawLoss(double maxDrawLoss) {
        mMaxDrawLoss = maxDrawLoss;
    }
}
