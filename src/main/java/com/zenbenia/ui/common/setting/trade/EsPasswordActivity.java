/*
 * Changes the current account's trade password or fund password, chosen by two mutually exclusive
 * tabs. modifyPassword checks the input locally, sends the request and remembers the new password
 * in mNewPassword. Event accepts only the reply with action 110 for the current user once a
 * request has been sent. On success it closes the screen, and after a trade-password change it
 * stores the new password in the account.
 */
package com.zenbenia.ui.common.setting.trade;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码：当前账户的交易密码或资金密码。两次输入的新密码须一致，旧密码由交易服务器校验，
 * 结果以交易事件返回。
 */
public class EsPasswordActivity extends EsBaseActivity implements View.OnClickListener {

    /**
     * 修改密码应答的交易事件号
     */
    static final int ACTION_MODIFY_PASSWORD = 110;

    private TextView mTvTrade;
    private TextView mTvMoney;
    private EditText mEtOld;
    private EditText mEtNew;
    private EditText mEtConfirm;
    /**
     * Stays null until a request is sent successfully. Event ignores replies while it is null, and
     * after a successful trade-password change its value is written into the account.
     */
    private String mNewPassword;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_password;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolbar = findViewById(R.id.es_activity_password_toolbar);
        toolbar.setSimpleBack(getString(R.string.es_password_activity_title));
        mTvTrade = findViewById(R.id.es_activity_password_tv_trade);
        mTvMoney = findViewById(R.id.es_activity_password_tv_money);
        mEtOld = findViewById(R.id.es_activity_password_et_old);
        mEtNew = findViewById(R.id.es_activity_password_et_new);
        mEtConfirm = findViewById(R.id.es_activity_password_et_confirm);
        mTvTrade.setOnClickListener(this);
        mTvMoney.setOnClickListener(this);
        findViewById(R.id.es_activity_password_btn_confirm).setOnClickListener(this);
        // The trade tab starts selected, so exactly one tab is selected; modifyPassword reads
        // mTvTrade.isSelected to choose which API to call.
        mTvTrade.setSelected(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.es_activity_password_tv_trade || id == R.id.es_activity_password_tv_money) {
            // Both flags are set from the same id, which keeps the selection exclusive.
            mTvTrade.setSelected(id == R.id.es_activity_password_tv_trade);
            mTvMoney.setSelected(id == R.id.es_activity_password_tv_money);
        } else if (id == R.id.es_activity_password_btn_confirm) {
            modifyPassword();
        }
    }

    private void modifyPassword() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            ToastHelper.show(this, R.string.es_activity_password_no_user);
            return;
        }
        String oldPassword = mEtOld.getText().toString();
        String newPassword = mEtNew.getText().toString();
        String confirm = mEtConfirm.getText().toString();
        // An empty old or new password is rejected. An empty confirmation with a non-empty new
        // password is caught by the equality check below.
        if (oldPassword.isEmpty() || newPassword.isEmpty()) {
            ToastHelper.show(this, R.string.es_activity_password_empty);
            return;
        }
        // Exact string comparison, so differences in case or spaces count as a mismatch.
        if (!newPassword.equals(confirm)) {
            ToastHelper.show(this, R.string.es_activity_password_not_same);
            return;
        }
        int ret;
        if (mTvTrade.isSelected()) {
            ret = EsDataApi.modifyTradePassword(account.getUserNo(), oldPassword, newPassword, confirm, "");
        } else {
            ret = EsDataApi.modifyMoneyPassword(account.getUserNo(), oldPassword, newPassword, confirm, "", "");
        }
        // A negative return means the request was not sent. A toast is shown and mNewPassword is
        // left unchanged.
        if (ret < 0) {
            ToastHelper.show(this, R.string.es_activity_password_send_failed);
            return;
        }
        // Stored only after a successful send; whether the change succeeded arrives later as a
        // trade event.
        mNewPassword = newPassword;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TradeEvent event) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // Replies are ignored unless they carry action 110, a request is pending, an account is
        // logged in and the event's user number equals that account's. The account null check
        // comes before getUserNo is called.
        if (event.getAction() != ACTION_MODIFY_PASSWORD || mNewPassword == null || account == null
                || !account.getUserNo().equals(event.getUserNo())) {
            return;
        }
        // A non-zero server error code shows the server's text and keeps the screen open, so the
        // user can correct the input and try again.
        if (event.getSrvErrorCode() != 0) {
            ToastHelper.show(this, event.getSrvErrorText());
            return;
        }
        // 保存的登录密码随交易密码更新
        if (mTvTrade.isSelected()) {
            // Only a trade-password change updates the password stored in the account; a
            // fund-password change leaves it as it was.
            account.setPassword(mNewPassword);
        }
        ToastHelper.show(this, R.string.es_activity_password_success);
        finish();
    }
}
