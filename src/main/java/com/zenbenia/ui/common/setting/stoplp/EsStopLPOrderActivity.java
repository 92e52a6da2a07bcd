/*
 * Shows the current login account's stop-loss and take-profit orders that are not yet in a final
 * state, and lets the user suspend, resume or cancel them or open a contract's chart. getOrderData
 * rebuilds the shared mOrderDatas list from the data API and posts its size as an action 32
 * EventBus message. updateLists chains a popup reset, that reload and an adapter refresh. Event
 * subscriptions exist only between onStart and onStop, and trade and account events trigger the
 * reload while the screen is visible. A static weak reference lets other code close the latest
 * instance without keeping it in memory.
 */
package com.zenbenia.ui.common.setting.stoplp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.setting.condition.EsBaseConditionActivity;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 止损止盈界面
 */

@Route(path = "/estarUIApi/strategy/stopLPOrderActivity")
public class EsStopLPOrderActivity extends EsBaseConditionActivity {

    /**
     * Set in initWidget to the most recent instance, and read by finishActivity; being weak, it
     * never keeps a destroyed activity alive.
     */
    public static WeakReference<EsStopLPOrderActivity> weakReference;

    public static void finishActivity() {
        if (weakReference != null && weakReference.get() != null)
            weakReference.get().finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_stop_loss_profit_order;
    }

    @Override
    protected void initData() {
        super.initData();
        getOrderData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change, including when scrolling stops, so the
                // adapter's list view is restored whenever the user scrolls.
                mAdapter.recoverList();
            }
        });

        // Replaces any reference held by an earlier instance, so finishActivity only reaches the
        // newest screen.
        weakReference = new WeakReference<>(this);
    }

    @Override
    protected void initViewValue() {
        mBaseToolBar.setTitle(getString(R.string.es_activity_stopLP_conditional_order_basetoolbar));
        mBaseToolBar.setLeftIcons(R.string.es_icon_toolbar_back);
        mBaseToolBar.setRightIcons(new int[]{R.string.es_icon_condition_order_filltriggered_new});
    }

    @Override
    protected void bindOnClick() {
        mBaseToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    // The right toolbar icon opens the list of stop-loss and take-profit orders
                    // that have already triggered.
                    startActivity(new Intent(EsStopLPOrderActivity.this,
                            EsTriggeredStopLPOrderActivity.class));
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EsConditionalOrderAdapter(this);
        mAdapter.setOrderData(mOrderDatas);
        mAdapter.setOnItemClick(new EsConditionalOrderAdapter.OnItemClick() {
            @Override
            public void modifyConditionOrder(OrderData orderData) {
                //暂不支持修改止损止盈单
            }

            @Override
            public void itemClick(char optionType, OrderData orderData) {
                // All three actions are skipped when checkCanTrade rejects the current state; any
                // option character other than 'S', 'R' or 'C' does nothing.
                if (EsInsertOrderHelper.checkCanTrade(EsStopLPOrderActivity.this)) {
                    if (optionType == 'S') {
                        //暂停
                        EsDataApi.suspendTradeOrder(orderData);
                    } else if (optionType == 'R') {
                        //恢复
                        EsDataApi.resumeTradeOrder(orderData);
                    } else if (optionType == 'C') {
                        //撤单
                        EsDataApi.deleteTradeOrder(orderData);
                    }
                }
            }

            /**
             * 点击合约，跳转到 K 线界面
             * @param contractNo 合约代码
             */
            @Override
            public void toKLine(String contractNo) {
                // Unknown contract numbers give null, and then the tap is ignored.
                Contract contract = EsDataApi.getQuoteContract(contractNo);
                if (contract != null) {
                    // The contract is added to favorites before its index is looked up, so the
                    // lookup runs on a list that contains it.
                    EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
                    int selectedType = 1;
                    int speakerType = 2;
                    int selectIndex = EsFavoriteListData.getInstance().getFavoriteIndex(contractNo);
                    EsUIApi.startEsKLineActivity(selectedType, selectIndex, speakerType);
                }
            }
        });
    }

    @Override
    protected void getOrderData() {
        // Refills the existing list instead of replacing it, so a reference already handed to the
        // adapter sees the new contents.
        if (mOrderDatas == null) mOrderDatas = new ArrayList<>();
        mOrderDatas.clear();

        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance()
                .getCurrentAccount();

        if (account == null) {
            // With no logged-in account the list stays empty and no count message is posted.
            return;
        }

        // Arguments are passed in user, company, address order here; the helper reorders them for
        // the data API.
        List<OrderData> orderData = getCurrentAccountOrderData(account.getUserNo(),
                account.getCompanyNo(),
                account.getAddrTypeNo());

        for (OrderData od : orderData) {

            // Null entries from the data API are skipped, not treated as an error.
            if (od == null) {
                continue;
            }

            char strategyType = od.getStrategyType();
            char orderState = od.getOrderState();

            //止损／止盈界面不展示终态委托
            if (!((strategyType == 'L'
                    || strategyType == 'P'
                    || strategyType == 'F'
                    || strategyType == 'B'
                    || strategyType == 'O'
                    || strategyType == 'S'
                    || strategyType == 'U'
                    || strategyType == 'T') && orderState != 'H'//已触发
                    && orderState != 'M'//已修改
                    && orderState != 'B'//全部成交
                    && orderState != '9'//全部撤单
                    && orderState != 'F'//部分撤单
                    && orderState != 'S'//指令失败
                    && orderState != 0000)) {
                // An order is kept only if its strategy type is one of the eight listed and its
                // state is not a final one or zero; for example, type 'L' in state 'H' is skipped,
                // type 'L' in any other listed-out state is kept, and type 'X' is skipped whatever
                // its state.
                continue;
            }
            mOrderDatas.add(od);
        }
        // The posted count is the size after filtering, so it matches what the screen lists.
        EsEventMessage message = new EsEventMessage.Builder(32)
                .setData(mOrderDatas.size())
                .buildEvent();
        EventBus.getDefault().post(message);
    }

    private List<OrderData> getCurrentAccountOrderData(String userNo, String companyNo, String addrType) {
        // The company number goes first here, ahead of the user number, unlike this helper's own
        // parameter order.
        return EsDataApi.getOrderData(companyNo, userNo, addrType, 'C', (char) 0, "", -1, true);

    }

    private void updateLists() {
        // Popups are reset before reloading so none stays attached to a row whose order has
        // changed or gone.
        mAdapter.resetPopupWindow();
        getOrderData();
        // Notifying only after getOrderData has finished means the adapter redraws from the
        // complete filtered list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice, hence the check before registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdapter.reSetOpenedIndex();
        // Reloads on every return to the screen, since events that arrived while stopped were not
        // received.
        updateLists();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means the handlers below only run while the activity is started.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        switch (message.getAction()) {
            case 9000:
                // For action 9000 the screen closes when no account remains logged in and
                // otherwise reloads.
                if (EsLoginAccountData.getInstance()
                        .getCurrentAccount() == null) {
                    finish();
                } else {
                    updateLists();
                }
                break;
            case 33:
                // Action 33 refills the list and reposts the count but does not call
                // notifyDataSetChanged.
                getOrderData();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        switch (tradeEvent.getAction()) {
            case 115:
                OrderData orderData = (OrderData) tradeEvent.getData();
                if (orderData == null) {
                    return;
                }

                char strategyType = orderData.getStrategyType();
                // Uses the same eight strategy types as the filter in getOrderData, so only
                // updates to orders this screen can show cause a reload.
                switch (strategyType) {
                    case 'L':
                    case 'P':
                    case 'F':
                    case 'B':
                    case 'O':
                    case 'S':
                    case 'U':
                    case 'T':
                        break;
                    default:
                        return;
                }
                updateLists();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
