/*
 * Wires the toolbar title and a list whose adapter asks getAccounts() for every count and every
 * row. The add button opens the login screen. The base class fills each row's user number and
 * leaves the rest to bindAccount. EventBus registration in initWidget and unregistration in
 * onDestroy bracket the screen's life, so subclass subscriber methods only run while it exists.
 */
package com.zenbenia.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 账户列表界面(切换账户、多账户登录)的基类：工具栏、每行一个账户的列表和底部的添加账户
 * (打开登录界面)，界面存在期间收事件。子类给出标题、所列的账户、一行的公司和状态及点击一行的处理。
 */
public abstract class EsBaseAccountListActivity extends EsBaseActivity {

    /**
     * Created when the field is initialised, so subclasses can call notifyDataSetChanged at any
     * point in the lifecycle.
     */
    protected final BaseAdapter mAdapter = new AccountAdapter();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_account_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.es_activity_account_list_toolbar);
        toolBar.setSimpleBack(getString(getTitleId()));
        ListView listView = findViewById(R.id.es_activity_account_list_lv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fetches the account by position from a fresh getAccounts() result, so the list
                // must keep its order between drawing and clicking.
                onAccountClick(getAccounts().get(position));
            }
        });
        findViewById(R.id.es_activity_account_list_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EsUIApi.startLoginActivity();
            }
        });
        // Pairs with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so this must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * @return 标题的字符串资源ID
     */
    protected abstract int getTitleId();

    /**
     * @return 所列的账户
     */
    protected abstract List<LoginAccount> getAccounts();

    protected abstract void onAccountClick(LoginAccount account);

    /**
     * 填写一行中账户号以外的部分：es_item_account_list_tv_company、es_item_account_list_tv_state等
     */
    protected abstract void bindAccount(View view, LoginAccount account);

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Calls getAccounts() on every query, so a redraw always reflects the source list.
            return getAccounts().size();
        }

        @Override
        public Object getItem(int position) {
            return getAccounts().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old texts, so bindAccount must set every field it uses,
            // including clearing labels.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.es_item_account_list, parent, false);
            }
            LoginAccount account = getAccounts().get(position);
            ((TextView) convertView.findViewById(R.id.es_item_account_list_tv_user)).setText(account.getUserNo());
            bindAccount(convertView, account);
            return convertView;
        }
    }
}
