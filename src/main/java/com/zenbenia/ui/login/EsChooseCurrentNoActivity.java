/*
 * initData builds currency entries for the account named by the userNo, companyNo and addrNo
 * extras, and falls back to the current account. initWidget then shows the entries in a
 * single-choice list. The check follows the currencyNo extra, so callers pass the current value in
 * the same combined form.
 */
package com.zenbenia.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种选择：列出账户资金中的各币种("币种组_币种")，选中后以结果码101和"currencyNo"返回
 */
public class EsChooseCurrentNoActivity extends EsBaseActivity implements AdapterView.OnItemClickListener {

    public static final int RESULT_CODE_CURRENCY = 101;
    public static final String KEY_CURRENCY_NO = "currencyNo";

    /**
     * The adapter wraps this list, so its entries must be added before the list is shown.
     */
    private final List<String> mCurrencies = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_choose_currency_no;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // 未指定账户时取当前账户
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getLoginData(
                intent.getStringExtra("userNo"), intent.getStringExtra("companyNo"),
                intent.getStringExtra("addrNo"));
        if (account == null) {
            account = EsLoginAccountData.getInstance().getCurrentAccount();
        }
        // With no account at all, the list stays empty.
        if (account == null) {
            return;
        }
        for (MoneyData data : EsDataApi.getMoneyData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo())) {
            if (data != null) {
                // Null entries are skipped. Example: group G1 with currency USD gives "G1_USD".
                mCurrencies.add(data.getCurrencyGroupNo() + "_" + data.getCurrencyNo());
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.toolbar_activity_choose_currency_no);
        toolBar.setSimpleBack(getString(R.string.es_trade_activity_money_detail_currency));

        ListView listView = findViewById(R.id.listView_choose_currency_no);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mCurrencies));
        listView.setItemChecked(mCurrencies.indexOf(getIntent().getStringExtra(KEY_CURRENCY_NO)), true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the whole combined string, not just the currency number.
        setResult(RESULT_CODE_CURRENCY, new Intent().putExtra(KEY_CURRENCY_NO, mCurrencies.get(position)));
        finish();
    }
}
