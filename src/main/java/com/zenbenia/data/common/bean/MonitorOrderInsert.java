/*
 * Mutable alert request that starts from the no-argument constructor and is filled through
 * setters. MonitorOrder extends it, so both share these fields and their defaults.
 */
package com.zenbenia.data.common.bean;

/**
 * 价格预警单：价格上下限、涨跌幅上下限，未设置的条件为 4294967295
 */
public class MonitorOrderInsert {
    /**
     * Stays null until setContractNo is called.
     */
    private String contractNo;
    /**
     * All four limits start at the same unset value, so a caller only calls the setters for the
     * conditions it wants and leaves the others alone.
     */
    private double priceMax1 = 4294967295d;
    private double priceMin1 = 4294967295d;
    private double growthWidthMax = 4294967295d;
    private double growthWidthMin = 4294967295d;

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public double getPriceMax1() {
        return priceMax1;
    }

    public void setPriceMax1(double priceMax1) {
        this.priceMax1 = priceMax1;
    }

    public double getPriceMin1() {
        return priceMin1;
    }

    public void setPriceMin1(double priceMin1) {
        this.priceMin1 = priceMin1;
    }

    public double getGrowthWidthMax() {
        return growthWidthMax;
    }

    public void setGrowthWidthMax(double growthWidthMax) {
        this.growthWidthMax = growthWidthMax;
    }

    public double getGrowthWidthMin() {
        return growthWidthMin;
    }

    public void setGrowthWidthMin(double growthWidthMin) {
        this.growthWidthMin = growthWidthMin;
    }
}
