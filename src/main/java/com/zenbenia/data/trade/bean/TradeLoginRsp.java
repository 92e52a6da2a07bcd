/*
 * Holds the reply to a trading login. getTradeLoginRsp fills it from an 11-byte date, a 4-byte
 * code, a 201-byte text and a 2001-byte content field, 2217 bytes in all.
 */
package com.zenbenia.data.trade.bean;

/**
 * 交易登录应答
 */
public class TradeLoginRsp {
    private String tradeDate;
    private int errorCode;
    private String errorText;
    // 需要确认的结算单，无时为空串
    private String stateContent;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public String getStateContent() {
        return stateContent;
    }

    public void setStateContent(String stateContent) {
        this.stateContent = stateContent;
    }
}
