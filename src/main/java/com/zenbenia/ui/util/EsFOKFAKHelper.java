/*
 * Answers whether FAK or FOK may be shown, using a fixed table built once in the private
 * constructor of the lazily created singleton. Each rule stores a bit mask under a key joined with
 * '|', and the two public queries test one bit of that mask. A combination with no rule answers
 * false for both.
 */
package com.zenbenia.ui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 各交易所对FAK/FOK的支持：按交易所、价格类型(limit 限价，market 市价)和品种类型
 * (F 期货，FF 套利，O 期权)查询价格键盘上是否显示FAK、FOK勾选框
 */
public class EsFOKFAKHelper {

    private static final int FAK = 1;
    private static final int FOK = 2;

    private static EsFOKFAKHelper instance;

    /**
     * 键为 交易所|价格类型|品种类型，值为支持的有效类型(FAK、FOK按位)
     */
    private final Map<String, Integer> mRules = new HashMap<>();

    private EsFOKFAKHelper() {
        // Limit orders on futures and options allow both types on all six listed exchanges. Only
        // DCE and ZCE add arbitrage, and CFFEX market orders get FAK alone.
        for (String exchange : new String[]{"SHFE", "INE", "DCE", "ZCE", "CFFEX", "GFEX"}) {
            addRule(exchange, "limit", "F", FAK | FOK);
            addRule(exchange, "limit", "O", FAK | FOK);
        }
        addRule("DCE", "limit", "FF", FAK | FOK);
        addRule("ZCE", "limit", "FF", FAK | FOK);
        addRule("DCE", "market", "F", FAK | FOK);
        addRule("ZCE", "market", "F", FAK | FOK);
        addRule("CFFEX", "market", "F", FAK);
        addRule("GFEX", "market", "F", FAK | FOK);
    }

    public static synchronized EsFOKFAKHelper getInstance() {
        if (instance == null) {
            instance = new EsFOKFAKHelper();
        }
        return instance;
    }

    private void addRule(String exchangeNo, String priceType, String productId, int types) {
        mRules.put(exchangeNo + "|" + priceType + "|" + productId, types);
    }

    private boolean supports(String exchangeNo, String priceType, String productId, int type) {
        Integer types = mRules.get(exchangeNo + "|" + priceType + "|" + productId);
        // Example: CFFEX|market|F stores 1, so the FAK test 1 & 1 is shown, while the FOK test 1 &
        // 2 = 0 is not.
        return types != null && (types & type) != 0;
    }

    public boolean isShowFAK(String exchangeNo, String priceType, String productId) {
        return supports(exchangeNo, priceType, productId, FAK);
    }

    public boolean isShowFOK(String exchangeNo, String priceType, String productId) {
        return supports(exchangeNo, priceType, productId, FOK);
    }
}
