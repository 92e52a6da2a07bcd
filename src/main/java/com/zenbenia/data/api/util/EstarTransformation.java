/*
 * Maps single-character trade codes to localized display text through the string resources of the
 * supplied Context. Each method switches on the code to pick a resource id. Most of them pass that
 * id to getString, which turns id 0 into an empty string, so an unknown code shows as blank. A few
 * return literals directly or fall back to a default resource instead. All methods are static and
 * keep no state, so they can be called in any order.
 */
package com.zenbenia.data.api.util;

import android.content.Context;

import com.zenbenia.data.R;

/**
 * 交易字段(方向、开平、投保、委托状态、价格类型、有效类型、消息级别)转换成显示文本
 */
public class EstarTransformation {

    /**
     * A valid Android resource id is never 0, so 0 serves as the marker for "no text". For
     * example, OrderState2String with 'Z' ends with id 0 and gets "" here instead of a Resources
     * lookup, which would throw.
     */
    private static String getString(Context context, int id) {
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * B 买，S 卖，A 双边
     */
    public static String Direct2BuySellString(Context context, char direct) {
        // Each case returns at once instead of setting a shared id. Any code other than B, S or A
        // yields "" without reading the Context.
        switch (direct) {
            case 'B':
                return getString(context, R.string.es_baseapi_trademethods_direct_buy);
            case 'S':
                return getString(context, R.string.es_baseapi_trademethods_direct_sell);
            case 'A':
                return getString(context, R.string.es_baseapi_trademethods_direct_both);
            default:
                return "";
        }
    }

    /**
     * 持仓方向：B 多，S 空
     */
    public static String Direct2LongShortString(Context context, char direct) {
        // Uses the same B and S codes as Direct2BuySellString but words them as a position side.
        // 'A' is not handled here and yields "".
        switch (direct) {
            case 'B':
                return getString(context, R.string.es_baseapi_trademethods_direct_long);
            case 'S':
                return getString(context, R.string.es_baseapi_trademethods_direct_short);
            default:
                return "";
        }
    }

    /**
     * O 开仓，C 平仓，T 平今，1 开平，2 平开；无开平为 ""
     */
    public static String Offset2String(Context context, char offset) {
        // Starts at 0 so that an unmatched code, including the no-offset case, reaches getString
        // as 0 and returns "".
        int id = 0;
        switch (offset) {
            case 'O':
                id = R.string.es_baseapi_trademethods_offset_open;
                break;
            case 'C':
                id = R.string.es_baseapi_trademethods_offset_cover;
                break;
            case 'T':
                id = R.string.es_baseapi_trademethods_offset_covert;
                break;
            case '1':
                id = R.string.es_baseapi_trademethods_offset_opencover;
                break;
            case '2':
                id = R.string.es_baseapi_trademethods_offset_coveropen;
                break;
            default:
                break;
        }
        // For example, 'T' picks the close-today resource and returns its text, while a space
        // matches no case and returns "".
        return getString(context, id);
    }

    /**
     * T 投机，B 套保，S 套利，M 做市，C 备兑；外盘合约不区分投保
     */
    public static String Hedge2String(Context context, char hedge, String contractNo) {
        int id;
        switch (hedge) {
            case 'T':
                id = R.string.es_baseapi_trademethods_hedge_speculate;
                break;
            case 'B':
                id = R.string.es_baseapi_trademethods_hedge_hedge;
                break;
            case 'S':
                id = R.string.es_baseapi_trademethods_hedge_spread;
                break;
            case 'M':
                id = R.string.es_baseapi_trademethods_hedge_market;
                break;
            case 'C':
                id = R.string.es_baseapi_trademethods_hedge_cover;
                break;
            // Unlike Offset2String, an unmatched hedge code maps to the "none" resource rather
            // than id 0. The result therefore always comes from a resource: 'T' gives the
            // speculation text and '\0' gives the none text.
            default:
                id = R.string.es_baseapi_trademethods_hedge_none;
                break;
        }
        return getString(context, id);
    }

    /**
     * 委托状态，代码见 OrderData；条件单的 3 显示为待触发
     */
    public static String OrderState2String(Context context, char orderState, char orderType) {
        int id;
        // Covers 1–9 and A–M only. Lowercase letters or any other char give id 0 and thus "".
        switch (orderState) {
            case '1':
                id = R.string.es_baseapi_trademethods_orderstate_sended;
                break;
            case '2':
                id = R.string.es_baseapi_trademethods_orderstate_accept;
                break;
            case '3':
                id = R.string.es_baseapi_trademethods_orderstate_triggering;
                break;
            case '4':
                id = R.string.es_baseapi_trademethods_orderstate_queued;
                break;
            case '5':
                id = R.string.es_baseapi_trademethods_orderstate_partfilled;
                break;
            case '6':
                id = R.string.es_baseapi_trademethods_orderstate_filled;
                break;
            case '7':
                id = R.string.es_baseapi_trademethods_orderstate_canceling;
                break;
            case '8':
                id = R.string.es_baseapi_trademethods_orderstate_modifying;
                break;
            case '9':
                id = R.string.es_baseapi_trademethods_orderstate_canceled;
                break;
            case 'A':
                id = R.string.es_baseapi_trademethods_orderstate_partcanceled;
                break;
            case 'B':
                id = R.string.es_baseapi_trademethods_orderstate_fail;
                break;
            case 'C':
                id = R.string.es_baseapi_trademethods_orderstate_checking;
                break;
            case 'D':
                id = R.string.es_baseapi_trademethods_orderstate_suspended;
                break;
            case 'E':
                id = R.string.es_baseapi_trademethods_orderstate_apply;
                break;
            case 'F':
                id = R.string.es_baseapi_trademethods_orderstate_invalid;
                break;
            case 'G':
                id = R.string.es_baseapi_trademethods_orderstate_parttriggered;
                break;
            case 'H':
                id = R.string.es_baseapi_trademethods_orderstate_filltriggered;
                break;
            case 'I':
                id = R.string.es_baseapi_trademethods_orderstate_partfailed;
                break;
            case 'J':
                id = R.string.es_baseapi_trademethods_orderstate_locked;
                break;
            case 'K':
                id = R.string.es_baseapi_trademethods_orderstate_unlocked;
                break;
            case 'L':
                id = R.string.es_baseapi_trademethods_orderstate_trigger_fail;
                break;
            case 'M':
                id = R.string.es_baseapi_trademethods_orderstate_orderstate_fail;
                break;
            default:
                id = 0;
                break;
        }
        return getString(context, id);
    }

    /**
     * 价格类型：1 市价，2 限价，3 市价止损，4 限价止损，5 行权，6 弃权，7 询价，8 应价，9 冰山单，
     * A 影子单，B 互换，C 套利申请，D 套保申请，E 期权自对冲，F 期货自对冲，L 锁定，U 解锁
     */
    public static String convertOrderType2String(Context context, char orderType) {
        int id;
        // Maps 1–9, A–F, L and U. G–K, M–T, V–Z and lowercase letters all fall to id 0, so '9'
        // returns the iceberg text and 'G' returns "".
        switch (orderType) {
            case '1':
                id = R.string.es_trade_item_trade_market_order;
                break;
            case '2':
                id = R.string.es_trade_item_trade_limit_order;
                break;
            case '3':
                id = R.string.es_trade_item_trade_market_stop_order;
                break;
            case '4':
                id = R.string.es_trade_item_trade_limit_stop_order;
                break;
            case '5':
                id = R.string.es_trade_item_trade_execute_order;
                break;
            case '6':
                id = R.string.es_trade_item_trade_abandon_order;
                break;
            case '7':
                id = R.string.es_trade_item_trade_enquiry_order;
                break;
            case '8':
                id = R.string.es_trade_item_trade_offer_order;
                break;
            case '9':
                id = R.string.es_trade_item_trade_iceberg_order;
                break;
            case 'A':
                id = R.string.es_trade_item_trade_ghost_order;
                break;
            case 'B':
                id = R.string.es_trade_item_trade_swap_order;
                break;
            case 'C':
                id = R.string.es_trade_item_trade_spread_apply_order;
                break;
            case 'D':
                id = R.string.es_trade_item_trade_hedge_apply_order;
                break;
            case 'E':
                id = R.string.es_trade_item_trade_option_auto_close_order;
                break;
            case 'F':
                id = R.string.es_trade_item_trade_future_auto_close_order;
                break;
            case 'L':
                id = R.string.es_trade_item_trade_stock_lock_order;
                break;
            case 'U':
                id = R.string.es_trade_item_trade_stock_unlock_order;
                break;
            default:
                id = 0;
                break;
        }
        return getString(context, id);
    }

    /**
     * 有效类型：0 全部成交否则撤单，1 长期有效，3 部分成交其余撤单，4 当日有效
     */
    public static String convertValideType2String(Context context, char validType) {
        int id;
        // There is no case for '2', so it returns "" like any unknown code. '4' returns the
        // day-valid text.
        switch (validType) {
            case '0':
                id = R.string.es_util_field_trans_all;
                break;
            case '1':
                id = R.string.es_util_field_long_valide;
                break;
            case '3':
                id = R.string.es_util_field_trans_part;
                break;
            case '4':
                id = R.string.es_util_field_today_valide;
                break;
            default:
                id = 0;
                break;
        }
        return getString(context, id);
    }

    /**
     * 触发条件：G 大于等于，L 小于等于
     */
    public static String conditionCompareType2Str(char triggerCondition) {
        // Needs no Context because the results are literal symbols. An unknown condition returns
        // "".
        switch (triggerCondition) {
            case 'G':
                return ">=";
            case 'L':
                return "<=";
            default:
                return "";
        }
    }

    /**
     * 消息级别：N 普通，W 警告，E 错误，V 重要，U 紧急
     */
    public static String MessageLevelType2String(Context context, char level) {
        // 'N' has no case of its own and reaches the default, which is the info resource. Any
        // unknown level does the same, so 'W' gives the warning text while 'N' and 'X' both give
        // the info text rather than blank.
        int id;
        switch (level) {
            case 'W':
                id = R.string.es_baseapi_message_level_type_warning;
                break;
            case 'E':
                id = R.string.es_baseapi_message_level_type_error;
                break;
            case 'V':
                id = R.string.es_baseapi_message_level_type_vital;
                break;
            case 'U':
                id = R.string.es_baseapi_message_level_type_Urgen;
                break;
            default:
                id = R.string.es_baseapi_message_level_type_info;
                break;
        }
        return getString(context, id);
    }
}
