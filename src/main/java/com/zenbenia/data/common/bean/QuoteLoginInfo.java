/*
 * Immutable pair of the quote login number and the error code reported with it; nothing here
 * interprets the code.
 */
package com.zenbenia.data.common.bean;

/**
 * 当前行情登录信息
 */
public class QuoteLoginInfo {
    private final String loginNo;
    private final int errorCode;

    public QuoteLoginInfo(String loginNo, int errorCode) {
        this.loginNo = loginNo;
        this.errorCode = errorCode;
    }

    public String getLoginNo() {
        return loginNo;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
