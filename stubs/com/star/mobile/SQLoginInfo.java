package com.star.mobile;

import com.zenbenia.data.common.bean.QuoteLoginInfo;

/**
 * Stand-in for the vendor native library's quote login state (com.star.mobile, JNI).
 */
public class SQLoginInfo {
    String loginNo = "";
    int errorCode;

    public QuoteLoginInfo toQuoteLoginInfo() {
        return new QuoteLoginInfo(loginNo, errorCode);
    }
}
