package com.star.mobile;

import com.zenbenia.data.quote.bean.HisQuoteData;

import java.math.BigInteger;

/**
 * Stand-in for the vendor native library's history bar (com.star.mobile, JNI): a minute bar of the
 * in-memory market. Time yyyyMMddHHmmssSSS (bar end), trade date yyyyMMdd.
 */
public class SHisQuoteData {
    long dateTimeStamp;
    long tradeDate;
    double openPrice;
    double highPrice;
    double lowPrice;
    double closePrice;
    double settlePrice;
    long volume;
    long positionQty;

    public BigInteger getDateTimeStamp() {
        return BigInteger.valueOf(dateTimeStamp);
    }

    public long getTradeDate() {
        return tradeDate;
    }

    public HisQuoteData toHisQuoteData() {
        return new HisQuoteData(getDateTimeStamp(), tradeDate, openPrice, highPrice, lowPrice,
                closePrice, settlePrice, BigInteger.valueOf(volume), BigInteger.valueOf(positionQty));
    }
}
