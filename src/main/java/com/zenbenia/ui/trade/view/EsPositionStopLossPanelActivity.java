/*
 * The contract, hedge flag and direction come from the launching Intent in initData. initWidget
 * reads mContract, so it relies on initData having run first. initWidget fills in the position
 * summary, subscribes to quotes and registers with EventBus, and onDestroy unregisters it. Quote
 * pushes for this contract refresh the last-price line, and an account event closes the screen. On
 * confirm, the quantity is checked and the three price fields are parsed. An InsertOrder
 * describing the position is then built, and one stop order is sent for each positive price before
 * the screen closes.
 */
package com.zenbenia.ui.trade.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyData.EsStrategyData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigInteger;

/**
 * 持仓止损止盈：为一笔持仓下止损价(L)、止盈价(P)、跟踪止损(F，按距离)单，
 * 最新价到达时市价平仓
 */
@Route(path = "/estarUIApi/strategy/positionStopLossPanelActivity")
public class EsPositionStopLossPanelActivity extends EsBaseActivity implements View.OnClickListener {

    private TextView mTvLast;
    private EditText mEtQty;
    private EditText mEtLoss;
    private EditText mEtProfit;
    private EditText mEtTrailing;

    private Contract mContract;
    private char mHedge;
    private char mDirect;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_position_stop_loss_panel;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        String contractNo = intent.getStringExtra(EsUIApi.KEY_CONDITION_CONTRACT);
        // A missing contract extra leaves mContract null; the display, the subscription and the
        // quote refresh are then skipped.
        mContract = contractNo == null ? null : EsDataApi.getQuoteContract(contractNo);
        // Without extras the position is taken as hedge flag 'T' and direction 'B'.
        mHedge = intent.getCharExtra(EsUIApi.KEY_POSITION_HEDGE, 'T');
        mDirect = intent.getCharExtra(EsUIApi.KEY_POSITION_DIRECT, 'B');
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ((EsBaseToolBar) findViewById(R.id.es_position_stop_loss_toolbar))
                .setSimpleBack(getString(R.string.es_position_stop_loss_title));
        TextView tvPosition = findViewById(R.id.es_position_stop_loss_tv_position);
        mTvLast = findViewById(R.id.es_position_stop_loss_tv_last);
        mEtQty = findViewById(R.id.es_position_stop_loss_et_qty);
        mEtLoss = findViewById(R.id.es_position_stop_loss_et_loss);
        mEtProfit = findViewById(R.id.es_position_stop_loss_et_profit);
        mEtTrailing = findViewById(R.id.es_position_stop_loss_et_trailing);
        findViewById(R.id.es_position_stop_loss_tv_confirm).setOnClickListener(this);

        // The position quantity is prefilled but stays editable, so a partial quantity can be
        // protected; it defaults to 0.
        long qty = getIntent().getLongExtra(EsUIApi.KEY_POSITION_QTY, 0);
        mEtQty.setText(String.valueOf(qty));
        if (mContract != null) {
            double price = getIntent().getDoubleExtra(EsUIApi.KEY_POSITION_PRICE, 0);
            tvPosition.setText(getString(R.string.es_position_stop_loss_position, mContract.getContractName(),
                    EstarTransformation.Direct2LongShortString(this, mDirect), String.valueOf(qty),
                    EsDataApi.formatPrice(mContract.getCommodity(), price)));
            EsDataApi.subQuote(mContract.getContractNo());
        }
        updateLast();
        // Registered only after the views exist, because quoteEvent writes to mTvLast.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void updateLast() {
        if (mContract != null) {
            QuoteBetData quote = new QuoteBetData(mContract);
            mTvLast.setText(getString(R.string.es_price_warn_edit_last, quote.getLastPriceString(),
                    quote.getPriceChangePercentageString()));
        }
    }

    @Override
    public void onClick(View v) {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        String qtyStr = mEtQty.getText().toString().trim();
        // An empty field becomes zero and is passed on; inputCheck decides whether the quantity,
        // account and contract are acceptable.
        BigInteger qty = qtyStr.isEmpty() ? BigInteger.ZERO : new BigInteger(qtyStr);
        if (!EsInsertOrderHelper.inputCheck(this, qty, account, mContract)) {
            return;
        }
        double loss = parsePrice(mEtLoss);
        double profit = parsePrice(mEtProfit);
        double trailing = parsePrice(mEtTrailing);
        // A price that parses to zero or less counts as unset; at least one of the three must be
        // positive.
        if (loss <= 0 && profit <= 0 && trailing <= 0) {
            ToastHelper.show(this, R.string.es_stop_loss_open_dialog_order_error_price);
            return;
        }
        // 持仓当作开仓单，止损单为其反向平仓
        InsertOrder position = EsInsertOrderHelper.defaultOrder(this, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), mContract.getContractNo());
        // The stop orders are built from this order, so it carries the position's own hedge flag,
        // direction and quantity.
        position.setHedge(mHedge);
        position.setDirect(mDirect);
        position.setOrderQty(qty);
        if (loss > 0) {
            // Each positive price produces its own order, so one confirm can send up to three
            // orders.
            EsDataApi.coverTradeOrder(EsStrategyData.newStopOrder(position, "", 'L', loss), false);
        }
        if (profit > 0) {
            EsDataApi.coverTradeOrder(EsStrategyData.newStopOrder(position, "", 'P', profit), false);
        }
        if (trailing > 0) {
            // 跟踪止损从最新价起算：多头在下方，空头在上方
            double last = new QuoteBetData(mContract).getLastPrice();
            // The trigger is fixed from the last price at the moment of the click: a long position
            // with last 100 and distance 5 triggers at 95, and a short one at 105.
            EsDataApi.coverTradeOrder(EsStrategyData.newStopOrder(position, "", 'F',
                    mDirect == 'B' ? last - trailing : last + trailing), false);
        }
        // The screen closes once the orders have been handed to coverTradeOrder; their results are
        // not awaited here.
        finish();
    }

    private double parsePrice(EditText editText) {
        // Parsing is done against the contract so that the price format matches the commodity.
        return EsStrategyData.parsePrice(mContract, editText.getText().toString().trim());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // 9000 账户切换或登出
        if (message.getAction() == 9000) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Only action 32 for the contract on this screen refreshes the line; other contracts'
        // pushes are ignored.
        if (event.getAction() == 32 && mContract != null
                && mContract.getContractNo().equals(event.getContractNo())) {
            updateLast();
        }
    }
}
