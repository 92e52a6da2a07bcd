/*
 * Lists the current account's stop-loss and take-profit conditional orders that have reached a
 * state the stop-loss/take-profit screen does not show, for viewing only. getOrderData rebuilds
 * mOrderDatas from the base class's account orders, and initAdapter hands that same list to an
 * adapter switched into triggered mode. onStart and the two event handlers call the base class's
 * refreshList so the view follows account switches and order updates.
 */
package com.zenbenia.ui.common.setting.stoplp;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.setting.condition.EsBaseConditionActivity;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
        mBaseToolBar.setSimpleBack(getString(R.string.es_activity_triggered_stopLP_order_basetoolbar));
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EsConditionalOrderAdapter(this);
        // getOrderData clears and refills mOrderDatas in place rather than assigning a new list,
        // so the list given to the adapter here stays the one that gets filled.
        mAdapter.setOrderData(mOrderDatas);
        mAdapter.setTriggered(true);
    }

    @Override
    protected void getOrderData() {
        // Cleared first so that repeated calls rebuild the list instead of appending duplicates.
        mOrderDatas.clear();
        // A null entry is skipped. An order qualifies only when isStopLPOrder accepts its strategy
        // type and its state character occurs somewhere in "HMB9FS"; indexOf returns -1 for any
        // other character.
        for (OrderData od : getAccountConditionOrders()) {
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
        // Membership test on a character set: indexOf gives the position of the character, for
        // example 0 for 'L', and -1 for any character not in the string, which is rejected.
        return "LPFBOSUT".indexOf(strategyType) >= 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // 9000 账户切换或登出
        if (message.getAction() == 9000) {
            onAccountChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        // Only action 115 counts, and only when its payload is a stop-loss/take-profit order; a
        // null payload or another strategy type causes no refresh. The cast assumes this action
        // carries an OrderData.
        if (tradeEvent.getAction() == 115) {
            OrderData orderData = (OrderData) tradeEvent.getData();
            if (orderData != null && isStopLPOrder(orderData.getStrategyType())) {
                refreshList();
            }
        }
    }
}
