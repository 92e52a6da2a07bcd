package com.star.mobile;

/**
 * Stand-in for the vendor native library's out-parameter holder (com.star.mobile, JNI): a call
 * writes a long into it, e.g. the id of an inserted order.
 */
public class JNILongPoint {
    long value;

    public JNILongPoint() {
    }

    public JNILongPoint(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
