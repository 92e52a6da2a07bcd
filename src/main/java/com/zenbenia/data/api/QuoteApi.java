/*
 * Wraps the StarApiAndroid and UnixJNI quote calls and converts their results into the app's bean
 * types for exchanges, commodities, contracts, option series, plates, depth and history. Most list
 * getters ask the native side for a count, size a Java array to it, let the native call fill it,
 * and convert the non-null slots. Packed results arrive as an SByteObject holding getNum
 * fixed-size records of getLen bytes, copied one by one into a reused buffer and parsed by
 * ByteToObjectUtil. The minute builders pair history points with the calculated time buckets of a
 * trade date, fill empty buckets from the previous point and keep a running volume-weighted
 * average price. getDailyHisQuotes chains getKLineData, minute subscriptions through EsDataApi and
 * getMinuteData, so the subscriptions are made before any minute data is read.
 */
package com.zenbenia.data.api;

import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.Exchange;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.data.quote.bean.HisDetailData;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.HisQuoteTimeBucket;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.PlateContent;
import com.zenbenia.data.quote.bean.QuoteField;
import com.zenbenia.data.util.ByteToObjectUtil;
import com.zenbenia.data.util.EsLog;
import com.star.mobile.JNILongPoint;
import com.star.mobile.SByteObject;
import com.star.mobile.SCommodity;
import com.star.mobile.SContract;
import com.star.mobile.SExchange;
import com.star.mobile.SHisQuoteData;
import com.star.mobile.SImpliedDepthL2;
import com.star.mobile.SOptionContractPair;
import com.star.mobile.SOptionSeries;
import com.star.mobile.SQLoginInfo;
import com.star.mobile.SQuoteFieldL2;
import com.star.mobile.SQuoteSnapShot;
import com.star.mobile.SQuoteSnapShotL2;
import com.star.mobile.StarApiAndroid;
import com.star.mobile.UnixJNI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 行情接口
 */
class QuoteApi {

    private static final String TAG = "EsQuoteApi";

    /**
     * Placeholder returned by formatPriceWithFlag when there is no commodity or the native
     * formatter yields null.
     */
    private static final String NUM_EMPTY = "\u2014\u2014\u2014\u2014";

    /**
     * Any number containing "MAIN" counts as real. Otherwise the number is mapped with
     * toMainContractNo and looked up with EsDataApi.getRealContract, and the result is true only
     * when that contract's number equals the input: "EX|F|CM|2401" becomes "EX|Z|CM|MAIN" and
     * passes only if the contract found for it is "EX|F|CM|2401". A null contractNo throws at
     * contains.
     */
    static boolean isRealContract(String contractNo) {
        if (contractNo.contains("MAIN")) {
            return true;
        }
        String mainContractNo = toMainContractNo(contractNo);
        Contract mainContract = EsDataApi.getRealContract(mainContractNo);
        return mainContract != null && Objects.equals(mainContract.getContractNo(), contractNo);
    }

    /**
     * 主力合约号，例如 "EX|Z|CM|MAIN"
     */
    static boolean isMainContract(String contractNo) {
        return contractNo != null && contractNo.endsWith("|MAIN");
    }

    /**
     * 期权品种板块，板块代码第二段为 O，例如 "SHFE|O|CU"
     */
    static boolean isOptionPlate(String plateCode) {
        // A null code becomes an empty array and a code without '|' splits into one piece, so both
        // give false; "SHFE|O|CU" splits into three pieces with "O" second and gives true.
        String[] splits = plateCode == null ? new String[0] : plateCode.split("\\|");
        return splits.length > 1 && "O".equals(splits[1]);
    }

    static boolean isDceOption(Contract contract) {
        // A non-null contract must carry a commodity, since getCommodity() is dereferenced without
        // a check; the same holds for isShfeCopperOption.
        return contract != null && contract.getCommodity().getCommodityNo().startsWith("DCE|O");
    }

    static boolean isOptionType(String type) {
        return "OPTION".equals(type);
    }

    /**
     * The array is sized by S_GetOptionExchangeCount; the fill's return value is only logged, and
     * slots the fill leaves null are skipped, so the list can be shorter than the array.
     */
    static List<Exchange> getOptionExchanges() {
        List<Exchange> exchanges = new ArrayList<>();
        SExchange[] sExchanges = new SExchange[StarApiAndroid.S_GetOptionExchangeCount()];

        int ret = StarApiAndroid.S_GetOptionExchangeData("", sExchanges, sExchanges.length, (byte) 0);
        EsLog.d(TAG, "getOptionExchange,  count = " + ret);

        for (SExchange sExchange : sExchanges) {
            if (sExchange != null) {
                exchanges.add(sExchange.toExchange());
            }
        }
        return exchanges;
    }

    static int reLoginQuote(String user, String pswd) {
        // 参数为空返回 1，用户名为空串返回 2
        if (user == null || pswd == null) {
            return 1;
        }
        if (user.isEmpty()) {
            return 2;
        }

        // Only a non-null, non-empty user with a non-null password reaches the native re-login; an
        // empty password is passed through unchanged.
        return StarApiAndroid.S_ReLoginQuote(user, pswd);
    }

    static int reLoginQuoteDefault() {
        // Sends empty strings straight to the native call, skipping the checks in reLoginQuote
        // that would return 2 for an empty user.
        return StarApiAndroid.S_ReLoginQuote("", "");
    }

    static List<Commodity> getCommoditiesOfExchange(Exchange exchange) {
        // A null exchange yields an empty list; otherwise the count for that exchange sizes the
        // array and null slots are skipped.
        List<Commodity> commodities = new ArrayList<>();
        if (exchange != null) {
            SCommodity[] sCommodities = new SCommodity[StarApiAndroid.S_GetOptionCommodityCount(exchange.getExchangeNo())];

            int ret = StarApiAndroid.S_GetOptionCommodityData(exchange.getExchangeNo(), "", sCommodities, sCommodities.length, (byte) 0);
            EsLog.d(TAG, "getCommodityOfExchange, exchange = " + exchange.toString() + ", count = " + ret);

            for (SCommodity sCommodity : sCommodities) {
                if (sCommodity != null) {
                    commodities.add(sCommodity.toCommodity());
                }
            }
        }
        return commodities;
    }

    static List<OptionContractPair> getPairsOfSeries(OptionSeries series) {
        // A null series yields an empty list; the native query type is fixed at 0 here, whereas
        // getPairsByCode takes it from the caller.
        List<OptionContractPair> pairs = new ArrayList<>();
        if (series != null) {
            SOptionContractPair[] sPairs = new SOptionContractPair[StarApiAndroid.S_GetOptionContractPairCount(series.getSeriesNo())];

            int ret = StarApiAndroid.S_GetOptionContractPairData(series.getSeriesNo(), 0, sPairs, sPairs.length);
            EsLog.d(TAG, "getOptionContractPair, series = "
                    + series.toString() + ", count = " + ret);

            for (SOptionContractPair sPair : sPairs) {
                if (sPair != null) {
                    pairs.add(sPair.toOptionContractPair());
                }
            }
        }
        return pairs;
    }

    static List<OptionContractPair> getPairsByCode(String code, int qryType) {
        // Unlike getPairsOfSeries, collection stops at the first null slot, so only pairs filled
        // contiguously from index 0 are returned; the fill's return value is ignored and code is
        // not null-checked here.
        int pairCount = StarApiAndroid.S_GetOptionContractPairCount(code);
        SOptionContractPair[] sPairs = new SOptionContractPair[pairCount];
        StarApiAndroid.S_GetOptionContractPairData(code, qryType, sPairs, sPairs.length);
        List<OptionContractPair> pairs = new ArrayList<>();
        for (int i = 0; i < pairCount; i++) {
            if (sPairs[i] != null) {
                pairs.add(sPairs[i].toOptionContractPair());
            } else {
                break;
            }
        }
        return pairs;
    }

    /**
     * 查询匹配的合约
     *
     * @param text 查询文本
     * @return 合约列表
     */
    static List<Contract> getMatchContracts(String text) {
        // An empty text skips the native call and returns an empty list, while a null text throws
        // at isEmpty. The fixed 100-slot buffer caps the result at 100 contracts.
        List<Contract> contracts = new ArrayList<>();

        if (!text.isEmpty()) {
            SContract[] sContracts = new SContract[100];
            int getCount = StarApiAndroid.S_GetMatchContractData(text, sContracts, sContracts.length, (byte) 0);

            for (SContract sContract : sContracts) {
                if (sContract != null) {
                    // 添加行情合约
                    contracts.add(sContract.toContract());
                }
            }

            EsLog.d(TAG, "S_GetMatchContractData : getCount = " + getCount + ", result size = " + contracts.size());
        }

        return contracts;
    }

    static Commodity getCommodity2(String commodityNo, String exchNo,
                                   String basePrice, String showPrecision) {
        // A single slot is filled; null is returned when the native call leaves it empty.
        SCommodity[] sCommodities = new SCommodity[1];
        StarApiAndroid.S_GetTCommodityData(commodityNo, exchNo, basePrice, showPrecision, sCommodities, 1L, (byte) 0);

        if (sCommodities[0] == null) {
            return null;
        }

        return sCommodities[0].toCommodity();
    }

    public static String formatPrice(final Commodity commodity, double price) {
        // Delegates with the flag off, so the byte passed to S_FormatPrice is 0.
        return formatPriceWithFlag(commodity, price, false);
    }

    static String formatPriceWithFlag(final Commodity commodity, double price, boolean flag) {
        if (commodity == null) {
            return NUM_EMPTY;
        }
        // The flag travels to the native formatter as byte 1 or 0, together with the commodity's
        // price precision and denominator.
        String formatPrice = StarApiAndroid.S_FormatPrice(price, commodity.getPricePrec(),
                commodity.getPriceDeno(), (byte) (flag ? 1 : 0));
        return formatPrice == null ? NUM_EMPTY : formatPrice;
    }

    static boolean isShfeCopperOption(Contract contract) {
        return contract != null && contract.getCommodity().getCommodityNo().startsWith("SHFE|O|CU");
    }

    static boolean isCoverModeValid(Commodity commodity) {
        // True only for cover mode 'N' or 'U'; a null commodity throws.
        return commodity.getCoverMode() == 'N' || commodity.getCoverMode() == 'U';
    }

    static int subQuote(String contractNo) {
        return StarApiAndroid.S_SubQuote(contractNo);
    }

    static int subHisQuote(String contractNo) {
        // Subscribes with type 'D' and a new JNILongPoint seeded with 0 that is not kept
        // afterwards, so only the return code reaches the caller.
        return StarApiAndroid.S_SubHisQuote(contractNo, 'D', new JNILongPoint(0L));
    }

    static int unsubHisQuote(String contractNo) {
        return StarApiAndroid.S_UnsubHisQuote(contractNo);
    }

    static int unsubAllHisMinute() {
        return StarApiAndroid.S_UnsubHisMinuteAll();
    }

    static int subMinuteQuote(String contractNo, long tradeDate) {
        // As in subHisQuote, the JNILongPoint argument is created per call and discarded; the
        // trade date is passed through unchanged.
        return StarApiAndroid.S_SubMinuteQuote(contractNo, tradeDate, new JNILongPoint(0L));
    }

    static int unsubMinuteQuote(String contractNo, long tradeDate) {
        return StarApiAndroid.S_UnsubMinuteQuote(contractNo, tradeDate);
    }

    static String toMainContractNo(String contractNo) {
        // Numbers already containing "MAIN" are returned as they are; a null number throws.
        if (contractNo.contains("MAIN")) {
            return contractNo;
        }

        // 将合约转换成主力合约
        String[] splitContract = contractNo.split("\\|");
        // The first segment is kept, "Z" is inserted after it, segments from index 2 to the
        // second-to-last are copied and the last is replaced by "MAIN". "EX|F|CM|2401" gives
        // "EX|Z|CM|MAIN" and "EX|F|CM|A|2401" gives "EX|Z|CM|A|MAIN", while a number of three or
        // fewer segments keeps only the exchange, so "EX|F|CM" gives "EX|Z|MAIN".
        StringBuilder mainContractNo = new StringBuilder();
        mainContractNo.append(splitContract[0]).append("|Z|");
        // For n segments above 3 the loop runs i from 1 to n-3 and copies segment i+1, covering
        // indices 2 through n-2.
        for (int i = 1;
             splitContract.length > 3 && i < splitContract.length - 2;
             i++) {
            mainContractNo.append(splitContract[i + 1]).append("|");
        }
        mainContractNo.append("MAIN");

        return mainContractNo.toString();
    }

    /**
     * 获取合约市场行情
     *
     * @param contract 合约
     * @return QuoteField[0] 为买盘各档，QuoteField[1] 为卖盘各档
     */
    static QuoteField[][] getDepthFields(Contract contract) {
        // A null contract gives null, not an empty pair of arrays.
        if (contract == null) {
            return null;
        }
        SImpliedDepthL2 sImpDepthl2 = new SImpliedDepthL2();
        SQuoteSnapShotL2 sQuoteSnapshotBid = new SQuoteSnapShotL2();
        SQuoteSnapShotL2 sQuoteSnapshotAsk = new SQuoteSnapShotL2();

        // The implied snapshot is tried first; on any return other than 1 the plain L2 snapshot is
        // written into the same bid and ask objects, and the implied-depth object is not refilled,
        // so the implied flags below come from whatever the first call left in it.
        int impRet = StarApiAndroid.S_GetDepthImpliedSnapshot(contract.getContractNo(),
                sQuoteSnapshotBid, sQuoteSnapshotAsk, sImpDepthl2);
        if (impRet != 1) {
            StarApiAndroid.S_GetSnapShotL2(contract.getContractNo(), sQuoteSnapshotBid, sQuoteSnapshotAsk);
        }

        // The loop reads indices 0 through 9 of both arrays, so each getData array must hold at
        // least ten slots; levels whose slot is null stay null in the result.
        SQuoteFieldL2[] bidSQuoteFields = sQuoteSnapshotBid.getData();
        SQuoteFieldL2[] askSQuoteFields = sQuoteSnapshotAsk.getData();
        QuoteField[] bidQuoteFields = new QuoteField[10];
        QuoteField[] askQuoteFields = new QuoteField[10];
        QuoteField bidQuoteField;
        QuoteField askQuoteField;
        for (int i = 0; i < 10; i++) {
            if (bidSQuoteFields[i] != null) {
                bidQuoteField = bidSQuoteFields[i].toQuoteField();
                // Depth values are 1-based level numbers compared with i + 1: a bid price depth of
                // 3 marks index 2 as implied. Price and quantity are flagged separately, each on
                // at most one level per side.
                if (i + 1 == sImpDepthl2.getBidPriceDepth()) {
                    bidQuoteField.setImpliedPrice(true);
                }
                if (i + 1 == sImpDepthl2.getBidQtyDepth()) {
                    bidQuoteField.setImpliedQty(true);
                }
            } else {
                bidQuoteField = null;
            }
            bidQuoteFields[i] = bidQuoteField;

            if (askSQuoteFields[i] != null) {
                askQuoteField = askSQuoteFields[i].toQuoteField();
                if (i + 1 == sImpDepthl2.getAskPriceDepth()) {
                    askQuoteField.setImpliedPrice(true);
                }
                if (i + 1 == sImpDepthl2.getAskQtyDepth()) {
                    askQuoteField.setImpliedQty(true);
                }
            } else {
                askQuoteField = null;
            }
            askQuoteFields[i] = askQuoteField;
        }
        return new QuoteField[][]{bidQuoteFields, askQuoteFields};
    }

    static boolean isChargeAvailable(Contract contract) {
        // The result is false only when the commodity is charged (S_IsChargeCommodity returns 1)
        // and no snapshot exists for the contract; a non-charged commodity is always available.
        // Both native calls run on every call, and a null contract throws.
        int result = StarApiAndroid.S_IsChargeCommodity(contract.getCommodity().getCommodityNo());
        SQuoteSnapShot quoteSnapShot = StarApiAndroid.S_GetSnapShot(contract.getContractNo());

        return result != 1 || quoteSnapShot != null;
    }

    static boolean isQuoteLogin() {
        return UnixJNI.S_IsQuoteLogin();
    }

    /**
     * 获取所有板块
     *
     * @return 板块列表
     */
    static ArrayList<Plate> getPlates() {
        ArrayList<Plate> plates = new ArrayList<>();
        // Record i sits at byte offset i * len; each record is copied into the same buffer, which
        // the next pass overwrites, so the parsed Plate must not keep a reference to it. A null
        // response or a count of 0 gives an empty list.
        SByteObject byteData = UnixJNI.S_GetPlateData(0, -1L);
        if (byteData != null) {
            int count = byteData.getNum();
            EsLog.d(TAG, "getPlates, count = " + count);
            if (count > 0) {
                int len = byteData.getLen();
                byte[] data = new byte[len];

                for (int i = 0; i < count; i++) {
                    System.arraycopy(byteData.getData(), i * len, data, 0, len);
                    plates.add(ByteToObjectUtil.getPlate(data, len));
                }
            }
        }
        return plates;
    }

    /**
     * 获取指定板块的下一层板块
     *
     * @param parent 父板块
     * @return 子板块
     */
    static ArrayList<Plate> getChildPlates(Plate parent) {
        // 父板块为null
        if (parent == null) {
            return null;
        }

        // Returning null here too, rather than an empty list, means only first-level plates can
        // have children through this method.
        if (!parent.isFirstPlate()) {
            return null;
        }

        // Each call fetches every plate again through getPlates and keeps those whose parent
        // number equals this plate's number; null plates are skipped.
        String parentPlateNo = parent.getPlateNo();
        ArrayList<Plate> plates = new ArrayList<>();
        // 按照子板块的父板块编号进行获取
        for (Plate plate : getPlates()) {
            if (plate == null) {
                continue;
            }

            if (parentPlateNo.equals(plate.getParentPlateNo())) {
                plates.add(plate);
            }
        }

        return plates;
    }

    /**
     * 获取指定板块下的板块内容
     *
     * @param plate 板块
     * @return 板块内容列表
     */
    static ArrayList<PlateContent> getPlateContents(Plate plate) {
        ArrayList<PlateContent> plateContents = new ArrayList<>();
        // Same record slicing as getPlates; a null plate throws at getPlateNo.
        SByteObject byteData = UnixJNI.S_GetPlateContentData(plate.getPlateNo(), 0, -1L);
        if (byteData != null) {
            int count = byteData.getNum();
            EsLog.d(TAG, "getContentOfPlate, count = " + count);
            if (count > 0) {
                int len = byteData.getLen();
                byte[] data = new byte[len];
                for (int i = 0; i < count; i++) {
                    System.arraycopy(byteData.getData(), i * len, data, 0, len);
                    plateContents.add(ByteToObjectUtil.getPlateContent(data, len));
                }
            }
        }

        return plateContents;
    }

    /**
     * 获取单一板块下对应的品种
     *
     * @param content 单一板块
     * @return 品种列表
     */
    static ArrayList<Commodity> getCommoditiesOfContent(PlateContent content) {
        // Returns an empty list for a null content, for an attribute other than 'C', 'V' or 'R',
        // or when the native lookup finds nothing; otherwise it holds one commodity.
        ArrayList<Commodity> commoditiesOnly = new ArrayList<>();
        if (content == null) {
            return commoditiesOnly;
        }

        // For 'C' content the type is read from index 1 of the split plate code, so a code without
        // '|' throws; only types P, F and O reach the native lookup, others leave the list empty.
        if (content.getContAttr() == 'C') {
            // 板块代码第二段为品种类型
            String commodityType = content.getPlateCode().split("\\|")[1];

            if ("P".equals(commodityType) || "F".equals(commodityType) || "O".equals(commodityType)) {
                SCommodity[] commodities = new SCommodity[1];

                StarApiAndroid.S_GetQCommodityData("", content.getPlateCode(), commodities, 1L, (byte) 0);
                if (commodities[0] != null) {
                    commoditiesOnly.add(commodities[0].toCommodity());
                }
            }
        } else if (content.getContAttr() == 'V') {
            // 交易分组板块下单一品种板块，通过 S_GetContractUnderlay
            SContract sContract = new SContract();
            // A positive result means sContract was filled, and its commodity is converted.
            int result = StarApiAndroid.S_GetContractUnderlay(content.getPlateCode(), sContract);

            if (result > 0) {
                commoditiesOnly.add(sContract.getCommodity().toCommodity());
            }
        } else if (content.getContAttr() == 'R') {
            SContract[] contracts1 = new SContract[1];
            // Here the plate code goes in as the second argument with an empty first argument, the
            // reverse of the 'C' branch of getContractsOfContent; only the commodity of the first
            // returned contract is taken.
            int count =
                    StarApiAndroid.S_GetContractData("", content.getPlateCode(), contracts1, contracts1.length, (byte) 0);

            // 合约组合板块, 使用 S_GetContractData
            if (count > 0) {
                commoditiesOnly.add(contracts1[0].getCommodity().toCommodity());
            }

        }

        EsLog.d(TAG, "getCommodityOfSingleContent size = " + commoditiesOnly.size());
        return commoditiesOnly;
    }

    static int qryContractSort(char orderBy, String[] refFields) {
        EsLog.d(TAG, "qryContractSort, type = " + orderBy);
        return StarApiAndroid.S_QryContractSort(orderBy, refFields);
    }

    static ArrayList<Contract> getContractsOfContent(PlateContent content) {
        ArrayList<Contract> contracts = new ArrayList<>();
        if (content == null) {
            return contracts;
        }

        if (content.getContAttr() == 'C') {
            // Each slot is converted as filled, with no null check, so the size from
            // S_GetContractCount and the number of contracts the fill writes must agree.
            SContract[] sContracts = new SContract[StarApiAndroid.S_GetContractCount(content.getPlateCode())];

            StarApiAndroid.S_GetContractData(content.getPlateCode(), "", sContracts, sContracts.length, (byte) 0);

            for (SContract sContract : sContracts) {
                contracts.add(sContract.toContract());
            }
        } else if (content.getContAttr() == 'V') {
            // 交易分组板块, 使用 S_GetContractUnderlay
            SContract sContract = new SContract();
            // Same underlay lookup as in getCommoditiesOfContent, but the whole contract is kept.
            int result = StarApiAndroid.S_GetContractUnderlay(content.getPlateCode(), sContract);

            if (result > 0) {
                contracts.add(sContract.toContract());
            }
        } else if (content.getContAttr() == 'R') {
            SContract[] contracts1 = new SContract[1];
            int count = StarApiAndroid.S_GetContractData("", content.getPlateCode(), contracts1, contracts1.length, (byte) 0);

            // 合约组合板块, 使用 S_GetContractData
            if (count > 0) {
                // 包号为 000787 时，3M 合约只添加自身
                if (contracts1[0].getContractNo().endsWith("|3M") && "000787".equals(EsDataApi.getPackageNo())) {
                    contracts.add(contracts1[0].toContract());
                } else {
                    // Outside that case the plate's first contract only names a commodity, and
                    // every contract of that commodity is listed, with the same count-then-fill
                    // and unchecked conversion as the 'C' branch.
                    SContract[] sContracts = new SContract[StarApiAndroid.S_GetContractCount(contracts1[0].getCommodity().getCommodityNo())];

                    StarApiAndroid.S_GetContractData(contracts1[0].getCommodity().getCommodityNo(), "", sContracts, sContracts.length, (byte) 0);

                    for (SContract sContract : sContracts) {
                        contracts.add(sContract.toContract());
                    }
                }
            }
        }

        EsLog.d(TAG, "getContactOfSingleContent size = " + contracts.size());
        return contracts;
    }

    /**
     * 获取某种类型的期权系列
     *
     * @return 期权系列列表
     */
    static List<OptionSeries> getOptionSeriesOfCommodity(Commodity commodity) {
        // A null commodity yields an empty list; otherwise the series count sizes the array and
        // null slots are skipped.
        List<OptionSeries> series = new ArrayList<>();
        if (commodity == null) {
            return series;
        }

        // 普通期权系列
        SOptionSeries[] sOptionSeries = new SOptionSeries[StarApiAndroid.S_GetOptionSeriesCount(commodity.getCommodityNo())];

        int ret = StarApiAndroid.S_GetOptionSeriesData(commodity.getCommodityNo(), "", sOptionSeries, sOptionSeries.length, (byte) 0);
        EsLog.d(TAG, "getOptionSeriesOfCommodity, commodity = " + commodity.toString() + ", count = " + ret);

        for (SOptionSeries sOptionSery : sOptionSeries) {
            if (sOptionSery != null) {
                series.add(sOptionSery.toOptionSeries());
            }
        }

        return series;
    }

    /**
     * 获取日线的数据
     */
    static List<HisQuoteData> getDailyHisQuotes(Contract contract, int dataCount) {
        // dataCount must be at least 1, since getKLineData returns null for smaller counts and the
        // result's size is read at once. Daily bars come from getKLineData, every real day is
        // subscribed for minute data, and only after all subscriptions succeed are each day's
        // minute points read and appended in the order of the daily list.
        List<HisQuoteData> dataList = new ArrayList<>();
        if (contract == null) {
            return dataList;
        }

        int count = dataCount;
        HisQuoteData preMinData = new HisQuoteData();
        List<HisQuoteData> dailyData =
                getKLineData(contract, new KLinePeriod('D', 1), 1, count);
        // The daily list is padded at the front with empty HisQuoteData up to dataCount entries.
        // The loops below skip the padding and run over the real days.
        int emptyCount = count - dailyData.size();

        // With dataCount 5 and 3 bars returned, emptyCount is 2, two empty entries go to indices 0
        // and 1, and both loops below run over indices 2 to 4.
        int temCount = emptyCount;
        while (temCount > 0) {
            dailyData.add(0, new HisQuoteData());
            temCount--;
        }

        // 发 subMinute 请求
        for (int i = emptyCount; i < dailyData.size(); i++) {
            // Every real day is subscribed before any minute data is read; if one subscription
            // returns 1 the method returns the still-empty list, and subscriptions already made
            // are left in place.
            long date = dailyData.get(i).getTradeDate();
            // 如果返回 1 直接返回，什么都不做
            if (EsDataApi.subMinQuote(contract.getContractNo(), date) == 1) {
                return dataList;
            }
        }

        // Reused for each day to hold that trade date's minute points before they are appended.
        List<HisQuoteData> dateList;
        for (int i = emptyCount; i < dailyData.size(); i++) {
            long date = dailyData.get(i).getTradeDate();
            // 首个点无效时最多重试 10 次
            int count1 = 10;
            // dateList.get(0) is read after each attempt when getMinuteData returns at least
            // one point.
            do {
                // getMinuteData runs at least once and at most 10 times; an empty result ends the
                // retries at once.
                dateList = getMinuteData(contract, date);
                count1--;
            } while (!dateList.isEmpty() && !dateList.get(0).isValidity() && count1 > 0);

            // 有效点之前的无效点用上一个点的数据填充
            for (int j = 0; j < dateList.size(); j++) {
                // Each leading invalid point is replaced by a copy of preMinData, the last point
                // of the latest earlier day that had a valid point, or an empty HisQuoteData
                // before that, keeping its own timestamp with volume zero. At the first valid
                // point preMinData becomes this day's last point and the scan stops. For [invalid,
                // invalid, valid, …] indices 0 and 1 are replaced; a day with no valid point is
                // replaced throughout and leaves preMinData unchanged.
                if (dateList.get(j).isValidity()) {
                    preMinData = dateList.get(dateList.size() - 1);
                    break;
                }

                HisQuoteData model = preMinData.clone();
                String dateTime = dateList.get(j).getDateTimeStamp();
                // The timestamp string is parsed back into a BigInteger, so it must hold only
                // digits.
                model.setDateTimeStamp(new BigInteger(dateTime));
                model.setVolume(BigInteger.ZERO);
                dateList.set(j, model);
            }
            dataList.addAll(dateList);
        }

        return dataList;
    }

    /**
     * 获取指定交易日的分时数据
     *
     * @param tradeDate : 交易日
     */
    static List<HisQuoteData> getMinuteData(Contract contract, long tradeDate) {
        // Builds at most one point per calculated time bucket of the trade date. A null bucket response
        // gives an empty result, and so does a zero-length one.
        ArrayList<HisQuoteData> dataList = new ArrayList<>();

        // A null contract gives an empty list.
        if (contract != null) {
            HisQuoteTimeBucket[] calTimeBucket = null;
            int bucketCount = 0;
            // Calculated buckets for the contract's commodity and trade date, parsed with the same
            // record slicing as getCalTimeBuckets.
            SByteObject timeBuckets = UnixJNI.S_GetCalTimeBucketData(contract
                    .getCommodity()
                    .getCommodityNo(), tradeDate, 0);

            if (timeBuckets != null) {
                bucketCount = timeBuckets.getNum();
                calTimeBucket = new HisQuoteTimeBucket[bucketCount];
                if (bucketCount > 0) {
                    int len = timeBuckets.getLen();
                    byte[] data = new byte[len];

                    for (int i = 0; i < bucketCount; i++) {
                        System.arraycopy(timeBuckets.getData(), i * len, data, 0, len);
                        calTimeBucket[i] = ByteToObjectUtil.getHisQuoteTimeBucket(data, len);
                    }
                }
            }

            if (calTimeBucket == null) {
                return dataList;
            }
            bucketCount = calTimeBucket.length;
            // The buffer has one slot per bucket, and ret is taken as the number of filled slots,
            // indices 0 to ret - 1.
            SHisQuoteData[] sHisQuoteData = new SHisQuoteData[bucketCount];
            // 一次性请求与分时桶数相同的条数
            int ret = StarApiAndroid.S_GetHisQuoteMinute(contract.getContractNo(),
                    tradeDate, 0, sHisQuoteData, bucketCount);
            // 如果返回值为 0 ，附上分时桶的结束点时间戳，数据全部为 0
            if (ret == 0) {
                // Each bucket gets an otherwise default point whose timestamp is the trade date
                // followed by the end time zero-padded to nine digits: 20181111 with end time
                // 91500000 gives 20181111091500000.
                for (HisQuoteTimeBucket timeBucket : calTimeBucket) {
                    HisQuoteData model = new HisQuoteData();
                    long lastTime = timeBucket.getEndTime();
                    model.setDateTimeStamp(new BigInteger(tradeDate +
                            String.format(Locale.getDefault(), "%09d", lastTime)));
                    dataList.add(model);
                }
                return dataList;
            }

            ArrayList<HisQuoteData> tmpList = new ArrayList<>();
            // Starts as an empty HisQuoteData, so gaps before the first matched point copy an
            // empty point and the first point's predecessor is that empty object.
            HisQuoteData preMinData = new HisQuoteData();

            // 上一个点的所属日期
            String sumPreDay = "20180101";
            // Buckets advance from index 0 while the data index walks down from ret - 1, so the
            // point at the highest filled index is paired with the earliest bucket. sumPreDay
            // keeps "20180101" until a point is matched or a bucket in trade state '3' is reached.
            int totalDataCount = ret - 1;
            double totalPrice = 0.0;
            double dayCount = 0.0;
            boolean nextEndIsValid = false;

            int i = 0;
            while (i < bucketCount) {
                // Once the data index drops below 0 it is held at 0, so every remaining bucket is
                // compared with slot 0 again; unless its end time matches, the bucket is filled
                // from the previous point.
                if (totalDataCount < 0) {
                    totalDataCount = 0;
                }
                SHisQuoteData tmpData = sHisQuoteData[totalDataCount];

                // 判断是否是同一天，如果不是同一天，数据下标一直减 1
                if (tradeDate != tmpData.getTradeDate()) {
                    // A point from another trade date moves the index down; at index 0 the loop
                    // stops, and the buckets not yet reached get no points.
                    if (totalDataCount == 0) {
                        break;
                    }
                    totalDataCount--;
                    continue;
                }

                HisQuoteTimeBucket timeBucket = calTimeBucket[i];

                HisQuoteData tmpModel;
                // Taking the timestamp modulo 1000000000 keeps its last nine digits:
                // 20181111091500000 gives 91500000, which is compared with the bucket's end time.
                BigInteger lastCurTime = tmpData.getDateTimeStamp();
                // 获取当前点的尾部时间点 例如： 09011100， 目前时间戳为当前的日期 +时分秒
                long curTime = lastCurTime.longValue() % 1000000000L;
                // 说明这个时间点有值
                if (curTime == timeBucket.getEndTime()) {
                    // A matching point is converted, its date part is kept in sumPreDay through
                    // EsDataApi.formatTime with pattern 20, the data index moves down, and
                    // validity is switched on for this and every later bucket.
                    tmpModel = tmpData.toHisQuoteData();
                    sumPreDay = EsDataApi.formatTime(lastCurTime.toString(), 20);
                    totalDataCount--;
                    nextEndIsValid = true;
                } else {
                    // 说明这个时间点没有值，需要重新微调时间
                    tmpModel = preMinData.clone();
                    // In trade state '3' the date is taken from the current data point even though
                    // its time did not match this bucket.
                    if (timeBucket.getTradeState() == '3') {
                        sumPreDay = EsDataApi.formatTime(lastCurTime.toString(), 20);
                    }
                    // 重新给时间 例如 20181111 + 09001500
                    String resetTime = sumPreDay + String.format(Locale.getDefault(), "%09d", timeBucket.getEndTime());
                    tmpModel.setDateTimeStamp(new BigInteger(resetTime));

                    // 此数据跟随上个点的数据, 成交量为 0
                    tmpModel.setVolume(BigInteger.ZERO);
                }

                // Each point links to the point before it in this list; the first links to the
                // empty starting point.
                tmpModel.setPreKlineEntity(preMinData);
                // nextEndIsValid only ever turns on, so points before the first matched bucket are
                // invalid and all later ones, filled gaps included, are valid; getDailyHisQuotes
                // retries and patches leading points on this basis.
                tmpModel.setValidity(nextEndIsValid);

                // Only points with non-zero volume feed the running sums, so filled gaps carry the
                // average forward unchanged. The average is total close times volume over total
                // volume: closes 10 and 12 with volumes 1 and 3 give 46 / 4 = 11.5. Until some
                // volume is seen, 0.0 / 0.0 makes the average NaN.
                if (tmpModel.getVolume().doubleValue() != 0) {
                    totalPrice += tmpModel.getClosePrice() * tmpModel.getVolume().doubleValue();
                    dayCount += tmpModel.getVolume().doubleValue();
                }

                tmpModel.setAvgPrice(totalPrice / dayCount);

                tmpList.add(tmpModel);
                i++;
                preMinData = tmpModel;
            }

            dataList.addAll(tmpList);
            EsLog.d(TAG, "getMinData size = " + dataList.size());
        }

        return dataList;
    }

    static List<HisQuoteData> getLatestDayMinuteData(Contract contract) {
        // Takes the trade date from the latest single 'M' record, reads as many 'M' records as
        // there are calculated buckets for that date, and pairs them with the buckets as
        // getMinuteData does. Here null records and records of other dates are skipped without
        // stopping, a null bucket stops the loop, matched records are used directly, and the loop
        // ends when records run out, so buckets after the latest record get no point.
        ArrayList<HisQuoteData> dataList = new ArrayList<>();

        if (contract != null) {
            long tradeDate = 0;
            SByteObject lastOneOfD = UnixJNI.S_GetHisQuote(contract.getContractNo(), 'M',
                    (short) 1, 0, 1L);
            // Exactly one record is required; any other count, a null response or an unparsable
            // record leaves tradeDate at 0 and the result empty.
            if (lastOneOfD != null && lastOneOfD.getNum() == 1) {
                int len = lastOneOfD.getLen();
                HisQuoteData sHis = ByteToObjectUtil.getHisQuoteData(lastOneOfD.getData(), len);
                if (sHis != null) {
                    tradeDate = sHis.getTradeDate();
                }
            }

            if (tradeDate == 0) {
                return dataList;
            }

            // 获取总的桶以及数据
            HisQuoteTimeBucket[] sHisQuoteTimeBucket = null;
            HisQuoteData[] hisQuote = null;
            int bucketCount = 0;
            SByteObject sByte = UnixJNI.S_GetCalTimeBucketData(contract.getCommodity().getCommodityNo(),
                    tradeDate, 0);
            // A null response returns empty below; a zero count gives an empty bucket array, so
            // nothing is paired.
            if (sByte != null) {
                bucketCount = sByte.getNum();
                sHisQuoteTimeBucket = new HisQuoteTimeBucket[bucketCount];
                if (bucketCount > 0) {
                    int len = sByte.getLen();
                    byte[] data = new byte[len];

                    for (int i = 0; i < bucketCount; i++) {
                        System.arraycopy(sByte.getData(), i * len, data, 0, len);
                        sHisQuoteTimeBucket[i] = ByteToObjectUtil.getHisQuoteTimeBucket(data, len);
                    }
                }
            }

            if (sHisQuoteTimeBucket == null) {
                return dataList;
            }

            int totalCount = 0;
            // Asks for bucketCount records of the same type and slice as the trade-date probe; the
            // number actually returned becomes totalCount.
            sByte = UnixJNI.S_GetHisQuote(contract.getContractNo(), 'M',
                    (short) 1, 0, bucketCount);

            if (sByte != null) {
                totalCount = sByte.getNum();
                hisQuote = new HisQuoteData[totalCount];
                if (totalCount > 0) {
                    int len = sByte.getLen();
                    byte[] data = new byte[len];
                    for (int i = 0; i < totalCount; i++) {
                        System.arraycopy(sByte.getData(), i * len, data, 0, len);
                        hisQuote[i] = ByteToObjectUtil.getHisQuoteData(data, len);
                    }
                }
            }

            if (hisQuote == null) {
                return dataList;
            }

            ArrayList<HisQuoteData> tmpList = new ArrayList<>();
            HisQuoteData totalDayData = new HisQuoteData();
            // 上一个点的所属日期
            String lastDate = "20180101";

            int timeBucketIndex = 0;
            double totalPrice = 0.0;
            double dayCount = 0.0;
            // As in getMinuteData, records are read from the highest index down while buckets go
            // up from 0.
            int totalDataCount = totalCount - 1;
            boolean nextEndIsValid = false;
            while (totalDataCount >= 0 && timeBucketIndex < bucketCount) {
                HisQuoteData tmpData = hisQuote[totalDataCount];

                // 判断是否是同一天，如果不是同一天，数据下标一直减 1
                if (tmpData == null || tradeDate != tmpData.getTradeDate()) {
                    totalDataCount--;
                    continue;
                }

                HisQuoteTimeBucket timeBucket = sHisQuoteTimeBucket[timeBucketIndex];
                // A bucket the parser left null ends the pairing, keeping what has been built so
                // far.
                if (timeBucket == null) {
                    EsLog.e(TAG, "getMinData bucket is null, index " + timeBucketIndex);
                    break;
                }

                HisQuoteData model;
                // The record's timestamp is a string here and is parsed to a BigInteger, so it
                // must hold only digits.
                BigInteger lastCurTime = new BigInteger(tmpData.getDateTimeStamp());
                // 获取当前点的尾部时间点 例如： 09011100， 目前时间戳为当前的日期 +时分秒
                long curTime = lastCurTime.longValue() % 1000000000L;
                // 说明这个时间点有值
                if (curTime == timeBucket.getEndTime()) {
                    // The matched record object itself is modified: its predecessor, validity and
                    // average price are set in place.
                    model = tmpData;
                    lastDate = EsDataApi.formatTime(lastCurTime.toString(), 20);
                    totalDataCount--;
                    nextEndIsValid = true;
                } else {
                    // 说明这个时间点没有值，需要重新微调时间
                    model = totalDayData.clone();
                    if (timeBucket.getTradeState() == '3') {
                        lastDate = EsDataApi.formatTime(lastCurTime.toString(), 20);
                    }
                    // 重新给时间 例如 20181111 + 09001500
                    String resetTime = lastDate + String.format(Locale.getDefault(), "%09d", timeBucket.getEndTime());
                    model.setDateTimeStamp(new BigInteger(resetTime));

                    // 此数据跟随上个点的数据, 成交量为 0
                    model.setVolume(BigInteger.ZERO);
                }

                model.setPreKlineEntity(totalDayData);
                model.setValidity(nextEndIsValid);

                if (model.getVolume().doubleValue() != 0) {
                    totalPrice += model.getClosePrice() * model.getVolume().doubleValue();
                    dayCount += model.getVolume().doubleValue();
                }

                model.setAvgPrice(totalPrice / dayCount);

                tmpList.add(model);
                timeBucketIndex++;
                totalDayData = model;
            }

            dataList.addAll(tmpList);
            EsLog.d(TAG, "getMinData size = " + dataList.size() + ", trade date = " + tradeDate);
        }

        return dataList;
    }

    /**
     * 获取K线的数据
     *
     * @param kLinePeriod: kLine周期
     */
    static List<HisQuoteData> getKLineData(Contract contract, KLinePeriod kLinePeriod,
                                           int kSlice, int count) {

        // 多取一根数据
        int resetCount = count + 1;
        // One record more than count is requested so the first bar returned still has a
        // predecessor: with count 5, 6 records are asked for, and if all 6 arrive the first list
        // element is dropped and the other 5 are returned as a subList view, the first still
        // linked to the dropped bar. Returns null, not an empty list, for a null contract or
        // period or a count below 1.
        HisQuoteData totalDayData = null;
        if (contract == null || kLinePeriod == null || count < 1) {
            return null;
        }

        ArrayList<HisQuoteData> dataList = new ArrayList<>();

        SByteObject sByte = UnixJNI.S_GetHisQuote(contract.getContractNo(), kLinePeriod.getKLineType(),
                (short) kLinePeriod.getKLineSlice(), kSlice, resetCount);
        int totalCount = 0;
        if (sByte != null) {
            // 获取到的总条数
            totalCount = sByte.getNum();
            EsLog.d(TAG, "getKLineData: count = " + totalCount);

            if (totalCount > 0) {
                int len = sByte.getLen();
                byte[] data = new byte[len];
                HisQuoteData tmpData;

                // Records are read from the last index down to 0, so the list is in reverse native
                // order and each parsed record's predecessor is the record added just before it;
                // unparsable records are skipped and the next one links to the last record added.
                for (int i = totalCount - 1; i >= 0; i--) {
                    // 逆向获取
                    System.arraycopy(sByte.getData(), i * len, data, 0, len);
                    tmpData = ByteToObjectUtil.getHisQuoteData(data, len);

                    if (tmpData != null) {
                        tmpData.setPreKlineEntity(totalDayData);
                        totalDayData = tmpData;
                        dataList.add(tmpData);
                    }
                }
            }
        }

        // 当返回值为 resetCount 时，要删掉头部一根数据
        if (totalCount == resetCount) {
            return dataList.subList(1, totalCount);
        }
        return dataList;
    }

    /**
     * Reads up to num records of type 'T' with slice 0 and pads the list with null up to num
     * entries when fewer arrive; a null contract returns null rather than a padded list.
     */
    static List<HisDetailData> getDetailData(Contract contract, int num) {
        if (contract == null) {
            return null;
        }

        List<HisDetailData> dataList = new ArrayList<>();
        SByteObject sByte = UnixJNI.S_GetHisQuote(contract.getContractNo(), 'T',
                (short) 0, 0, num);

        if (sByte != null) {
            int count = sByte.getNum();
            EsLog.d(TAG, "getDetailData size = " + count);
            if (count > 0) {
                int len = sByte.getLen();
                byte[] data = new byte[len];
                for (int i = 0; i < count; i++) {
                    System.arraycopy(sByte.getData(), i * len, data, 0, len);
                    dataList.add(ByteToObjectUtil.getHisDetailData(data, len));
                }
            }
        }

        int dataSize = dataList.size();
        if (dataSize < num) {
            for (int i = dataSize; i < num; i++) {
                dataList.add(null);
            }
        }

        return dataList;
    }

    /**
     * Base buckets for a commodity and trade date, parsed with the same record slicing as
     * getCalTimeBuckets; a null or empty response gives an empty list.
     */
    static ArrayList<HisQuoteTimeBucket> getBaseTimeBuckets(String commodityNo, long tradeDate) {
        ArrayList<HisQuoteTimeBucket> buckets = new ArrayList<>();
        SByteObject sByte = UnixJNI.S_GetBaseTimeBucketData(commodityNo, tradeDate, 0);
        if (sByte != null) {
            int count = sByte.getNum();
            if (count > 0) {
                int len = sByte.getLen();
                byte[] data = new byte[len];
                for (int i = 0; i < count; i++) {
                    System.arraycopy(sByte.getData(), i * len, data, 0, len);
                    buckets.add(ByteToObjectUtil.getHisQuoteTimeBucket(data, len));
                }
            }
        }
        return buckets;
    }

    /**
     * Same parsing as getBaseTimeBuckets but from the calculated bucket data, the source the
     * minute builders above read.
     */
    static ArrayList<HisQuoteTimeBucket> getCalTimeBuckets(String commodityNo, long tradeDate) {
        SByteObject sByte = UnixJNI.S_GetCalTimeBucketData(commodityNo, tradeDate, 0);
        ArrayList<HisQuoteTimeBucket> buckets = new ArrayList<>();
        if (sByte != null) {
            int count = sByte.getNum();
            if (count > 0) {
                int len = sByte.getLen();
                byte[] data = new byte[len];
                for (int i = 0; i < count; i++) {
                    System.arraycopy(sByte.getData(), i * len, data, 0, len);
                    buckets.add(ByteToObjectUtil.getHisQuoteTimeBucket(data, len));
                }
            }
        }
        return buckets;
    }

    /**
     * Strings shorter than 17 characters are parsed as a long and zero-padded to 17 digits, and a
     * non-numeric short string gives "". Characters 2-3 give a two-digit year, followed by
     * two-digit month, day, hour, minute and second; the pattern picks the output, reusing the
     * second variable as the result. For 20181111091500000, pattern 10 gives "09:15", 20 gives
     * "181111", 21 gives "09:15:00" and 23 gives "11/11"; pattern 5 returns the seconds and an
     * unlisted pattern gives "".
     */
    static String formatTime(String time, int pattern) {
        String formatTime = time;
        // 日期小于 17 位数，需要补 0
        if (formatTime.length() < 17) {
            // 日期转换
            try {
                long longTime = Long.parseLong(time);
                formatTime = String.format(Locale.getDefault(), "%017d", longTime);
            } catch (NumberFormatException e) {
                EsLog.e(TAG, "formatTime error", e);
                return "";
            }
        }

        String year = formatTime.substring(2, 4);
        String month = formatTime.substring(4, 6);
        String day = formatTime.substring(6, 8);
        String hour = formatTime.substring(8, 10);
        String minute = formatTime.substring(10, 12);
        String second = formatTime.substring(12, 14);

        switch (pattern) {
            case 0:
                second = year;
                break;
            case 1:
                second = month;
                break;
            case 2:
                second = day;
                break;
            case 3:
                second = hour;
                break;
            case 4:
                second = minute;
                break;
            case 5:
                break;
            case 10:
                second = hour + ":" + minute;
                break;
            case 11:
                second = minute + ":" + second;
                break;
            case 20:
                second = year + month + day;
                break;
            case 21:
                second = hour + ":" + minute + ":" + second;
                break;
            case 22:
                // A day of "00" drops the day part, so 20181100091500000 gives "18/11".
                if ("00".equals(day)) {
                    second = year + "/" + month;
                } else {
                    second = year + "/" + month + "/" + day;
                }
                break;
            case 23:
                second = month + "/" + day;
                break;
            default:
                second = "";
                break;
        }

        return second;
    }

    static int unsubAllQuote() {
        return StarApiAndroid.S_UnsubAllQuote();
    }

    static int unsubQuote(String contract) {
        return StarApiAndroid.S_UnsubQuote(contract);
    }

    static QuoteLoginInfo getQuoteLoginInfo() {
        // The info object is converted whatever S_GetCurQLoginInfo returns; the return code is
        // only logged.
        SQLoginInfo info = new SQLoginInfo();
        int ret = StarApiAndroid.S_GetCurQLoginInfo(info);
        EsLog.d(TAG, "quoteLoginInfo, ret = " + ret);
        return info.toQuoteLoginInfo();
    }

    /**
     * A non-arbitrage contract gives "". Otherwise the key starts as the commodity number and,
     * when both it and the first leg's commodity number have more than two segments, becomes the
     * leg's first segment, the uppercased second segment and the third segment with '-' turned
     * into '&': commodity "EX|s|A-B" with leg "LX|F|A" gives "LX|S|A&B". With fewer segments the
     * commodity number is kept.
     */
    static String getArbitrageKey(Contract arbitrageContract) {
        String key = "";

        if (arbitrageContract.isArbitrageContract()) {
            key = arbitrageContract.getCommodity().getCommodityNo();

            String[] arbitrageSplits = key.split("\\|");
            String[] contractName1Splits =
                    arbitrageContract.getCommodity().getTargetCommodity1().getCommodityNo().split("\\|");

            if (arbitrageSplits.length > 2 && contractName1Splits.length > 2) {
                String arbitrageContractId = arbitrageSplits[2];
                if (arbitrageSplits[2].contains("-")) {
                    arbitrageContractId = arbitrageContractId.replace("-", "&");
                }
                key = String.format("%s|%s|%s", contractName1Splits[0], arbitrageSplits[1].toUpperCase(), arbitrageContractId);
            }
        }

        return key;
    }

    /**
     * Returns two nulls for a non-arbitrage contract. Otherwise each leg number is a leg commodity
     * number joined with one of the contract number's last two segments: "EX|S|A-B|2401|2405" with
     * legs "EX|F|A" and "EX|F|B" gives "EX|F|A|2401" and "EX|F|B|2405". The contract number needs
     * at least two segments and the first leg must be set.
     */
    static String[] getArbitrageLegNos(Contract arbitrageContract) {
        String[] legFullNos = new String[2];
        if (arbitrageContract.isArbitrageContract()) {
            String arbitrageNo = arbitrageContract.getContractNo();
            String[] arbitrageSplits = arbitrageNo.split("\\|");

            int len = arbitrageSplits.length;

            Commodity firstLeg = arbitrageContract.getCommodity().getTargetCommodity1();
            Commodity secondLeg = arbitrageContract.getCommodity().getTargetCommodity2();

            if (secondLeg == null) {
                // 没有第二腿品种时，两条腿都使用第一腿品种
                legFullNos[0] = String.format("%s|%s", firstLeg.getCommodityNo(), arbitrageSplits[len - 2]);
                legFullNos[1] = String.format("%s|%s", firstLeg.getCommodityNo(), arbitrageSplits[len - 1]);
            } else {
                legFullNos[0] = String.format("%s|%s", firstLeg.getCommodityNo(), arbitrageSplits[len - 2]);
                legFullNos[1] = String.format("%s|%s", secondLeg.getCommodityNo(), arbitrageSplits[len - 1]);
            }
        }
        return legFullNos;
    }
}
