/*
 * Subscribes and unsubscribes market quotes through EsDataApi for an inclusive index range of a
 * list, usually the visible rows of a RecyclerView. Some of these calls take plain contract lists
 * and others take option call/put pairs; a negative result is logged and the loop goes on. Other
 * members find a contract's index, format large quantities with units chosen by the resources
 * locale, turn "whole+numerator" fraction prices into decimals, and give a 0/1/2 code comparing an
 * option's price with its strike.
 */
package com.zenbenia.ui.util;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.util.EsLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EsQuoteUtil {

    private final static String TAG = "EsQuoteUtil";
    /**
     * 订阅合约
     *
     * @param first    RecyclerView的第一个可见项
     * @param last     RecyclerView最后可见项
     * @param contract 合约数据list
     */
    public static void subShowContract(int first, int last, ArrayList<Contract> contract) {
        // The range must already lie within the list; nothing is clamped. With size 5, first 2 and
        // last 6, the call returns without subscribing anything.
        if (contract == null || first < 0 || first > last || last > (contract.size() - 1)) {
            return;
        }
        while (first <= last) {
            Contract item = contract.get(first);
            //订阅可见 Contract
            int result = EsDataApi.subQuote(item.getContractNo());
            // A negative return counts as failure, but the loop continues with the next contract.
            if (result < 0) {
                EsLog.d(TAG, "subscribe fail, contract = " + item.getContractNo());
            }

            first++;
        }
    }

    /**
     * 取消订阅合约
     *
     * @param first    RecyclerView 第一个可见项
     * @param last     RecyclerView 最后一个可见项
     * @param contract 合约list
     */
    public static void unSubShowContract(int first, int last, ArrayList<Contract> contract) {
        if (contract == null || first < 0 || first > last || last > (contract.size() - 1)) {
            return;
        }
        while (first <= last) {
            Contract item = (contract.get(first));
            //取消订阅不可见Contract
            int result = EsDataApi.unSubQuote(item.getContractNo());
            if (result < 0) {
                EsLog.d(TAG, "unsubscribe fail, contract = " + item.getContractNo());
            }
            first++;
        }
    }

    public static void subShowPairs(int first, int last, List<OptionContractPair> pairs) {
        // Null pair entries are skipped, but both contracts inside a non-null pair are used
        // without a null check.
        if (pairs == null || first < 0 || first > last || last > (pairs.size() - 1)) {
            return;
        }
        while (first <= last) {
            OptionContractPair contractPair = pairs.get(first);
            if (contractPair != null) {
                //CALL 合约
                int resultCall = EsDataApi.subQuote(contractPair.getContract1().getContractNo());
                if (resultCall < 0) {
                    EsLog.d(TAG, "subscribe fail, contract = "
                            + contractPair.getContract1().getContractNo());
                }

                //Put 合约
                int resultPut = EsDataApi.subQuote(contractPair.getContract2().getContractNo());
                if (resultPut < 0) {
                    EsLog.d(TAG, "subscribe fail, contract = "
                            + contractPair.getContract2().getContractNo());
                }
            }

            first++;
        }
    }

    public static void unSubShowPair(int first, int last, List<OptionContractPair> pairs) {
        // Unlike the other methods, this one clamps the range: first -1 and last 10 on a list of
        // size 4 become 0 through 3. If first is greater than last, the loop simply does not run.
        if (pairs == null || pairs.size() == 0) {
            return;
        }
        if (first < 0) first = 0;
        if (last >= pairs.size()) last = pairs.size() - 1;
        while (first <= last) {
            OptionContractPair item = pairs.get(first);
            if (item != null) {

                int sub1 = EsDataApi.unSubQuote(item.getContract1().getContractNo());
                if (sub1 < 0) {
                    EsLog.d(TAG, "unsubscribe fail, contract = " + item.getContract1().getContractNo());
                }
                sub1 = EsDataApi.unSubQuote(item.getContract2().getContractNo());
                if (sub1 < 0) {
                    EsLog.d(TAG, "unsubscribe fail, contract = " + item.getContract2().getContractNo());
                }
            }

            first++;
        }
    }

    /**
     * 订阅Call合约或Put合约
     *
     * @param first     RecyclerView的第一个可见项
     * @param last      RecyclerView最后可见项
     * @param pairs     合约数据list
     * @param isPutShow true订阅contract1，false订阅contract2
     */
    public static void subShowCallOrPutContract(int first, int last, List<OptionContractPair> pairs,
                                                boolean isPutShow) {
        if (pairs == null || first < 0 || first > last || last > (pairs.size() - 1)) {
            return;
        }

        EsLog.d(TAG, "sub first : " + first + ", last : " + last);
        while (first <= last) {
            OptionContractPair item = pairs.get(first);
            if (item != null) {
                String contractNo;
                // True picks contract1 and false picks contract2; the unsubscribe method uses the
                // same flag the same way, so a matching call undoes this one.
                if (isPutShow) {
                    //CALL合约，即contract1
                    contractNo = item.getContract1().getContractNo();
                } else {
                    //Put合约，即contract2
                    contractNo = item.getContract2().getContractNo();
                }
                //订阅
                int result = EsDataApi.subQuote(contractNo);
                if (result < 0) {
                    EsLog.d(TAG, "subscribe fail, contract = " + contractNo);
                } else {
                    EsLog.d(TAG, "subscribe success, contract = " + contractNo);
                }
            }
            first++;
        }
    }

    /**
     * 取消订阅Call合约或Put合约
     *
     * @param first     RecyclerView 第一个可见项
     * @param last      RecyclerView 最后一个可见项
     * @param pairs     合并后的合约list
     * @param isPutShow true取消contract1，false取消contract2
     */
    public static void unSubShowCallOrPutContract(int first, int last, List<OptionContractPair> pairs,
                                                  boolean isPutShow) {
        if (pairs == null || first < 0 || first > last || last > (pairs.size() - 1)) {
            return;
        }

        EsLog.d(TAG, "unsub first : " + first + ", last : " + last);
        while (first <= last) {
            OptionContractPair item = pairs.get(first);
            if (item != null) {
                String contractNo;
                if (isPutShow) {
                    //CALL合约，即contract1
                    contractNo = item.getContract1().getContractNo();
                } else {
                    //Put合约，即contract2
                    contractNo = item.getContract2().getContractNo();
                }
                //取消订阅
                int result = EsDataApi.unSubQuote(contractNo);
                if (result < 0) {
                    EsLog.d(TAG, "unsubscribe fail, contract = " + contractNo);
                } else {
                    EsLog.d(TAG, "unsubscribe successful, contract = " + contractNo);
                }
            }
            first++;
        }
    }

    /**
     * 获取选择的合约在Pair中的位置
     */
    public static int getPositionPair(String contractNo, List<OptionContractPair> contract) {
        // A linear scan that matches either side of a pair and returns the first matching index,
        // or -1 when none matches.
        for (int i = 0; i < contract.size(); i++) {
            OptionContractPair item = contract.get(i);
            if (item.getContract1().getContractNo().equals(contractNo)
                    || (item.getContract2()).getContractNo().equals(contractNo)) {
                return i;
            }
        }
        return -1;
    }

    static public String dealLargeQty(Context context, BigInteger qty) {
        // A scale of 0 rounds scaled results to whole units.
        return dealLargeQty(context, qty, 0);
    }

    static public String dealLargeQty(Context context, BigInteger qty, int scale) {
        // The locale comes from the resources configuration, so a locale applied there, as
        // switchLanguage does, changes the units.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        String qtyStr;
        BigDecimal minQty = new BigDecimal(qty);


        //根据平台语言，显示不同单位的大单量
        if (language.endsWith("zh")) {
            BigDecimal WAN = new BigDecimal("10000");
            BigDecimal BAI_WAN = new BigDecimal("1000000");
            BigDecimal SHI_BAI_WAN = new BigDecimal("100000000");
            // The condition is true only above one million. 1000000 prints plainly. 1500000 under
            // zh_CN with scale 0 becomes 1500000/10000 = "150万". 250000000 becomes 2.5 in units of
            // 100 million, rounded half up to "3亿".
            if (minQty.compareTo(BAI_WAN) >= 0 && (minQty.compareTo(BAI_WAN) != 0)) {
                if (minQty.compareTo(SHI_BAI_WAN) < 0) {
                    // Country CN gets simplified unit characters; every other Chinese locale gets
                    // the traditional forms.
                    if (locale.getCountry().equals("CN")) {
                        qtyStr = minQty.divide(WAN, scale, BigDecimal.ROUND_HALF_UP).toString() + "万";
                    } else {
                        qtyStr = minQty.divide(WAN, scale, BigDecimal.ROUND_HALF_UP).toString() + "萬";
                    }
                } else {
                    if (locale.getCountry().equals("CN")) {
                        qtyStr = minQty.divide(SHI_BAI_WAN, scale, BigDecimal.ROUND_HALF_UP).toString() + "亿";
                    } else {
                        qtyStr = minQty.divide(SHI_BAI_WAN, scale, BigDecimal.ROUND_HALF_UP).toString() + "億";
                    }
                }
            } else {
                qtyStr = qty.toString();
            }
        } else {
            BigDecimal MILLION = new BigDecimal("1000000.0");
            BigDecimal HUNDRED_MILLION = new BigDecimal("100000000.0");
            BigDecimal BILLION = new BigDecimal("1000000000.0");
            // Also true only above one million. 2500000 with scale 1 gives "2.5M", and 1500000000
            // with scale 0 rounds half up to "2B".
            if (minQty.compareTo(MILLION) >= 0 && (minQty.compareTo(MILLION) != 0)) {
                if (minQty.compareTo(BILLION) < 0) {
                    qtyStr = minQty.divide(MILLION, scale, BigDecimal.ROUND_HALF_UP).toString() + "M";
                } else {
                    qtyStr = minQty.divide(BILLION, scale, BigDecimal.ROUND_HALF_UP).toString() + "B";
                }
            } else {
                qtyStr = minQty.toString();
            }
        }

        return qtyStr;

    }

    /**
     * 获取选择的合约在List中的位置
     */
    public static int getPosition(String contractNo, ArrayList<Contract> contractList) {
        for (int i = 0; i < contractList.size(); i++) {
            if (contractList.get(i).getContractNo().equals(contractNo)) {
                return i;
            }
        }
        return -1;
    }

    public static String getDoubleStrFromFractionStr(String price, int passPrecision) {
        // The input comes back unchanged when the precision is 1 or less, when it is null or
        // empty, when it does not start with a digit, or when it already contains a decimal point.
        if (passPrecision <= 1 || price == null || price.length() <= 0
                || !(Character.isDigit(price.charAt(0))) || price.contains(".")) {
            return price;
        }

        // 整数部分与分子以"+"分隔，结果为 整数部分 + 分子 / 精度
        String strWhole = "0";
        double read = 0;
        // Text after "/" is dropped. With "12+3/8" and precision 8 the parts are whole "12" and
        // numerator "3", giving 12 + 3/8 = "12.375". With "5" and precision 4 the result is 0 +
        // 1.25 = "1.25".
        if (price.contains("/")) price = price.split("/")[0];
        if (price.contains("+")) {
            String[] numberList = price.split("\\+");
            strWhole = numberList[0];
            price = numberList[1];
        }
        read = Double.valueOf(price);
        double dvalue = read / passPrecision;
        return String.valueOf(Double.parseDouble(strWhole) + dvalue);

    }

    /**
     * Compares price times multiple with the strike. For a call, below the strike gives 2 and
     * above gives 0; a put is the reverse, and equality gives 1. For example, price 10, multiple 1
     * and strike 12 for a call gives 2.
     */
    public static int judgeOption(double strikePrice, double price, float multiple, boolean isCall) {
        int rtnValue = 0;

        //小于行权价
        if (price * multiple < strikePrice) {
            if (isCall) {
                //看涨
                rtnValue = 2;
            } else {
                //看跌
                rtnValue = 0;
            }
        } else if (price * multiple > strikePrice) {
            if (isCall) {
                //看涨
                rtnValue = 0;
            } else {
                //看跌
                rtnValue = 2;
            }
        } else {
            //等于行权价
            rtnValue = 1;
        }
        return rtnValue;
    }

}
