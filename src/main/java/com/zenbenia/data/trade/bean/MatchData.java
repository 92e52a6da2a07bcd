/*
 * Carries one fill reported for an order: account identity, contract and order number, direction,
 * open/close and hedge codes, fill price, quantity, time and fill method.
 * ByteToObjectUtil.getMatchData populates it field by field from the native fill structure. It
 * skips the match number there, so this class has no field for it.
 */
package com.zenbenia.data.trade.bean;

import java.math.BigInteger;

/**
 * 成交，matchWay：C 为组合成交
 */
public class MatchData {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    /**
     * The order this fill belongs to, so fills can be matched against OrderData entries with the
     * same orderNo.
     */
    private String orderNo;
    private char direct;
    private char offset;
    private char hedge;
    private double matchPrice;
    /**
     * Defaults to zero, so a MatchData built by hand without a quantity still returns a non-null
     * BigInteger.
     */
    private BigInteger matchQty = BigInteger.ZERO;
    /**
     * Text decoded from a fixed 24-byte field in getMatchData; its format is whatever the native
     * side writes.
     */
    private String matchDateTime;
    private char matchWay;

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

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public char getDirect() {
        return direct;
    }

    public void setDirect(char direct) {
        this.direct = direct;
    }

    public char getOffset() {
        return offset;
    }

    public void setOffset(char offset) {
        this.offset = offset;
    }

    public char getHedge() {
        return hedge;
    }

    public void setHedge(char hedge) {
        this.hedge = hedge;
    }

    public double getMatchPrice() {
        return matchPrice;
    }

    public void setMatchPrice(double matchPrice) {
        this.matchPrice = matchPrice;
    }

    public BigInteger getMatchQty() {
        return matchQty;
    }

    public void setMatchQty(BigInteger matchQty) {
        this.matchQty = matchQty;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public char getMatchWay() {
        return matchWay;
    }

    public void setMatchWay(char matchWay) {
        this.matchWay = matchWay;
    }
}
