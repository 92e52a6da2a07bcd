/*
 * Rows read the shared login data each time they are drawn. A notifyDataSetChanged on resume or on
 * an event is therefore enough to show the current account and trade state.
 */
package com.zenbenia.ui.login;

import android.view.View;
import android.widget.TextView;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.data.setting.EsNetStateNotification;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换账户：列出已登录的交易账户，点击一行设为当前账户并通知各界面(8000)后关闭，
 * 点击行尾打开该账户详情；账户登录状态变化(8000)或登出(9000)时刷新。
 */
public class EsAccountSelectActivity extends EsBaseAccountListActivity {

    @Override
    protected int getTitleId() {
        return R.string.es_account_select_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected List<LoginAccount> getAccounts() {
        return EsLoginAccountData.getInstance().getmListLoginData();
    }

    @Override
    protected void onAccountClick(LoginAccount account) {
        // Set before the post, so event receivers already see the new current account.
        EsLoginAccountData.getInstance().setCurrentAccount(account);
        EventBus.getDefault().post(new EsEventMessage.Builder(8000).setSender(11).buildEvent());
        finish();
    }

    @Override
    protected void bindAccount(View view, final LoginAccount account) {
        // Company and site name are joined by a space, and the cannot-trade text is appended
        // directly after them.
        String company = account.getCompanyName() + " " + account.getAddrTypeName();
        if (!EsNetStateNotification.getInstance().isAccountCanTrade(account)) {
            company += getString(R.string.es_trade_user_change_cannot_trade);
        }
        ((TextView) view.findViewById(R.id.es_item_account_list_tv_company)).setText(company);
        ((TextView) view.findViewById(R.id.es_item_account_list_tv_state)).setText(
                EsLoginAccountData.getInstance().isCurrentAccount(account)
                        ? getString(R.string.es_account_list_current) : "");
        // A new listener is set on each bind because a recycled row may now show another account.
        view.findViewById(R.id.es_item_account_list_itv_more).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EsUIApi.startAccountDetailActivity(EsAccountSelectActivity.this, account);
                    }
                });
    }

    /**
     * Registered by the base class in initWidget. MAIN mode keeps the adapter refresh on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        if (message.getAction() == 8000 || message.getAction() == 9000) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
