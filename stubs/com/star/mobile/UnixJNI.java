package com.star.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor native library's second entry point (com.star.mobile.UnixJNI, JNI):
 * plates, history records, time buckets, code tables and the quote and history server start-up,
 * answered from StarMarket in the library's packed record layouts.
 */
public class UnixJNI {

    public static String S_GetCompanyUrl() {
        return "";
    }

    /**
     * The feedback page the access server announces (market.txt line F).
     */
    public static String S_GetFeedbackUrl() {
        StarMarket.load();
        return StarMarket.feedbackUrl;
    }

    /**
     * The stand-in has no notice to show.
     */
    public static SByteObject S_GetPhoneNotify() {
        return StarBytes.pack(new ArrayList<byte[]>());
    }

    /**
     * The stand-in announces no other servers.
     */
    public static SByteObject S_GetAddrInfo(char type, String addressType, String addressSource,
                                            String addressTarget) {
        return StarBytes.pack(new ArrayList<byte[]>());
    }

    public static boolean S_IsQuoteLogin() {
        return StarApiAndroid.quoteLogin;
    }

    /**
     * Connects to the quote server: event 1 (source 81) and then 33 (logged in), or 3.
     */
    public static int S_QuoteStartup(String ip, int port) {
        StarMarket.load();
        if (StarApiAndroid.connect("quote", ip, port) == null) {
            new StarEvents(StarEvents.SRC_QUOTE, 3).data(StarEvents.addrInfo(ip, port)).post();
            return -1;
        }
        StarApiAndroid.quoteLogin = true;
        StarApiAndroid.quoteLoginNo = "ES_QUOTE";
        new StarEvents(StarEvents.SRC_QUOTE, 1).data(StarEvents.addrInfo(ip, port)).post();
        new StarEvents(StarEvents.SRC_QUOTE, 33).post();
        return 0;
    }

    /**
     * Connects to the history server: event 1 (source 72) and then 65 (logged in), or 3.
     */
    public static int S_HisQuoteStartup(String ip, int port) {
        StarMarket.load();
        if (StarApiAndroid.connect("history", ip, port) == null) {
            new StarEvents(StarEvents.SRC_HIS_QUOTE, 3).data(StarEvents.addrInfo(ip, port)).post();
            return -1;
        }
        new StarEvents(StarEvents.SRC_HIS_QUOTE, 1).data(StarEvents.addrInfo(ip, port)).post();
        new StarEvents(StarEvents.SRC_HIS_QUOTE, 65).post();
        return 0;
    }

    /**
     * plateNo[21] plateName[51] parentPlateNo[21]
     */
    public static SByteObject S_GetPlateData(int index, long count) {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (StarMarket.Plate plate : StarMarket.PLATES) {
            records.add(new StarBytes(93).str(plate.no, 21).str(plate.name, 51)
                    .str(plate.parent, 21).array());
        }
        return StarBytes.pack(records);
    }

    /**
     * plateNo[21] contAttr(char) plateCode[101]
     */
    public static SByteObject S_GetPlateContentData(String plateNo, int index, long count) {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (StarMarket.Content content : StarMarket.CONTENTS) {
            if (content.plateNo.equals(plateNo)) {
                records.add(new StarBytes(123).str(content.plateNo, 21).chr(content.attr)
                        .str(content.code, 101).array());
            }
        }
        return StarBytes.pack(records);
    }

    /**
     * Newest first from index on: ticks for 'T', else the bars of the period.
     */
    public static SByteObject S_GetHisQuote(String contractNo, char kLineType, short kLineSlice,
                                            int index, long count) {
        StarMarket.load();
        StarMarket.Cont cont = StarMarket.CONTRACTS.get(contractNo);
        List<byte[]> records = new ArrayList<>();
        if (cont == null) {
            return StarBytes.pack(records);
        }
        synchronized (StarMarket.class) {
            if (kLineType == 'T') {
                int i = 0;
                for (StarMarket.Tick tick : cont.quoted().ticks) {
                    if (i++ >= index && records.size() < count) {
                        records.add(StarMarket.tickRecord(tick));
                    }
                }
            } else {
                List<StarMarket.Bar> bars = StarMarket.bars(cont, kLineType, kLineSlice);
                for (int i = bars.size() - 1 - index; i >= 0 && records.size() < count; i--) {
                    records.add(StarMarket.barRecord(bars.get(i)));
                }
            }
        }
        return StarBytes.pack(records);
    }

    /**
     * index beginTime endTime(int, HHmmssSSS) tradeState(char, 3 continuous trading)
     */
    public static SByteObject S_GetBaseTimeBucketData(String commodityNo, long tradeDate,
                                                      int index) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
        List<byte[]> records = new ArrayList<>();
        if (comm != null) {
            List<int[]> buckets = StarMarket.buckets(comm);
            for (int i = index; i < buckets.size(); i++) {
                records.add(new StarBytes(13).i32(i).i32(StarMarket.bucketTime(buckets.get(i)[0]))
                        .i32(StarMarket.bucketTime(buckets.get(i)[1])).chr('3').array());
            }
        }
        return StarBytes.pack(records);
    }

    public static SByteObject S_GetCalTimeBucketData(String commodityNo, long tradeDate,
                                                     int index) {
        return S_GetBaseTimeBucketData(commodityNo, tradeDate, index);
    }

    /**
     * The commodity code table in its 384-byte record: commodityId[21] exchangeNo[11]
     * currencyNo[11] name[51] commodityDot(double) optionType spreadDirect executeWay
     * coverMode(char) priceTick(double) priceDeno(short) priceMultiple(float) executeDot(double)
     * quoteUnitName[51] tradingUnitName[51] depositGroupNo[11] maxSingleOrderQty
     * maxPositionQty(int) rCommodityId1-4[21] operator1-3(char) priceProp1-4(double) qtyProp1-4(int)
     */
    public static SByteObject S_GetAllQCommodityData() {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (StarMarket.Comm c : StarMarket.COMMODITIES.values()) {
            StarBytes b = new StarBytes(384).str(c.no, 21).str(c.exch.no, 11).str(c.cur.no, 11)
                    .str(c.name, 51).f64(c.tradeDot).chr(c.type == 'O' ? 'A' : '\0').chr('\0')
                    .chr(c.type == 'O' ? 'E' : '\0').chr(c.coverMode).f64(c.tick).i16(c.deno)
                    .f32(c.multiple).f64(1).str(c.cur.no, 51).str("lot", 51).str(c.exch.no, 11)
                    .i32(c.maxQty).i32(c.maxQty * 10)
                    .str(c.target == null ? "" : c.target.no, 21).str("", 21).str("", 21)
                    .str("", 21).chr('\0').chr('\0').chr('\0');
            for (int i = 0; i < 4; i++) {
                b.f64(0);
            }
            for (int i = 0; i < 4; i++) {
                b.i32(0);
            }
            records.add(b.array());
        }
        return StarBytes.pack(records);
    }

    /**
     * currencyNo[11] exchangeRate interestRate(double)
     */
    public static SByteObject S_GetAllQCurrencyData() {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (StarMarket.Cur c : StarMarket.CURRENCIES.values()) {
            records.add(new StarBytes(27).str(c.no, 11).f64(c.rate).f64(c.interest).array());
        }
        return StarBytes.pack(records);
    }

    /**
     * The app hands back its saved copy of a code table (0 currency, 2 commodity) instead of a
     * download; the in-memory market already holds it, so only the records are counted.
     */
    public static int S_SetCodeTableData(int dataType, byte[] data) {
        if (dataType < 0 || dataType > 2 || data == null) {
            return 0;
        }
        return data.length / (dataType == 0 ? 27 : 384);
    }
}
