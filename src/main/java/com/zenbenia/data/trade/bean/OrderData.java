/*
 * Represents one order as reported back by the trading side: its current state code, prices,
 * quantities, trigger settings, fill totals and error details. ByteToObjectUtil.getOrderData fills
 * every field in the order of the native structure. It turns the two 'Y'/'N' bytes into booleans
 * and the 64-bit quantities into BigInteger. Defaults of zero and empty string mean a hand-built
 * instance returns non-null quantities, parent order number, insert time and error text.
 */
package com.zenbenia.data.trade.bean;

import java.math.BigInteger;

/**
 * 委托。状态 orderState：0 无，1 已发送，2 已受理，3 待触发，4 已生效(排队)，5 部分成交，6 完全成交，
 * 7 待撤，8 待改，9 已撤单，A 已撤余单，B 指令失败，C 待审核，D 已挂起，E 已申请，F 无效单，
 * G 部分触发，H 完全触发，I 余单失败，J 已锁定，K 已解锁，L 触发失败，M 已修改
 */
public class OrderData {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    private String orderNo;
    /**
     * Empty string by default, so an order with no parent returns "" rather than null.
     */
    private String parentOrderNo = "";
    /**
     * One character from the state list in the class comment. Digits and letters share this char
     * field, so compare with character literals such as '6' or 'A', not with the numbers 6 or 10.
     */
    private char orderState;
    private char orderType;
    private char orderWay;
    private char strategyType;
    private char direct;
    private char offset;
    private char hedge;
    private char validType;
    /**
     * A double here, unlike InsertOrder, where the order price is text.
     */
    private double orderPrice;
    /**
     * Both orderQty and matchQty start at zero. Values decoded by getOrderData come from
     * BigInteger.valueOf on a long, so they fit in the long range; arithmetic on them goes through
     * BigInteger methods, not operators.
     */
    private BigInteger orderQty = BigInteger.ZERO;
    private double triggerPrice;
    private char triggerMode;
    private char triggerCondition;
    /**
     * The field defaults to 0.0. For a decoded order it holds whatever the native structure
     * carries, even when matchQty is zero.
     */
    private double matchPrice;
    private BigInteger matchQty = BigInteger.ZERO;
    /**
     * Empty by default; getOrderData overwrites it with the 24-byte time text.
     */
    private String insertDateTime = "";
    /**
     * errorCode and errorText carry the failure reason reported with the order and default to 0
     * and the empty string.
     */
    private int errorCode;
    private String errorText = "";
    /**
     * Set from a 'Y' byte in getOrderData; any other byte, zero included, gives false.
     */
    private boolean addOne;
    /**
     * Uses the same 'Y' test as addOne, on the last byte of the structure.
     */
    private boolean riskOrder;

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

    /**
     * 止损止盈单所属的委托号
     */
    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

    public char getOrderState() {
        return orderState;
    }

    public void setOrderState(char orderState) {
        this.orderState = orderState;
    }

    public char getOrderType() {
        return orderType;
    }

    public void setOrderType(char orderType) {
        this.orderType = orderType;
    }

    public char getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(char orderWay) {
        this.orderWay = orderWay;
    }

    public char getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(char strategyType) {
        this.strategyType = strategyType;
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

    public char getValidType() {
        return validType;
    }

    public void setValidType(char validType) {
        this.validType = validType;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public BigInteger getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(BigInteger orderQty) {
        this.orderQty = orderQty;
    }

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public char getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(char triggerMode) {
        this.triggerMode = triggerMode;
    }

    public char getTriggerCondition() {
        return triggerCondition;
    }

    public void setTriggerCondition(char triggerCondition) {
        this.triggerCondition = triggerCondition;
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

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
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

    public boolean isAddOne() {
        return addOne;
    }

    public void setAddOne(boolean addOne) {
        this.addOne = addOne;
    }

    public boolean isRiskOrder() {
        return riskOrder;
    }

    public void setRiskOrder(boolean riskOrder) {
        this.riskOrder = riskOrder;
    }
}
