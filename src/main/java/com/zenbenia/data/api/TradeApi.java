/*
 * Sends trading requests to StarApiAndroid and reads its results back. ObjectToByteUtil builds the
 * request bytes; each send passes a JNILongPoint, and the number it receives is returned when the
 * native code is 0. Queries fetch an account's records of one kind as a single SByteObject, split
 * it into fixed-length records through parse and a ByteToObjectUtil reader, then filter, reverse
 * and cut the list in Java. Order inserts first turn the price text into a double through
 * EsDataApi.formatOrderPrice and may split a large quantity into several requests.
 */
package com.zenbenia.data.api;

import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.OpenCompanyInfo;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.trade.bean.TradeLogin;
import com.zenbenia.data.util.ByteToObjectUtil;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.star.mobile.JNILongPoint;
import com.star.mobile.SByteObject;
import com.star.mobile.StarApiAndroid;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 交易接口：登录、下单、撤改单及委托、成交、持仓、资金查询，均经原生交易库完成
 */
class TradeApi {

    /**
     * Log tag for the trace line written by insert.
     */
    private static final String TAG = "EsTradeApi";

    /**
     * 委托状态：可撤改的在途委托(已发送、已受理、排队、部分成交、已挂起)
     */
    private static final String WORKING_STATES = "1245D";

    /**
     * Reads one record. data is a shared buffer refilled for every record, so an implementation
     * must copy anything it keeps rather than hold on to the array.
     */
    interface Parser<T> {
        T parse(byte[] data, int len);
    }

    /**
     * 逐条解析原生库返回的定长记录
     */
    static <T> List<T> parse(SByteObject object, Parser<T> parser) {
        List<T> list = new ArrayList<>();
        // A null object, or a count of zero or less, gives an empty mutable list.
        if (object == null || object.getNum() <= 0) {
            return list;
        }
        // Records sit back to back, len bytes each: with num 3 and len 200 they start at offsets
        // 0, 200 and 400.
        int len = object.getLen();
        byte[] data = new byte[len];
        for (int i = 0; i < object.getNum(); i++) {
            System.arraycopy(object.getData(), i * len, data, 0, len);
            list.add(parser.parse(data, len));
        }
        return list;
    }

    static int tradeLogin(TradeLogin login, String password) {
        // A null login is rejected with -1 before it reaches the native library; otherwise the
        // native result is returned as it is.
        if (login == null) {
            return -1;
        }
        return StarApiAndroid.S_TradeLogin(ObjectToByteUtil.getTradeLoginByte(login, password));
    }

    static int tradeLogout(String addressNo, String companyNo, String userNo) {
        return StarApiAndroid.S_TradeLogout(companyNo, userNo, addressNo);
    }

    /**
     * 发送一笔委托，成功时返回委托请求号(大于 0)，失败返回错误码
     */
    private static int insert(InsertOrder order) {
        // Price text that does not parse becomes the limit-up price for a buy and the limit-down
        // price otherwise.
        double price = EsDataApi.formatOrderPrice(order.getContract(), order.getOrderPrice(),
                order.getDirect());
        JNILongPoint point = new JNILongPoint();
        int ret = StarApiAndroid.S_InsertOrder(point,
                ObjectToByteUtil.getInsertOrderByte(order, price));
        EsLog.d(TAG, "insert order " + order.getContractNo() + " ret = " + ret);
        // Native code 0 means the request was sent: the number is read from the pointer and
        // narrowed to int. Any other code is passed back.
        return ret == 0 ? (int) point.getValue() : ret;
    }

    /**
     * 设置了单笔最大数量且委托数量超过时按最大数量拆成多笔发送，返回最后一笔的结果
     */
    private static int insertSeparately(InsertOrder order) {
        BigInteger max = order.getMaxOrderQty();
        BigInteger qty = order.getOrderQty();
        // There is no split when the maximum is null or not positive, or when qty is null or not
        // above the maximum; these cases send one insert.
        if (max == null || max.signum() <= 0 || qty == null || qty.compareTo(max) <= 0) {
            return insert(order);
        }
        int ret = 0;
        BigInteger left = qty;
        // Worked split: qty 25 with max 10 sends 10, 10 and 5. A negative result stops the loop,
        // and the parts already sent stay sent.
        while (left.signum() > 0) {
            BigInteger part = left.min(max);
            order.setOrderQty(part);
            ret = insert(order);
            if (ret < 0) {
                break;
            }
            left = left.subtract(part);
        }
        // Restores the caller's quantity, since each part was written into the same order object.
        order.setOrderQty(qty);
        return ret;
    }

    /**
     * 开仓；国内合约未指定开平时为开仓
     */
    static int openTradeOrder(InsertOrder order) {
        if (order == null) {
            return -1;
        }
        // Only a missing offset on a domestic contract becomes O; a foreign contract keeps '\0',
        // and an offset that is already set is left alone.
        if (order.getOffset() == '\0' && !EsBaseApi.isForeignContract(order.getContract())) {
            order.setOffset('O');
        }
        return insertSeparately(order);
    }

    /**
     * 平仓；国内合约按平今(isCloseT 且品种区分今昨)或平仓发送，外盘不区分开平
     */
    static int coverTradeOrder(InsertOrder order, boolean isCloseT) {
        if (order == null) {
            return -1;
        }
        // Every offset that is already set is replaced; only a foreign contract with no offset is
        // sent with '\0'.
        if (order.getOffset() != '\0' || !EsBaseApi.isForeignContract(order.getContract())) {
            Contract contract = order.getContract();
            // isCloseT on a commodity without the today split still sends C.
            boolean closeToday = isCloseT && contract != null
                    && EsBaseApi.isCoverTCommodity(contract.getCommodity());
            order.setOffset(closeToday ? 'T' : 'C');
        }
        return insertSeparately(order);
    }

    /**
     * 锁定(L)/解锁(U)数量
     */
    static int lockOrder(InsertOrder order, BigInteger qty) {
        if (order == null || qty == null) {
            return -1;
        }
        // The order's quantity is overwritten and not restored; insert is called directly, so
        // nothing is split.
        order.setOrderQty(qty);
        return insert(order);
    }

    static int deleteTradeOrder(OrderData order) {
        if (order == null) {
            return -1;
        }
        // Same convention as insert: native 0 returns the request number, and anything else
        // returns the native code.
        JNILongPoint point = new JNILongPoint();
        int ret = StarApiAndroid.S_CancelOrder(point, order.getCompanyNo(), order.getUserNo(),
                order.getAddressNo(), order.getOrderNo());
        return ret == 0 ? (int) point.getValue() : ret;
    }

    static int modifyTradeOrder(OrderData order, double price, BigInteger qty) {
        if (order == null || qty == null) {
            return -1;
        }
        JNILongPoint point = new JNILongPoint();
        // The quantity is handed over as a long.
        int ret = StarApiAndroid.S_ModifyOrder(point, order.getCompanyNo(), order.getUserNo(),
                order.getAddressNo(), order.getOrderNo(), price, qty.longValue());
        return ret == 0 ? (int) point.getValue() : ret;
    }

    /**
     * 改单数量超过单笔最大数量时，原委托改为最大数量，其余数量按新价格另行下单
     */
    static int modifyTradeOrder(OrderData order, double price, BigInteger qty, BigInteger maxQty) {
        // Falls back to one plain modify on a null value, a non-positive maximum, or a qty not
        // above the maximum; the three-argument overload then rejects the null cases with -1.
        if (order == null || qty == null || maxQty == null || maxQty.signum() <= 0
                || qty.compareTo(maxQty) <= 0) {
            return modifyTradeOrder(order, price, qty);
        }
        // Worked case: qty 25 with max 10 modifies the order to 10, and the remaining 15 goes
        // through insertSeparately with max 10, as 10 and then 5.
        int ret = modifyTradeOrder(order, price, maxQty);
        // The remainder is sent only when the modify returned a request number above 0.
        if (ret > 0) {
            InsertOrder rest = new InsertOrder();
            rest.setCompanyNo(order.getCompanyNo());
            rest.setUserNo(order.getUserNo());
            rest.setAddressNo(order.getAddressNo());
            rest.setContractNo(order.getContractNo());
            rest.setOrderType(order.getOrderType());
            rest.setOrderWay(order.getOrderWay());
            rest.setValidType(order.getValidType());
            rest.setDirect(order.getDirect());
            rest.setOffset(order.getOffset());
            rest.setHedge(order.getHedge());
            // price goes back as text such as 3520.0; its decimal point makes formatOrderPrice
            // skip the fraction step and parse it directly.
            rest.setOrderPrice(String.valueOf(price));
            rest.setOrderQty(qty.subtract(maxQty));
            rest.setMaxOrderQty(maxQty);
            int restRet = insertSeparately(rest);
            // The modify's request number is returned unless sending the remainder failed, in
            // which case the remainder's error code is returned.
            if (restRet < 0) {
                ret = restRet;
            }
        }
        return ret;
    }

    static int suspendTradeOrder(OrderData order) {
        // Same request-number convention as deleteTradeOrder.
        JNILongPoint point = new JNILongPoint();
        int ret = StarApiAndroid.S_SuspendOrder(point, order.getCompanyNo(), order.getUserNo(),
                order.getAddressNo(), order.getOrderNo());
        return ret == 0 ? (int) point.getValue() : ret;
    }

    static int resumeTradeOrder(OrderData order) {
        JNILongPoint point = new JNILongPoint();
        int ret = StarApiAndroid.S_ResumeOrder(point, order.getCompanyNo(), order.getUserNo(),
                order.getAddressNo(), order.getOrderNo());
        return ret == 0 ? (int) point.getValue() : ret;
    }

    private static List<OrderData> getAllOrders(String companyNo, String userNo, String addressNo) {
        return parse(StarApiAndroid.S_GetOrderData(companyNo, userNo, addressNo),
                ByteToObjectUtil::getOrderData);
    }

    private static <T> List<T> limit(List<T> list, int count, boolean newestFirst) {
        if (newestFirst) {
            // Reverses the caller's list in place before the cut, so count keeps the first entries
            // of the reversed order.
            Collections.reverse(list);
        }
        // A negative count such as -1 keeps everything, and 0 gives an empty copy. With five
        // entries, newestFirst and count 2, the last two come back, last first.
        if (count >= 0 && list.size() > count) {
            return new ArrayList<>(list.subList(0, count));
        }
        return list;
    }

    /**
     * 查询委托
     *
     * @param strategyType '\0' 普通委托，其它值为条件单、止损止盈单等策略单
     * @param orderState   '\0' 为全部状态
     * @param orderNo      "" 为全部委托
     * @param count        -1 为全部
     * @param newestFirst  最新的委托在前
     */
    static List<OrderData> getOrderData(String companyNo, String userNo, String addressNo,
                                        char strategyType, char orderState, String orderNo,
                                        int count, boolean newestFirst) {
        List<OrderData> result = new ArrayList<>();
        for (OrderData order : getAllOrders(companyNo, userNo, addressNo)) {
            // '\0' selects only ordinary orders; any other value selects every strategy order,
            // whatever its type.
            if ((strategyType == '\0') != (order.getStrategyType() == '\0')) {
                continue;
            }
            if (orderState != '\0' && order.getOrderState() != orderState) {
                continue;
            }
            // A null or empty orderNo matches every order.
            if (orderNo != null && !orderNo.isEmpty() && !orderNo.equals(order.getOrderNo())) {
                continue;
            }
            result.add(order);
        }
        return limit(result, count, newestFirst);
    }

    /**
     * 在途(可撤改)委托
     */
    static List<OrderData> getPutOrderData(String companyNo, String userNo, String addressNo,
                                           char strategyType, String orderNo, int count,
                                           boolean newestFirst) {
        List<OrderData> result = new ArrayList<>();
        // Fetched without a limit or reversal, so that count and newestFirst are applied only
        // once, after the state filter.
        for (OrderData order : getOrderData(companyNo, userNo, addressNo, strategyType, '\0',
                orderNo, -1, false)) {
            // Keeps orders whose state character appears in WORKING_STATES.
            if (WORKING_STATES.indexOf(order.getOrderState()) >= 0) {
                result.add(order);
            }
        }
        return limit(result, count, newestFirst);
    }

    /**
     * 某委托的止损止盈单
     */
    static List<OrderData> getStopLossOrderByOrder(String companyNo, String userNo,
                                                   String addressNo, String orderNo) {
        List<OrderData> result = new ArrayList<>();
        for (OrderData order : getAllOrders(companyNo, userNo, addressNo)) {
            // Only strategy orders whose parent number equals orderNo are kept; a null orderNo
            // matches none.
            if (order.getStrategyType() != '\0' && orderNo != null
                    && orderNo.equals(order.getParentOrderNo())) {
                result.add(order);
            }
        }
        return result;
    }

    static List<MatchData> getMatchData(String companyNo, String userNo, String addressNo) {
        return parse(StarApiAndroid.S_GetMatchData(companyNo, userNo, addressNo),
                ByteToObjectUtil::getMatchData);
    }

    /**
     * 持仓，按合约、方向、投保汇总
     *
     * @param contractNo "" 为全部合约
     * @param count      -1 为全部
     */
    static List<PositionData> getPositionData(String companyNo, String userNo, String addressNo,
                                              String contractNo, int count, boolean newestFirst) {
        List<PositionData> result = new ArrayList<>();
        for (PositionData position : parse(StarApiAndroid.S_GetPositionData(companyNo, userNo,
                addressNo), ByteToObjectUtil::getPositionData)) {
            // A null or empty contractNo keeps every position.
            if (contractNo == null || contractNo.isEmpty()
                    || contractNo.equals(position.getContractNo())) {
                result.add(position);
            }
        }
        return limit(result, count, newestFirst);
    }

    /**
     * 汇总持仓
     *
     * @param direct '\0' 为两个方向
     */
    static List<PositionData> getSumPositionData(String companyNo, String userNo,
                                                 String addressNo, String contractNo,
                                                 char direct, boolean newestFirst) {
        List<PositionData> result = new ArrayList<>();
        // Passes newestFirst through with count -1, so the order is set there and nothing is cut.
        for (PositionData position : getPositionData(companyNo, userNo, addressNo, contractNo,
                -1, newestFirst)) {
            if (direct == '\0' || position.getDirect() == direct) {
                result.add(position);
            }
        }
        return result;
    }

    /**
     * 合约某方向、投保的持仓，hedge 为 '\0' 时不区分投保；没有时为 null
     */
    static PositionData getContractPositionData(String companyNo, String userNo, String addressNo,
                                                Contract contract, char direct, char hedge) {
        if (contract == null) {
            return null;
        }
        for (PositionData position : getPositionData(companyNo, userNo, addressNo,
                contract.getContractNo(), -1, false)) {
            // The first match in record order wins; hedge '\0' accepts any hedge flag.
            if (position.getDirect() == direct && (hedge == '\0' || position.getHedge() == hedge)) {
                return position;
            }
        }
        return null;
    }

    /**
     * 合约某方向的持仓手数
     */
    static int getOrderNum(String companyNo, String userNo, String addressNo, Contract contract,
                           char direct, char hedge) {
        PositionData position = getContractPositionData(companyNo, userNo, addressNo, contract,
                direct, hedge);
        // No matching position gives 0; otherwise the BigInteger is narrowed with intValue.
        return position == null ? 0 : position.getPositionQty().intValue();
    }

    /**
     * 持仓可平数量：持仓减冻结；可平今为今仓与可平数量中较小者
     *
     * @param direct 持仓方向
     */
    static AvailableQty getAvailableQty(Contract contract, char direct, char hedge,
                                        String companyNo, String userNo, String addressNo) {
        AvailableQty qty = new AvailableQty();
        PositionData position = getContractPositionData(companyNo, userNo, addressNo, contract,
                direct, hedge);
        if (position != null) {
            // Worked case: position 10, frozen 3 and pre-position 6 give available 7 and today 4,
            // so closable-today is min(4, 7) = 4. With frozen 12, the max with zero makes
            // available 0, and closable-today is 0 as well.
            BigInteger available = position.getPositionQty().subtract(position.getFrozenQty())
                    .max(BigInteger.ZERO);
            BigInteger today = position.getPositionQty().subtract(position.getPrePositionQty());
            qty.setAvailable(available);
            qty.setAvailableT(today.min(available).max(BigInteger.ZERO));
        }
        return qty;
    }

    /**
     * 可自对冲数量：两个方向可平数量中较小者
     */
    static int getCanSelfHedgingNum(Contract contract, char direct, char hedge, String companyNo,
                                    String userNo, String addressNo) {
        BigInteger mine = getAvailableQty(contract, direct, hedge, companyNo, userNo, addressNo)
                .getAvailable();
        // The opposite of 'B' is 'S'; any other direction character is paired with 'B'.
        BigInteger other = getAvailableQty(contract, direct == 'B' ? 'S' : 'B', hedge, companyNo,
                userNo, addressNo).getAvailable();
        // Closable 7 on one side and 4 on the other give 4.
        return mine.min(other).intValue();
    }

    static List<MoneyData> getMoneyData(String companyNo, String userNo, String addressNo) {
        return parse(StarApiAndroid.S_GetMoneyData(companyNo, userNo, addressNo),
                ByteToObjectUtil::getMoneyData);
    }

    /**
     * 云端交易公司及站点
     *
     * @param companyNo  "" 为全部公司
     * @param addrTypeNo "" 为全部站点
     */
    static List<CloudTradeCompany> getCloudTradeCompanyData(String companyNo, String addrTypeNo) {
        List<CloudTradeCompany> result = new ArrayList<>();
        for (CloudTradeCompany company : parse(StarApiAndroid.S_GetCloudTradeCompany(),
                ByteToObjectUtil::getCloudTradeCompany)) {
            // Each filter treats null or empty as match-all, and a company must pass both.
            if ((companyNo == null || companyNo.isEmpty()
                    || companyNo.equals(company.getCompanyNo()))
                    && (addrTypeNo == null || addrTypeNo.isEmpty()
                    || addrTypeNo.equals(company.getAddrTypeNo()))) {
                result.add(company);
            }
        }
        return result;
    }

    static List<OpenCompanyInfo> getOpenCompany() {
        // Returned with no filtering.
        return parse(StarApiAndroid.S_GetOpenCompany(), ByteToObjectUtil::getOpenCompanyInfo);
    }

    /**
     * 账户可交易的品种，不可交易时为 null
     */
    static Commodity getCommodityData(String companyNo, String userNo, String addressNo,
                                      String commodityNo) {
        return QuoteApi.getCommodity2(commodityNo, "", "", "");
    }
}
