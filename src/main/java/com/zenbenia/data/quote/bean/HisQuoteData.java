/*
 * Mutable bar for K-line or time-share data. The full constructor marks a bar valid. The
 * no-argument constructor leaves it invalid, with a zero timestamp and zero volumes, for setters
 * to fill in. Bars can be chained backwards through preKlineEntity.
 */
package com.zenbenia.data.quote.bean;

import java.math.BigInteger;

/**
 * 一根 K 线或一个分时点，时间戳格式 yyyyMMddHHmmssSSS(K 线结束时间)，交易日 yyyyMMdd
 */
public class HisQuoteData implements Cloneable {
    /**
     * Starts at ZERO rather than null, so equalDataWithPeriod and getDateTimeStamp do not throw on
     * a bar built with the no-argument constructor.
     */
    private BigInteger dateTimeStamp = BigInteger.ZERO;
    private long tradeDate;
    private double openPrice;
    private double highPrice;
    private double lowPrice;
    private double closePrice;
    private double settlePrice;
    private BigInteger volume = BigInteger.ZERO;
    private BigInteger positionQty = BigInteger.ZERO;
    private double avgPrice;
    /**
     * Defaults to false; only the full constructor or setValidity makes it true.
     */
    private boolean validity;
    /**
     * Reference to the previous bar. clone copies only this reference, so a clone and its source
     * share the same previous bar.
     */
    private HisQuoteData preKlineEntity;

    public HisQuoteData() {
    }

    public HisQuoteData(BigInteger dateTimeStamp, long tradeDate, double openPrice,
                        double highPrice, double lowPrice, double closePrice, double settlePrice,
                        BigInteger volume, BigInteger positionQty) {
        this.dateTimeStamp = dateTimeStamp;
        this.tradeDate = tradeDate;
        this.openPrice = openPrice;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.closePrice = closePrice;
        this.settlePrice = settlePrice;
        this.volume = volume;
        this.positionQty = positionQty;
        this.validity = true;
    }

    /**
     * Returns the decimal text of the timestamp rather than the BigInteger itself, for example a
     * 17-character string for a full timestamp. It throws a NullPointerException if null was set.
     */
    public String getDateTimeStamp() {
        return dateTimeStamp.toString();
    }

    public void setDateTimeStamp(BigInteger dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public double getSettlePrice() {
        return settlePrice;
    }

    public BigInteger getVolume() {
        return volume;
    }

    public void setVolume(BigInteger volume) {
        this.volume = volume;
    }

    public BigInteger getPositionQty() {
        return positionQty;
    }

    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public boolean isValidity() {
        return validity;
    }

    public void setValidity(boolean validity) {
        this.validity = validity;
    }

    public HisQuoteData getPreKlineEntity() {
        return preKlineEntity;
    }

    public void setPreKlineEntity(HisQuoteData preKlineEntity) {
        this.preKlineEntity = preKlineEntity;
    }

    /**
     * 同一周期(同一时间戳)的 K 线，最新一根更新时替换而不追加
     */
    public boolean equalDataWithPeriod(HisQuoteData data) {
        // Only timestamps are compared, so two bars with the same end time but different prices
        // count as the same period. A null argument gives false, and a bar whose own timestamp was
        // set to null throws.
        return data != null && dateTimeStamp.equals(data.dateTimeStamp);
    }

    @Override
    public HisQuoteData clone() {
        try {
            return (HisQuoteData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
