/*
 * Typed getters and setters over one private SharedPreferences file that holds user settings. Each
 * call fetches the preferences afresh through getSP and reads or writes a single key. Boolean keys
 * go through the shared getBoolean/putBoolean pair, while integer keys call getInt/putInt
 * directly. Every getter supplies its own default for when the key was never written, and writes
 * use apply, so they land in memory at once and reach disk in the background.
 */
package com.zenbenia.data.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据层读取的用户设置，保存在 SharedPreferences "es_setting" 中；设置界面以相同的键写入
 */
public class EsSPHelperProxy {
    public static final String SP_NAME = "es_setting";

    public static final String KEY_DEFAULT_PRICE_TYPE = "DefaultPriceType";
    public static final String KEY_FAVORITE_LANGUAGE = "FavoriteLanguage";
    public static final String KEY_IS_CLOSE_T = "IsCloseT";
    public static final String KEY_IS_COVER_ALL_FUTURE = "IsCoverAllFuture";
    public static final String KEY_IS_COVER_ALL_OPTION = "IsCoverAllOption";
    public static final String KEY_IS_FLOAT = "IsFloat";
    public static final String KEY_IS_HEDGE = "IsHedge";
    public static final String KEY_IS_LINKAGE = "IsLinkage";
    public static final String KEY_IS_SEPARATE_ORDER = "IsSeparateOrder";
    public static final String KEY_IS_USE_MESSAGE_RINGTONE = "IsUseMessageRingtone";
    public static final String KEY_QUOTE_TEXT_SIZE = "QuoteTextSize";
    public static final String KEY_SHOW_CHANGE_ORDER_PROMPT = "ShowChangeOrderPrompt";
    public static final String KEY_SHOW_CLICK_PROMPT = "ShowClickPrompt";
    public static final String KEY_SHOW_DRAW_LINE_PROMPT = "ShowDrawLinePrompt";
    public static final String KEY_SHOW_REVERSE_PROMPT = "ShowReversePrompt";

    /**
     * Android keeps one SharedPreferences instance per file name, so calling this for every read
     * is cheap and all callers see the same data.
     */
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key stored under a different type makes SharedPreferences throw ClassCastException rather
     * than return the default; the same holds for the getInt calls.
     */
    private static boolean getBoolean(Context context, String key, boolean def) {
        return getSP(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply returns without waiting for the disk write; a read straight after still sees the
        // new value.
        getSP(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 默认下单价格：2 最新价，3 排队价，4 对价(默认)，5 市价，6 超价
     */
    public static int getDefaultPriceType(Context context) {
        // An unset key yields 4; stored values are returned as they are, with no check against the
        // listed range.
        return getSP(context).getInt(KEY_DEFAULT_PRICE_TYPE, 4);
    }

    /**
     * 界面语言：1 英文，2 简体，3 繁体，4 跟随系统(默认)
     */
    public static int getFavoriteLanguage(Context context) {
        return getSP(context).getInt(KEY_FAVORITE_LANGUAGE, 4);
    }

    public static void saveFavoriteLanguage(Context context, int type) {
        // Any int is stored; getFavoriteLanguage returns it unchanged and falls back to 4 only
        // while the key is absent.
        getSP(context).edit().putInt(KEY_FAVORITE_LANGUAGE, type).apply();
    }

    /**
     * 平仓时优先平今
     */
    public static boolean getIsCloseT(Context context) {
        return getBoolean(context, KEY_IS_CLOSE_T, false);
    }

    public static boolean getIsCoverAllFuture(Context context) {
        // Unlike most flags here, both cover-all settings default to true when unset.
        return getBoolean(context, KEY_IS_COVER_ALL_FUTURE, true);
    }

    public static boolean getIsCoverAllOption(Context context) {
        return getBoolean(context, KEY_IS_COVER_ALL_OPTION, true);
    }

    /**
     * 资金栏显示浮动盈亏
     */
    public static boolean getIsFloat(Context context) {
        return getBoolean(context, KEY_IS_FLOAT, false);
    }

    /**
     * 下单默认套保
     */
    public static boolean getIsHedge(Context context) {
        return getBoolean(context, KEY_IS_HEDGE, false);
    }

    /**
     * 价格键盘联动行情
     */
    public static boolean getIsLinkage(Context context) {
        return getBoolean(context, KEY_IS_LINKAGE, false);
    }

    /**
     * 超过交易所单笔最大数量时拆单
     */
    public static boolean getIsSeparateOrder(Context context) {
        return getBoolean(context, KEY_IS_SEPARATE_ORDER, false);
    }

    public static boolean getIsUseMessageRington(Context context) {
        // Defaults to true, so the ringtone stays on until setIsUseMessageRington(false) is
        // called.
        return getBoolean(context, KEY_IS_USE_MESSAGE_RINGTONE, true);
    }

    public static void setIsUseMessageRington(Context context, boolean isUse) {
        putBoolean(context, KEY_IS_USE_MESSAGE_RINGTONE, isUse);
    }

    /**
     * 行情字号：0 大，1 中(默认)，2 小，3 特小
     */
    public static int getQuoteTextSize(Context context) {
        // Unset yields 1; other stored numbers pass through unchecked.
        return getSP(context).getInt(KEY_QUOTE_TEXT_SIZE, 1);
    }

    public static boolean isShowChangeOrderPrompt(Context context) {
        // All four prompt flags default to true and are switched off by writing false through
        // their matching setter.
        return getBoolean(context, KEY_SHOW_CHANGE_ORDER_PROMPT, true);
    }

    public static void setIsShowChangeOrderPrompt(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_CHANGE_ORDER_PROMPT, show);
    }

    public static boolean isShowClickPrompt(Context context) {
        return getBoolean(context, KEY_SHOW_CLICK_PROMPT, true);
    }

    public static void setIsShowClickPrompt(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_CLICK_PROMPT, show);
    }

    public static boolean isShowDrawLinePrompt(Context context) {
        return getBoolean(context, KEY_SHOW_DRAW_LINE_PROMPT, true);
    }

    public static void setIsShowDrawLinePrompt(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_DRAW_LINE_PROMPT, show);
    }

    public static boolean isShowReversePrompt(Context context) {
        return getBoolean(context, KEY_SHOW_REVERSE_PROMPT, true);
    }

    public static void setIsShowReversePrompt(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_REVERSE_PROMPT, show);
    }
}
