package com.zenbenia.ui.login;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多账户登录：列出保存的账户和已登录的账户及其登录状态。未登录的一行打开填好该账户的登录界面，
 * 已登录的一行打开账户详情；账户登录(96)、登出(97)时刷新。
 */
public class EsMultiLoginActivity extends EsBaseActivity {

    private static final String PATH_ACCOUNT_DETAIL = "/estarUIApi/login/accountDetailActivity";

    private final List<LoginAccount> mAccounts = new ArrayList<>();
    private final AccountAdapter mAdapter = new AccountAdapter();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_account_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.es_activity_account_list_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_multi_login_title));
        ListView listView = findViewById(R.id.es_activity_account_list_lv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openAccount(mAccounts.get(position));
            }
        });
        findViewById(R.id.es_activity_account_list_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsUIApi.startLoginActivity();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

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
        for (LoginAccount account : data.getmListSavedLoginData()) {
            if (!isLogin(account)) {
                mAccounts.add(account);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void openAccount(LoginAccount account) {
        if (isLogin(account)) {
            ARouter.getInstance().build(PATH_ACCOUNT_DETAIL)
                    .withBoolean("isDipper", EsDataApi.isDipperTradeStar(account))
                    .withString("userNo", account.getUserNo())
                    .withString("companyNo", account.getCompanyNo())
                    .withString("addrNo", account.getAddrTypeNo())
                    .navigation();
        } else {
            startActivity(new Intent(this, EsLoginActivity.class)
                    .putExtra("companyNo", account.getCompanyNo())
                    .putExtra("userNo", account.getUserNo())
                    .putExtra("addrNo", account.getAddrTypeNo()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        if (event.getAction() == 96 || event.getAction() == 97) {
            refresh();
        }
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return mAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.es_item_account_list, parent, false);
            }
            LoginAccount account = mAccounts.get(position);
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_user)).setText(account.getUserNo());
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_company)).setText(
                    account.getCompanyName() + " " + account.getAddrTypeName());
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_state)).setText(
                    isLogin(account) ? R.string.es_account_list_login : R.string.es_account_list_logout);
            return convertView;
        }
    }
}
