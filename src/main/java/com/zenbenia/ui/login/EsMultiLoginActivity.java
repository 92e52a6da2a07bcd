/*
 * Keeps one list, mAccounts, which the base account-list screen gets through getAccounts and draws
 * row by row through bindAccount. refresh rebuilds that list in place from the EsLoginAccountData
 * singleton on every resume and on each matching trade event. Login state is never cached here.
 * isLogin asks the singleton each time, so a row's state text and its click target follow the
 * current session.
 */
package com.zenbenia.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多账户登录：列出保存的账户和已登录的账户及其登录状态。未登录的一行打开填好该账户的登录界面，
 * 已登录的一行打开账户详情；账户登录(96)、登出(97)时刷新。
 */
public class EsMultiLoginActivity extends EsBaseAccountListActivity {

    /**
     * Cleared and refilled but never replaced, so the reference returned by getAccounts stays
     * current.
     */
    private final List<LoginAccount> mAccounts = new ArrayList<>();

    @Override
    protected int getTitleId() {
        return R.string.es_multi_login_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Company, user and address type numbers must all match.
     */
    private static boolean isLogin(LoginAccount account) {
        return EsLoginAccountData.getInstance().isLogin(account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo());
    }

    /**
     * 已登录的账户在前，其后是保存而未登录的账户
     */
    private void refresh() {
        EsLoginAccountData data = EsLoginAccountData.getInstance();
        mAccounts.clear();
        mAccounts.addAll(data.getmListLoginData());
        // Saved accounts that are already logged in are skipped here. For example, logged-in [A]
        // and saved [A, B] with A logged in give [A, B], not [A, B, A].
        for (LoginAccount account : data.getmListSavedLoginData()) {
            if (!isLogin(account)) {
                mAccounts.add(account);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List<LoginAccount> getAccounts() {
        return mAccounts;
    }

    @Override
    protected void onAccountClick(LoginAccount account) {
        if (isLogin(account)) {
            EsUIApi.startAccountDetailActivity(this, account);
        } else {
            // The receiving screen reads these extras by these exact key names.
            startActivity(new Intent(this, EsLoginActivity.class)
                    .putExtra("companyNo", account.getCompanyNo())
                    .putExtra("userNo", account.getUserNo())
                    .putExtra("addrNo", account.getAddrTypeNo()));
        }
    }

    @Override
    protected void bindAccount(View view, LoginAccount account) {
        ((TextView) view.findViewById(R.id.es_item_account_list_tv_company)).setText(
                account.getCompanyName() + " " + account.getAddrTypeName());
        ((TextView) view.findViewById(R.id.es_item_account_list_tv_state)).setText(
                isLogin(account) ? R.string.es_account_list_login : R.string.es_account_list_logout);
    }

    /**
     * Runs on the main thread because refresh redraws the adapter; any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        if (event.getAction() == 96 || event.getAction() == 97) {
            refresh();
        }
    }
}
