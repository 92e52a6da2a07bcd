package com.star.mobile;

/**
 * Stand-in for the vendor native library's one-sided depth snapshot (com.star.mobile, JNI): ten
 * levels, the empty ones null.
 */
public class SQuoteSnapShotL2 {
    final SQuoteFieldL2[] data = new SQuoteFieldL2[10];

    public SQuoteFieldL2[] getData() {
        return data;
    }
}
