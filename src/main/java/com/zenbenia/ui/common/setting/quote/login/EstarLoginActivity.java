/*
 * Logs a quote account in. login() checks the user name, asks reLoginQuote to start a login and,
 * on a zero return, waits with the button disabled. The outcome arrives as QuoteEvent action 33
 * and is handled only while mIsLogging is set. The activity listens on EventBus from initWidget
 * until onDestroy.
 */
package com.zenbenia.ui.common.setting.quote.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情账号登录(价格预警、资讯等需要行情账号)：通过数据接口 reLoginQuote 登录，
 * 结果为行情事件 33，成功时以 RESULT_OK 关闭，失败时显示错误信息。
 */
public class EstarLoginActivity extends EsBaseActivity {

    private EditText mEtUser;
    private EditText mEtPassword;
    private TextView mTvLogin;
    private TextView mTvState;
    /**
     * Set only after a request was accepted, so action 33 events from other logins are ignored.
     */
    private boolean mIsLogging;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_estar_login;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.es_activity_estar_login_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_estar_login_title));
        mEtUser = findViewById(R.id.es_activity_estar_login_et_user);
        mEtPassword = findViewById(R.id.es_activity_estar_login_et_password);
        mTvState = findViewById(R.id.es_activity_estar_login_tv_state);
        mTvLogin = findViewById(R.id.es_activity_estar_login_tv_login);
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        QuoteLoginInfo info = EsDataApi.quoteLoginInfo();
        // The user field is prefilled only when the current login info has no error and a
        // non-empty login number.
        if (info != null && info.getErrorCode() == 0 && !info.getLoginNo().isEmpty()) {
            mEtUser.setText(info.getLoginNo());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void login() {
        String user = mEtUser.getText().toString().trim();
        if (user.isEmpty()) {
            ToastHelper.show(this, R.string.es_estar_login_no_user);
            return;
        }
        int ret = EsDataApi.reLoginQuote(user, mEtPassword.getText().toString());
        // A non-zero return means no login is pending; its code is shown and the button stays
        // enabled.
        if (ret != 0) {
            mTvState.setText(getString(R.string.es_estar_login_fail, ret));
            return;
        }
        mIsLogging = true;
        // Disabled so no second request is sent while one is pending.
        mTvLogin.setEnabled(false);
        mTvState.setText(R.string.es_estar_login_logging);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        if (event.getAction() != 33 || !mIsLogging) {
            return;
        }
        mIsLogging = false;
        mTvLogin.setEnabled(true);
        // Server error code 0 means success and the caller gets RESULT_OK; otherwise the server
        // text is shown and the user can retry.
        if (event.getSrvErrorCode() == 0) {
            ToastHelper.show(this, R.string.es_estar_login_success);
            setResult(RESULT_OK);
            finish();
        } else {
            mTvState.setText(event.getSrvErrorText());
        }
    }
}
