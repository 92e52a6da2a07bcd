/*
 * Describes a trading login target as text: company number and name, address type number and name,
 * the account number and the trade API name. It has no logic. The same company, address type and
 * API fields are also decoded into CloudTradeCompany by getCloudTradeCompany, and tradeApi appears
 * in the event header read by getServiceInfo.
 */
package com.zenbenia.data.trade.bean;

/**
 * 交易登录账户：公司、地址(站点)、资金账号及交易接口
 */
public class TradeLogin {
    private String companyNo;
    private String companyName;
    private String addrTypeNo;
    private String addrTypeName;
    private String userNo;
    private String tradeApi;

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddrTypeNo() {
        return addrTypeNo;
    }

    public void setAddrTypeNo(String addrTypeNo) {
        this.addrTypeNo = addrTypeNo;
    }

    public String getAddrTypeName() {
        return addrTypeName;
    }

    public void setAddrTypeName(String addrTypeName) {
        this.addrTypeName = addrTypeName;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getTradeApi() {
        return tradeApi;
    }

    public void setTradeApi(String tradeApi) {
        this.tradeApi = tradeApi;
    }
}
