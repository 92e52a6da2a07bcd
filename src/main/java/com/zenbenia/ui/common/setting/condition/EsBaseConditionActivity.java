/*
 * initWidget finds the toolbar and RecyclerView, then calls initAdapter, attaches mAdapter, and
 * calls initViewValue and bindOnClick, in that order. refreshList reloads the shared mOrderDatas
 * through the subclass's getOrderData and redraws the same adapter. EventBus registration follows
 * onStart and onStop, so events arrive only while the screen is visible.
 */
package com.zenbenia.ui.common.setting.condition;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsHorizontalScrollView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件单、止损止盈单列表界面的基类：工具栏加委托列表，界面可见时收事件。
 * 子类在initData中取委托(getOrderData)，在initAdapter中建列表适配器，
 * 在initViewValue和bindOnClick中设置工具栏。
 */
public abstract class EsBaseConditionActivity extends EsBaseActivity
        implements EsHorizontalScrollView.OnScrollChangeListener {

    protected EsBaseToolBar mBaseToolBar;
    protected RecyclerView mRecyclerView;
    protected EsConditionalOrderAdapter mAdapter;
    /**
     * This single list instance is given to the adapter, and EsConditionalOrderActivity clears and
     * refills it in place, so the adapter always sees the current contents.
     */
    protected List<OrderData> mOrderDatas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_stop_loss_profit_order;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mBaseToolBar = findViewById(R.id.es_activity_stop_lp_toolbar);
        mRecyclerView = findViewById(R.id.es_activity_stop_lp_rv_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initData已取到委托，适配器直接使用mOrderDatas
        initAdapter();
        // Must follow initAdapter; otherwise a null adapter would be attached.
        mRecyclerView.setAdapter(mAdapter);
        initViewValue();
        bindOnClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard avoids the exception EventBus throws on a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置工具栏标题和图标
     */
    protected abstract void initViewValue();

    /**
     * 设置工具栏点击(setSimpleBack的工具栏不必设置)
     */
    protected void bindOnClick() {
    }

    /**
     * 创建mAdapter
     */
    protected abstract void initAdapter();

    /**
     * 重新取本界面的委托到mOrderDatas
     */
    protected abstract void getOrderData();

    /**
     * 关闭未确认的删除框，重新取委托并刷新列表
     */
    protected void refreshList() {
        mAdapter.resetPopupWindow();
        getOrderData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 账户切换或登出(9000)：没有当前账户时关闭界面，否则刷新列表
     */
    protected void onAccountChanged() {
        if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
            // When no account is current, the screen closes rather than showing another account's
            // list.
            finish();
        } else {
            refreshList();
        }
    }

    /**
     * 当前账户的条件单(含止损止盈单)，没有当前账户时为空
     */
    public static List<OrderData> getAccountConditionOrders() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // Returns a new empty list when logged out, so callers can iterate it without a null
        // check.
        if (account == null) {
            return new ArrayList<>();
        }
        return EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo(), 'C', (char) 0, "", -1, true);
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
