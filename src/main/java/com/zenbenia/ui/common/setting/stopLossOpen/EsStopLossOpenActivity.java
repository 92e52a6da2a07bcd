/*
 * Places opening orders with attached stop orders, or adds and replaces stops on an existing
 * pending order. initData picks the mode. With source parOrderAdapter the contract extra is an
 * order number looked up by findOrder, and only stops for that order can be set. Otherwise the
 * extra is a contract number, and buy or sell sends an opening order carrying settings chosen
 * earlier in EsStopLossOpenDialog. newStopOrder turns settings into a stop order, sent with
 * coverTradeOrder after the opening order, or at once for an existing one. updateList refills
 * mStopOrders on contract change, event 9000 and trade event 115.
 */
package com.zenbenia.ui.common.setting.stopLossOpen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OpenOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.EsBaseConditionActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyData.EsStrategyData;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsStopLossOpenDialog;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 止损开仓：开仓委托带止损(止盈、跟踪、保本)单，开仓成交后止损单开始监控。
 * 从K线或设置打开时为某合约下开仓单；从挂单列表打开时(来源parOrderAdapter，所给为委托号)
 * 为该挂单增改止损单。下方列出这些开仓单所带、未结束的止损单，可暂停、恢复、修改、删除。
 */
@Route(path = "/estarUIApi/strategy/stopLossOpenActivity")
public class EsStopLossOpenActivity extends EsBaseActivity implements View.OnClickListener {

    /**
     * Tags search requests, so only an EsEventMessage with action 10 whose data equals this value
     * changes the contract.
     */
    private static final String SOURCE = "stopLossOpenActivity";
    /**
     * Source extra that switches the screen to existing-order mode.
     */
    private static final String SOURCE_PAR_ORDER = "parOrderAdapter";

    private TextView mTvContract;
    private TextView mTvLast;
    private EditText mEtQty;
    private EditText mEtPrice;
    private TextView mTvStop;
    private RecyclerView mRecyclerView;
    private EsConditionalOrderAdapter mAdapter;

    private Contract mContract;
    /**
     * 从挂单列表打开时的挂单
     */
    private OrderData mParentOrder;
    /**
     * 新开仓单所带的止损设置
     */
    private OpenOrder mOpenOrder;
    /**
     * Handed to the adapter once in initWidget; updateList clears and refills this same list, then
     * notifies the adapter.
     */
    private final List<OrderData> mStopOrders = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_stop_loss_open;
    }

    @Override
    protected void initData() {
        super.initData();
        String source = getIntent().getStringExtra(EsUIApi.KEY_CONDITION_SOURCE);
        String key = getIntent().getStringExtra(EsUIApi.KEY_CONDITION_CONTRACT);
        // In this mode the extra holds an order number; when the order is found, key becomes its
        // contract number.
        if (SOURCE_PAR_ORDER.equals(source)) {
            mParentOrder = findOrder(key);
            if (mParentOrder != null) {
                key = mParentOrder.getContractNo();
            }
        }
        // With no key the contract stays null, and setContract, updateLast and updateList then
        // leave the contract fields untouched and the list empty.
        mContract = key == null ? null : EsDataApi.getQuoteContract(key);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ((EsBaseToolBar) findViewById(R.id.es_activity_stop_loss_open_toolbar))
                .setSimpleBack(getString(R.string.es_stop_loss_open_title));
        mTvContract = findViewById(R.id.es_activity_stop_loss_open_tv_contract);
        mTvLast = findViewById(R.id.es_activity_stop_loss_open_tv_last);
        mEtQty = findViewById(R.id.es_activity_stop_loss_open_et_qty);
        mEtPrice = findViewById(R.id.es_activity_stop_loss_open_et_price);
        mTvStop = findViewById(R.id.es_activity_stop_loss_open_tv_stop);
        mRecyclerView = findViewById(R.id.es_activity_stop_loss_open_rv);
        mTvContract.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        findViewById(R.id.es_activity_stop_loss_open_tv_buy).setOnClickListener(this);
        findViewById(R.id.es_activity_stop_loss_open_tv_sell).setOnClickListener(this);
        // Reads mParentOrder, so initData must have run first.
        if (mParentOrder != null) {
            // 挂单已定：只为它设止损
            findViewById(R.id.es_activity_stop_loss_open_ll_order).setVisibility(View.GONE);
            findViewById(R.id.es_activity_stop_loss_open_ll_buttons).setVisibility(View.GONE);
        }

        mAdapter = new EsConditionalOrderAdapter(this);
        mAdapter.setOrderData(mStopOrders);
        mAdapter.setModifiable(true);
        mAdapter.setOnItemClick(new EsConditionalOrderAdapter.OnItemClick() {
            @Override
            public void modifyConditionOrder(final OrderData orderData) {
                // 按新设置另下一笔止损单，撤去原单
                OrderData parent = findOrder(orderData.getParentOrderNo());
                // Modifying needs the stop's parent order; if it is no longer found, nothing
                // happens.
                if (parent != null) {
                    showStopDialog(parent, orderData);
                }
            }

            @Override
            public void itemClick(char optionType, OrderData orderData) {
                EsConditionalOrderAdapter.operateOrder(EsStopLossOpenActivity.this, optionType, orderData);
            }

            @Override
            public void toKLine(String contractNo) {
                EsUIApi.startEsKLineActivity(contractNo);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Runs after the adapter exists because setContract calls updateList, which notifies
        // mAdapter.
        setContract(mContract);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setContract(Contract contract) {
        mContract = contract;
        if (contract != null) {
            EsDataApi.subQuote(contract.getContractNo());
            mTvContract.setText(contract.getContractName());
            QuoteBetData quote = new QuoteBetData(contract);
            // The price field is prefilled with the last price only when that price is valid;
            // otherwise it is cleared.
            mEtPrice.setText(quote.isPriceValid(quote.getLastPrice()) ? quote.getLastPriceString() : "");
        }
        // A contract change drops the stop settings chosen for the previous contract.
        mOpenOrder = null;
        mTvStop.setText("");
        updateLast();
        updateList();
    }

    private void updateLast() {
        if (mContract != null) {
            QuoteBetData quote = new QuoteBetData(mContract);
            mTvLast.setText(getString(R.string.es_price_warn_edit_last, quote.getLastPriceString(),
                    quote.getPriceChangePercentageString()));
        }
    }

    /**
     * 本合约(或所给挂单)的开仓单所带、未结束的止损单
     */
    private void updateList() {
        mStopOrders.clear();
        if (mContract != null) {
            for (OrderData order : EsBaseConditionActivity.getAccountConditionOrders()) {
                // Without a parent order, any order that has a parent number counts; with one,
                // only orders whose parent number equals its order number count. The strategy type
                // must be one of O, S, U, T and the state must be 3 or D, each tested as a char in
                // the string. So type U with state D is kept, while any other type is left out.
                boolean linked = mParentOrder == null ? !order.getParentOrderNo().isEmpty()
                        : mParentOrder.getOrderNo().equals(order.getParentOrderNo());
                if (linked && order.getContractNo().equals(mContract.getContractNo())
                        && "OSUT".indexOf(order.getStrategyType()) >= 0
                        && "3D".indexOf(order.getOrderState()) >= 0) {
                    mStopOrders.add(order);
                }
            }
        }
        mAdapter.resetPopupWindow();
        mAdapter.notifyDataSetChanged();
    }

    private OrderData findOrder(String orderNo) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null || TextUtils.isEmpty(orderNo)) {
            return null;
        }
        // The first matching order is returned; no match, no current account or an empty number
        // gives null.
        List<OrderData> orders = EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo(), '\0', (char) 0, orderNo, 1, true);
        return orders.isEmpty() ? null : orders.get(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The contract is fixed in existing-order mode, and stop settings need a contract for the
        // dialog's quote.
        if (id == R.id.es_activity_stop_loss_open_tv_contract && mParentOrder == null) {
            EsUIApi.startSearchActivity(SOURCE);
        } else if (id == R.id.es_activity_stop_loss_open_tv_stop && mContract != null) {
            showStopDialog(mParentOrder, null);
        } else if (id == R.id.es_activity_stop_loss_open_tv_buy) {
            insertOpen('B');
        } else if (id == R.id.es_activity_stop_loss_open_tv_sell) {
            insertOpen('S');
        }
    }

    /**
     * @param parent 已有的开仓单，为null时设置新开仓单所带的止损
     * @param old    修改时被替换的止损单
     */
    private void showStopDialog(final OrderData parent, final OrderData old) {
        final EsStopLossOpenDialog dialog = new EsStopLossOpenDialog(this);
        QuoteBetData quote = new QuoteBetData(mContract);
        dialog.setContract(mContract)
                .setOpenOrder(new OpenOrder())
                .setLastPrice(quote.getLastPriceString())
                .setPriceTypeStr(quote.getLastPriceString())
                .setBtnClick(new EsStopLossOpenDialog.EsDialogClickListener() {
                    @Override
                    public void clickCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickConfirm(OpenOrder openOrder, String orderPrice) {
                        dialog.dismiss();
                        // New-order mode only stores the settings and shows them; nothing is sent
                        // until buy or sell.
                        if (parent == null) {
                            mOpenOrder = openOrder;
                            mTvStop.setText(getStopText(openOrder));
                        } else {
                            if (old != null) {
                                // The old stop is deleted first, then the replacement is sent
                                // under the same parent.
                                EsDataApi.deleteTradeOrder(old);
                            }
                            // The parent's own order price serves as the open price that U and T
                            // distances are measured from.
                            EsDataApi.coverTradeOrder(newStopOrder(toInsertOrder(parent),
                                    parent.getOrderNo(), parent.getOrderPrice(), openOrder), false);
                        }
                    }
                });
        dialog.show();
    }

    private String getStopText(OpenOrder openOrder) {
        return EsConditionalOrderAdapter.strategyType2String(this, openOrder.getStrategyType()) + "  "
                + EsDataApi.formatPrice(mContract.getCommodity(), openOrder.getStopPrice());
    }

    /**
     * 开仓单带止损：先下开仓单，再下所带的止损单
     */
    private void insertOpen(char direct) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        String qtyStr = mEtQty.getText().toString().trim();
        // An empty quantity becomes zero before the input check.
        BigInteger qty = qtyStr.isEmpty() ? BigInteger.ZERO : new BigInteger(qtyStr);
        String price = mEtPrice.getText().toString().trim();
        if (!EsInsertOrderHelper.inputCheck(this, price, qty, account, mContract, true)) {
            return;
        }
        double orderPrice = EsStrategyData.parsePrice(mContract, price);
        // Sending also needs stop settings from the dialog; without them the same price error is
        // shown.
        if (orderPrice <= 0 || mOpenOrder == null) {
            ToastHelper.show(this, R.string.es_stop_loss_open_dialog_order_error_price);
            return;
        }
        InsertOrder open = EsInsertOrderHelper.defaultOrder(this, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), mContract.getContractNo());
        open.setDirect(direct);
        open.setOffset('O');
        open.setOrderQty(qty);
        open.setOrderPrice(String.valueOf(orderPrice));
        // A positive return is taken as sent. The account's newest order number is then read as
        // the stop's parent, so the stop must go out after the open.
        if (EsDataApi.openTradeOrder(open) > 0) {
            String orderNo = EsStrategyData.getNewestOrderNo(account, '\0');
            EsDataApi.coverTradeOrder(newStopOrder(open, orderNo, orderPrice, mOpenOrder), false);
            // Settings are used once, so the next open needs them chosen again.
            mOpenOrder = null;
            mTvStop.setText("");
        }
    }

    /**
     * Copies the account, contract and order fields of an existing order so newStopOrder can treat
     * it like a new opening order.
     */
    private static InsertOrder toInsertOrder(OrderData order) {
        InsertOrder open = new InsertOrder();
        open.setCompanyNo(order.getCompanyNo());
        open.setUserNo(order.getUserNo());
        open.setAddressNo(order.getAddressNo());
        open.setContractNo(order.getContractNo());
        open.setHedge(order.getHedge());
        open.setDirect(order.getDirect());
        open.setOrderQty(order.getOrderQty());
        open.setValidType(order.getValidType());
        open.setOrderWay(order.getOrderWay());
        return open;
    }

    /**
     * 止损设置转为止损单。O 止损、S 止盈按所设价格触发；U 跟踪、T 保本所设为与开仓价的距离，
     * 止损方向在开仓价的不利一侧，保本在有利一侧。
     */
    static InsertOrder newStopOrder(InsertOrder open, String parentOrderNo, double openPrice,
                                    OpenOrder openOrder) {
        char type = openOrder.getStrategyType();
        double triggerPrice = openOrder.getStopPrice();
        if (type == 'U' || type == 'T') {
            // Sign traced: buy with U gives -1, sell with U gives +1, buy with T gives +1, sell
            // with T gives -1. For example, a buy at 100 with U distance 5 triggers at 95, and
            // with T distance 2 at 102. A sell at 100 gives 105 for U 5 and 98 for T 2.
            double sign = (open.getDirect() == 'B') == (type == 'U') ? -1 : 1;
            triggerPrice = openPrice + sign * openOrder.getStopPrice();
        }
        InsertOrder stop = EsStrategyData.newStopOrder(open, parentOrderNo, type, triggerPrice);
        stop.setValidType(openOrder.getValidType());
        // Only price type A sets order type 2 and the dialog's own order price; other types keep
        // what EsStrategyData.newStopOrder set.
        if (openOrder.getOrderPriceType() == 'A') {
            stop.setOrderType('2');
            stop.setOrderPriceType('A');
            stop.setOrderPrice(String.valueOf(openOrder.getOrderPrice()));
        }
        return stop;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        // Action 10 tagged with SOURCE carries the contract number picked in the search screen.
        // Action 9000 closes the screen when there is no current account and otherwise refreshes
        // the list.
        if (message.getAction() == 10 && SOURCE.equals(message.getData())) {
            Contract contract = EsDataApi.getQuoteContract(message.getContent());
            if (contract != null) {
                setContract(contract);
            }
        } else if (message.getAction() == 9000) {
            if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
                finish();
            } else {
                updateList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Action 32 for the shown contract refreshes the last-price line.
        if (event.getAction() == 32 && mContract != null
                && mContract.getContractNo().equals(event.getContractNo())) {
            updateLast();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        // Action 115 refreshes the stop list from the account's condition orders.
        if (event.getAction() == 115) {
            updateList();
        }
    }
}
