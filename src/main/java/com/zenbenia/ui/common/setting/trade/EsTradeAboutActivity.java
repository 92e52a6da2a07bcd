/*
 * Trade services hub offering an equity dialog and entries to the trade log, bill query, bank
 * transfer, password change and monitor centre. The presenter comes from createPresenter, is
 * attached and registered in initWidget and unregistered in onDestroy. While registered, it calls
 * updateBenefit on login, logout or fund change, which refreshes the equity dialog if it is open.
 * Entries that need a trading account check hasAccount first and otherwise only show a toast.
 */
package com.zenbenia.ui.common.setting.trade;

import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsMVPActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.util.EsWebUrlData;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

/**
 * 交易服务：权益、交易日志、账单查询、银期转账、修改密码和监控中心。
 */
public class EsTradeAboutActivity extends EsMVPActivity<EsBenefitPresenter> {

    @BindView(R2.id.activity_es_trade_about_toolbar)
    EsBaseToolBar tb_toolbar;
    @BindView(R2.id.activity_es_trade_about_rl_benefit)
    RelativeLayout mRlBenefit;

    /**
     * Kept so that updateBenefit can refresh the dialog that benefit() opened; each call to
     * benefit() replaces it with a new dialog.
     */
    private EsCustomTipsDialog mBenefitDialog;

    @Override
    protected EsBenefitPresenter createPresenter() {
        return new EsBenefitPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.es_activity_trade_about;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tb_toolbar.setSimpleBack(getString(R.string.es_trade_about_activity_title));
        // The view is attached before registering, so events that arrive right after registration
        // already find mView set.
        mPresenter.attactView(this);
        mPresenter.register();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegister();
        super.onDestroy();
    }

    /**
     * 需要交易账户的入口在未登录时只提示
     */
    private boolean hasAccount() {
        if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
            ToastHelper.show(this, R.string.es_activity_password_no_user);
            return false;
        }
        return true;
    }

    void benefit() {
        // A null result means there is no current account; this shows the same toast that
        // hasAccount uses.
        String benefit = mPresenter.getBenefit(this);
        if (benefit == null) {
            ToastHelper.show(this, R.string.es_activity_password_no_user);
            return;
        }
        mBenefitDialog = new EsCustomTipsDialog(this, getString(R.string.es_trade_about_activity_benefit), benefit);
        mBenefitDialog.show();
    }

    /**
     * 权益对话框打开时随资金变化刷新
     */
    void updateBenefit() {
        // Does nothing if the dialog was never opened or has been closed.
        if (mBenefitDialog == null || !mBenefitDialog.isShowing()) {
            return;
        }
        String benefit = mPresenter.getBenefit(this);
        if (benefit == null) {
            // After a logout there is no account and getBenefit returns null, so the dialog is
            // dismissed instead of showing stale figures.
            mBenefitDialog.dismiss();
        } else {
            ((TextView) mBenefitDialog.findViewById(R.id.es_base_custom_tips_dialog_content)).setText(benefit);
        }
    }

    void tradeLog() {
        if (hasAccount()) {
            startActivity(new Intent(this, EsTradeLogActivity.class));
        }
    }

    void billQuery() {
        if (hasAccount()) {
            startActivity(new Intent(this, EsBillQueryActivity.class));
        }
    }

    void bankTransfer() {
        if (hasAccount()) {
            startActivity(new Intent(this, EsBankTransferActivity.class));
        }
    }

    void updatePassword() {
        if (hasAccount()) {
            startActivity(new Intent(this, EsPasswordActivity.class));
        }
    }

    void toMonitorCenter() {
        // Opens the monitor-centre address outside the app through ACTION_VIEW. Unlike the other
        // entries, it does not require a logged-in account.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EsWebUrlData.getMonitorCenter(this))));
    }
}
