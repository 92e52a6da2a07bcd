/*
 * Holds one account's funds in one currency: the identifying fields, the exchange rate and an
 * array of numeric fund values addressed by position. getMoneyData sizes dataEx from a count sent
 * with the data, so its length can vary from message to message.
 */
package com.zenbenia.data.trade.bean;

/**
 * 资金。dataEx 按下标存放资金字段：5 昨权益，6 调整，7 入金，8 出金，9 冻结手续费，
 * 10 冻结保证金，11 手续费，17/18 平仓盈亏，20 到期盈亏，21 冻结资金，22/24 持仓盈亏，27 初始保证金，
 * 28 维持保证金，33 权益，34 可用，35 可提，51 风险度，53 净盈亏，54 盈亏率，55 质押资金
 */
public class MoneyData {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String currencyGroupNo;
    private String currencyNo;
    private double exchangeRate;
    /**
     * Indexed by position using the mapping in the class comment. Its length comes from the native
     * count, so check it before reading a high index such as 55, or an
     * ArrayIndexOutOfBoundsException follows. Null until set.
     */
    private MoneyField[] dataEx;

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public String getCurrencyGroupNo() {
        return currencyGroupNo;
    }

    public void setCurrencyGroupNo(String currencyGroupNo) {
        this.currencyGroupNo = currencyGroupNo;
    }

    public String getCurrencyNo() {
        return currencyNo;
    }

    public void setCurrencyNo(String currencyNo) {
        this.currencyNo = currencyNo;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public MoneyField[] getDataEx() {
        return dataEx;
    }

    public void setDataEx(MoneyField[] dataEx) {
        this.dataEx = dataEx;
    }
}
