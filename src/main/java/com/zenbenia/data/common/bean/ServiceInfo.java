/*
 * Immutable envelope for one native callback event. The header fields describe the event, and
 * srvData carries the payload as a plain Object. The class does no type checking, so the payload's
 * concrete type must be known from the source and event fields before casting.
 */
package com.zenbenia.data.common.bean;

/**
 * 原生库回调的事件头及其数据：来源(srvSrc 81/82 行情，84 交易，78 资讯，72 历史行情，77 预警)、
 * 事件号、是否为最后一条、错误码/信息、账户与合约，以及解析后的数据对象
 */
public class ServiceInfo {
    private final short srvSrc;
    private final short srvEvent;
    /**
     * One result may come in several events, so code collecting a multi-part result keeps reading
     * until it sees the final marker.
     */
    private final char srvChain;
    private final int srvErrorCode;
    private final String srvErrorText;
    private final String companyNo;
    private final String userNo;
    private final String addressNo;
    private final String tradeApi;
    private final String contractNo;
    private final char kLineType;
    /**
     * Declared as Object, so a wrong cast fails only at run time with a ClassCastException.
     */
    private final Object srvData;

    /**
     * Twelve positional parameters, several of the same String or char type, so arguments in the
     * wrong order compile silently.
     */
    public ServiceInfo(short srvSrc, short srvEvent, char srvChain, int srvErrorCode,
                       String srvErrorText, String companyNo, String userNo, String addressNo,
                       String tradeApi, String contractNo, char kLineType, Object srvData) {
        this.srvSrc = srvSrc;
        this.srvEvent = srvEvent;
        this.srvChain = srvChain;
        this.srvErrorCode = srvErrorCode;
        this.srvErrorText = srvErrorText;
        this.companyNo = companyNo;
        this.userNo = userNo;
        this.addressNo = addressNo;
        this.tradeApi = tradeApi;
        this.contractNo = contractNo;
        this.kLineType = kLineType;
        this.srvData = srvData;
    }

    public short getSrvSrc() {
        return srvSrc;
    }

    public short getSrvEvent() {
        return srvEvent;
    }

    /**
     * '0' 表示最后一条
     */
    public char getSrvChain() {
        return srvChain;
    }

    public int getSrvErrorCode() {
        return srvErrorCode;
    }

    public String getSrvErrorText() {
        return srvErrorText;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public String getTradeApi() {
        return tradeApi;
    }

    public String getContractNo() {
        return contractNo;
    }

    public char getkLineType() {
        return kLineType;
    }

    public Object getSrvData() {
        return srvData;
    }
}
