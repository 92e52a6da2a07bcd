package com.zenbenia.ui.common.setting.stoplp;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.setting.condition.EsBaseConditionActivity;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 已触发(及已结束)的止损止盈单，只看不操作
 */
public class EsTriggeredStopLPOrderActivity extends EsBaseConditionActivity {

    @Override
    protected void initData() {
        super.initData();
        getOrderData();
    }

    @Override
    protected void initViewValue() {
        mBaseToolBar.setTitle(getString(R.string.es_activity_triggered_stopLP_order_basetoolbar));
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
            // 止损止盈单中已触发、已修改、失败或撤单的(止损止盈界面不展示的终态委托)
            if (od != null && isStopLPOrder(od.getStrategyType())
                    && "HMB9FS".indexOf(od.getOrderState()) >= 0) {
                mOrderDatas.add(od);
            }
        }
    }

    /**
     * 止损止盈界面所列的策略类型
     */
    static boolean isStopLPOrder(char strategyType) {
        return "LPFBOSUT".indexOf(strategyType) >= 0;
    }

    private void updateLists() {
        getOrderData();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateLists();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // 9000 账户切换或登出
        if (message.getAction() == 9000) {
            if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
                finish();
            } else {
                updateLists();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        if (tradeEvent.getAction() == 115) {
            OrderData orderData = (OrderData) tradeEvent.getData();
            if (orderData != null && isStopLPOrder(orderData.getStrategyType())) {
                updateLists();
            }
        }
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
