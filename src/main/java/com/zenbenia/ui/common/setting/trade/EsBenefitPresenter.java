/*
 * Builds per-currency money text for the current account and tells the attached
 * EsTradeAboutActivity to refresh on login, logout or fund change. getMoneyText is static and is
 * also used by the bank-transfer and bill-query screens. getBenefit wraps it with the equity and
 * available fields. The activity calls attactView and register in initWidget, and unRegister in
 * onDestroy.
 */
package com.zenbenia.ui.common.setting.trade;

import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.MoneyField;
import com.zenbenia.ui.BasePresenter;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 权益：当前账户各币种的权益和可用资金，资金变化、登录或登出时通知交易服务界面刷新。
 */
public class EsBenefitPresenter extends BasePresenter<EsTradeAboutActivity> {

    /**
     * 资金字段：33 权益，34 可用资金，35 可提资金
     */
    static final int FIELD_EQUITY = 33;
    static final int FIELD_AVAILABLE = 34;
    static final int FIELD_WITHDRAWABLE = 35;

    @Override
    protected void register() {
        // EventBus rejects registering the same subscriber twice, so this guard makes a repeated
        // register call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void unRegister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * @return 当前账户的权益，每个币种一行；没有账户时为null
     */
    String getBenefit(Context context) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            return null;
        }
        // Returns null rather than a message, so callers can distinguish "no account" and react to
        // it, as updateBenefit does by dismissing its dialog.
        return getMoneyText(context, account, R.string.es_trade_about_activity_benefit_line,
                FIELD_EQUITY, FIELD_AVAILABLE);
    }

    /**
     * 账户各币种的资金，每个币种按format一行：币种，然后依次是fields各字段的值
     */
    static String getMoneyText(Context context, EsLoginAccountData.LoginAccount account, int format,
                               int... fields) {
        // Precondition: account must be non-null, since its identifiers are read here.
        List<MoneyData> list = EsDataApi.getMoneyData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo());
        StringBuilder builder = new StringBuilder();
        for (MoneyData data : list) {
            // args holds the currency first, then one value per requested field in order. With
            // fields {33, 34}, the result is {currency, equity, available}, for example {currency,
            // "1234.50", "--"} when the available field is null.
            Object[] args = new Object[fields.length + 1];
            args[0] = data.getCurrencyNo();
            for (int i = 0; i < fields.length; i++) {
                MoneyField field = data.getDataEx()[fields[i]];
                // Each field number indexes getDataEx() directly. A value of 1234.5 becomes
                // "1234.50"; the decimal separator follows the device's default locale.
                args[i + 1] = field == null ? "--" : String.format(Locale.getDefault(), "%.2f", field.getValue());
            }
            builder.append(context.getString(format, args)).append('\n');
        }
        // An empty currency list yields the "no money" string. Otherwise trim removes the final
        // newline, along with any whitespace at either end of the text.
        return builder.length() == 0 ? context.getString(R.string.es_trade_about_activity_no_money)
                : builder.toString().trim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        int action = event.getAction();
        // 96 登录，97 登出，102 资金变化
        if ((action == 96 || action == 97 || action == 102) && mView != null) {
            mView.updateBenefit();
        }
    }
}
