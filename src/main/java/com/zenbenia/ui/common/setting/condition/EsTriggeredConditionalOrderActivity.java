package com.zenbenia.ui.common.setting.condition;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 已触发(及已结束)的条件单，只看不操作
 */
public class EsTriggeredConditionalOrderActivity extends EsBaseConditionActivity {

    @Override
    protected void initData() {
        super.initData();
        getOrderData();
    }

    @Override
    protected void initViewValue() {
        mBaseToolBar.setTitle(getString(R.string.es_activity_triggered_conditional_order_basetoolbar));
        mBaseToolBar.setLeftIcons(R.string.es_icon_toolbar_back);
        mBaseToolBar.setRightIcons();
    }

    @Override
    protected void bindOnClick() {
        mBaseToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EsConditionalOrderAdapter(this);
        ((EsConditionalOrderAdapter) mAdapter).setOrderData(mOrderDatas);
        ((EsConditionalOrderAdapter) mAdapter).setTriggered(true);
    }

    @Override
    protected void getOrderData() {
        mOrderDatas.clear();
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            return;
        }
        List<OrderData> orders = EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo(), 'C', (char) 0, "", -1, true);
        for (OrderData od : orders) {
            if (od != null && EsConditionalOrderActivity.isConditionOrder(od)
                    && EsConditionalOrderActivity.isFinished(od)) {
                mOrderDatas.add(od);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        if (tradeEvent.getAction() == 115) {
            getOrderData();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
