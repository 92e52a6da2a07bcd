package com.star.mobile;

import com.zenbenia.data.quote.bean.QuoteField;

import java.math.BigInteger;

/**
 * Stand-in for the vendor native library's depth level (com.star.mobile, JNI): price and quantity.
 */
public class SQuoteFieldL2 {
    double price;
    long qty;

    public QuoteField toQuoteField() {
        return new QuoteField(price, BigInteger.valueOf(qty));
    }
}
