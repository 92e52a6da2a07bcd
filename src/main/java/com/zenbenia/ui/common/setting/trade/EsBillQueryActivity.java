/*
 * Shows the current account's fills on a chosen day, followed by equity and available funds per
 * currency. mDate holds the chosen day and starts as today. selectTime changes it, and every
 * change, the first initWidget call and trade events 99 and 102 rebuild the whole text through
 * updateBill. EventBus registration lasts from initWidget to onDestroy.
 */
package com.zenbenia.ui.common.setting.trade;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账单查询：当前账户在所选日期的成交和各币种权益，成交或资金变化时刷新。
 */
public class EsBillQueryActivity extends EsBaseActivity {

    private TextView mTvDate;
    private TextView mTvContent;
    /**
     * Starts at the current moment. Only its year, month and day are used, by the picker and by
     * the date format in updateBill.
     */
    private final Calendar mDate = Calendar.getInstance();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_bill_query;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolbar = findViewById(R.id.es_activity_bill_query_toolbar);
        toolbar.setSimpleBack(getString(R.string.es_bill_query_activity_title));
        mTvDate = findViewById(R.id.es_activity_bill_query_tv_date);
        mTvContent = findViewById(R.id.es_activity_bill_query_tv_content);
        findViewById(R.id.es_activity_bill_query_rl_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        updateBill();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void selectTime() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, the same as Calendar.MONTH, so it is passed
                // through unchanged; choosing March gives month 2.
                mDate.set(year, month, dayOfMonth);
                updateBill();
            }
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateBill() {
        // Locale.US with %tY-%tm-%td yields a zero-padded, hyphen-separated year-month-day, so the
        // prefix test below does not depend on the device locale.
        String date = String.format(Locale.US, "%1$tY-%1$tm-%1$td", mDate);
        // The date label is updated even when there is no account, so the picker's choice is
        // always visible.
        mTvDate.setText(date);
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            mTvContent.setText(R.string.es_activity_password_no_user);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (MatchData match : EsDataApi.getMatchData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo())) {
            // Selection is a prefix match on the fill's date-time string, so a fill is listed only
            // if that string starts with the same year-month-day layout. Fills with a null time
            // are skipped.
            if (match.getMatchDateTime() != null && match.getMatchDateTime().startsWith(date)) {
                builder.append(getString(R.string.es_bill_query_activity_match_line,
                        match.getMatchDateTime(), match.getContractNo(),
                        EstarTransformation.Direct2BuySellString(this, match.getDirect()),
                        EstarTransformation.Offset2String(this, match.getOffset()),
                        match.getMatchQty().toString(), String.valueOf(match.getMatchPrice())))
                        .append('\n');
            }
        }
        // When no fill matches, a placeholder line is added so the money section still follows
        // after a blank line.
        if (builder.length() == 0) {
            builder.append(getString(R.string.es_bill_query_activity_no_match)).append('\n');
        }
        // Reuses the equity and available fields with the same line format as the equity dialog on
        // the trade services screen.
        builder.append('\n').append(EsBenefitPresenter.getMoneyText(this, account,
                R.string.es_trade_about_activity_benefit_line,
                EsBenefitPresenter.FIELD_EQUITY, EsBenefitPresenter.FIELD_AVAILABLE));
        mTvContent.setText(builder.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        // 99 成交，102 资金变化
        if (event.getAction() == 99 || event.getAction() == 102) {
            updateBill();
        }
    }
}
