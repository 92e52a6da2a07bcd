/*
 * Immutable time bucket holding its end time within the day and the trade state at that point,
 * both stored as given without validation.
 */
package com.zenbenia.data.quote.bean;

/**
 * 交易时段中的一个分时桶，时间格式 HHmmssSSS；tradeState '3' 表示连续交易开始
 */
public class HisQuoteTimeBucket {
    private final long endTime;
    private final char tradeState;

    public HisQuoteTimeBucket(long endTime, char tradeState) {
        this.endTime = endTime;
        this.tradeState = tradeState;
    }

    public long getEndTime() {
        return endTime;
    }

    public char getTradeState() {
        return tradeState;
    }
}
