package com.zenbenia.data.common.bean;

/**
 * 期权系列
 */
public class OptionSeries {
    private String seriesNo;
    private Commodity commodity;
    private String expiryDate;
    private Contract targetContract;

    public OptionSeries() {
    }

    public OptionSeries(String seriesNo, Commodity commodity, String expiryDate,
                        Contract targetContract) {
        this.seriesNo = seriesNo;
        this.commodity = commodity;
        this.expiryDate = expiryDate;
        this.targetContract = targetContract;
    }

    public String getSeriesNo() {
        return seriesNo;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public String getExpiryDate() {
        return expiryDate;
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
