/*
 * Lists the price-warning orders returned by EsPriceWarningActivity.getMonitorOrders('T'), shown
 * through that activity's MonitorOrderAdapter built with true as its second argument. The list is
 * loaded on each onStart. It is reloaded on every MonitorEvent with action 4 or 5 received while
 * the activity is registered on EventBus, which is from onStart to onStop.
 */
package com.zenbenia.ui.common.setting.pricewarning;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已触发的价格预警
 */
public class EsTriggeredPriceWarningActivity extends EsBaseActivity {

    EsBaseToolBar mToolbar;
    RecyclerView mRecyclerView;
    EsPriceWarningActivity.MonitorOrderAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_stop_loss_profit_order;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar = findViewById(R.id.es_activity_stop_lp_toolbar);
        mRecyclerView = findViewById(R.id.es_activity_stop_lp_rv_order);
        mToolbar.setSimpleBack(getString(R.string.es_activity_triggered_price_warn_basetoolbar));

        mAdapter = new EsPriceWarningActivity.MonitorOrderAdapter(this, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so this check guards against
        // repeated onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloaded on every start because events sent while the activity is stopped are not
        // received.
        mAdapter.setMonitorOrders(EsPriceWarningActivity.getMonitorOrders('T'));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Main-thread delivery is needed because the handler updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MonitorEvent monitorEvent) {
        // 4 预警单变化，5 预警触发
        if (monitorEvent.getAction() == 4 || monitorEvent.getAction() == 5) {
            mAdapter.setMonitorOrders(EsPriceWarningActivity.getMonitorOrders('T'));
        }
    }
}
