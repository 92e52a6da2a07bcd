/*
 * Holds an aggregated position for one contract, direction and hedge code: the quantities
 * positionQty, prePositionQty and frozenQty, plus the average price. getPositionData fills it from
 * the native structure and turns each 64-bit quantity into a BigInteger.
 */
package com.zenbenia.data.trade.bean;

import java.math.BigInteger;

/**
 * 持仓(按合约、方向、投保汇总)，positionPrice 为持仓均价
 */
public class PositionData {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    private char direct;
    private char hedge;
    /**
     * All three quantities default to zero, so a hand-built instance returns null for them only if
     * a setter was given null.
     */
    private BigInteger positionQty = BigInteger.ZERO;
    private BigInteger prePositionQty = BigInteger.ZERO;
    private BigInteger frozenQty = BigInteger.ZERO;
    /**
     * Read after the three quantities in getPositionData, so any change to the native layout
     * before it shifts this value as well.
     */
    private double positionPrice;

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

    public char getDirect() {
        return direct;
    }

    public void setDirect(char direct) {
        this.direct = direct;
    }

    public char getHedge() {
        return hedge;
    }

    public void setHedge(char hedge) {
        this.hedge = hedge;
    }

    public BigInteger getPositionQty() {
        return positionQty;
    }

    public void setPositionQty(BigInteger positionQty) {
        this.positionQty = positionQty;
    }

    public BigInteger getPrePositionQty() {
        return prePositionQty;
    }

    public void setPrePositionQty(BigInteger prePositionQty) {
        this.prePositionQty = prePositionQty;
    }

    public BigInteger getFrozenQty() {
        return frozenQty;
    }

    public void setFrozenQty(BigInteger frozenQty) {
        this.frozenQty = frozenQty;
    }

    public double getPositionPrice() {
        return positionPrice;
    }

    public void setPositionPrice(double positionPrice) {
        this.positionPrice = positionPrice;
    }
}
