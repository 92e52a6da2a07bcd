/*
 * A plain string record of one trade-log entry, filled through setters. Every field starts as an
 * empty string, so a getter returns null only if null was passed to the matching setter. Values
 * are stored as text, without parsing or checks. Fields that an entry type does not use stay
 * empty.
 */
package com.zenbenia.ui.common.bean;

/**
 * 交易日志的一条：日期、时间，及委托的合约、价格、说明、委托号、状态、数量、开平、买卖、错误；
 * 登录、登出、连接、断开只有日期、时间和合约名称处的说明
 */
public class EsTradeLogInfo {
    /**
     * The date and the time are kept as separate strings, as given, and are not parsed here.
     */
    private String mDate = "";
    private String mTime = "";
    private String mContractNo = "";
    private String mContractName = "";
    private String mPrice = "";
    private String mInfo = "";
    private String mOrderNo = "";
    private String mOrderState = "";
    private String mQty = "";
    private String mOffset = "";
    private String mDirect = "";
    private String mErrorText = "";
    /**
     * The error code is held as text next to the error message, not as a number.
     */
    private String mErrorCode = "";
    /**
     * Empty until set, which is neither of the two values documented on the getter.
     */
    private String mStrategyType = "";

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setContractNo(String contractNo) {
        mContractNo = contractNo;
    }

    public String getContractName() {
        return mContractName;
    }

    public void setContractName(String contractName) {
        mContractName = contractName;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public void setOrderState(String orderState) {
        mOrderState = orderState;
    }

    public void setQty(String qty) {
        mQty = qty;
    }

    public void setOffset(String offset) {
        mOffset = offset;
    }

    public void setDirect(String direct) {
        mDirect = direct;
    }

    public String getErrorText() {
        return mErrorText;
    }

    public void setErrorText(String errorText) {
        mErrorText = errorText;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * @return "C" 条件单等策略单，"N" 普通委托
     */
    public String getStrategyType() {
        return mStrategyType;
    }

    public void setStrategyType(String strategyType) {
        mStrategyType = strategyType;
    }
}
