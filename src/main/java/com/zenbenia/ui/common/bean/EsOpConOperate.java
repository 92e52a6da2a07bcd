/*
 * A plain holder for one strategy leg; nothing is computed here, and setters store their values as
 * given.
 */
package com.zenbenia.ui.common.bean;

/**
 * 期权策略的一条腿：操作(见EsOpTactic)、合约、行权价、权利金(开仓价)和无价时的提示。
 */
public class EsOpConOperate {

    /**
     * Holds one of the operation codes listed in EsOpTactic, and stays 0, the code for none, until
     * set.
     */
    private int mTacticOperate;
    private String mContractNo;
    private double mStrikePrice;
    private double mMoney;
    /**
     * Starts empty rather than null, so it can be displayed before any message is set.
     */
    private String mErrorText = "";

    public int getTacticOperate() {
        return mTacticOperate;
    }

    public void setTacticOperate(int tacticOperate) {
        mTacticOperate = tacticOperate;
    }

    public String getContractNo() {
        return mContractNo;
    }

    public void setContractNo(String contractNo) {
        mContractNo = contractNo;
    }

    public double getStrikePrice() {
        return mStrikePrice;
    }

    public void setStrikePrice(double strikePrice) {
        mStrikePrice = strikePrice;
    }

    public double getMoney() {
        return mMoney;
    }

    public void setMoney(double money) {
        mMoney = money;
    }

    public String getErrorText() {
        return mErrorText;
    }

    public void setErrorText(String errorText) {
        mErrorText = errorText;
    }
}
