/*
 * Describes an account-opening company by code and name. getOpenCompanyInfo sets the inner flag to
 * true only when the native byte is 'Y'; any other byte leaves it false.
 */
package com.zenbenia.data.trade.bean;

/**
 * 开户公司，inner 为内盘
 */
public class OpenCompanyInfo {
    private String openCode;
    private String openCompanyName;
    private boolean inner;

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getOpenCompanyName() {
        return openCompanyName;
    }

    public void setOpenCompanyName(String openCompanyName) {
        this.openCompanyName = openCompanyName;
    }

    public boolean isInner() {
        return inner;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }
}
