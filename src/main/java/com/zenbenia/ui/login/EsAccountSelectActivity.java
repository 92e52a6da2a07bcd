package com.zenbenia.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 切换账户：列出已登录的交易账户，点击一行设为当前账户并通知各界面(8000)后关闭，
 * 点击行尾打开该账户详情；账户登录状态变化(8000)或登出(9000)时刷新。
 */
public class EsAccountSelectActivity extends EsBaseActivity {

    private static final String PATH_ACCOUNT_DETAIL = "/estarUIApi/login/accountDetailActivity";

    private final AccountAdapter mAdapter = new AccountAdapter();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_account_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.es_activity_account_list_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_account_select_title));
        ListView listView = findViewById(R.id.es_activity_account_list_lv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAccount(position);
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
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static List<LoginAccount> accounts() {
        return EsLoginAccountData.getInstance().getmListLoginData();
    }

    private void selectAccount(int position) {
        LoginAccount account = accounts().get(position);
        EsLoginAccountData.getInstance().setCurrentAccount(account);
        EventBus.getDefault().post(new EsEventMessage.Builder(8000).setSender(11).buildEvent());
        finish();
    }

    private static void openDetail(LoginAccount account) {
        ARouter.getInstance().build(PATH_ACCOUNT_DETAIL)
                .withBoolean("isDipper", EsDataApi.isDipperTradeStar(account))
                .withString("userNo", account.getUserNo())
                .withString("companyNo", account.getCompanyNo())
                .withString("addrNo", account.getAddrTypeNo())
                .navigation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        if (message.getAction() == 8000 || message.getAction() == 9000) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts().size();
        }

        @Override
        public Object getItem(int position) {
            return accounts().get(position);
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
            final LoginAccount account = accounts().get(position);
            String company = account.getCompanyName() + " " + account.getAddrTypeName();
            if (!EsNetStateNotification.getInstance().isAccountCanTrade(account)) {
                company += getString(R.string.es_trade_user_change_cannot_trade);
            }
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_user)).setText(account.getUserNo());
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_company)).setText(company);
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_state)).setText(
                    EsLoginAccountData.getInstance().isCurrentAccount(account)
                            ? getString(R.string.es_account_list_current) : "");
            convertView.findViewById(R.id.es_item_account_list_itv_more).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetail(account);
                        }
                    });
            return convertView;
        }
    }
}
