/*
 * Holds the fields of an order request as mutable properties that callers set one by one before
 * the order is sent. Price type, validity, direction, open/close and hedge are single-letter
 * codes. Only getContract does any work: it resolves contractNo to a Contract through two lookups
 * in EsDataApi. Quantities are BigInteger and the price is kept as text, unlike the numeric prices
 * in OrderData and OpenOrder.
 */
package com.zenbenia.data.trade.bean;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import java.math.BigInteger;

/**
 * 下单请求。价格类型 orderType：1 市价，2 限价，5 行权，6 弃权；有效类型 validType：4 当日有效；
 * 开平 offset：O 开仓，C 平仓，T 平今；投保 hedge：T 投机，B 套保；方向 direct：B 买，S 卖
 */
public class InsertOrder {
    private String companyNo;
    private String userNo;
    private String addressNo;
    private String contractNo;
    private char orderType;
    private char orderWay;
    private char validType;
    private char direct;
    private char offset;
    private char hedge;
    /**
     * The price is kept as a String, while OrderData and OpenOrder hold theirs as double, so
     * whoever sets or reads it deals with the text form.
     */
    private String orderPrice;
    /**
     * Starts at zero rather than null, so reading the quantity before it is set yields 0.
     * maxOrderQty has no such default and stays null until setMaxOrderQty is called.
     */
    private BigInteger orderQty = BigInteger.ZERO;
    private BigInteger maxOrderQty;
    private boolean addOne;
    private boolean autoCloseFlag;
    private char strategyType;
    private char orderPriceType;
    private char triggerMode;
    private char triggerCondition;
    /**
     * A double here even though orderPrice is text. Left unset, it reads 0.0, which cannot be told
     * apart from a price explicitly set to zero.
     */
    private double triggerPrice;
    /**
     * Empty string rather than null by default, so an order created without a parent still returns
     * a non-null value from getParentOrderNo.
     */
    private String parentOrderNo = "";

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

    public char getValidType() {
        return validType;
    }

    public void setValidType(char validType) {
        this.validType = validType;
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

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public BigInteger getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(BigInteger orderQty) {
        this.orderQty = orderQty;
    }

    public BigInteger getMaxOrderQty() {
        return maxOrderQty;
    }

    public void setMaxOrderQty(BigInteger maxOrderQty) {
        this.maxOrderQty = maxOrderQty;
    }

    public boolean isAddOne() {
        return addOne;
    }

    public void setAddOne(boolean addOne) {
        this.addOne = addOne;
    }

    public boolean isAutoCloseFlag() {
        return autoCloseFlag;
    }

    public void setAutoCloseFlag(boolean autoCloseFlag) {
        this.autoCloseFlag = autoCloseFlag;
    }

    public char getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(char strategyType) {
        this.strategyType = strategyType;
    }

    public char getOrderPriceType() {
        return orderPriceType;
    }

    public void setOrderPriceType(char orderPriceType) {
        this.orderPriceType = orderPriceType;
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

    public double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    /**
     * 止损止盈单所属的委托：该委托成交(条件单触发)后才开始监控
     */
    public String getParentOrderNo() {
        return parentOrderNo;
    }

    public void setParentOrderNo(String parentOrderNo) {
        this.parentOrderNo = parentOrderNo;
    }

    /**
     * 下单合约，按交易合约号查询，查不到时按行情合约号查询
     */
    public Contract getContract() {
        // The trading-contract lookup is tried first. contractNo is passed unchanged, including
        // when it is null.
        Contract contract = EsDataApi.getTradeContract(contractNo);
        // The quote lookup runs only when the trading lookup returns null, and its result is
        // returned with no further check. Both lookups repeat on every call, since nothing is
        // cached on the object.
        return contract != null ? contract : EsDataApi.getQuoteContract(contractNo);
    }

}
