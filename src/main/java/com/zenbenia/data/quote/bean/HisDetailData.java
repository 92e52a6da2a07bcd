/*
 * Immutable tick-by-tick trade record with time, trade day, traded price and quantity, buy and
 * sell prices, and position change, all fixed at construction.
 */
package com.zenbenia.data.quote.bean;

import java.math.BigInteger;

/**
 * 逐笔成交明细，时间戳格式 yyyyMMddHHmmssSSS，交易日 yyyyMMdd
 */
public class HisDetailData {
    /**
     * The timestamp has 17 digits and the trade day 8. Compare the two only after scaling, as
     * QuoteBetData.getTradeDay does by multiplying a trade day by 10^9.
     */
    private final BigInteger dateTimeStamp;
    private final long tradeDate;
    private final double lastPrice;
    private final long lastQty;
    private final double buyPrice;
    private final double sellPrice;
    private final int positionChg;

    public HisDetailData(BigInteger dateTimeStamp, long tradeDate, double lastPrice, long lastQty,
                         double buyPrice, double sellPrice, int positionChg) {
        this.dateTimeStamp = dateTimeStamp;
        this.tradeDate = tradeDate;
        this.lastPrice = lastPrice;
        this.lastQty = lastQty;
        this.buyPrice = buyPrice;
        this.sellPrice = sellPrice;
        this.positionChg = positionChg;
    }

    public BigInteger getDateTimeStamp() {
        return dateTimeStamp;
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public long getLastQty() {
        return lastQty;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    /**
     * 持仓变化
     */
    public int getPositionChg() {
        return positionChg;
    }
}
