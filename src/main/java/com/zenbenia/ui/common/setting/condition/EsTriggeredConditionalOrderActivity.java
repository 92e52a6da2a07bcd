/*
 * Shows the account's finished conditional orders as a read-only list. initData fills mOrderDatas
 * from the base activity's account orders, keeping only non-null orders that pass both
 * EsConditionalOrderActivity checks. initAdapter hands that same list to an adapter flagged as
 * triggered, so rows never expand. A trade event with action 115 refills the list in place and
 * redraws it.
 */
package com.zenbenia.ui.common.setting.condition;

import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
        mBaseToolBar.setSimpleBack(getString(R.string.es_activity_triggered_conditional_order_basetoolbar));
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EsConditionalOrderAdapter(this);
        mAdapter.setOrderData(mOrderDatas);
        mAdapter.setTriggered(true);
    }

    @Override
    protected void getOrderData() {
        // The adapter holds this same list object, so it is cleared and refilled rather than
        // replaced; a new list would leave the adapter drawing the old rows.
        mOrderDatas.clear();
        for (OrderData od : getAccountConditionOrders()) {
            if (od != null && EsConditionalOrderActivity.isConditionOrder(od)
                    && EsConditionalOrderActivity.isFinished(od)) {
                mOrderDatas.add(od);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        if (tradeEvent.getAction() == 115) {
            getOrderData();
            mAdapter.notifyDataSetChanged();
        }
    }
}
