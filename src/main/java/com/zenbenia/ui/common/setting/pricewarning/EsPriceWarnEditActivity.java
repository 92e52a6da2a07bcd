/*
 * Builds a price-warning order for one contract from four text fields and sends it after a confirm
 * dialog. The contract comes from the intent extra or from a contract search, whose result comes
 * back as an EventBus event carrying SOURCE. showContract redraws the name and latest price
 * whenever the contract changes. When opened with an order id, confirming first sends a delete
 * action for that id and then inserts the new order.
 */
package com.zenbenia.ui.common.setting.pricewarning;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新增或修改价格预警：选合约(合约搜索)，填价格上下限、涨跌幅上下限，确认后下预警单；
 * 修改时先删去原预警单
 */
public class EsPriceWarnEditActivity extends EsBaseActivity implements View.OnClickListener {

    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_CONTRACT_NO = "contractNo";
    /**
     * Passed to the search screen and compared with the event data, so only searches started here
     * change mContract.
     */
    private static final String SOURCE = "priceWarnEditActivity";

    EsBaseToolBar mToolbar;
    TextView mTvContract;
    TextView mTvLast;
    EditText mEtPriceMax;
    EditText mEtPriceMin;
    EditText mEtIncreaseUp;
    EditText mEtIncreaseDown;

    private Contract mContract;
    /**
     * 修改的预警单号，-1为新增
     */
    private int mOrderId = -1;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_price_warn_edit;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without the extra the id stays -1 and confirm only inserts.
        mOrderId = getIntent().getIntExtra(KEY_ORDER_ID, -1);
        String contractNo = getIntent().getStringExtra(KEY_CONTRACT_NO);
        // A contract number unknown to quote data leaves mContract null, and confirm then asks the
        // user to choose a contract.
        if (contractNo != null) {
            mContract = EsDataApi.getQuoteContract(contractNo);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar = findViewById(R.id.es_activity_price_warn_edit_toolbar);
        mTvContract = findViewById(R.id.es_activity_price_warn_edit_tv_contract);
        mTvLast = findViewById(R.id.es_activity_price_warn_edit_tv_last);
        mEtPriceMax = findViewById(R.id.es_activity_price_warn_edit_et_price_max);
        mEtPriceMin = findViewById(R.id.es_activity_price_warn_edit_et_price_min);
        mEtIncreaseUp = findViewById(R.id.es_activity_price_warn_edit_et_increase_up);
        mEtIncreaseDown = findViewById(R.id.es_activity_price_warn_edit_et_increase_down);

        mToolbar.setSimpleBack(getString(R.string.es_setting_fragment_price_warn));
        mTvContract.setOnClickListener(this);
        findViewById(R.id.es_activity_price_warn_edit_tv_confirm).setOnClickListener(this);
        // Registered before showContract so search results arrive while the screen is alive;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        showContract();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showContract() {
        // With no contract yet, the name and price views keep their layout text.
        if (mContract == null) {
            return;
        }
        // The texts are set once per call, and nothing else in this class updates them while the
        // screen stays open.
        QuoteBetData quote = new QuoteBetData(mContract);
        mTvContract.setText(mContract.getContractName());
        mTvLast.setText(getString(R.string.es_price_warn_edit_last, quote.getLastPriceString(),
                quote.getPriceChangePercentageString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.es_activity_price_warn_edit_tv_contract) {
            EsUIApi.startSearchActivity(SOURCE);
        } else if (v.getId() == R.id.es_activity_price_warn_edit_tv_confirm) {
            confirm();
        }
    }

    private void confirm() {
        if (mContract == null) {
            ToastHelper.show(this, R.string.es_price_warn_edit_choose_contract);
            return;
        }
        // Arbitrage contracts are refused before any field is read.
        if (mContract.isArbitrageContract()) {
            ToastHelper.show(this, R.string.es_price_warn_insert_is_arbitrage_contract);
            return;
        }
        String max = mEtPriceMax.getText().toString();
        String min = mEtPriceMin.getText().toString();
        String up = mEtIncreaseUp.getText().toString();
        String down = mEtIncreaseDown.getText().toString();
        QuoteBetData quote = new QuoteBetData(mContract);
        // 当前涨跌幅，如"1.25%"取1.25
        String growth = quote.getPriceChangePercentageString().replace("%", "").trim();
        // Text that does not parse as a double is replaced by "0"; the parsed value is discarded
        // because checkInPut takes the string.
        try {
            Double.parseDouble(growth);
        } catch (NumberFormatException e) {
            growth = "0";
        }
        // On failure nothing is sent and the screen stays open with the fields as typed.
        if (!EsInsertOrderHelper.checkInPut(this, mContract, quote.getLastPrice(), growth,
                max, min, up, down)) {
            return;
        }
        // Built before the dialog so the summary shown and the request sent on confirm come from
        // the same object.
        final MonitorOrderInsert insert = EsInsertOrderHelper.getPriceMonitorOrderInsert(mContract,
                max, min, up, down);
        EsCustomDialog.create(this)
                .setTitle(getString(R.string.es_setting_fragment_price_warn))
                .setContent(EsInsertOrderHelper.getPriceMonitorOrderMessage(this, insert))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Delete is sent before insert; any id of 0 or more counts as an existing
                        // order, so 0 is also deleted.
                        if (mOrderId >= 0) {
                            EsDataApi.actionMonitorOrder(new MonitorOrderAction(mOrderId, 'D'));
                        }
                        EsDataApi.insertMonitorOrder(insert);
                        // Closes right after sending, without waiting for any reply.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // 合约搜索选中合约(动作10，数据为打开搜索的来源)
        if (message.getAction() == 10 && SOURCE.equals(message.getData())) {
            Contract contract = EsDataApi.getQuoteContract(message.getContent());
            if (contract != null) {
                mContract = contract;
                showContract();
            }
        }
    }
}
