/*
 * Screen for placing or modifying conditional orders. initData resolves the contract and, when an
 * order number is passed, the order to modify, and initWidget fills the inputs and panel from
 * them. The shared EsStrategyData singleton holds the contract and forwards quote and trade
 * changes here only between onStart and onStop. This activity's own EventBus registration lasts
 * until onDestroy and handles search results, account loss and rejections. Submitting builds one
 * order per trigger condition and asks for confirmation before sending, and stop orders are
 * attached to opening orders.
 */
package com.zenbenia.ui.common.setting.condition;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyData.EsStrategyData;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyInputs;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyPanel;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyToolBar;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;
import java.util.List;

/**
 * 条件单下单：最新价到达触发价时按设定的价格、开平下单；开仓条件单可带止损、止盈。
 * 带条件单号打开时修改该条件单(撤去原单，按新设定下单)。
 */
@Route(path = "/estarUIApi/strategy/strategyActivity")
public class EsStrategyActivity extends EsBaseActivity
        implements EsStrategyData.StrategyDataListener {

    /**
     * Tag passed to the search screen and compared against incoming search results, so only
     * contracts chosen from a search started here are applied.
     */
    private static final String SOURCE = "strategyActivity";

    EsStrategyToolBar mToolBar;
    EsStrategyPanel mPanel;
    EsStrategyInputs mInputs;
    TextView mBtnBuy;
    TextView mBtnSell;
    LinearLayout mOffsetLL;
    TextView mOffsetBuy;
    TextView mOffsetSell;
    LinearLayout mLlOffsetQtyBuy;
    LinearLayout mLlOffsetQtySell;

    private Contract mContract;
    /**
     * 修改的条件单，新下单为null
     */
    private OrderData mModifyOrder;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_strategy;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String contractNo = intent.getStringExtra(EsUIApi.KEY_CONDITION_CONTRACT);
        if (contractNo != null) {
            mContract = EsDataApi.getQuoteContract(contractNo);
        }
        String orderNo = intent.getStringExtra(EsUIApi.KEY_CONDITION_ORDER);
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // An order number switches the screen into modify mode. If the current account has no
        // conditional order with that number, mModifyOrder stays null and the screen places new
        // orders instead.
        if (orderNo != null && account != null) {
            List<OrderData> orders = EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                    account.getAddrTypeNo(), 'C', (char) 0, orderNo, 1, true);
            mModifyOrder = orders.isEmpty() ? null : orders.get(0);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolBar.setLeftIcons(R.string.es_icon_toolbar_back);
        mToolBar.setRightIcons(R.string.es_icon_condition_order_filltriggered_new);
        mToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    startActivity(new Intent(EsStrategyActivity.this, EsConditionalOrderActivity.class));
                } else if (id == R.id.toolbar_ll_title && mModifyOrder == null) {
                    // Reached only when not modifying, so the contract of an order being modified
                    // cannot be changed from the title. The contract click below follows the same
                    // rule.
                    EsUIApi.startSearchActivity(SOURCE);
                }
            }
        });
        mInputs.setOnContractClickListener(new EsStrategyInputs.OnContractClickListener() {
            @Override
            public void onContractClick() {
                if (mModifyOrder == null) {
                    EsUIApi.startSearchActivity(SOURCE);
                }
            }
        });
        // setContract runs before setOrder. It prefills the prices with the last price, which
        // setOrder then overwrites. It also gives the inputs the contract that setOrder needs to
        // format prices by the commodity.
        setContract(mContract);
        if (mModifyOrder != null) {
            mInputs.setOrder(mModifyOrder);
        }
        // Registered for the activity's whole life rather than only while started, so a contract
        // picked in the search screen, which covers and stops this one, is still received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The singleton keeps only one listener. Attaching here and refreshing at once shows cover
        // quantities that changed while the screen was stopped.
        EsStrategyData.getInstance().setListener(this);
        onTradeChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EsStrategyData.getInstance().setListener(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Single path for changing contract. The shared data (quote subscription), title, inputs and
     * panel are all updated, then cover quantities are recomputed. A null contract shows the
     * default title and leaves the inputs' texts unchanged.
     */
    private void setContract(Contract contract) {
        mContract = contract;
        EsStrategyData.getInstance().setContract(contract);
        mToolBar.setTitle(contract == null ? getString(R.string.es_activity_conditional_order_basetoolbar)
                : contract.getContractName());
        mInputs.setContract(contract);
        mPanel.update(contract);
        onTradeChanged();
    }

    @Override
    public void onQuoteChanged() {
        mPanel.update(mContract);
    }

    /**
     * 可平数量：买平空头，卖平多头
     */
    @Override
    public void onTradeChanged() {
        EsStrategyData data = EsStrategyData.getInstance();
        mOffsetBuy.setText(String.valueOf(data.getCoverQty('S')));
        mOffsetSell.setText(String.valueOf(data.getCoverQty('B')));
    }

    void onClick(View view) {
        if (view.getId() == R.id.trade_strategy_button_buy) {
            insertCondition('B');
        } else if (view.getId() == R.id.trade_strategy_button_sell) {
            insertCondition('S');
        }
    }

    /**
     * Builds the main order and, when the extra condition row is shown, a second order with the
     * same direction, quantity and settings but its own condition and price. Nothing is sent until
     * the dialog is confirmed.
     */
    private void insertCondition(final char direct) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        BigInteger qty = TextUtils.isEmpty(mInputs.getQty()) ? BigInteger.ZERO : new BigInteger(mInputs.getQty());
        if (!EsInsertOrderHelper.inputCheck(this, qty, account, mContract)) {
            return;
        }
        if (mContract.isStock()) {
            ToastHelper.show(this, R.string.es_trade_condition_cannot_is_stockContract);
            return;
        }
        final InsertOrder order = newConditionOrder(account, direct, qty, mInputs.getTriggerCondition(),
                mInputs.getTriggerPrice());
        String bonusPrice = mInputs.getBonusTriggerPrice();
        final InsertOrder bonus = bonusPrice == null ? null : newConditionOrder(account, direct, qty,
                mInputs.getBonusTriggerCondition(), bonusPrice);
        // A null order means a trigger or limit price parsed to zero or below. An invalid extra
        // price blocks the whole submission, not just the extra order.
        if (order == null || (bonusPrice != null && bonus == null)) {
            ToastHelper.show(this, R.string.es_stop_loss_open_dialog_order_error_price);
            return;
        }
        EsCustomDialog.create(this)
                .setTitle(getString(R.string.es_view_trade_threekey_message_title))
                .setContent(getConfirmText(order) + (bonus == null ? "" : "\n" + getConfirmText(bonus)))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // When modifying, the original order is deleted before the replacement is
                        // sent, and only then does the screen close. A new order leaves the screen
                        // open for further entries.
                        if (mModifyOrder != null) {
                            EsDataApi.deleteTradeOrder(mModifyOrder);
                        }
                        sendConditionOrder(order);
                        if (bonus != null) {
                            sendConditionOrder(bonus);
                        }
                        if (mModifyOrder != null) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * @return 触发价或限价不是正的价格时为null
     */
    private InsertOrder newConditionOrder(EsLoginAccountData.LoginAccount account, char direct,
                                          BigInteger qty, char condition, String triggerPriceStr) {
        // Example: limit type 'A' with order price text "3500" gives order type '2' and price
        // "3500.0". Market type 'm' skips parsing and keeps orderPrice 0, giving order type '1'
        // and price "0.0". So an empty limit field only matters for limit orders.
        double triggerPrice = EsStrategyData.parsePrice(mContract, triggerPriceStr);
        double orderPrice = mInputs.getOrderPriceType() == 'A'
                ? EsStrategyData.parsePrice(mContract, mInputs.getOrderPrice()) : 0;
        if (triggerPrice <= 0 || (mInputs.getOrderPriceType() == 'A' && orderPrice <= 0)) {
            return null;
        }
        InsertOrder order = EsInsertOrderHelper.defaultOrder(this, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), mContract.getContractNo());
        order.setStrategyType('C');
        order.setDirect(direct);
        order.setOffset(mInputs.getOffset());
        order.setOrderQty(qty);
        order.setValidType(mInputs.getValidType());
        order.setOrderPriceType(mInputs.getOrderPriceType());
        order.setOrderType(mInputs.getOrderPriceType() == 'A' ? '2' : '1');
        order.setOrderPrice(String.valueOf(orderPrice));
        order.setTriggerMode('L');
        order.setTriggerCondition(condition);
        order.setTriggerPrice(triggerPrice);
        return order;
    }

    private String getConfirmText(InsertOrder order) {
        return getString(R.string.es_kline_draw_line_order_dialog_info, mContract.getContractName(),
                EstarTransformation.Direct2BuySellString(this, order.getDirect())
                        + EstarTransformation.Offset2String(this, order.getOffset()),
                EsQuoteUtil.dealLargeQty(this, order.getOrderQty()),
                EstarTransformation.conditionCompareType2Str(order.getTriggerCondition()),
                EsDataApi.formatPrice(mContract.getCommodity(), order.getTriggerPrice(), false));
    }

    /**
     * 发出条件单；开仓条件单随后发出所带的止损、止盈单(条件单触发后生效)，
     * 止损价、止盈价为触发价减、加若干跳
     */
    private void sendConditionOrder(InsertOrder order) {
        // A non-positive return or a closing order ends here. Stop orders are therefore attached
        // only to an opening order whose send call returned a positive value.
        int ret = order.getOffset() == 'O' ? EsDataApi.openTradeOrder(order)
                : EsDataApi.coverTradeOrder(order, false);
        if (ret <= 0 || order.getOffset() != 'O') {
            return;
        }
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // The parent number is read right after sending, as the newest 'C' strategy order of the
        // account. An empty result gives an empty parent number.
        String orderNo = EsStrategyData.getNewestOrderNo(account, 'C');
        double tick = mContract.getCommodity().getTickPrice();
        // 多头止损在下、止盈在上，空头相反
        double sign = order.getDirect() == 'B' ? 1 : -1;
        // Example with trigger 3500, tick 2, buy: 5 loss ticks gives a stop at 3500 - 1*5*2 =
        // 3490, and 10 profit ticks gives 3520. For a sell the sign flips, giving 3510 and 3480.
        // Empty or zero tick fields send nothing.
        String lossTicks = mInputs.getStopLossTicks();
        if (!TextUtils.isEmpty(lossTicks) && Integer.parseInt(lossTicks) > 0) {
            EsDataApi.coverTradeOrder(EsStrategyData.newStopOrder(order, orderNo, mInputs.getStopLossType(),
                    order.getTriggerPrice() - sign * Integer.parseInt(lossTicks) * tick), false);
        }
        String profitTicks = mInputs.getStopProfitTicks();
        // The profit order uses type 'S', which is outside newStopOrder's loss set, so it triggers
        // in the opposite direction to the stop loss.
        if (!TextUtils.isEmpty(profitTicks) && Integer.parseInt(profitTicks) > 0) {
            EsDataApi.coverTradeOrder(EsStrategyData.newStopOrder(order, orderNo, 'S',
                    order.getTriggerPrice() + sign * Integer.parseInt(profitTicks) * tick), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // Search results count only when tagged with SOURCE, and a contract number that cannot be
        // resolved is ignored. The other action closes the screen once there is no current
        // account.
        if (message.getAction() == 10 && SOURCE.equals(message.getData())) {
            // 合约搜索选中的合约
            Contract contract = EsDataApi.getQuoteContract(message.getContent());
            if (contract != null) {
                setContract(contract);
            }
        } else if (message.getAction() == 9000
                && EsLoginAccountData.getInstance().getCurrentAccount() == null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent tradeEvent) {
        // 115 条件单被拒时提示原因
        if (tradeEvent.getAction() == 115 && tradeEvent.getData() instanceof OrderData) {
            OrderData order = (OrderData) tradeEvent.getData();
            // Only conditional orders in state 'B' produce a toast with the order's error text.
            // Other states and strategy types are ignored.
            if (order.getStrategyType() == 'C' && order.getOrderState() == 'B') {
                ToastHelper.show(this, order.getErrorText());
            }
        }
    }
}
