/*
 * Series record linking a series number to its commodity and target contract. toString returns
 * only seriesNo, so lists and string concatenation show the series code.
 */
package com.zenbenia.data.common.bean;

/**
 * 期权系列
 */
public class OptionSeries {
    private String seriesNo;
    private Commodity commodity;
    private Contract targetContract;

    /**
     * There are no setters, so an instance from this constructor keeps all three fields null.
     */
    public OptionSeries() {
    }

    public OptionSeries(String seriesNo, Commodity commodity, Contract targetContract) {
        this.seriesNo = seriesNo;
        this.commodity = commodity;
        this.targetContract = targetContract;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    /**
     * 标的合约
     */
    public Contract getTargetContract() {
        return targetContract;
    }

    @Override
    public String toString() {
        return seriesNo;
    }
}
