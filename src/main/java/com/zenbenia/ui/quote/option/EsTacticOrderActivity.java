/*
 * Order screen for the option strategy held by the EsOpTacticData singleton. It lists each leg,
 * the target contract, the breakeven prices and the maximum profit and loss, and sends the legs as
 * opening orders. The strategy's listener and this screen's EventBus subscription are registered
 * in initData and dropped in onDestroy. In between, matching events rerun updateView, which
 * rebuilds the whole display from the singleton. insertOrder reads the current account and the
 * quantity field, builds one order per leg and submits them.
 */
package com.zenbenia.ui.quote.option;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.bean.EsOpConOperate;
import com.zenbenia.ui.common.bean.EsOpProfitLoassData;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 期权策略下单：显示EsOpTacticData为所选策略建好的各腿、盈亏平衡价、最大盈亏和盈亏图，
 * 行情变化(action 28)时刷新；下单时各腿按其买卖方向以开仓价开仓。
 */
public class EsTacticOrderActivity extends EsBaseActivity {

    private EsOpTacticData mTacticData;
    private TextView mTvTarget;
    private LinearLayout mLlLegs;
    private TextView mTvBalance;
    private TextView mTvMaxProfit;
    private TextView mTvMaxLoss;
    private EditText mEtQty;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_tactic_order;
    }

    @Override
    protected void initData() {
        // Uses the application context because the singleton lives longer than this activity.
        mTacticData = EsOpTacticData.getInstance(getApplicationContext());
        // 策略数据只在下单界面打开时接收行情，界面关闭后取消
        mTacticData.registerListener();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initWidget() {
        EsBaseToolBar toolBar = (EsBaseToolBar) findViewById(R.id.es_activity_tactic_order_toolbar);
        // Expects the singleton to already hold a chosen strategy, whose name becomes the toolbar
        // title.
        toolBar.setSimpleBack(mTacticData.getOpTactic().getTacticName());
        mTvTarget = (TextView) findViewById(R.id.es_activity_tactic_order_tv_target);
        mLlLegs = (LinearLayout) findViewById(R.id.es_activity_tactic_order_ll_legs);
        mTvBalance = (TextView) findViewById(R.id.es_activity_tactic_order_tv_balance);
        mTvMaxProfit = (TextView) findViewById(R.id.es_activity_tactic_order_tv_max_profit);
        mTvMaxLoss = (TextView) findViewById(R.id.es_activity_tactic_order_tv_max_loss);
        mEtQty = (EditText) findViewById(R.id.es_activity_tactic_order_et_qty);
        findViewById(R.id.es_activity_tactic_order_tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertOrder();
            }
        });
        updateView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters in the reverse order of registration, before the base class tears down.
        EventBus.getDefault().unregister(this);
        mTacticData.unRegisterListener();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // Only messages with sender 3 and action 28 trigger a refresh; all others are ignored.
        if (message.getSender() == 3 && message.getAction() == 28) {
            updateView();
        }
    }

    private void updateView() {
        Contract target = mTacticData.getOpSeries().getTargetContract();
        // With no target contract, the target line keeps its previous text.
        if (target != null) {
            mTvTarget.setText(getString(R.string.es_activity_tactic_order_target, target.getContractName(),
                    new QuoteBetData(target).getLastPriceString()));
        }

        String[] operates = getResources().getStringArray(R.array.es_activity_tactic_order_operates);
        // Legs are rebuilt from scratch on every refresh, so each leg has exactly one TextView and
        // none is duplicated.
        mLlLegs.removeAllViews();
        for (EsOpConOperate operate : mTacticData.getOpConOperates()) {
            Contract contract = EsDataApi.getQuoteContract(operate.getContractNo());
            TextView leg = new TextView(this);
            // getTacticOperate indexes the operates string array directly, so its values must stay
            // inside that array. Without a quote contract, the strike and price fall back to plain
            // double text (2.5 shows as "2.5") instead of the commodity's format.
            leg.setText(getString(R.string.es_activity_tactic_order_leg,
                    operates[operate.getTacticOperate()], operate.getContractNo(),
                    contract == null ? String.valueOf(operate.getStrikePrice())
                            : EsDataApi.formatPrice(contract.getCommodity(), operate.getStrikePrice()),
                    contract == null ? String.valueOf(operate.getMoney())
                            : EsDataApi.formatPrice(contract.getCommodity(), operate.getMoney()),
                    operate.getErrorText()));
            mLlLegs.addView(leg);
        }

        // When the draw data is not valid, the breakeven and profit/loss lines keep their old text
        // and the chart is not redrawn.
        if (!mTacticData.getOpPLDrawData().isValid()) {
            return;
        }
        EsOpProfitLoassData profitLoss = mTacticData.getOpProfitLossData();
        mTvBalance.setText(getString(R.string.es_activity_tactic_order_balance,
                TextUtils.join(" / ", profitLoss.getBalancePrices())));
        mTvMaxProfit.setText(getString(R.string.es_activity_tactic_order_max_profit, profitLoss.getMaxProfit()));
        mTvMaxLoss.setText(getString(R.string.es_activity_tactic_order_max_loss, profitLoss.getMaxLoss()));
        // The chart view is only invalidated, so it redraws itself from the data it reads.
        findViewById(R.id.es_activity_tactic_order_profit_view).invalidate();
    }

    /**
     * 各腿以开仓价开仓：买入操作(1、3、5)为买，其余为卖；一腿单独下单，两腿组合下单
     */
    private void insertOrder() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            // Without a logged-in account, no order is built and the login screen opens instead.
            EsUIApi.startLoginActivity();
            return;
        }
        String qtyText = mEtQty.getText().toString();
        // Empty input becomes null and goes to inputCheck along with the other checks.
        BigInteger qty = qtyText.isEmpty() ? null : new BigInteger(qtyText);
        List<InsertOrder> orders = new ArrayList<>(2);
        for (EsOpConOperate operate : mTacticData.getOpConOperates()) {
            // Every leg is checked before anything is sent. The first failing leg ends the whole
            // method, so no partial set of legs is ever submitted.
            if (!EsInsertOrderHelper.inputCheck(this, qty, account,
                    EsDataApi.getQuoteContract(operate.getContractNo()))) {
                return;
            }
            InsertOrder order = EsInsertOrderHelper.defaultOrder(this, account.getCompanyNo(),
                    account.getUserNo(), account.getAddrTypeNo(), operate.getContractNo());
            // The parity test makes any odd code a buy: 5 % 2 == 1 gives 'B', and 4 gives 'S'.
            order.setDirect(operate.getTacticOperate() % 2 == 1 ? 'B' : 'S');
            // Every leg opens a position, and all legs share the same quantity.
            order.setOffset('O');
            order.setOrderQty(qty);
            // The price is the leg's money value as text, the same value shown on the leg line.
            order.setOrderPrice(String.valueOf(operate.getMoney()));
            orders.add(order);
        }
        // Any other count, zero legs or more than two, submits nothing.
        if (orders.size() == 1) {
            EsInsertOrderHelper.insertOrderOpen(this, orders.get(0));
        } else if (orders.size() == 2) {
            EsInsertOrderHelper.insertCombinedOrderOpen(this, orders.get(0), orders.get(1));
        }
    }
}
