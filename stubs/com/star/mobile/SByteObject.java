package com.star.mobile;

/**
 * Stand-in for the vendor native library's packed result (com.star.mobile, JNI): num records of
 * len bytes each, back to back in data.
 */
public class SByteObject {
    private final byte[] data;
    private final int len;
    private final int num;

    SByteObject(byte[] data, int len, int num) {
        this.data = data;
        this.len = len;
        this.num = num;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    public int getNum() {
        return num;
    }
}
