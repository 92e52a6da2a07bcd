/*
 * Holds one contract's reference sheet as sixteen text fields that are filled once through the
 * full constructor and then only read. Every field is a String, so values such as tick size,
 * margin or trading hours are kept as display text and are neither parsed nor checked here.
 */
package com.zenbenia.data.common.bean;

/**
 * 合约基本资料(F10)
 */
public class F10Content {
    private String newsTradeCommodityName;
    private String newsTradeCode;
    private String newsExchange;
    private String newsUnit;
    private String newsOffUnit;
    private String newsTick;
    private String newsRaisingLimit;
    private String newsContractMonth;
    private String newsTradingTime;
    private String newsLastTradingDate;
    private String newsLastDeliveryDate;
    private String newsDeliveryGrade;
    private String newsDeliverySite;
    private String newsTradingMargin;
    private String newsDeliveryMethod;
    private String newsDeliveryUnit;

    /**
     * Nothing in the class assigns the fields after construction, so an instance built with this
     * constructor returns null from every getter.
     */
    public F10Content() {
    }

    /**
     * All sixteen parameters are Strings, so arguments passed in the wrong order still compile.
     * The order must match the field list above, one for one.
     */
    public F10Content(String newsTradeCommodityName, String newsTradeCode, String newsExchange, String newsUnit, String newsOffUnit, String newsTick, String newsRaisingLimit, String newsContractMonth, String newsTradingTime, String newsLastTradingDate, String newsLastDeliveryDate, String newsDeliveryGrade, String newsDeliverySite, String newsTradingMargin, String newsDeliveryMethod, String newsDeliveryUnit) {
        this.newsTradeCommodityName = newsTradeCommodityName;
        this.newsTradeCode = newsTradeCode;
        this.newsExchange = newsExchange;
        this.newsUnit = newsUnit;
        this.newsOffUnit = newsOffUnit;
        this.newsTick = newsTick;
        this.newsRaisingLimit = newsRaisingLimit;
        this.newsContractMonth = newsContractMonth;
        this.newsTradingTime = newsTradingTime;
        this.newsLastTradingDate = newsLastTradingDate;
        this.newsLastDeliveryDate = newsLastDeliveryDate;
        this.newsDeliveryGrade = newsDeliveryGrade;
        this.newsDeliverySite = newsDeliverySite;
        this.newsTradingMargin = newsTradingMargin;
        this.newsDeliveryMethod = newsDeliveryMethod;
        this.newsDeliveryUnit = newsDeliveryUnit;
    }

    public String getNewsTradeCommodityName() {
        return newsTradeCommodityName;
    }

    public String getNewsTradeCode() {
        return newsTradeCode;
    }

    public String getNewsExchange() {
        return newsExchange;
    }

    public String getNewsUnit() {
        return newsUnit;
    }

    public String getNewsOffUnit() {
        return newsOffUnit;
    }

    public String getNewsTick() {
        return newsTick;
    }

    public String getNewsRaisingLimit() {
        return newsRaisingLimit;
    }

    public String getNewsContractMonth() {
        return newsContractMonth;
    }

    public String getNewsTradingTime() {
        return newsTradingTime;
    }

    public String getNewsLastTradingDate() {
        return newsLastTradingDate;
    }

    public String getNewsLastDeliveryDate() {
        return newsLastDeliveryDate;
    }

    public String getNewsDeliveryGrade() {
        return newsDeliveryGrade;
    }

    public String getNewsDeliverySite() {
        return newsDeliverySite;
    }

    public String getNewsTradingMargin() {
        return newsTradingMargin;
    }

    public String getNewsDeliveryMethod() {
        return newsDeliveryMethod;
    }

    public String getNewsDeliveryUnit() {
        return newsDeliveryUnit;
    }
}
