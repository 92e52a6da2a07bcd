/*
 * At most one login is in flight at a time, held in mLoginAccount. login() checks the form and
 * calls tradeLogin, and the reply then arrives as trade events filtered to that account. A
 * successful reply goes either straight to loginSucceed or first through the statement screen,
 * whose result comes back in onActivityResult. completeLogin finishes the screen only after both
 * loginSucceed and the init-complete event have happened, in either order. The form's choices live
 * in fields and are mirrored to the check icons by updateCheckIcons.
 */
package com.zenbenia.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.TradeLoginRsp;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.activity.EsNoticeActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsIconTextView;
import com.zenbenia.ui.view.dialog.EsNewCustomListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易登录：选择期货公司和站点，输入资金账号和密码，记住账号/密码，勾选免责声明后登录。
 * 登录应答(交易事件 96)带结算单时先由 EsBillStateConfirmActivity 确认(取消则登出)；成功后账户
 * 加入已登录列表并成为当前账户，初始化完成(98)后关闭。
 * 打开来源(LoginSource)：0 默认，2 K线，3 期权策略(登录后发出 EsEventMessage 发送者 3 事件 8)。
 * 附带 companyNo/userNo/addrNo 时填入该保存的账户。
 */
@Route(path = "/estarUIApi/login/loginActivity")
public class EsLoginActivity extends EsBaseActivity {

    public static final String KEY_SOURCE = "LoginSource";
    public static final int SOURCE_OPTION_TACTIC = 3;

    private static final String PATH_COMPANY_LIST = "/estarUIApi/login/companyListactivity";
    private static final String PATH_BILL_CONFIRM = "/estarUIApi/login/billStateConfirmActivity";
    /**
     * Request codes for the company list, notice and statement screens, matched in
     * onActivityResult.
     */
    private static final int REQUEST_COMPANY = 1;
    private static final int REQUEST_NOTICE = 2;
    private static final int REQUEST_BILL = 3;
    // EsBillStateConfirmActivity 的结果：确认、取消
    private static final int RESULT_BILL_CONFIRM = 102;
    private static final int RESULT_BILL_CANCEL = 103;

    /**
     * initWidget uses these views without looking them up, so they must already be bound when it
     * runs.
     */
    EsBaseToolBar mToolbar;
    EditText mEtCompany;
    LinearLayout mLLOpenCompany;
    RelativeLayout mRlChooseSite;
    EsCustomRelativeLayout mCrlCompany;
    EditText mEtUserNo;
    RelativeLayout mRlClearAccount;
    LinearLayout mLayoutUserNo;
    RelativeLayout mRLSwitchAccount;
    EsCustomRelativeLayout mCrlUser;
    EditText mEtPwd;
    RelativeLayout mRlClearPsd;
    EsCustomRelativeLayout mCrlPsd;
    EsIconTextView mITvAccount;
    TextView mTvAccount;
    EsIconTextView mITvPsd;
    TextView mTvPsd;
    TextView mTvLogin;
    LinearLayout mLlNoticeCheck;
    EsIconTextView mEtvNoticeCheck;

    private int mSource;
    /**
     * Null until a company is set. login() refuses to start without one, and chooseSite falls back
     * to the company list.
     */
    private CloudTradeCompany mCompany;
    /**
     * Loaded from storage in initData. saveCheckState writes both flags back on every toggle.
     */
    private boolean mIsSaveAccount;
    private boolean mIsSavePassword;
    /**
     * Not stored, so it starts unchecked on each opening. A tap or an OK result from the notice
     * screen sets it, and login requires it.
     */
    private boolean mIsNoticeChecked;

    // 正在登录的账户，登录完成或失败前不为空
    private LoginAccount mLoginAccount;
    // 已登录(结算单已确认)、账户数据已初始化
    private boolean mIsLoginConfirmed;
    private boolean mIsInitComplete;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the extra is absent.
        mSource = getIntent().getIntExtra(KEY_SOURCE, 0);
        EsLoginAccountData data = EsLoginAccountData.getInstance();
        mIsSaveAccount = data.doSaveAccount(this);
        mIsSavePassword = data.doSavePassword(this);
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar.setSimpleBack(getString(R.string.es_login_activity_title));
        mEtUserNo.setOnFocusChangeListener(mCrlUser);
        mEtPwd.setOnFocusChangeListener(mCrlPsd);

        List<LoginAccount> savedList = EsLoginAccountData.getInstance().getmListSavedLoginData();
        LoginAccount chosen = EsLoginAccountData.getInstance().getLoginDataInSp(
                getIntent().getStringExtra("userNo"), getIntent().getStringExtra("companyNo"),
                getIntent().getStringExtra("addrNo"));
        // The account named by the extras comes first. Next is the first saved account, if saving
        // is on. Otherwise only the company chosen last is filled in.
        if (chosen != null) {
            fillAccount(chosen);
        } else if (mIsSaveAccount && savedList.size() > 0) {
            fillAccount(savedList.get(0));
        } else if (EsLoginAccountData.getInstance().getmCurrentCloudTradeCompany() != null) {
            setCompany(EsLoginAccountData.getInstance().getmCurrentCloudTradeCompany());
        }
        // The switch button is shown only when there is a saved account to switch to.
        mRLSwitchAccount.setVisibility(savedList.size() > 0 ? View.VISIBLE : View.GONE);
        updateClearButtons();
        updateCheckIcons();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Prefers a matching company record from the cloud list. When none is found, one is built from
     * the account's stored fields so the login can still go ahead.
     */
    private void fillAccount(LoginAccount account) {
        List<CloudTradeCompany> companies = EsDataApi.getCloudTradeCompanyData(
                account.getCompanyNo(), account.getAddrTypeNo());
        if (companies.size() > 0) {
            setCompany(companies.get(0));
        } else {
            CloudTradeCompany company = new CloudTradeCompany();
            company.setCompanyNo(account.getCompanyNo());
            company.setCompanyName(account.getCompanyName());
            company.setAddrTypeNo(account.getAddrTypeNo());
            company.setAddrTypeName(account.getAddrTypeName());
            company.setTradeApi(account.getTradeApi());
            setCompany(company);
        }
        mEtUserNo.setText(account.getUserNo());
        // The password is filled in only when saving passwords is on. Otherwise the field is
        // cleared, even if the account holds a password.
        mEtPwd.setText(mIsSavePassword ? account.getPassword() : "");
    }

    private void setCompany(CloudTradeCompany company) {
        mCompany = company;
        // Also stored as the shared current company, which this screen's initWidget and the site
        // list's turnToCompany read.
        EsLoginAccountData.getInstance().setmCurrentCloudTradeCompany(company);
        mEtCompany.setText(company.getCompanyName() + " " + company.getAddrTypeName());
    }

    private void updateClearButtons() {
        mRlClearAccount.setVisibility(mEtUserNo.length() > 0 ? View.VISIBLE : View.GONE);
        mRlClearPsd.setVisibility(mEtPwd.length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateCheckIcons() {
        mITvAccount.setText(mIsSaveAccount ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
        mITvPsd.setText(mIsSavePassword ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
        mEtvNoticeCheck.setText(mIsNoticeChecked ? R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck);
    }

    private void openCompanyList() {
        ARouter.getInstance().build(PATH_COMPANY_LIST).navigation(this, REQUEST_COMPANY);
    }

    /**
     * Returns true for every event, so the field never handles the touch itself. The list opens
     * once per tap, on release.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            openCompanyList();
        }
        return true;
    }

    public void chooseUserCompany() {
        openCompanyList();
    }

    /**
     * 同一公司的其他站点
     */
    public void chooseSite() {
        if (mCompany == null) {
            openCompanyList();
            return;
        }
        final List<CloudTradeCompany> sites = EsDataApi.getCloudTradeCompanyData(mCompany.getCompanyNo(), "");
        List<String> names = new ArrayList<>();
        int checkIndex = 0;
        for (int i = 0; i < sites.size(); i++) {
            names.add(sites.get(i).getAddrTypeName());
            // Pre-checks the site that matches the current one. If none matches, the index stays
            // 0.
            if (sites.get(i).getAddrTypeNo().equals(mCompany.getAddrTypeNo())) {
                checkIndex = i;
            }
        }
        EsNewCustomListDialog dialog = new EsNewCustomListDialog(this,
                getString(R.string.es_login_activity_choose_site), names, true,
                new EsNewCustomListDialog.LeaveMyDialogListener() {
                    @Override
                    public void useSelectValue(String result, int position) {
                        // position indexes sites, which matches names one for one.
                        setCompany(sites.get(position));
                    }

                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.setIsSwitchAccount(true);
        dialog.show();
        dialog.setDefaultCheckIndex(checkIndex);
    }

    public void afterTextChanged(Editable editable) {
        updateClearButtons();
    }

    public void afterPasswordTextChanged(Editable editable) {
        updateClearButtons();
    }

    public void clearLoginInfo() {
        mEtUserNo.setText("");
        mEtPwd.setText("");
    }

    public void clearPasswordInfo() {
        mEtPwd.setText("");
    }

    /**
     * 从保存的账户中选择一个填入
     */
    public void switchAccount() {
        // Reads the saved list at click time, so accounts saved since the screen opened are
        // included.
        final List<LoginAccount> savedList = EsLoginAccountData.getInstance().getmListSavedLoginData();
        if (savedList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (LoginAccount account : savedList) {
            names.add(account.getUserNo() + "（" + account.getCompanyName() + " "
                    + account.getAddrTypeName() + "）");
        }
        new EsNewCustomListDialog(this, getString(R.string.es_new_custom_list_dialog_choose_account),
                names, true, new EsNewCustomListDialog.LeaveMyDialogListener() {
            @Override
            public void useSelectValue(String result, int position) {
                fillAccount(savedList.get(position));
            }

            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Each toggle goes through saveCheckState, which stores both flags together so the rule
     * linking them survives restarts.
     */
    public void clickRemberAccount() {
        mIsSaveAccount = !mIsSaveAccount;
        // 不记住账号时也不记住密码
        if (!mIsSaveAccount) {
            mIsSavePassword = false;
        }
        saveCheckState();
    }

    public void clickTvRemberAccount() {
        clickRemberAccount();
    }

    public void clickRemberPassword() {
        mIsSavePassword = !mIsSavePassword;
        // 记住密码同时记住账号
        if (mIsSavePassword) {
            mIsSaveAccount = true;
        }
        saveCheckState();
    }

    public void clickTvRemberPassword() {
        clickRemberPassword();
    }

    private void saveCheckState() {
        EsLoginAccountData.getInstance().setDoSaveAccount(this, mIsSaveAccount);
        EsLoginAccountData.getInstance().setDoSavePassword(this, mIsSavePassword);
        updateCheckIcons();
    }

    public void noticeCheck() {
        mIsNoticeChecked = !mIsNoticeChecked;
        updateCheckIcons();
    }

    /**
     * 免责声明
     */
    public void goStateConfirm() {
        startActivityForResult(new Intent(this, EsNoticeActivity.class), REQUEST_NOTICE);
    }

    public void login() {
        // Ignored while a login is in flight, so repeated taps do not send a second request.
        if (mLoginAccount != null) {
            return;
        }
        // The user number is trimmed but the password is not, so spaces in the password are kept.
        String userNo = mEtUserNo.getText().toString().trim();
        String password = mEtPwd.getText().toString();
        if (mCompany == null) {
            ToastHelper.show(this, R.string.es_login_activity_no_company);
            return;
        }
        if (userNo.isEmpty()) {
            ToastHelper.show(this, R.string.es_login_activity_no_user);
            return;
        }
        if (password.isEmpty()) {
            ToastHelper.show(this, R.string.es_login_activity_no_password);
            return;
        }
        if (!mIsNoticeChecked) {
            ToastHelper.show(this, R.string.es_login_activity_no_notice);
            return;
        }
        // Refuses a second session for the same company, user and site.
        if (EsLoginAccountData.getInstance().isLogin(mCompany.getCompanyNo(), userNo,
                mCompany.getAddrTypeNo())) {
            ToastHelper.show(this, R.string.es_login_activity_already_login);
            return;
        }

        // An inner-class instance of the shared login data, filled from the chosen company and the
        // form.
        LoginAccount account = EsLoginAccountData.getInstance().new LoginAccount();
        account.setCompanyNo(mCompany.getCompanyNo());
        account.setCompanyName(mCompany.getCompanyName());
        account.setAddrTypeNo(mCompany.getAddrTypeNo());
        account.setAddrTypeName(mCompany.getAddrTypeName());
        account.setTradeApi(mCompany.getTradeApi());
        account.setUserNo(userNo);
        account.setPassword(password);

        // A non-zero return means the request itself failed. For a zero return, the reply comes
        // later as a trade event, handled in tradeEvent.
        int ret = EsDataApi.tradeLogin(account, password);
        if (ret != 0) {
            showLoginError(EsDataApi.getErrorMessage(account.getAddrTypeNo(), ret,
                    getString(R.string.es_login_activity_login_fail)));
            return;
        }
        // Set only after a successful send, so tradeEvent ignores events until now. Both flags are
        // reset for this attempt.
        mLoginAccount = account;
        mIsLoginConfirmed = false;
        mIsInitComplete = false;
        // The button stays disabled until showLoginError runs, the statement is cancelled, or the
        // screen finishes.
        mTvLogin.setEnabled(false);
        mTvLogin.setText(R.string.es_login_activity_logging);
    }

    private void showLoginError(String text) {
        // Clears the in-flight state so login() can be tried again.
        mLoginAccount = null;
        mTvLogin.setEnabled(true);
        mTvLogin.setText(R.string.es_login_activity_login);
        new EsCustomTipsDialog(this, getString(R.string.es_login_activity_login_fail), text).show();
    }

    private static boolean isAccountOf(TradeEvent event, LoginAccount account) {
        // All three of company, user and address number must match. The account's fields are the
        // receivers of equals, so they must not be null.
        return account.getCompanyNo().equals(event.getCompanyNo())
                && account.getUserNo().equals(event.getUserNo())
                && account.getAddrTypeNo().equals(event.getAddressNo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        // Drops events for other accounts and any event that arrives with no login in flight.
        if (mLoginAccount == null || !isAccountOf(event, mLoginAccount)) {
            return;
        }
        if (event.getAction() == 96) {
            // The error starts from the event's server fields and is replaced by the response
            // object's fields when one is attached.
            int errorCode = event.getSrvErrorCode();
            String errorText = event.getSrvErrorText();
            if (event.getData() instanceof TradeLoginRsp) {
                TradeLoginRsp rsp = (TradeLoginRsp) event.getData();
                errorCode = rsp.getErrorCode();
                errorText = rsp.getErrorText();
            }
            if (errorCode != 0) {
                // Reports the failure with 0 as the first argument and the error code.
                // loginSucceed reports success with 1.
                EsNetStateNotification.getInstance().tradeLoginEvent(0, mLoginAccount.getCompanyNo(),
                        mLoginAccount.getUserNo(), mLoginAccount.getAddrTypeNo(), errorCode);
                showLoginError(errorText);
                return;
            }
            String stateContent = event.getData() instanceof TradeLoginRsp
                    ? ((TradeLoginRsp) event.getData()).getStateContent() : null;
            // An empty statement counts as no statement.
            if (stateContent != null && !stateContent.isEmpty()) {
                // 结算单确认后才算登录成功
                ARouter.getInstance().build(PATH_BILL_CONFIRM)
                        .withString("StateContent", stateContent)
                        .navigation(this, REQUEST_BILL);
            } else {
                loginSucceed(mLoginAccount);
            }
        } else if (event.getAction() == 98) {
            // Init may complete before or after the login is confirmed, and completeLogin waits
            // for both.
            mIsInitComplete = true;
            completeLogin();
        }
    }

    /**
     * 登录已确认且账户数据初始化完成时，通知交易界面刷新(35)并关闭
     */
    private void completeLogin() {
        // Example: if 98 arrives first, this returns early. loginSucceed later calls again with
        // both flags true and finishes the screen.
        if (!mIsLoginConfirmed || !mIsInitComplete) {
            return;
        }
        EventBus.getDefault().postSticky(new EsEventMessage.Builder(35).setSender(11).buildEvent());
        // Cleared before finishing, so no later event is handled for this account.
        mLoginAccount = null;
        if (mSource == SOURCE_OPTION_TACTIC) {
            EventBus.getDefault().post(new EsEventMessage(3, 8));
        }
        finish();
    }

    /**
     * 登录成功：加入已登录账户并设为当前账户，按选项保存账号和密码，通知交易界面开始初始化(34)
     */
    private void loginSucceed(LoginAccount account) {
        EsLoginAccountData data = EsLoginAccountData.getInstance();
        // Added to the logged-in list before it is made current.
        data.addNewAccount(account);
        data.setCurrentAccount(account);

        if (mIsSaveAccount) {
            // A separate object is stored, so the saved copy can have an empty password without
            // touching the live account.
            LoginAccount saved = data.new LoginAccount();
            saved.setCompanyNo(account.getCompanyNo());
            saved.setCompanyName(account.getCompanyName());
            saved.setAddrTypeNo(account.getAddrTypeNo());
            saved.setAddrTypeName(account.getAddrTypeName());
            saved.setTradeApi(account.getTradeApi());
            saved.setUserNo(account.getUserNo());
            saved.setPassword(mIsSavePassword ? account.getPassword() : "");
            data.addNewSavedAccount(saved);
        } else {
            // When not saving, any earlier saved copy of this account is removed.
            data.removeSavedAccount(account);
        }
        // Stores the saved list after either change.
        data.setSavedData();

        EsNetStateNotification.getInstance().tradeLoginEvent(1, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), 0);
        // Posted as sticky, so screens that register later still receive it. The completion event
        // is sticky too.
        EventBus.getDefault().postSticky(new EsEventMessage.Builder(34).setSender(11).buildEvent());
        // Set after the posts. completeLogin then finishes only if the init event has already
        // arrived.
        mIsLoginConfirmed = true;
        completeLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The company list returns result code 1, with the company under "cloudCompany".
        if (requestCode == REQUEST_COMPANY && resultCode == 1 && data != null) {
            CloudTradeCompany company = (CloudTradeCompany) data.getSerializableExtra("cloudCompany");
            if (company != null) {
                setCompany(company);
            }
        } else if (requestCode == REQUEST_NOTICE && resultCode == RESULT_OK) {
            mIsNoticeChecked = true;
            updateCheckIcons();
        } else if (requestCode == REQUEST_BILL && mLoginAccount != null) {
            if (resultCode == RESULT_BILL_CONFIRM) {
                loginSucceed(mLoginAccount);
            } else if (resultCode == RESULT_BILL_CANCEL) {
                // 不确认结算单则登出
                EsDataApi.tradeLogout(mLoginAccount.getAddrTypeNo(), mLoginAccount.getCompanyNo(),
                        mLoginAccount.getUserNo());
                // Resets state like showLoginError, but shows a toast instead of a dialog.
                mLoginAccount = null;
                mTvLogin.setEnabled(true);
                mTvLogin.setText(R.string.es_login_activity_login);
                ToastHelper.show(this, R.string.es_login_activity_bill_cancel);
            }
        }
    }
}
