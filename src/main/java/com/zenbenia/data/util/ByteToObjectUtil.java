/*
 * Turns raw byte buffers from the native library into Java data objects by reading fixed-width
 * fields in sequence through a cursor made by ParseUtil.wrap. getServiceInfo is the entry point
 * for service events. It decodes a fixed header, then routes the data buffer by source and event
 * number through getSrvData to one of the per-structure parsers. The other public parsers can also
 * be called directly with one structure's bytes. Each parser depends on reading fields in exactly
 * the declared order and width, and Java's left-to-right argument evaluation keeps single
 * constructor calls in that order.
 */
package com.zenbenia.data.util;

import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.common.bean.MessageData;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.common.bean.NewsTCContract;
import com.zenbenia.data.common.bean.NotifyInfo;
import com.zenbenia.data.common.bean.ServiceInfo;
import com.zenbenia.data.quote.bean.HisDetailData;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.HisQuoteTimeBucket;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.PlateContent;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.MoneyField;
import com.zenbenia.data.trade.bean.OpenCompanyInfo;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.trade.bean.TradeLoginRsp;
import com.zenbenia.database.table.Address;

import java.math.BigInteger;

/**
 * 把原生库返回的结构体字节(小端、定长字段)转换成数据对象，字段顺序与宽度即原生结构体定义。
 * 字符串宽度含结尾的 0。
 */
public class ByteToObjectUtil {
    /**
     * Log tag passed to EsLog when decoding an event's data fails.
     */
    private static final String TAG = "ByteToObjectUtil";

    /**
     * 事件头：srvSrc(short) srvEvent(short) srvChain(char) srvErrorCode(int) srvErrorText[201]
     * companyNo[11] userNo[21] addressNo[21] tradeApi[21] contractNo[101] kLineType(char)，
     * 数据按来源与事件号解析
     */
    public static ServiceInfo getServiceInfo(byte[] headerByte, byte[] dataByte) {
        // 386 is the header size summed from the layout above, with each char as one byte:
        // 2+2+1+4+201+11+21+21+21+101+1. A null or shorter header gives null, so callers must
        // handle a missing ServiceInfo.
        if (headerByte == null || headerByte.length < 386) {
            return null;
        }
        ParseUtil p = ParseUtil.wrap(headerByte);
        short srvSrc = p.getShort();
        short srvEvent = p.getShort();
        char srvChain = p.getChar();
        int errorCode = p.getInt();
        String errorText = p.getString(201);
        String companyNo = p.getString(11);
        String userNo = p.getString(21);
        String addressNo = p.getString(21);
        String tradeApi = p.getString(21);
        String contractNo = p.getString(101);
        char kLineType = p.getChar();
        // data stays null when the data buffer is null or empty, when no parser matches the source
        // and event, or when decoding fails. The header fields are returned in each of these
        // cases.
        Object data = null;
        if (dataByte != null && dataByte.length > 0) {
            try {
                data = getSrvData(srvSrc, srvEvent, dataByte);
            } catch (RuntimeException e) {
                EsLog.e(TAG, "getServiceInfo src = " + srvSrc + ", event = " + srvEvent, e);
            }
        }
        return new ServiceInfo(srvSrc, srvEvent, srvChain, errorCode, errorText, companyNo,
                userNo, addressNo, tradeApi, contractNo, kLineType, data);
    }

    /**
     * Picks a parser by source number first and event number second. Any unlisted pair returns
     * null rather than throwing: source 84 with event 115 decodes an OrderData, while source 84
     * with event 97 falls to the default and yields null.
     */
    private static Object getSrvData(short srvSrc, short srvEvent, byte[] data) {
        int len = data.length;
        switch (srvSrc) {
            // Sources 81, 82 and 72 share one rule: events 1 and 3 give an AddrInfo, event 84
            // gives an Address, and anything else gives null.
            case 81:
            case 82:
            case 72:
                if (srvEvent == 1 || srvEvent == 3) {
                    return getAddrInfo(data, len);
                } else if (srvEvent == 84) {
                    return getAddress(data);
                }
                return null;
            // Source 84 maps six events to trade objects: login reply, fill, position, funds,
            // message and order.
            case 84:
                switch (srvEvent) {
                    case 96:
                        return getTradeLoginRsp(data);
                    case 99:
                        return getMatchData(data, len);
                    case 100:
                        return getPositionData(data, len);
                    case 102:
                        return getMoneyData(data, len);
                    case 111:
                        return getMessageData(data);
                    case 115:
                        return getOrderData(data, len);
                    default:
                        return null;
                }
            // Source 78 yields F10Content for event 124 and NewsTCContract for event 125.
            case 78:
                if (srvEvent == 124) {
                    return getF10Content(data);
                } else if (srvEvent == 125) {
                    return getNewsTCContract(data);
                }
                return null;
            case 77:
                // Source 77 accepts events 4 and 5, and both are decoded with the same
                // MonitorOrder layout.
                return srvEvent == 4 || srvEvent == 5 ? getMonitorOrder(data, len) : null;
            default:
                return null;
        }
    }

    /**
     * ip[41] port(int)
     */
    public static AddrInfo getAddrInfo(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // The 41-byte address text is read before the port because that is the argument order;
        // swapping the arguments would swap the reads.
        return new AddrInfo(p.getString(41), p.getInt());
    }

    /**
     * ip[41] port(int) type(int) remark[51]
     */
    private static Address getAddress(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        // Shares the ip and port prefix with AddrInfo, then reads type and a 51-byte remark, 100
        // bytes in all (41+4+4+51).
        Address address = new Address(p.getString(41), p.getInt());
        address.setType(p.getInt());
        address.setRemark(p.getString(51));
        return address;
    }

    /**
     * title[101] content[1001]
     */
    public static NotifyInfo getNotifyInfo(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // 1102 bytes in all: a 101-byte title followed by a 1001-byte content field.
        return new NotifyInfo(p.getString(101), p.getString(1001));
    }

    /**
     * plateNo[21] plateName[51] parentPlateNo[21]
     */
    public static Plate getPlate(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        return new Plate(p.getString(21), p.getString(51), p.getString(21));
    }

    /**
     * plateNo[21] contAttr(char) plateCode[101]
     */
    public static PlateContent getPlateContent(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // The single char between the two strings takes one byte, so the 101-byte code starts at
        // offset 22.
        return new PlateContent(p.getString(21), p.getChar(), p.getString(101));
    }

    /**
     * dateTimeStamp(long) tradeDate(int) open high low close settle(double) volume position(long)
     */
    public static HisQuoteData getHisQuoteData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        BigInteger dateTime = BigInteger.valueOf(p.getLong());
        // The timestamp long is wrapped in BigInteger, while tradeDate is read as a 4-byte int and
        // widened to long.
        long tradeDate = p.getInt();
        // The five doubles are passed in layout order open, high, low, close and settle, followed
        // by volume and position as BigInteger.
        return new HisQuoteData(dateTime, tradeDate, p.getDouble(), p.getDouble(), p.getDouble(),
                p.getDouble(), p.getDouble(), BigInteger.valueOf(p.getLong()),
                BigInteger.valueOf(p.getLong()));
    }

    /**
     * dateTimeStamp(long) tradeDate(int) last(double) lastQty(long) buy sell(double) positionChg(int)
     */
    public static HisDetailData getHisDetailData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // lastQty stays a plain long here, while the timestamp is wrapped in BigInteger.
        return new HisDetailData(BigInteger.valueOf(p.getLong()), p.getInt(), p.getDouble(),
                p.getLong(), p.getDouble(), p.getDouble(), p.getInt());
    }

    /**
     * index beginTime endTime(int, HHmmssSSS) tradeState(char)
     */
    public static HisQuoteTimeBucket getHisQuoteTimeBucket(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // index and beginTime are read only to move the cursor past 8 bytes; the object receives
        // endTime and tradeState.
        p.getInt();
        p.getInt();
        return new HisQuoteTimeBucket(p.getInt(), p.getChar());
    }

    /**
     * orderId(int) state(char) contractNo[101] priceMax1 priceMin1 growthWidthMax growthWidthMin(double)
     */
    public static MonitorOrder getMonitorOrder(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        // orderId and state go to the constructor and the remaining fields to setters, in the same
        // order as the layout.
        MonitorOrder order = new MonitorOrder(p.getInt(), p.getChar());
        order.setContractNo(p.getString(101));
        order.setPriceMax1(p.getDouble());
        order.setPriceMin1(p.getDouble());
        order.setGrowthWidthMax(p.getDouble());
        order.setGrowthWidthMin(p.getDouble());
        return order;
    }

    /**
     * tradeDate[11] errorCode(int) errorText[201] stateContent[2001]
     */
    private static TradeLoginRsp getTradeLoginRsp(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        TradeLoginRsp rsp = new TradeLoginRsp();
        rsp.setTradeDate(p.getString(11));
        rsp.setErrorCode(p.getInt());
        rsp.setErrorText(p.getString(201));
        rsp.setStateContent(p.getString(2001));
        return rsp;
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] orderNo[21] parentOrderNo[21] orderState orderType
     * orderWay strategyType direct offset hedge validType(char) orderPrice(double) orderQty(long)
     * triggerPrice(double) triggerMode triggerCondition(char) matchPrice(double) matchQty(long)
     * insertDateTime[24] errorCode(int) errorText[201] addOne riskOrder(char)
     */
    public static OrderData getOrderData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        OrderData order = new OrderData();
        // The six strings take 11+21+21+101+21+21 = 196 bytes, so orderState is the byte at offset
        // 196 and orderPrice starts at 204, after the eight code bytes.
        order.setCompanyNo(p.getString(11));
        order.setUserNo(p.getString(21));
        order.setAddressNo(p.getString(21));
        order.setContractNo(p.getString(101));
        order.setOrderNo(p.getString(21));
        order.setParentOrderNo(p.getString(21));
        order.setOrderState(p.getChar());
        order.setOrderType(p.getChar());
        order.setOrderWay(p.getChar());
        order.setStrategyType(p.getChar());
        order.setDirect(p.getChar());
        order.setOffset(p.getChar());
        order.setHedge(p.getChar());
        order.setValidType(p.getChar());
        order.setOrderPrice(p.getDouble());
        // Quantities arrive as 64-bit longs and are wrapped in BigInteger.
        order.setOrderQty(BigInteger.valueOf(p.getLong()));
        order.setTriggerPrice(p.getDouble());
        order.setTriggerMode(p.getChar());
        order.setTriggerCondition(p.getChar());
        order.setMatchPrice(p.getDouble());
        order.setMatchQty(BigInteger.valueOf(p.getLong()));
        order.setInsertDateTime(p.getString(24));
        order.setErrorCode(p.getInt());
        order.setErrorText(p.getString(201));
        // Only the byte 'Y' counts as true; 'N', zero or any other byte yields false.
        order.setAddOne(p.getChar() == 'Y');
        order.setRiskOrder(p.getChar() == 'Y');
        return order;
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] direct hedge(char)
     * positionQty prePositionQty frozenQty(long) positionPrice(double)
     */
    public static PositionData getPositionData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        PositionData position = new PositionData();
        position.setCompanyNo(p.getString(11));
        position.setUserNo(p.getString(21));
        position.setAddressNo(p.getString(21));
        position.setContractNo(p.getString(101));
        // The four identity strings take 11+21+21+101 = 154 bytes, so direct is the byte at offset
        // 154, hedge at 155, and the three 8-byte quantities start at 156.
        position.setDirect(p.getChar());
        position.setHedge(p.getChar());
        position.setPositionQty(BigInteger.valueOf(p.getLong()));
        position.setPrePositionQty(BigInteger.valueOf(p.getLong()));
        position.setFrozenQty(BigInteger.valueOf(p.getLong()));
        position.setPositionPrice(p.getDouble());
        return position;
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] orderNo[21] matchNo[21]
     * direct offset hedge(char) matchPrice(double) matchQty(long) matchDateTime[24] matchWay(char)
     */
    public static MatchData getMatchData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        MatchData match = new MatchData();
        match.setCompanyNo(p.getString(11));
        match.setUserNo(p.getString(21));
        match.setAddressNo(p.getString(21));
        match.setContractNo(p.getString(101));
        match.setOrderNo(p.getString(21));
        // matchNo is read and discarded to move the cursor 21 bytes on. Dropping this read would
        // shift direct and every later field.
        p.getString(21);
        match.setDirect(p.getChar());
        match.setOffset(p.getChar());
        match.setHedge(p.getChar());
        match.setMatchPrice(p.getDouble());
        match.setMatchQty(BigInteger.valueOf(p.getLong()));
        match.setMatchDateTime(p.getString(24));
        match.setMatchWay(p.getChar());
        return match;
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] currencyGroupNo[11] currencyNo[11]
     * exchangeRate(double) count(int) 及 count 个资金字段(double)
     */
    public static MoneyData getMoneyData(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        MoneyData money = new MoneyData();
        money.setCompanyNo(p.getString(11));
        money.setUserNo(p.getString(21));
        money.setAddressNo(p.getString(21));
        money.setCurrencyGroupNo(p.getString(11));
        money.setCurrencyNo(p.getString(11));
        money.setExchangeRate(p.getDouble());
        // The 4-byte count sizes the array, so count doubles must follow: count 56 needs 448 more
        // bytes. Count 0 gives an empty array, not null.
        MoneyField[] fields = new MoneyField[p.getInt()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new MoneyField();
            // Each value gets its own MoneyField, which keeps dataEx positions equal to the native
            // indexes.
            fields[i].setValue(p.getDouble());
        }
        money.setDataEx(fields);
        return money;
    }

    /**
     * 交易服务器发给账户的消息(事件 111)：msgId(int) companyNo[11] userNo[21] addressNo[21] level(char)
     * title[51] content[501] sendDateTime[24]
     */
    private static MessageData getMessageData(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        // Arguments are evaluated left to right, so this single call reads msgId, the three
        // identity strings, level, title, content and time in layout order.
        return new MessageData(p.getInt(), p.getString(11), p.getString(21), p.getString(21),
                p.getChar(), p.getString(51), p.getString(501), p.getString(24));
    }

    /**
     * companyNo[11] companyName[51] addrTypeNo[21] addrTypeName[51] tradeApi[21] simulateTrade(char)
     */
    public static CloudTradeCompany getCloudTradeCompany(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        CloudTradeCompany company = new CloudTradeCompany();
        company.setCompanyNo(p.getString(11));
        company.setCompanyName(p.getString(51));
        company.setAddrTypeNo(p.getString(21));
        company.setAddrTypeName(p.getString(51));
        company.setTradeApi(p.getString(21));
        // simulateTrade is stored as the raw char, unlike inner in getOpenCompanyInfo, which
        // becomes a boolean.
        company.setSimulateTrade(p.getChar());
        return company;
    }

    /**
     * openCode[21] openCompanyName[51] inner(char 'Y'/'N')
     */
    public static OpenCompanyInfo getOpenCompanyInfo(byte[] data, int len) {
        ParseUtil p = ParseUtil.wrap(data);
        OpenCompanyInfo info = new OpenCompanyInfo();
        info.setOpenCode(p.getString(21));
        info.setOpenCompanyName(p.getString(51));
        // Same 'Y' test as in getOrderData: 'N' or any other byte gives false.
        info.setInner(p.getChar() == 'Y');
        return info;
    }

    /**
     * 16 个文本字段，各 [201]
     */
    private static F10Content getF10Content(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        // Sixteen 201-byte reads, 3216 bytes in all, passed by position, so the constructor's
        // parameter order alone decides which text goes where.
        return new F10Content(p.getString(201), p.getString(201), p.getString(201),
                p.getString(201), p.getString(201), p.getString(201), p.getString(201),
                p.getString(201), p.getString(201), p.getString(201), p.getString(201),
                p.getString(201), p.getString(201), p.getString(201), p.getString(201),
                p.getString(201));
    }

    /**
     * last pivot support1-3 resistance1-3(double) tcReport[2001] tcTime[21]
     */
    private static NewsTCContract getNewsTCContract(byte[] data) {
        ParseUtil p = ParseUtil.wrap(data);
        // Eight doubles (64 bytes) come before the 2001-byte report and the 21-byte time, 2086
        // bytes in total.
        return new NewsTCContract(p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble(),
                p.getDouble(), p.getDouble(), p.getDouble(), p.getDouble(), p.getString(2001),
                p.getString(21));
    }
}
