/*
 * Shows the current account's withdrawable funds, one line per currency, using
 * EsBenefitPresenter.getMoneyText. updateMoney runs once from initWidget and again for each trade
 * event with action 102, a fund change according to EsBenefitPresenter. EventBus registration
 * lasts from initWidget to onDestroy.
 */
package com.zenbenia.ui.common.setting.trade;

import android.widget.TextView;

import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银期转账：当前账户各币种的可提资金，资金变化时刷新。
 */
public class EsBankTransferActivity extends EsBaseActivity {

    private TextView mTvContent;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_bank_transfer;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolbar = findViewById(R.id.es_activity_bank_transfer_toolbar);
        toolbar.setSimpleBack(getString(R.string.es_bank_transfer_activity_title));
        mTvContent = findViewById(R.id.es_activity_bank_transfer_tv_content);
        // The text is filled once before registering, so the screen shows figures even if no fund
        // event arrives.
        updateMoney();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateMoney() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // Without a current account, a "no user" message is shown and getMoneyText is not called,
        // because that method dereferences the account.
        if (account == null) {
            mTvContent.setText(R.string.es_activity_password_no_user);
        } else {
            // Produces one line per currency with es_bank_transfer_activity_line: the currency,
            // then field 35 formatted to two decimals, or "--" when the field is absent.
            mTvContent.setText(EsBenefitPresenter.getMoneyText(this, account,
                    R.string.es_bank_transfer_activity_line, EsBenefitPresenter.FIELD_WITHDRAWABLE));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        if (event.getAction() == 102) {
            updateMoney();
        }
    }
}
