/*
 * Static entry point the UI calls for startup, contract lookup, plates, options, live and
 * historical quotes, news, price alerts and trading. Most methods pass their arguments through and
 * return the callee's result unchanged. A few hold logic of their own: the market-price check
 * walks the contract's commodity and exchange with null guards, and order prices are converted
 * from fractional text to doubles, falling back to limit prices when the text does not parse.
 * TradeApi calls back into formatOrderPrice whenever it sends an order.
 */
package com.zenbenia.data.api;

import android.content.Context;

import com.zenbenia.data.common.bean.AdverImageInfo;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.Exchange;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.data.common.bean.VersionInfo;
import com.zenbenia.data.quote.bean.HisDetailData;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.HisQuoteTimeBucket;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.PlateContent;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.quote.bean.QuoteField;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.OpenCompanyInfo;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.trade.bean.TradeLogin;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据接口：界面层使用的行情、交易及系统接口，分别交给 EsBaseApi、QuoteApi、TradeApi 完成
 */
public class EsDataApi {

    // ---------------- 启动 ----------------

    /**
     * 初始化数据 API(授权码校验)，已初始化返回 1，小于 0 为失败
     */
    public static int initDataAPI(Context context, String licenseCode) {
        // Both startup calls return EsBaseApi's integer code unchanged; nothing here checks it, so
        // callers must test it themselves.
        return EsBaseApi.initDataAPI(context, licenseCode);
    }

    /**
     * 连接接入服务器，启动行情、历史行情
     */
    public static int startUpDataAPI(Context context) {
        return EsBaseApi.startUpDataAPI(context);
    }

    /**
     * 应用 meta-data 中的字符串，没有时为 ""
     */
    public static String getAppMetaStr(Context context, String metaName) {
        return EsBaseApi.getAppMetaStr(context, metaName);
    }

    public static String getPackageNo() {
        return EsBaseApi.getPackageNo();
    }

    public static String getVersion(Context context) {
        return EsBaseApi.getVersion(context);
    }

    /**
     * @return 0:简体 1:繁体 2:英文
     */
    public static int getLanguageType(Context context) {
        return EsBaseApi.getLanguageType(context);
    }

    public static String getCompanyUrl() {
        return EsBaseApi.getCompanyUrl();
    }

    public static VersionInfo getVersionUpdateInfo() {
        return EsBaseApi.getVersionUpdateInfo();
    }

    /**
     * 修改交易密码，结果以交易事件返回
     */
    public static int modifyTradePassword(String userNo, String oldPassword, String newPassword,
                                          String reType, String pwd) {
        return EsBaseApi.modifyTradePassword(userNo, oldPassword, newPassword, reType, pwd);
    }

    /**
     * 修改资金密码，结果以交易事件返回
     */
    public static int modifyMoneyPassword(String userNo, String oldPassword, String newPassword,
                                          String reType, String encOldPwd, String encNewPwd) {
        return EsBaseApi.modifyMoneyPassword(userNo, oldPassword, newPassword, reType, encOldPwd,
                encNewPwd);
    }

    public static String getFeedbackUrl() {
        return EsBaseApi.getFeedbackUrl();
    }

    public static AdverImageInfo getAdverImageInfo() {
        return EsBaseApi.getAdverImageInfo();
    }

    public static String getErrorMessage(String apiName, int errorCode, String message) {
        return EsBaseApi.getErrorMessage(apiName, errorCode, message);
    }

    // ---------------- 合约 ----------------

    public static Contract getQuoteContract(String contractNo) {
        return EsBaseApi.getQuoteContract(contractNo);
    }

    public static Contract getTradeContract(String contractNo) {
        return EsBaseApi.getTradeContract(contractNo);
    }

    public static Contract getRealContract(String contractNo) {
        return EsBaseApi.getRealContract(contractNo);
    }

    public static String getContractName(String contractNo) {
        return EsBaseApi.getContractName(contractNo);
    }

    public static String getContractCode(String contractNo) {
        return EsBaseApi.getContractCode(contractNo);
    }

    /**
     * Text matching is served by QuoteApi, unlike the other contract lookups in this section,
     * which go to EsBaseApi.
     */
    public static List<Contract> getMatchContractData(String text) {
        return QuoteApi.getMatchContracts(text);
    }

    public static byte selectContract(String contractNo) {
        return EsBaseApi.selectContract(contractNo);
    }

    public static boolean hasContractPermission(Contract contract) {
        return EsBaseApi.hasContractPermission(contract);
    }

    public static boolean hasTCData(String contractNo) {
        return EsBaseApi.hasTCData(contractNo);
    }

    public static boolean isLMEMonth(String contractNo) {
        return EsBaseApi.isLMEMonth(contractNo);
    }

    public static boolean isPlusOneExchange(String exchangeNo) {
        return EsBaseApi.isPlusOneExchange(exchangeNo);
    }

    /**
     * Returns false at once when the contract, its commodity or the commodity's exchange is null.
     * Otherwise only the exchange number decides, so every contract of one exchange gets the same
     * answer.
     */
    public static boolean isMarketPriceAvailable(Contract contract) {
        return contract != null && contract.getCommodity() != null
                && contract.getCommodity().getExchange() != null
                && EsBaseApi.isMarketPriceAvailable(
                contract.getCommodity().getExchange().getExchangeNo());
    }

    /**
     * Forwards to EsBaseApi.isSHCauContract, whose name differs from this one.
     */
    public static boolean isCAUContract(Contract contract) {
        return EsBaseApi.isSHCauContract(contract);
    }

    public static boolean isDCEOptionContract(Contract contract) {
        return QuoteApi.isDceOption(contract);
    }

    /**
     * Takes a commodity, not a contract. TradeApi.coverTradeOrder asks the same EsBaseApi check
     * when it chooses offset T over C.
     */
    public static boolean isCoverTContract(Commodity commodity) {
        return EsBaseApi.isCoverTCommodity(commodity);
    }

    public static boolean isDipperTradeStar(TradeLogin tradeLogin) {
        return EsBaseApi.isDipperTradeStar(tradeLogin);
    }

    /**
     * 套利合约在交易中的品种号，例如 "SPD|s|M|2109|2201" 为 "DCE|S|M"
     */
    public static String switchArbitrageCommodityNo(Contract contract) {
        // Computed by QuoteApi.getArbitrageKey from the whole contract object.
        return QuoteApi.getArbitrageKey(contract);
    }

    /**
     * 账户可交易的品种，不可交易时为 null
     */
    public static Commodity getCommodityData(String companyNo, String userNo, String addressNo,
                                             String commodityNo) {
        return TradeApi.getCommodityData(companyNo, userNo, addressNo, commodityNo);
    }

    // ---------------- 板块 ----------------

    public static ArrayList<Plate> getPlates() {
        // Plates are read as a walk: top-level plates, then a plate's child plates, then a plate's
        // contents, then the commodities or contracts of one content.
        return QuoteApi.getPlates();
    }

    public static ArrayList<Plate> getChildPlates(Plate parent) {
        return QuoteApi.getChildPlates(parent);
    }

    public static ArrayList<PlateContent> getContentOfPlate(Plate plate) {
        return QuoteApi.getPlateContents(plate);
    }

    public static ArrayList<Commodity> getCommodityOfContent(PlateContent content) {
        return QuoteApi.getCommoditiesOfContent(content);
    }

    public static ArrayList<Contract> getContractOfContent(PlateContent content) {
        return QuoteApi.getContractsOfContent(content);
    }

    // ---------------- 期权 ----------------

    public static List<Exchange> getOptionExchange() {
        // Option data follows a chain: option exchanges, then the commodities of an exchange, then
        // a commodity's series, then the call and put pairs of a series.
        return QuoteApi.getOptionExchanges();
    }

    public static List<Commodity> getCommodityOfExchange(Exchange exchange) {
        return QuoteApi.getCommoditiesOfExchange(exchange);
    }

    public static List<OptionSeries> getOptionSeriesOfCommodity(Commodity commodity) {
        return QuoteApi.getOptionSeriesOfCommodity(commodity);
    }

    public static List<OptionContractPair> getOptionContractPair(OptionSeries series) {
        return QuoteApi.getPairsOfSeries(series);
    }

    /**
     * Finds pairs by a code string and a query type instead of by an OptionSeries; both values
     * reach QuoteApi.getPairsByCode untouched.
     */
    public static List<OptionContractPair> getOptionContractPairData(String code, int qryType) {
        return QuoteApi.getPairsByCode(code, qryType);
    }

    // ---------------- 行情 ----------------

    public static int subQuote(String contractNo) {
        // Subscription calls pass the contract number through and return QuoteApi's int unchanged.
        return QuoteApi.subQuote(contractNo);
    }

    public static int unSubQuote(String contractNo) {
        return QuoteApi.unsubQuote(contractNo);
    }

    public static int unSubAllQuote() {
        return QuoteApi.unsubAllQuote();
    }

    /**
     * Depth fields come back as a two-dimensional array from QuoteApi.getDepthFields.
     */
    public static QuoteField[][] getQuoteField(Contract contract) {
        return QuoteApi.getDepthFields(contract);
    }

    public static QuoteLoginInfo quoteLoginInfo() {
        return QuoteApi.getQuoteLoginInfo();
    }

    /**
     * 以行情账号重新登录行情，结果为行情事件 33
     */
    public static int reLoginQuote(String user, String password) {
        return QuoteApi.reLoginQuote(user, password);
    }

    /**
     * The two overloads call different QuoteApi methods; only the three-argument form passes the
     * denominator flag.
     */
    public static String formatPrice(Commodity commodity, double price) {
        return QuoteApi.formatPrice(commodity, price);
    }

    /**
     * @param flag 分数价格是否显示分母
     */
    public static String formatPrice(Commodity commodity, double price, boolean flag) {
        return QuoteApi.formatPriceWithFlag(commodity, price, flag);
    }

    public static String formatTime(String time, int pattern) {
        return QuoteApi.formatTime(time, pattern);
    }

    /**
     * 分数价格("整数+分子/分母" 或 "分子")按分母折算成小数文本，其它价格原样返回
     */
    public static String getDoubleStrFromFractionStr(String price, int deno) {
        // The text is returned unchanged when there is no denominator above 1, when it is null or
        // empty, when it starts with a non-digit such as a sign or a letter, or when it already
        // has a decimal point.
        if (deno <= 1 || price == null || price.isEmpty()
                || !Character.isDigit(price.charAt(0)) || price.contains(".")) {
            return price;
        }
        String whole = "0";
        String numerator = price;
        // Text after the slash is dropped, so the deno argument does the division, not the
        // denominator written in the text: 3/8 with deno 4 gives 0.75.
        if (numerator.contains("/")) {
            numerator = numerator.split("/")[0];
        }
        if (numerator.contains("+")) {
            // Limit -1 keeps a trailing empty part, so 12+ leaves an empty numerator. parseDouble
            // then throws NumberFormatException, which formatOrderPrice catches.
            String[] parts = numerator.split("\\+", -1);
            whole = parts[0];
            numerator = parts[1];
        }
        // Worked example: 12+3/8 with deno 8 splits into whole 12 and numerator 3, giving 12 + 3/8
        // = 12.375. A bare 5 with deno 4 is read as a numerator and gives 1.25.
        return String.valueOf(Double.parseDouble(whole) + Double.parseDouble(numerator) / deno);
    }

    /**
     * 委托价格文本转成价格；无法解析(如市价)时买按涨停价、卖按跌停价
     */
    public static double formatOrderPrice(Contract contract, String price, char direct) {
        // A null contract or commodity gives deno 1, so the fraction step returns the text as it
        // is.
        int deno = contract == null || contract.getCommodity() == null ? 1
                : contract.getCommodity().getPriceDeno();
        try {
            // Null text makes parseDouble throw NullPointerException, and text such as an empty
            // string or letters makes it throw NumberFormatException. Both land in the limit-price
            // branch.
            return Double.parseDouble(getDoubleStrFromFractionStr(price, deno));
        } catch (NumberFormatException | NullPointerException e) {
            QuoteBetData quote = new QuoteBetData(contract);
            // Only 'B' takes the limit-up price; any other direction character takes limit-down.
            return direct == 'B' ? quote.getLimitUpPrice() : quote.getLimitDownPrice();
        }
    }

    // ---------------- 历史行情 ----------------

    public static int subHisQuote(String contractNo) {
        // Historical subscriptions mirror the live ones; the minute subscription also takes a
        // trade date as a long, passed through untouched.
        return QuoteApi.subHisQuote(contractNo);
    }

    public static int unSubHisQuote(String contractNo) {
        return QuoteApi.unsubHisQuote(contractNo);
    }

    public static int subMinQuote(String contractNo, long tradeDate) {
        return QuoteApi.subMinuteQuote(contractNo, tradeDate);
    }

    public static int unSubHisMinuteAll() {
        return QuoteApi.unsubAllHisMinute();
    }

    /**
     * Period, slice and count reach QuoteApi.getKLineData unchanged.
     */
    public static List<HisQuoteData> getKLineData(Contract contract, KLinePeriod period,
                                                  int kSlice, int count) {
        return QuoteApi.getKLineData(contract, period, kSlice, count);
    }

    /**
     * 最新交易日的分时
     */
    public static List<HisQuoteData> getMinData(Contract contract) {
        return QuoteApi.getLatestDayMinuteData(contract);
    }

    /**
     * 指定交易日的分时
     */
    public static List<HisQuoteData> getHisMinData(Contract contract, long tradeDate) {
        return QuoteApi.getMinuteData(contract, tradeDate);
    }

    /**
     * 最近 dayCount 个交易日的分时
     */
    public static List<HisQuoteData> getLastMultiDayHisMinData(Contract contract, int dayCount) {
        return QuoteApi.getDailyHisQuotes(contract, dayCount);
    }

    public static List<HisDetailData> getDetailData(Contract contract, int count) {
        return QuoteApi.getDetailData(contract, count);
    }

    /**
     * Both time-bucket readers take a commodity number and a trade date rather than a contract,
     * and return QuoteApi's lists as they are.
     */
    public static ArrayList<HisQuoteTimeBucket> getBaseTimeBucketData(String commodityNo,
                                                                      long tradeDate) {
        return QuoteApi.getBaseTimeBuckets(commodityNo, tradeDate);
    }

    public static ArrayList<HisQuoteTimeBucket> getCalTimeBucketData(String commodityNo,
                                                                     long tradeDate) {
        return QuoteApi.getCalTimeBuckets(commodityNo, tradeDate);
    }

    // ---------------- 资讯 ----------------

    public static int queryF10ByCommodity(Context context, String contractNo) {
        return EsBaseApi.queryF10ByCommodity(context, contractNo);
    }

    public static int qryTCReport(String contractNo, char type) {
        return EsBaseApi.qryTCReport(contractNo, type);
    }

    // ---------------- 价格预警 ----------------

    public static int priceLogin() {
        // Forwards to EsBaseApi.loginPriceMonitorPoleStar with no arguments; the alert insert,
        // action and list calls below also go to EsBaseApi.
        return EsBaseApi.loginPriceMonitorPoleStar();
    }

    public static int insertMonitorOrder(MonitorOrderInsert monitorOrderInsert) {
        return EsBaseApi.insertMonitorOrder(monitorOrderInsert);
    }

    /**
     * 价格预警单的删除(D)、暂停(S)、恢复(R)
     */
    public static int actionMonitorOrder(MonitorOrderAction monitorOrderAction) {
        return EsBaseApi.actionMonitorOrder(monitorOrderAction);
    }

    public static List<MonitorOrder> getMonitorOrder() {
        return EsBaseApi.getMonitorOrder();
    }

    // ---------------- 交易 ----------------

    public static int tradeLogin(TradeLogin login, String password) {
        // Each trading call below goes to TradeApi. Calls that send a request return the number
        // the native layer hands back when its code is 0, and the native code otherwise. Most
        // reject a null order with -1.
        return TradeApi.tradeLogin(login, password);
    }

    public static int tradeLogout(String addressNo, String companyNo, String userNo) {
        // The arguments are handed over in the order address, company, user; TradeApi reorders
        // them as company, user, address for the native logout.
        return TradeApi.tradeLogout(addressNo, companyNo, userNo);
    }

    public static List<CloudTradeCompany> getCloudTradeCompanyData(String companyNo,
                                                                   String addrTypeNo) {
        return TradeApi.getCloudTradeCompanyData(companyNo, addrTypeNo);
    }

    public static List<OpenCompanyInfo> getOpenCompany() {
        return TradeApi.getOpenCompany();
    }

    public static int openTradeOrder(InsertOrder order) {
        // The order object is changed: a domestic contract with no offset gets O, and a quantity
        // above the order's maximum is sent as several orders.
        return TradeApi.openTradeOrder(order);
    }

    public static int coverTradeOrder(InsertOrder order, boolean isCloseT) {
        // Any preset offset, and the missing offset of a domestic contract, is replaced by T when
        // isCloseT is set and the commodity separates today's positions, and by C otherwise.
        return TradeApi.coverTradeOrder(order, isCloseT);
    }

    public static int lockOrder(InsertOrder order, BigInteger qty) {
        // Overwrites the order's quantity with qty and sends a single request, with no splitting.
        return TradeApi.lockOrder(order, qty);
    }

    public static int deleteTradeOrder(OrderData order) {
        return TradeApi.deleteTradeOrder(order);
    }

    public static int modifyTradeOrder(OrderData order, double price, BigInteger qty) {
        // Price and quantity replace those of the existing order in one native modify request.
        return TradeApi.modifyTradeOrder(order, price, qty);
    }

    public static int modifyTradeOrder(OrderData order, double price, BigInteger qty,
                                       BigInteger maxQty) {
        // When maxQty is below qty, the order is cut to maxQty and the rest is placed as new
        // orders at the same price; TradeApi holds the worked split.
        return TradeApi.modifyTradeOrder(order, price, qty, maxQty);
    }

    public static int suspendTradeOrder(OrderData order) {
        return TradeApi.suspendTradeOrder(order);
    }

    public static int resumeTradeOrder(OrderData order) {
        return TradeApi.resumeTradeOrder(order);
    }

    public static List<OrderData> getOrderData(String companyNo, String userNo, String addressNo,
                                               char strategyType, char orderState,
                                               String orderNo, int count, boolean newestFirst) {
        // TradeApi filters and orders all of the account's orders. A nonzero strategyType matches
        // every strategy order, not only that type.
        return TradeApi.getOrderData(companyNo, userNo, addressNo, strategyType, orderState,
                orderNo, count, newestFirst);
    }

    public static List<OrderData> getPutOrderData(String companyNo, String userNo,
                                                  String addressNo, char strategyType,
                                                  String orderNo, int count,
                                                  boolean newestFirst) {
        // Keeps only the working states listed in TradeApi; count and newestFirst apply after that
        // filter.
        return TradeApi.getPutOrderData(companyNo, userNo, addressNo, strategyType, orderNo,
                count, newestFirst);
    }

    public static List<OrderData> getStopLossOrderByOrder(String companyNo, String userNo,
                                                          String addressNo, String orderNo) {
        // Matches strategy orders whose parent order number equals orderNo; a null orderNo gives
        // an empty list.
        return TradeApi.getStopLossOrderByOrder(companyNo, userNo, addressNo, orderNo);
    }

    public static List<MatchData> getMatchData(String companyNo, String userNo,
                                               String addressNo) {
        return TradeApi.getMatchData(companyNo, userNo, addressNo);
    }

    public static List<PositionData> getPositionData(String companyNo, String userNo,
                                                     String addressNo, String contractNo,
                                                     int count, boolean newestFirst) {
        return TradeApi.getPositionData(companyNo, userNo, addressNo, contractNo, count,
                newestFirst);
    }

    public static List<PositionData> getSumPositionData(String companyNo, String userNo,
                                                        String addressNo, String contractNo,
                                                        char direct, boolean newestFirst) {
        // Lists the account's positions filtered by contract and direction; no count limit is
        // applied.
        return TradeApi.getSumPositionData(companyNo, userNo, addressNo, contractNo, direct,
                newestFirst);
    }

    public static PositionData getContractPositionData(String companyNo, String userNo,
                                                       String addressNo, Contract contract,
                                                       char direct, char hedge) {
        return TradeApi.getContractPositionData(companyNo, userNo, addressNo, contract, direct,
                hedge);
    }

    public static int getOrderNum(String companyNo, String userNo, String addressNo,
                                  Contract contract, char direct, char hedge) {
        // Returns, as an int, the held quantity of the first matching position, or 0 when none
        // matches; it is not a count of orders.
        return TradeApi.getOrderNum(companyNo, userNo, addressNo, contract, direct, hedge);
    }

    public static AvailableQty getAvailableQty(Contract contract, char direct, char hedge,
                                               String companyNo, String userNo,
                                               String addressNo) {
        // direct is the direction of the held position; the result holds the closable and
        // closable-today quantities TradeApi works out.
        return TradeApi.getAvailableQty(contract, direct, hedge, companyNo, userNo, addressNo);
    }

    public static int getCanSelfHedgingNum(Contract contract, char direct, char hedge,
                                           String companyNo, String userNo, String addressNo) {
        // Returns the smaller of the closable quantities on the given direction and on its
        // opposite.
        return TradeApi.getCanSelfHedgingNum(contract, direct, hedge, companyNo, userNo,
                addressNo);
    }

    public static List<MoneyData> getMoneyData(String companyNo, String userNo,
                                               String addressNo) {
        // Returns every money record for the account as parsed, with no filtering.
        return TradeApi.getMoneyData(companyNo, userNo, addressNo);
    }
}
