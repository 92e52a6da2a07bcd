package com.star.mobile;

/**
 * Stand-in for the vendor native market/trade library (com.star.mobile.StarApiAndroid, JNI).
 */
public class StarApiAndroid {

    public static String S_GetPackageNo() { return ""; }
    public static int S_InitSysInfo(SSystemInfo info) { return 0; }
    public static int S_Init(String licenseCode) { return -1; }
    public static int S_IsInit() { return 0; }
    public static int S_Startup(int langType, int updateCode, String ip, int port) { return 0; }
    public static int S_RegEvent(JNICallBack callBack) { return 0; }
    public static int S_RegQuoteData(JNICallBack callBack) { return 0; }
    public static int S_RegHisQuoteData(JNICallBack callBack) { return 0; }
    public static int S_RegNewsData(JNICallBack callBack) { return 0; }
    public static int S_RegTradeData(JNICallBack callBack) { return 0; }
    public static int S_UnregTradeData(JNICallBack callBack) { return 0; }
    public static byte S_SelectContract(String contractNo) { return 0; }
    public static int S_MonitorOrderDelete() { return 0; }
    public static int S_MonitorOrderInsert(JNILongPoint id, byte[] data) { return -1; }
    public static int S_MonitorOrderAction(JNILongPoint id, byte[] data) { return -1; }
    public static SByteObject S_GetMonitorOrderData() { return null; }
    public static int S_LoginMonitor() { return -1; }
    public static int S_LogoutMonitor() { return 0; }
    public static String S_GetContractCode(String contractNo) { return ""; }
    public static String S_GetContractName(String contractNo) { return ""; }
    public static int S_GetTCContractCount() { return 0; }
    public static int S_GetTCContractData(String contractNo) { return -1; }
    public static byte S_GetContractData(String commodityNo, String contractNo, SContract[] contracts, int count, byte direct) { return 0; }
    public static int S_GetContractCount(String commodityNo) { return 0; }
    public static int S_GetContractUnderlay(String contractNo, SContract contract) { return 0; }
    public static int S_GetMatchContractData(String text, SContract[] contracts, int count, byte direct) { return 0; }
    public static int S_IsChargeCommodity(String commodityNo) { return 0; }
    public static SQuoteSnapShot S_GetSnapShot(String contractNo) { return null; }
    public static int S_GetSnapShotL2(String contractNo, SQuoteSnapShotL2 bid, SQuoteSnapShotL2 ask) { return 0; }
    public static int S_GetDepthImpliedSnapshot(String contractNo, SQuoteSnapShotL2 bid, SQuoteSnapShotL2 ask, SImpliedDepthL2 implied) { return 0; }
    public static int S_GetAdvertImageInfo(SAdvertImageInfo info) { return 0; }
    public static int S_GetAppVersionInfo(SVersionInfo info) { return 0; }
    public static int S_QryFTenInfo(int langType, String contractNo, JNILongPoint id) { return -1; }
    public static int S_QryNewsTag(String plateNo, int page, char sortBy, int pageNumber, JNILongPoint id) { return -1; }
    public static int S_QryTCReport(String contractNo, char type, JNILongPoint id) { return -1; }
    public static int S_ChangeFundPwd(JNILongPoint id, String orderNo, String oldPwd, String newPwd, String reType, String encOldPwd, String encNewPwd) { return -1; }
    public static int S_ChangePwd(JNILongPoint id, String orderNo, String oldPwd, String newPwd, String reType, String pwd) { return -1; }
    public static int S_GetOptionExchangeCount() { return 0; }
    public static int S_GetOptionExchangeData(String exchangeNo, SExchange[] exchanges, int count, byte direct) { return 0; }
    public static int S_GetOptionCommodityCount(String exchangeNo) { return 0; }
    public static int S_GetOptionCommodityData(String exchangeNo, String commodityNo, SCommodity[] commodities, int count, byte direct) { return 0; }
    public static int S_GetOptionSeriesCount(String commodityNo) { return 0; }
    public static int S_GetOptionSeriesData(String commodityNo, String seriesNo, SOptionSeries[] series, int count, byte direct) { return 0; }
    public static int S_GetOptionContractPairCount(String seriesNo) { return 0; }
    public static int S_GetOptionContractPairData(String seriesNo, int qryType, SOptionContractPair[] pairs, int count) { return 0; }
    public static int S_ReLoginQuote(String user, String password) { return -1; }
    public static int S_GetTCommodityData(String commodityNo, String exchangeNo, String basePrice, String showPrecision, SCommodity[] commodities, long count, byte direct) { return 0; }
    public static int S_GetQCommodityData(String exchangeNo, String commodityNo, SCommodity[] commodities, long count, byte direct) { return 0; }
    public static String S_FormatPrice(double price, int precision, int deno, byte showDeno) { return null; }
    public static int S_SubQuote(String contractNo) { return -1; }
    public static int S_UnsubQuote(String contractNo) { return 0; }
    public static int S_UnsubAllQuote() { return 0; }
    public static int S_SubHisQuote(String contractNo, char kLineType, JNILongPoint id) { return -1; }
    public static int S_UnsubHisQuote(String contractNo) { return 0; }
    public static int S_SubMinuteQuote(String contractNo, long tradeDate, JNILongPoint id) { return -1; }
    public static int S_UnsubMinuteQuote(String contractNo, long tradeDate) { return 0; }
    public static int S_UnsubHisMinuteAll() { return 0; }
    public static int S_GetHisQuoteMinute(String contractNo, long tradeDate, int index, SHisQuoteData[] data, int count) { return 0; }
    public static int S_QryContractSort(char orderBy, String[] fields) { return -1; }
    public static int S_GetCurQLoginInfo(SQLoginInfo info) { return -1; }
    public static int S_TradeLogin(byte[] login) { return -1; }
    public static int S_TradeLogout(String companyNo, String userNo, String addressNo) { return -1; }
    public static int S_InsertOrder(JNILongPoint id, byte[] order) { return -1; }
    public static int S_CancelOrder(JNILongPoint id, String companyNo, String userNo, String addressNo, String orderNo) { return -1; }
    public static int S_ModifyOrder(JNILongPoint id, String companyNo, String userNo, String addressNo, String orderNo, double price, long qty) { return -1; }
    public static int S_SuspendOrder(JNILongPoint id, String companyNo, String userNo, String addressNo, String orderNo) { return -1; }
    public static int S_ResumeOrder(JNILongPoint id, String companyNo, String userNo, String addressNo, String orderNo) { return -1; }
    public static SByteObject S_GetOrderData(String companyNo, String userNo, String addressNo) { return null; }
    public static SByteObject S_GetMatchData(String companyNo, String userNo, String addressNo) { return null; }
    public static SByteObject S_GetPositionData(String companyNo, String userNo, String addressNo) { return null; }
    public static SByteObject S_GetMoneyData(String companyNo, String userNo, String addressNo) { return null; }
    public static SByteObject S_GetCloudTradeCompany() { return null; }
    public static SByteObject S_GetOpenCompany() { return null; }
}
