package com.star.mobile;

/**
 * Stand-in for the vendor native library's callback interface (com.star.mobile, JNI): the library
 * hands every event to Invoke as a header record and a data record, in the byte layouts that
 * com.zenbenia.data.util.ByteToObjectUtil reads.
 */
public interface JNICallBack {
    int Invoke(byte[] headerByte, byte[] dataByte);
}
