package com.star.mobile;

import com.zenbenia.data.common.bean.Exchange;

/**
 * Stand-in for the vendor native library's exchange record (com.star.mobile, JNI), filled from
 * the in-memory market.
 */
public class SExchange {
    String exchangeNo;
    String exchangeName;
    boolean foreign;

    public Exchange toExchange() {
        return new Exchange(exchangeNo, exchangeName, foreign);
    }
}
