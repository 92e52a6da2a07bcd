/*
 * Reads and writes UI settings as typed values in the SharedPreferences returned by
 * EsSPHelperProxy.getSP, each under a fixed key. Boolean settings go through getBoolean and
 * putBoolean; the others call the preferences directly. Keys ending in an underscore are prefixes
 * completed with a message id or commodity number, so each item has its own entry. Every write
 * uses apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.util.EsSPHelperProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面层的本地设置，与数据层的EsSPHelperProxy保存在同一个SharedPreferences中，
 * 设置界面以相同的键写入。未设置过的项返回各自的默认值。
 */
public class EsSPHelper {

    private static final String KEY_THEME = "Theme";
    private static final String KEY_IS_CONNECT_NET = "IsConnectNet";
    private static final String KEY_IS_VERSION_LOWER = "IsVersionLower";
    /**
     * Some keys, such as this one and the K-line line switches, are only read here. Their values
     * must be written under exactly these strings for the getters to see them.
     */
    private static final String KEY_IS_SHOW_SINGLE = "IsShowSingle";
    private static final String KEY_COVER_TIP = "CoverTip";
    /**
     * Prefix keys: message 42, for example, is stored under MessageRead_42, so values stay
     * separate per message or per commodity.
     */
    private static final String KEY_MESSAGE_READ = "MessageRead_";
    private static final String KEY_COMMODITY_NUM = "CommodityNum_";
    private static final String KEY_COMMODITY_POINT = "CommodityPoint_";
    private static final String KEY_INDEX_CONFIG = "IndexConfig";
    private static final String KEY_MARKET_QUOTE = "MarketQuote";
    private static final String KEY_MIN_SUB = "MinSub";
    private static final String KEY_DAY_SUB = "DaySub";
    private static final String KEY_MULTI_MIN_COUNT = "MultiMinCount";
    private static final String KEY_KLINE_SCALE_SIZE = "KLineScaleSize";
    private static final String KEY_TC_NEWS_TYPE = "TCNewsType";
    private static final String KEY_IS_SHOW_LAST_PRICE = "IsShowLastPrice";
    private static final String KEY_IS_SHOW_DRAW_LINE = "IsShowDrawLine";
    private static final String KEY_IS_SHOW_POSITION_COST = "IsShowPositionCost";
    private static final String KEY_IS_USE_RINGTONE = "IsUseRingtone";
    private static final String KEY_IS_TRADE_USE_RINGTONE = "IsTradeUseRingtone";
    private static final String KEY_NEWS_SEARCH_RECORD = "NewsSearchRecord";
    /**
     * The cap is applied only when a record is added, by keeping the first three entries.
     */
    private static final int NEWS_SEARCH_RECORD_COUNT = 3;

    /**
     * 默认下单手数
     */
    public static final long DEFAULT_COMMODITY_NUM = 1L;

    /**
     * Every getter and setter goes through this method, so all values live in the proxy's
     * preferences and this class keeps no copy.
     */
    public static SharedPreferences getSP(Context context) {
        return EsSPHelperProxy.getSP(context);
    }

    /**
     * Reads are typed, and SharedPreferences throws ClassCastException when a key holds another
     * type. Each key must therefore always be written with the type its getter reads.
     */
    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSP(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getSP(context).edit().putBoolean(key, value).apply();
    }

    /**
     * @return true 为浅色主题(默认)，false 为深色主题
     */
    public static boolean getTheme(Context context) {
        return getBoolean(context, KEY_THEME, true);
    }

    public static void setTheme(Context context, boolean isLight) {
        putBoolean(context, KEY_THEME, isLight);
    }

    /**
     * @return 网络是否连通，默认连通
     */
    public static boolean getIsConnectNet(Context context) {
        // Returns only the last saved flag; the network itself is not checked here.
        return getBoolean(context, KEY_IS_CONNECT_NET, true);
    }

    public static void setIsConnectNet(Context context, boolean isConnect) {
        putBoolean(context, KEY_IS_CONNECT_NET, isConnect);
    }

    /**
     * @return 当前版本是否低于服务器上的版本，默认否
     */
    public static boolean getIsVersionLower(Context context) {
        // Returns only the stored flag; no version comparison happens here.
        return getBoolean(context, KEY_IS_VERSION_LOWER, false);
    }

    public static void setIsVersionLower(Context context, boolean isLower) {
        putBoolean(context, KEY_IS_VERSION_LOWER, isLower);
    }

    /**
     * @return 行情列表是否单行显示，默认单行
     */
    public static boolean getIsShowSingle(Context context) {
        return getBoolean(context, KEY_IS_SHOW_SINGLE, true);
    }

    /**
     * @return 开启备兑时是否提示，默认提示
     */
    public static boolean getCoverTip(Context context) {
        return getBoolean(context, KEY_COVER_TIP, true);
    }

    public static void setCoverTip(Context context, boolean isShow) {
        putBoolean(context, KEY_COVER_TIP, isShow);
    }

    /**
     * @return 该消息是否已读，默认未读
     */
    public static boolean getMessageHasBeenRead(Context context, long msgId) {
        // Each message has its own key, so the number of stored entries grows with every message
        // marked read.
        return getBoolean(context, KEY_MESSAGE_READ + msgId, false);
    }

    public static void setMessageHasBeenRead(Context context, long msgId) {
        putBoolean(context, KEY_MESSAGE_READ + msgId, true);
    }

    /**
     * @return 断线时是否响铃，默认响铃
     */
    public static boolean getIsUseRington(Context context) {
        // The disconnect ringtone and the trade ringtone use separate keys, so each can be
        // switched on its own.
        return getBoolean(context, KEY_IS_USE_RINGTONE, true);
    }

    public static void setIsUseRington(Context context, boolean isUse) {
        putBoolean(context, KEY_IS_USE_RINGTONE, isUse);
    }

    /**
     * @return 成交时是否响铃，默认响铃
     */
    public static boolean getIsTradeUseRington(Context context) {
        return getBoolean(context, KEY_IS_TRADE_USE_RINGTONE, true);
    }

    public static void setIsTradeUseRington(Context context, boolean isUse) {
        putBoolean(context, KEY_IS_TRADE_USE_RINGTONE, isUse);
    }

    /**
     * @return 资讯最近的搜索关键字，新的在前，最多三个
     */
    public static List<String> getNewsSearchRecords(Context context) {
        List<String> records = new ArrayList<>();
        // Keywords are stored as one string, each followed by a newline. Splitting on the newline
        // and dropping empty pieces gives the list, and an unset value gives an empty list.
        for (String record : getSP(context).getString(KEY_NEWS_SEARCH_RECORD, "").split("\\n")) {
            if (!record.isEmpty()) {
                records.add(record);
            }
        }
        return records;
    }

    public static void addNewsSearchRecord(Context context, String keyword) {
        List<String> records = getNewsSearchRecords(context);
        // Removing first keeps one copy of a repeated keyword. Example: stored [a, b, c] plus b
        // gives [b, a, c]; adding d then gives [d, b, a], because the cap of three drops c.
        records.remove(keyword);
        records.add(0, keyword);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Math.min(records.size(), NEWS_SEARCH_RECORD_COUNT); i++) {
            builder.append(records.get(i)).append('\n');
        }
        getSP(context).edit().putString(KEY_NEWS_SEARCH_RECORD, builder.toString()).apply();
    }

    /**
     * @return 品种的默认下单手数，未设置时为1手
     */
    public static long getCommodityNumByNo(Context context, String commodityNo) {
        // The key is the prefix followed by commodityNo exactly as passed in.
        return getSP(context).getLong(KEY_COMMODITY_NUM + commodityNo, DEFAULT_COMMODITY_NUM);
    }

    /**
     * @return 合约所属品种的超价点数(超价下单时加减的最小变动价位个数)，未设置时为1
     */
    public static int getCommodityPoint(Context context, Contract contract) {
        // The key comes from the contract's commodity, so all contracts of one commodity share the
        // same point setting.
        return getSP(context).getInt(KEY_COMMODITY_POINT + contract.getCommodity().getCommodityNo(), 1);
    }

    /**
     * @return K线指标开关的JSON配置，未设置时为空串
     */
    public static String getIndexConfig(Context context) {
        return getSP(context).getString(KEY_INDEX_CONFIG, "");
    }

    public static void setIndexConfig(Context context, String config) {
        getSP(context).edit().putString(KEY_INDEX_CONFIG, config).apply();
    }

    /**
     * @return 竖屏K线是否显示盘口，默认显示
     */
    public static boolean getMarketQuote(Context context) {
        return getBoolean(context, KEY_MARKET_QUOTE, true);
    }

    public static void setMarketQuote(Context context, boolean isShow) {
        putBoolean(context, KEY_MARKET_QUOTE, isShow);
    }

    /**
     * @return 分时图是否显示成交量副图，默认显示
     */
    public static boolean getMinSub(Context context) {
        return getBoolean(context, KEY_MIN_SUB, true);
    }

    public static void setMinSub(Context context, boolean isShow) {
        putBoolean(context, KEY_MIN_SUB, isShow);
    }

    /**
     * @return K线是否显示副图，默认显示
     */
    public static boolean getDaySub(Context context) {
        return getBoolean(context, KEY_DAY_SUB, true);
    }

    public static void setDaySub(Context context, boolean isShow) {
        putBoolean(context, KEY_DAY_SUB, isShow);
    }

    /**
     * @return 多日分时的天数，默认1天
     */
    public static int getMultiMinCount(Context context) {
        // The day count is stored as an int and returned as saved, without range checks.
        return getSP(context).getInt(KEY_MULTI_MIN_COUNT, 1);
    }

    public static void setMultiMinCount(Context context, int count) {
        getSP(context).edit().putInt(KEY_MULTI_MIN_COUNT, count).apply();
    }

    /**
     * @return K线缩放比例，默认1.0
     */
    public static float getKLineScaleSize(Context context) {
        return getSP(context).getFloat(KEY_KLINE_SCALE_SIZE, 1.0f);
    }

    public static void setKLineScaleSize(Context context, float scale) {
        getSP(context).edit().putFloat(KEY_KLINE_SCALE_SIZE, scale).apply();
    }

    /**
     * @return 选中的TC资讯类型(序号加1)，默认0即未选
     */
    public static int getTCNewsType(Context context) {
        return getSP(context).getInt(KEY_TC_NEWS_TYPE, 0);
    }

    public static void setTCNewsType(Context context, int type) {
        getSP(context).edit().putInt(KEY_TC_NEWS_TYPE, type).apply();
    }

    /**
     * @return K线是否画最新价线，默认画
     */
    public static boolean getIsShowLastPrice(Context context) {
        return getBoolean(context, KEY_IS_SHOW_LAST_PRICE, true);
    }

    /**
     * @return K线是否显示画线下单的线，默认显示
     */
    public static boolean getIsShowDrawLine(Context context) {
        return getBoolean(context, KEY_IS_SHOW_DRAW_LINE, true);
    }

    /**
     * @return K线是否显示持仓成本线，默认显示
     */
    public static boolean getIsShowPositionCost(Context context) {
        return getBoolean(context, KEY_IS_SHOW_POSITION_COST, true);
    }
}
