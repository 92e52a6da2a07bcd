package com.star.mobile;

/**
 * Stand-in for the vendor native library's second entry point (com.star.mobile.UnixJNI, JNI).
 */
public class UnixJNI {

    public static String S_GetCompanyUrl() { return ""; }
    public static String S_GetFeedbackUrl() { return ""; }
    public static SByteObject S_GetPhoneNotify() { return null; }
    public static SByteObject S_GetAddrInfo(char type, String addressType, String addressSource, String addressTarget) { return null; }
    public static boolean S_IsQuoteLogin() { return false; }
    public static SByteObject S_GetPlateData(int index, long count) { return null; }
    public static SByteObject S_GetPlateContentData(String plateNo, int index, long count) { return null; }
    public static SByteObject S_GetHisQuote(String contractNo, char kLineType, short kLineSlice, int index, long count) { return null; }
    public static SByteObject S_GetBaseTimeBucketData(String commodityNo, long tradeDate, int index) { return null; }
    public static SByteObject S_GetCalTimeBucketData(String commodityNo, long tradeDate, int index) { return null; }
    public static SByteObject S_GetAllQCommodityData() { return null; }
    public static SByteObject S_GetAllQCurrencyData() { return null; }
    public static int S_SetCodeTableData(int dataType, byte[] data) { return 0; }
    public static int S_QuoteStartup(String ip, int port) { return 0; }
    public static int S_HisQuoteStartup(String ip, int port) { return 0; }
}
