/*
 * Displays a fund summary bar with equity, available funds and a third figure that is either
 * floating profit or usage rate, chosen from a stored preference. One path, updateMoneyInfoBarUI,
 * copies ready-formatted strings from TradeInstance. Another, dealTradeFundInfo, picks a MoneyData
 * record for the current account and formats its entries itself. A background EventBus subscriber
 * debounces fund events: the first one schedules a refresh on the main thread 1.5 s later, and
 * further events are dropped until that refresh runs. While mIsClickOrderMoneyInfoBar is set, fund
 * refreshes leave the equity field alone so updateFloatProfit can own it.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.TradeInstance;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsTradeMoneyInfoBar extends LinearLayout {
    private TextView mTextViewEquityTitle;
    private TextView mTextViewAvailableTitle;
    private TextView mTextViewRateTitle;
    private TextView mTextViewEquity;
    private TextView mTextViewAvailable;
    private TextView mTextViewNetProfit;
    private LinearLayout mLLMoneyInfoDots;
    private Context mContext;

    /**
     * When true, the equity field shows floating profit set through updateFloatProfit, and no
     * refresh path writes to it.
     */
    private boolean mIsClickOrderMoneyInfoBar = false;
    /**
     * Starts true but is replaced from the preference in initRateTitle during init.
     */
    private boolean mIsSelectFloat = true;
    private Handler mHandler;
    /**
     * Written on the EventBus background thread and cleared on the main thread; a non-null value
     * means a refresh is already pending.
     */
    private volatile Runnable mRunnable;

    public EsTradeMoneyInfoBar(Context context) {
        super(context);
        init(context);
    }

    public EsTradeMoneyInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EsTradeMoneyInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initWidget(context);
        initRateTitle(context);
        // Bound to the main looper, so the delayed runnable updates views on the UI thread even
        // though events arrive on a background thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initWidget(Context context) {
        LayoutInflater.from(context).inflate(R.layout.es_trade_view_trade_money_info, this);
        mTextViewEquity = (TextView) findViewById(R.id.textView_trade_money_info_equity);
        mTextViewAvailable = (TextView) findViewById(R.id.textView_trade_money_info_available);
        mTextViewNetProfit = (TextView) findViewById(R.id.textView_trade_money_info_net_profit);
        mLLMoneyInfoDots = (LinearLayout) findViewById(R.id.es_trade_money_info_dots);
        mTextViewEquityTitle = (TextView) findViewById(R.id.textView_trade_money_info_equityTitle);
        mTextViewAvailableTitle = (TextView) findViewById(R.id.textView_trade_money_info_availableTitle);
        mTextViewRateTitle = (TextView) findViewById(R.id.textView_trade_money_info_rateTitle);

        mTextViewEquity.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextViewAvailable.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextViewNetProfit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextViewEquityTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextViewAvailableTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTextViewRateTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * The preference is read only here, so changeRateTitle must be called after it changes; the
     * shown value follows only on the next refresh.
     */
    private void initRateTitle(Context context) {
        mIsSelectFloat = EsSPHelperProxy.getIsFloat(context);
        if (mIsSelectFloat) {
            mTextViewRateTitle.setText(R.string.es_trade_activity_money_detail_net_pnl);
        } else {
            mTextViewRateTitle.setText(R.string.es_trade_fragment_trade_fund_rate);
        }
    }

    public void changeRateTitle() {
        initRateTitle(mContext);
    }

    /**
     * Arguments go in display order: the third figure, then equity, then available; equity is
     * skipped while the click flag is set.
     */
    public void refreshFundInfo(String f32, String f22, String prefRights) {
        if (!mIsClickOrderMoneyInfoBar) {
            mTextViewEquity.setText(f22);
        }
        mTextViewNetProfit.setText(f32);
        mTextViewAvailable.setText(prefRights);
    }

    /**
     * Unlike the string overload of refreshFundInfo, this chooses between float profit and usage
     * rate from the flag itself.
     */
    public void updateMoneyInfoBarUI() {
        String f32 = TradeInstance.getInstance().getFloatProfit();
        String f22 = TradeInstance.getInstance().getEquality();
        String prefRights = TradeInstance.getInstance().getAvailable();
        String rate = TradeInstance.getInstance().getUsagRate();
        mTextViewAvailable.setText(prefRights);
        if (!mIsClickOrderMoneyInfoBar) {
            mTextViewEquity.setText(f22);
        }
        if (mIsSelectFloat) {
            mTextViewNetProfit.setText(f32);
        } else {
            mTextViewNetProfit.setText(rate);
        }
    }

    public void hideMoneyInfoDots() {
        mLLMoneyInfoDots.setVisibility(GONE);
    }

    /**
     * Only the flag and the equity title change here; the equity value keeps its text until the
     * next write.
     */
    public void resetClickOrderMoneyInfo(boolean mIsClickOrderMoneyInfoBar) {
        this.mIsClickOrderMoneyInfoBar = mIsClickOrderMoneyInfoBar;
        if (this.mIsClickOrderMoneyInfoBar) {
            mTextViewEquityTitle.setText(R.string.es_activity_account_detail_float_profit);
        } else {
            mTextViewEquityTitle.setText(R.string.es_trade_fragment_trade_fund_value);
        }
    }

    public void updateFloatProfit(String floatProfit) {
        mTextViewEquity.setText(floatProfit);
    }

    public void refreshFundInfo(EsLoginAccountData.LoginAccount account) {
        dealTradeFundInfo(account);
    }

    /**
     * Takes the first non-null record whose currency and currency group match the account. Failing
     * that, it uses the first record if it is non-null. hasFundInfo is set true only when no
     * record is usable, which leads to the zero display.
     */
    private void dealTradeFundInfo(EsLoginAccountData.LoginAccount account) {
        MoneyData tmpMoneyData = null;
        boolean hasFundInfo = false;
        //获取资金数据，
        List<MoneyData> moneyDatas = EsDataApi.getMoneyData(account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo());
        for (MoneyData moneyData : moneyDatas) {
            if (moneyData != null) {
                if (moneyData.getCurrencyNo().equals(account.getCurrencyNo())
                        && moneyData.getCurrencyGroupNo().equals(account.getCurrencyGroupNo())) {
                    tmpMoneyData = moneyData;
                    break;
                }
            }
        }
        if (tmpMoneyData == null) {
            if (moneyDatas.size() == 0 || moneyDatas.get(0) == null) {
                hasFundInfo = true;
            } else {
                tmpMoneyData = moneyDatas.get(0);
            }
        }
        // Entries 33 and 34 must both be non-null; entry 53 is read only when float mode is
        // selected.
        if (!hasFundInfo && (tmpMoneyData.getDataEx()[33] != null
                && tmpMoneyData.getDataEx()[34] != null)) {
            double rate = 0.0;
            // The rate is (e33 − e34) / e33 and stays 0 when e33 is 0. Example: 1000 and 250 give
            // 0.75, which is shown as "75.00%", while equity shows "1000.0" and available shows
            // "250.0".
            if (tmpMoneyData.getDataEx()[33].getValue() != 0) {
                rate = (tmpMoneyData.getDataEx()[33].getValue() - tmpMoneyData.getDataEx()[34].getValue())
                        / tmpMoneyData.getDataEx()[33].getValue();
            }
            if (mIsSelectFloat) {
                refreshFundInfo(String.format(Locale.getDefault(), "%.2f", tmpMoneyData.getDataEx()[53].getValue()),
                        String.format(Locale.getDefault(), "%.1f", tmpMoneyData.getDataEx()[33].getValue()),
                        String.format(Locale.getDefault(), "%.1f", tmpMoneyData.getDataEx()[34].getValue()));
            } else {
                refreshFundInfo(String.format(Locale.getDefault(), "%.2f%%", rate * 100),
                        String.format(Locale.getDefault(), "%.1f", tmpMoneyData.getDataEx()[33].getValue()),
                        String.format(Locale.getDefault(), "%.1f", tmpMoneyData.getDataEx()[34].getValue()));
            }
        } else {
            // The same zero strings are used as in the runnable's no-account branch.
            refreshFundInfo("0.00%", "0.0", "0.0");
        }
    }

    /**
     * Only action 102 schedules work, and only when nothing is pending. The event's company, user
     * and address values are captured so the runnable can compare them with whatever account is
     * current 1.5 s later.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void tradeEvent(TradeEvent event) {
        int action = event.getAction();
        final String companyNo = event.getCompanyNo();
        final String userNo = event.getUserNo();
        final String addrNo = event.getAddressNo();
        if (action == 102
                && mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
                    // With no account, all three fields go to zero. When the event is for a
                    // different account, nothing is updated, but the pending marker is still
                    // cleared.
                    if (null == account) {
                        mTextViewNetProfit.setText("0.00%");
                        mTextViewEquity.setText("0.0");
                        mTextViewAvailable.setText("0.0");
                    } else if (account.getUserNo().equals(userNo)
                            && account.getCompanyNo().equals(companyNo)
                            && account.getAddrTypeNo().equals(addrNo)) {
                        dealTradeFundInfo(account);
                    }
                    // Clearing the marker lets the next qualifying event schedule a new refresh.
                    mRunnable = null;
                }
            };
            mHandler.postDelayed(mRunnable, 1500);
        }
    }
}
