/*
 * initData loads the current account's orders with strategy type 'C' that are not in a finished
 * state into the shared list before the base initWidget builds the adapter. The list is rebuilt on
 * every onStart, on an account change (9000) and on each condition-order change (115). Adapter
 * callbacks open the strategy screen for edits, pass row operations to
 * EsConditionalOrderAdapter.operateOrder, and open the K-line view after adding the contract to
 * favourites. A static weak reference lets other screens close this one.
 */
package com.zenbenia.ui.common.setting.condition;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

/**
 * 条件单界面：当前账户未结束的条件单，可暂停、恢复、修改、删除
 */
public class EsConditionalOrderActivity extends EsBaseConditionActivity {

    /**
     * Source tag passed to the strategy screen when an order is edited.
     */
    private static final String SOURCE = "conditionalOrderActivity";

    /**
     * 供K线界面(从本界面打开时)关闭本界面
     */
    public static WeakReference<EsConditionalOrderActivity> weakReference;

    public static void finishActivity() {
        // Does nothing when no instance was created or the instance has been collected.
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is filled here because the base initWidget hands mOrderDatas to the adapter.
        getOrderData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change calls recoverList on the adapter.
                mAdapter.recoverList();
            }
        });
        // Each new instance overwrites the reference, so finishActivity closes the most recently
        // created one.
        weakReference = new WeakReference<>(this);
    }

    @Override
    protected void initViewValue() {
        mBaseToolBar.setTitle(getString(R.string.es_activity_conditional_order_basetoolbar));
        mBaseToolBar.setLeftIcons(R.string.es_icon_toolbar_back);
        mBaseToolBar.setRightIcons(R.string.es_icon_condition_order_filltriggered_new);
    }

    @Override
    protected void bindOnClick() {
        mBaseToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    startActivity(new Intent(EsConditionalOrderActivity.this,
                            EsTriggeredConditionalOrderActivity.class));
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EsConditionalOrderAdapter(this);
        mAdapter.setOrderData(mOrderDatas);
        mAdapter.setModifiable(true);
        mAdapter.setOnItemClick(new EsConditionalOrderAdapter.OnItemClick() {
            @Override
            public void modifyConditionOrder(OrderData orderData) {
                // 在条件单下单界面改触发价、委托价和手数
                EsUIApi.startEsStrategyActivity(SOURCE, orderData.getContractNo(),
                        orderData.getOrderNo());
            }

            @Override
            public void itemClick(char optionType, OrderData orderData) {
                EsConditionalOrderAdapter.operateOrder(EsConditionalOrderActivity.this, optionType, orderData);
            }

            @Override
            public void toKLine(String contractNo) {
                // An unknown contract number gives null, and nothing opens.
                Contract contract = EsDataApi.getQuoteContract(contractNo);
                if (contract != null) {
                    EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
                    // 来源1：K线界面关闭时一并关闭本界面
                    EsUIApi.startEsKLineActivity(1,
                            EsFavoriteListData.getInstance().getFavoriteIndex(contractNo), 1);
                }
            }
        });
    }

    @Override
    protected void getOrderData() {
        // The list is cleared in place, not replaced, because the adapter holds this same list.
        mOrderDatas.clear();
        for (OrderData od : getAccountConditionOrders()) {
            // Example: a 'C' order in state 'G' is dropped, a 'C' order in an unlisted state is
            // kept, and orders of any other strategy type are skipped.
            if (od != null && isConditionOrder(od) && !isFinished(od)) {
                mOrderDatas.add(od);
            }
        }
    }

    /**
     * 条件单(不含止损止盈单)
     */
    static boolean isConditionOrder(OrderData orderData) {
        return orderData.getStrategyType() == 'C';
    }

    /**
     * 已触发或已结束：触发、部分触发、成交、撤单、失败
     */
    static boolean isFinished(OrderData orderData) {
        switch (orderData.getOrderState()) {
            case 'G':
            case 'H':
            case '6':
            case '9':
            case 'A':
            case 'B':
            case 'L':
            case 'M':
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after initWidget, so mAdapter exists; the opened index is reset before refreshList
        // reloads the data.
        mAdapter.reSetOpenedIndex();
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
        // 115 委托变化
        if (tradeEvent.getAction() == 115) {
            OrderData orderData = (OrderData) tradeEvent.getData();
            // Null payloads and other strategy types are ignored. Any change to a condition order
            // triggers a reload, so an order that reaches a finished state drops out through
            // isFinished.
            if (orderData != null && isConditionOrder(orderData)) {
                refreshList();
            }
        }
    }
}
