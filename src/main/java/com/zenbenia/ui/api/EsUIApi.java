/*
 * Collects navigation to the quote, search, condition-order, login and account screens. Most
 * targets are reached by ARouter path with typed extras, while currency choice and quote login use
 * explicit Intents. The KEY_ constants name the extras shared between these launchers and the
 * condition screens. IsBackground is volatile, so a write from one thread is seen by readers on
 * other threads. convertKLinePeriodType turns a period letter into a localized label.
 */
package com.zenbenia.ui.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.login.EsChooseCurrentNoActivity;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.common.setting.quote.login.EstarLoginActivity;
import com.zenbenia.ui.quote.kline.KLineActivity;
import com.zenbenia.ui.quote.search.EsSearchActivity;

/**
 * 界面跳转的统一入口：按路由打开各界面，并提供界面层共用的小工具。
 */
public class EsUIApi {

    /**
     * Each path must match the route registered for its target screen, otherwise navigation has
     * nothing to open.
     */
    private static final String PATH_KLINE_ACTIVITY = "/estarUIApi/quote/klineActivity";
    private static final String PATH_SEARCH_ACTIVITY = "/estarUIApi/search/activity";
    private static final String PATH_FAVORITE_EDIT_ACTIVITY = "/estarUIApi/quote/favoriteEditActivity";
    private static final String PATH_STRATEGY_ACTIVITY = "/estarUIApi/strategy/strategyActivity";
    private static final String PATH_STOP_LOSS_OPEN_ACTIVITY = "/estarUIApi/strategy/stopLossOpenActivity";
    private static final String PATH_POSITION_STOP_LOSS_ACTIVITY = "/estarUIApi/strategy/positionStopLossPanelActivity";
    private static final String PATH_LOGIN_ACTIVITY = "/estarUIApi/login/loginActivity";
    private static final String PATH_ACCOUNT_DETAIL_ACTIVITY = "/estarUIApi/login/accountDetailActivity";

    // Extra keys read by the condition screens (EsStrategyActivity, EsStopLossOpenActivity,
    // EsPositionStopLossPanelActivity).
    public static final String KEY_CONDITION_SOURCE = "source";
    public static final String KEY_CONDITION_CONTRACT = "contractNo";
    public static final String KEY_CONDITION_ORDER = "orderNo";
    public static final String KEY_POSITION_HEDGE = "hedge";
    public static final String KEY_POSITION_DIRECT = "direct";
    public static final String KEY_POSITION_PRICE = "price";
    public static final String KEY_POSITION_QTY = "qty";

    /**
     * 应用是否在后台(没有可见的界面)，由EsAppManager按界面的可见状态维护
     */
    public static volatile boolean IsBackground = false;

    /**
     * 打开K线界面
     *
     * @param type     合约列表来源：0 行情，1 自选，2 排序后的自选，3 期权看涨，4 期权看跌，5 排序行情
     * @param position 合约在该列表中的位置
     */
    public static void startEsKLineActivity(int type, int position) {
        // Delegates with source 0.
        startEsKLineActivity(type, position, 0);
    }

    /**
     * 打开K线界面，并注明从哪里打开
     */
    public static void startEsKLineActivity(int type, int position, int source) {
        ARouter.getInstance().build(PATH_KLINE_ACTIVITY)
                .withInt(KLineActivity.KEY_INTENT_LIST_TYPE, type)
                .withInt(KLineActivity.KEY_INTENT_LIST_POSITION, position)
                .withInt(KLineActivity.KEY_INTENT_SOURCE, source)
                .navigation();
    }

    /**
     * 按合约编号打开K线界面(不在任何列表中翻页)
     */
    public static void startEsKLineActivity(String contractNo) {
        // Only the contract extra is set; list type, position and source are left out of the
        // request.
        ARouter.getInstance().build(PATH_KLINE_ACTIVITY)
                .withString(KLineActivity.KEY_CONTRACT_KLINE, contractNo)
                .navigation();
    }

    /**
     * 打开合约搜索界面，选中的合约只加入自选
     */
    public static void startSearchActivity() {
        // No source extra is sent here.
        ARouter.getInstance().build(PATH_SEARCH_ACTIVITY).navigation();
    }

    /**
     * 打开合约搜索界面，选中结果以source为标记发回打开它的界面
     */
    public static void startSearchActivity(String source) {
        ARouter.getInstance().build(PATH_SEARCH_ACTIVITY)
                .withString(EsSearchActivity.KEY_SEARCH_SOURCE, source)
                .navigation();
    }

    /**
     * 打开自选编辑界面
     */
    public static void startFavoriteEditActivity() {
        ARouter.getInstance().build(PATH_FAVORITE_EDIT_ACTIVITY).navigation();
    }

    /**
     * 打开币种选择，选中的"币种组_币种"以结果码101和"currencyNo"返回给activity
     */
    public static void startChooseCurrencyNoActivity(EsLoginAccountData.LoginAccount account, Activity activity) {
        Intent intent = new Intent(activity, EsChooseCurrentNoActivity.class);
        // The current selection is sent as group and currency joined by an underscore; for
        // example, group G and currency C give "G_C".
        intent.putExtra(EsChooseCurrentNoActivity.KEY_CURRENCY_NO, account.getCurrencyGroupNo() + "_" + account.getCurrencyNo());
        intent.putExtra("companyNo", account.getCompanyNo());
        intent.putExtra("userNo", account.getUserNo());
        // The address extra is taken from getAddrTypeNo and sent under the key addrNo.
        intent.putExtra("addrNo", account.getAddrTypeNo());
        // The activity is started for a result with request code 110, which the caller's
        // onActivityResult receives.
        activity.startActivityForResult(intent, 110);
    }

    /**
     * 打开条件单下单界面
     *
     * @param source     打开它的界面
     * @param contractNo 合约编号
     */
    public static void startEsStrategyActivity(String source, String contractNo) {
        // Delegates with a null order number.
        startEsStrategyActivity(source, contractNo, null);
    }

    /**
     * 打开条件单下单界面修改条件单
     *
     * @param orderNo 要修改的条件单，null为新下单
     */
    public static void startEsStrategyActivity(String source, String contractNo, String orderNo) {
        // withString with a null orderNo still puts the key, so the screen finds the key with a
        // null value.
        ARouter.getInstance().build(PATH_STRATEGY_ACTIVITY)
                .withString(KEY_CONDITION_SOURCE, source)
                .withString(KEY_CONDITION_CONTRACT, contractNo)
                .withString(KEY_CONDITION_ORDER, orderNo)
                .navigation();
    }

    /**
     * 打开止损开仓界面
     *
     * @param source     打开它的界面；"parOrderAdapter"(挂单列表)时key为挂单的委托号
     * @param key        合约编号或委托号
     */
    public static void startStopLossOPenActivity(String source, String key) {
        // The contract number and the order number both travel under KEY_CONDITION_CONTRACT, and
        // only the source value tells them apart.
        ARouter.getInstance().build(PATH_STOP_LOSS_OPEN_ACTIVITY)
                .withString(KEY_CONDITION_SOURCE, source)
                .withString(KEY_CONDITION_CONTRACT, key)
                .navigation();
    }

    /**
     * 打开持仓止损止盈设置
     *
     * @param bsFlag    持仓方向
     * @param openPrice 持仓价
     * @param qty       可平数量
     */
    public static void startPositionStopLossPanelActivity(String contractNo, char hedgeFlag, char bsFlag,
                                                          double openPrice, long qty) {
        // The extras are typed: char for hedge and direction, double for price and long for
        // quantity, so the receiver must read them with matching types.
        ARouter.getInstance().build(PATH_POSITION_STOP_LOSS_ACTIVITY)
                .withString(KEY_CONDITION_CONTRACT, contractNo)
                .withChar(KEY_POSITION_HEDGE, hedgeFlag)
                .withChar(KEY_POSITION_DIRECT, bsFlag)
                .withDouble(KEY_POSITION_PRICE, openPrice)
                .withLong(KEY_POSITION_QTY, qty)
                .navigation();
    }

    /**
     * 打开交易登录界面
     */
    public static void startLoginActivity() {
        // Delegates with source 0.
        startLoginActivity(0);
    }

    /**
     * 打开交易登录界面，并注明从哪里打开：0 默认，2 K线，3 期权策略(登录后打开策略下单)
     */
    public static void startLoginActivity(int source) {
        ARouter.getInstance().build(PATH_LOGIN_ACTIVITY)
                .withInt(EsLoginActivity.KEY_SOURCE, source)
                .navigation();
    }

    /**
     * 打开已登录账户的详情界面
     */
    public static void startAccountDetailActivity(Context context, EsLoginAccountData.LoginAccount account) {
        // isDipper is worked out here from the account, and navigation starts from the given
        // context.
        ARouter.getInstance().build(PATH_ACCOUNT_DETAIL_ACTIVITY)
                .withBoolean("isDipper", EsDataApi.isDipperTradeStar(account))
                .withString("userNo", account.getUserNo())
                .withString("companyNo", account.getCompanyNo())
                .withString("addrNo", account.getAddrTypeNo())
                .navigation(context);
    }

    /**
     * 打开行情账号登录界面
     */
    public static void startStarLoginActivity(Activity activity) {
        // An explicit Intent is used rather than a route, so ARouter is not involved in opening
        // this screen.
        activity.startActivity(new Intent(activity, EstarLoginActivity.class));
    }

    /**
     * K线周期类型转为显示文字，如'M'为分钟；未知类型返回空串
     */
    public static String convertKLinePeriodType(Context context, char type) {
        int resId;
        // The letters are case-sensitive, and 'O' means month, kept apart from 'M' for minute.
        switch (type) {
            case 'T':
                resId = R.string.es_kline_period_type_tick;
                break;
            case 'S':
                resId = R.string.es_kline_period_type_second;
                break;
            case 'M':
                resId = R.string.es_kline_period_type_minute;
                break;
            case 'H':
                resId = R.string.es_kline_period_type_hour;
                break;
            case 'D':
                resId = R.string.es_kline_period_type_day;
                break;
            case 'W':
                resId = R.string.es_kline_period_type_week;
                break;
            case 'O':
                resId = R.string.es_kline_period_type_month;
                break;
            case 'Y':
                resId = R.string.es_kline_period_type_year;
                break;
            // An unknown letter, for example 'X', returns an empty string before any resource
            // lookup, so the context is not used.
            default:
                return "";
        }
        // The label is read from the given context's resources, so it follows that context's
        // locale.
        return context.getString(resId);
    }
}
