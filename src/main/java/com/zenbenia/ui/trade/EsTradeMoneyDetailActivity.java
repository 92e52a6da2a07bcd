/*
 * Shows the fund details of the current login account as a list of rows, where row n takes its
 * title from mTitlesID[n] and its value text from mValues[n]. refreshFundInfo fetches the
 * account's money entries through EsDataApi, and refreshCurrentMoneyData picks the entry for the
 * account's currency group and currency, then writes each row as two-decimal text or "--". The
 * list is refreshed in onResume, after a currency choice comes back through onActivityResult, and
 * on EventBus trade or quote events received while resumed, which are merged into one delayed
 * Handler message. Whether isDipperTradeStar is true for the account decides the row count and
 * some titles and sources.
 */
package com.zenbenia.ui.trade;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatTextView;

/**
 * Title. 资金明细
 */

public class EsTradeMoneyDetailActivity extends EsBaseActivity implements View.OnClickListener {

    /**
     * The single Handler message code; tradeFund and dealTradeBoardQuoteData never queue a second
     * one while one is pending.
     */
    private static final int MSG_UPDATE_UI = 0;
    /**
     * Delay in milliseconds before a queued refresh runs; every event that arrives inside this
     * window is served by that one refresh.
     */
    private static final int DELAY_UPDATE_UI_TIME = 100;
    /**
     * Row count when isDipperTradeStar is true: rows 0 to 22 only, so rows 23 to 35 are computed
     * but never shown.
     */
    private static final int M_DIPPER_MONEY_COUNT = 23;
    /**
     * Row count otherwise; it equals the 36 entries of mTitlesID and the size of mValues, so all
     * three must change together.
     */
    private static final int M_INNER_MONEY_COUNT = 36;

    private Handler mHandle;
    /**
     * Replaced as a whole by each refreshFundInfo; setNewCurrencyNo re-picks from it without
     * fetching again.
     */
    private List<MoneyData> mMoneyDatas = new ArrayList<MoneyData>();
    /**
     * The entry whose values fill mValues; null until a refresh finds a usable entry.
     */
    private MoneyData mCurrentMoneyData = null;
    /**
     * Each index is also an adapter position and an mValues index; the separator titles sit at 5,
     * 12 and 23.
     */
    @StringRes
    private int[] mTitlesID = {R.string.es_trade_activity_money_detail_update_date,
            R.string.es_trade_activity_money_detail_currency,
            R.string.es_trade_activity_money_detail_account_value,
            R.string.es_trade_activity_money_detail_cash_withdrawable,
            R.string.es_trade_activity_money_detail_excess_cash,
            R.string.es_trade_activity_money_detail_seperator,
            R.string.es_trade_activity_money_detail_fund_rate,
            R.string.es_trade_activity_money_detail_net_pnl,
            R.string.es_trade_activity_money_detail_pnl,
            R.string.es_trade_activity_money_detail_unexpro_profit_pnl,
            R.string.es_trade_activity_money_detail_cover_profit_pnl_tbt,
            R.string.es_trade_activity_money_detail_current_floating_pnl,
            R.string.es_trade_activity_money_detail_seperator,
            R.string.es_trade_activity_money_detail_inital_margin,
            R.string.es_trade_activity_money_detail_maintain_margin,
            R.string.es_trade_activity_money_detail_forzen_margin,
            R.string.es_trade_activity_money_detail_adjustment,
            R.string.es_trade_activity_money_detail_withdraw,
            R.string.es_trade_activity_money_detail_doposit,
            R.string.es_trade_activity_money_detail_commission,
            R.string.es_trade_activity_money_detail_frozen_commossion,
            R.string.es_trade_activity_money_detail_frozen_money,
            R.string.es_trade_activity_money_detail_pledge_money,
            R.string.es_trade_activity_money_detail_seperator,
            R.string.es_trade_activity_money_detail_last_fund_pledged_in,
            R.string.es_trade_activity_money_detail_last_fund_pledged_out,
            R.string.es_trade_activity_money_detail_fund_pledged_in,
            R.string.es_trade_activity_money_detail_fund_pledged_out,
            R.string.es_trade_activity_money_detail_last_fund_mortgage,
            R.string.es_trade_activity_money_detail_pledgedable_fund,
            R.string.es_trade_activity_money_detail_special_margin,
            R.string.es_trade_activity_money_detail_special_frozen_margin,
            R.string.es_trade_activity_money_detail_special_fee,
            R.string.es_trade_activity_money_detail_special_frozen_fee,
            R.string.es_trade_activity_money_detail_special_float_profit,
            R.string.es_trade_activity_money_detail_special_cover_profit};
    /**
     * getDataEx indexes for rows 24 to 35 in order: row 24 reads entry 38, row 29 reads 43 and row
     * 30 reads 45, so index 44 is skipped. The 12 entries exactly fill the 12 rows after the
     * separator at 23.
     */
    private short[] mBaseOil = {38,39,40,41,42,43,45,46,47,48,49,50};
    /**
     * Entries stay null until the first successful refresh; indexes 12 and 23 are never written,
     * and they are separator rows.
     */
    private String[] mValues = new String[M_INNER_MONEY_COUNT];
    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.es_trade_item_trade_money_detail_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position is below getItemCount, at most 35, so both arrays can be indexed directly.
            String title = getString(mTitlesID[position]);
            // Only row 1, the currency row, gets the selector icon and the tappable style.
            boolean hasImage = position == 1;

            ViewHolder viewHolder = (ViewHolder) holder;
            // Holders are recycled, so a holder collapsed for row 21 or 22 must be expanded again
            // before it shows any other row.
            viewHolder.setVisibility(true);
            // For accounts where isDipperTradeStar is false, rows 10 and 11 use other titles and
            // rows 21 and 22 collapse; this matches the other data entries read for rows 10 and 11
            // in refreshCurrentMoneyData.
            if(!EsDataApi.isDipperTradeStar(EsLoginAccountData.getInstance().getCurrentAccount())) {
                 if(position == 10) {
                    title = getString(R.string.es_trade_activity_money_detail_cover_profit_pnl);
                }
                else if(position == 11) {
                    title = getString(R.string.es_trade_activity_money_detail_current_floating_pnl_tbt);
                }
                else if(position == 21 || position == 22) {
                    viewHolder.setVisibility(false);
                }
            }

            // mValues[position] can still be null here if no money data has been found yet.
            setDataOnView(viewHolder, title, mValues[position], hasImage);
        }

        @Override
        public int getItemCount() {
            // Checked on every call, so a change of account type changes the row count at the next
            // notifyDataSetChanged.
            if(EsDataApi.isDipperTradeStar(EsLoginAccountData.getInstance().getCurrentAccount())) {
                return M_DIPPER_MONEY_COUNT;
            }
            return M_INNER_MONEY_COUNT;
        }

        private void setDataOnView(ViewHolder holder, String moneyTitle, String moneyValue,
                                   boolean isCurrencyItem) {
            // A title whose text is "|" turns the row into a thin divider: texts and icon hidden,
            // height taken from the y36 dimension, and the divider color as background.
            if(moneyTitle.equals("|")) {
                holder.mTextViewTitle.setVisibility(View.GONE);
                holder.mTextViewValue.setVisibility(View.GONE);
                holder.mImageSelect.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getBaseContext().getResources()
                                .getDimensionPixelSize(R.dimen.y36));
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setBackgroundResource(
                        R.color.es_trade_money_detail_item_divider);
            } else {
                // 重新设置背景色
                holder.itemView.setBackgroundResource(R.color.es_viewBkColor);
                // A recycled divider holder has its texts hidden, so both must be made visible
                // again here.
                holder.mTextViewTitle.setVisibility(View.VISIBLE);
                holder.mTextViewValue.setVisibility(View.VISIBLE);
                holder.mTextViewTitle.setText(moneyTitle);
                holder.mTextViewValue.setText(moneyValue);
            }

            // Both branches set the icon visibility and text style, because a recycled holder
            // keeps whatever the previous position set.
            if (isCurrencyItem) {
                holder.mImageSelect.setVisibility(View.VISIBLE);
                holder.mTextViewValue.setTextAppearance(EsTradeMoneyDetailActivity.this,
                        R.style.es_trade_money_detail_activity_image_show);
            } else {
                holder.mImageSelect.setVisibility(View.INVISIBLE);
                holder.mTextViewValue.setTextAppearance(EsTradeMoneyDetailActivity.this,
                        R.style.es_trade_money_detail_activity_image_not_show);
            }
        }

        // Caches the row's views once per holder and attaches the row's click handler.
        class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout mLinearLayout;
            private TextView mTextViewTitle;
            private SkinCompatTextView mTextViewValue;
            private EsIconTextView mImageSelect;

            ViewHolder(View view) {
                super(view);
                mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_trade_money);
                mTextViewTitle = (TextView) view.findViewById(R.id.textView_trade_money_title);
                mTextViewValue = (SkinCompatTextView) view.findViewById(R.id.textView_trade_money_value);
                mImageSelect = (EsIconTextView) view.findViewById(R.id.imageView_trade_money_right);
                // Hidden at creation; setDataOnView decides for each bind.
                mImageSelect.setVisibility(View.INVISIBLE);

                mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the listener set once at
                        // creation follows whichever row the holder is bound to; only row 1
                        // reacts.
                        if(getLayoutPosition() == 1 ){
                            // 币种选择
                            LoginAccount loginAccount = EsLoginAccountData.getInstance()
                                    .getCurrentAccount();
                            if(loginAccount != null) {
                                // Nothing happens without a login account; onActivityResult below
                                // handles a result with code 101.
                                EsUIApi.startChooseCurrencyNoActivity(loginAccount,
                                        EsTradeMoneyDetailActivity.this);
                            }
                        }
                    }
                });
            }

            /**
             * Collapses the row to 0 by 0 and GONE, or restores a y100 height and full width;
             * writing the params back makes the change take effect in layout.
             */
            public void setVisibility(boolean visible) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
                if(visible) {
                    layoutParams.height = getBaseContext().getResources()
                            .getDimensionPixelSize(R.dimen.y100);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0 ;
                }
                itemView.setLayoutParams(layoutParams);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.es_activity_trade_money_detail;
    }

    @Override
    protected void initData() {
        super.initData();

        // With no Looper passed, the Handler runs its callback on the Looper of the thread that
        // calls initData.
        mHandle = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // A queued refresh re-fetches the data first, then redraws every row.
                if (msg.what == MSG_UPDATE_UI) {
                    // 在这里更新界面
                    refreshFundInfo();

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well; its default
                // does nothing.
                return false;
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        initToolBar();
        initList();
    }

    private void initToolBar() {
        EsBaseToolBar toolBar = (EsBaseToolBar) findViewById(R.id.toolbar_activity_account_money_detail);
        // The account's user number is added in parentheses when an account exists, e.g. user U01
        // gives "<title> (U01)".
        String title = getString(R.string.es_trade_activity_money_detail_title) ;
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if(loginAccount != null) {
            title += " (" + loginAccount.getUserNo() + ")";
        }
        toolBar.setSimpleBack( title);
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listView_trade_money_detail);
        recyclerView.setAdapter(mAdapter);
        // A vertical, non-reversed list of rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
    }

    private void refreshFundInfo() {
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        // With no account the last fetched data and mValues stay as they were.
        if(loginAccount == null) {
            return;
        }

        // The entries are looked up by the account's company, user and address type numbers.
        mMoneyDatas = EsDataApi.getMoneyData(loginAccount.getCompanyNo(), loginAccount.getUserNo(),
                loginAccount.getAddrTypeNo());

        refreshCurrentMoneyData(loginAccount);
    }

    private void refreshCurrentMoneyData( LoginAccount loginAccount) {
        // Cleared first so a choice from an earlier pass does not survive when nothing matches
        // now.
        mCurrentMoneyData = null;
        // 查找当前币种的数据
        for (int i = 0; i < mMoneyDatas.size(); i++) {
            // Null entries are skipped, and so is any entry whose currency or currency group
            // differs from the account's; the first full match wins.
            if (mMoneyDatas.get(i) == null ||
                    !mMoneyDatas.get(i).getCurrencyNo().equals(loginAccount.getCurrencyNo()) ||
                    !mMoneyDatas.get(i).getCurrencyGroupNo().equals(loginAccount.getCurrencyGroupNo())   ) {
                continue;
            }

            mCurrentMoneyData = mMoneyDatas.get(i);
            break;
        }

        // If no entry matches, fall back to the first entry. If the
        // list is empty or its first entry is null, every value stays as it was.
        if(mCurrentMoneyData == null ) {
            if (mMoneyDatas.size() != 0 && mMoneyDatas.get(0) != null) {
                mCurrentMoneyData = mMoneyDatas.get(0);
            } else {
                return;
            }
        }

        // Index 5 lines up with a separator row and keeps this value, since nothing below writes
        // it; index 11 is written again below in every path.
        mValues[11] = "|";
        mValues[5] = "|";

        // 获取当前时间
        SimpleDateFormat df = new SimpleDateFormat(
                getString(R.string.es_trade_activity_trademoneydetail_dateformat),
                Locale.getDefault());
        // The update-date row shows the time of this refresh, not a time taken from the money
        // data, and uses a pattern from string resources.
        Date date = new Date(System.currentTimeMillis());

        mValues[0] = df.format(date);

        // Shown as group and currency joined by "_", e.g. group G and currency C give "G_C", the
        // same form setNewCurrencyNo splits.
        mValues[1] = mCurrentMoneyData.getCurrencyGroupNo() + "_" +
                mCurrentMoneyData.getCurrencyNo();

        // Rows 2, 4 and 6 all depend on entries 33 and 34, so if either one is missing all three
        // show "--".
        if (mCurrentMoneyData.getDataEx()[33] == null ||
                mCurrentMoneyData.getDataEx()[34] == null) {
            mValues[2] = mValues[4] = mValues[6] = "--";
        } else {
            double preBalance = mCurrentMoneyData.getDataEx()[33].getValue();
            // Rate is (v33 - v34) / v33, forced to 0 when v33 is 0 to avoid a division by zero;
            // e.g. v33 = 200 and v34 = 150 give 0.25, so row 6 shows "25.00%", row 2 "200.00" and
            // row 4 "150.00".
            double tempRate = (preBalance == 0) ? 0 :
                    (mCurrentMoneyData.getDataEx()[33].getValue() -
                            mCurrentMoneyData.getDataEx()[34].getValue()) /
                            preBalance;

            mValues[6] = String.format(Locale.getDefault(),"%.2f%%", tempRate * 100);
            mValues[2] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[33].getValue());
            mValues[4] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[34].getValue());
        }

        // 资金明细 -> 可提资金
        if (mCurrentMoneyData.getDataEx()[35] != null) {
            // Like every row below, a present entry becomes two decimals in the default locale, so
            // the decimal separator can be a comma, and a missing entry becomes "--".
            mValues[3] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[35].getValue());
        } else {
            mValues[3] = "--";
        }

        // 资金明细 -> 净盈亏
        if (mCurrentMoneyData.getDataEx()[53] != null) {
            mValues[7] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[53].getValue());
        } else {
            mValues[7] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[54] != null) {
            // Row 8 is scaled to a percentage, e.g. 0.035 shows as "3.50%".
            mValues[8] = String.format(Locale.getDefault(),"%.2f%%",
                    mCurrentMoneyData.getDataEx()[54].getValue()*100);
        } else {
            mValues[8] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[20] != null) {
            mValues[9] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[20].getValue());
        } else {
            mValues[9] = "--";
        }

        // Rows 10 and 11 read different entries by account type: 18 and 24 when isDipperTradeStar
        // is true, 17 and 22 otherwise, matching the title swap in onBindViewHolder.
        if (EsDataApi.isDipperTradeStar(EsLoginAccountData.getInstance().getCurrentAccount())) {
            if (mCurrentMoneyData.getDataEx()[18] != null) {
                mValues[10] = String.format(Locale.getDefault(),"%.2f",
                        mCurrentMoneyData.getDataEx()[18].getValue());
            } else {
                mValues[10] = "--";
            }
        } else {
            if (mCurrentMoneyData.getDataEx()[17] != null) {
                mValues[10] = String.format(Locale.getDefault(),"%.2f",
                        mCurrentMoneyData.getDataEx()[17].getValue());
            } else {
                mValues[10] = "--";
            }
        }

        if (EsDataApi.isDipperTradeStar(EsLoginAccountData.getInstance().getCurrentAccount())) {
            if (mCurrentMoneyData.getDataEx()[24] != null) {
                mValues[11] = String.format(Locale.getDefault(),"%.2f",
                        mCurrentMoneyData.getDataEx()[24].getValue());
            } else {
                mValues[11] = "--";
            }
        } else {
            if (mCurrentMoneyData.getDataEx()[22] != null) {
                mValues[11] = String.format(Locale.getDefault(),"%.2f",
                        mCurrentMoneyData.getDataEx()[22].getValue());
            } else {
                mValues[11] = "--";
            }
        }

        // Rows 13 to 22 each read one fixed entry, in this order: 27, 28, 10, 6, 8, 7, 11, 9, 21
        // and 55; rows 21 and 22 are computed even when they will be collapsed.
        if (mCurrentMoneyData.getDataEx()[27] != null) {
            mValues[13] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[27].getValue());
        } else {
            mValues[13] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[28] != null) {
            mValues[14] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[28].getValue());
        } else {
            mValues[14] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[10] != null) {
            mValues[15] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[10].getValue());
        } else {
            mValues[15] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[6] != null) {
            mValues[16] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[6].getValue());
        } else {
            mValues[16] = "--";
        }

        // 资金明细 -> 出金
        if (mCurrentMoneyData.getDataEx()[8] != null) {
            mValues[17] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[8].getValue());
        } else {
            mValues[17] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[7] != null) {
            mValues[18] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[7].getValue());
        } else {
            mValues[18] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[11] != null) {
            mValues[19] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[11].getValue());
        } else {
            mValues[19] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[9] != null) {
            mValues[20] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[9].getValue());
        } else {
            mValues[20] = "--";
        }

        if (mCurrentMoneyData.getDataEx()[21] != null) {
            mValues[21] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[21].getValue());
        } else {
            mValues[21] = "--";
        }

        // 资金明细 -> 质押资金
        if (mCurrentMoneyData.getDataEx()[55] != null) {
            mValues[22] = String.format(Locale.getDefault(),"%.2f",
                    mCurrentMoneyData.getDataEx()[55].getValue());
        } else {
            mValues[22] = "--";
        }
        // 其余字段按 mBaseOil 中的下标依次填充
        int i = 0;
        // j runs over rows 24 to 35 while i runs over mBaseOil 0 to 11, so both end together; the
        // two conditions stop at the shorter array if either is changed, and row 23 is left alone.
        for(int j = 24; (j < mValues.length && i < mBaseOil.length); j++,i++) {
            if (mCurrentMoneyData.getDataEx()[mBaseOil[i]] != null ) {
                mValues[j] = String.format(Locale.getDefault(),"%.2f",
                            mCurrentMoneyData.getDataEx()[mBaseOil[i]].getValue());
            } else {
                mValues[j] = "--";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes at once so that values missed while paused, when no events arrive, are caught
        // up before the list shows.
        refreshFundInfo();
        mAdapter.notifyDataSetChanged();

        // The check keeps a repeated onResume from registering twice, which EventBus rejects with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Once unregistered no event callbacks run; the next onResume refresh covers whatever was
        // missed.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {

        if (mHandle != null) {
            // A null token removes every pending message, so a delayed refresh cannot run after
            // the activity is destroyed.
            mHandle.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is handled; it must carry a "currencyNo" extra in the
        // group_currency form.
        if(resultCode == 101) {
            String currencyNo = data.getStringExtra("currencyNo");
            setNewCurrencyNo(currencyNo);
        }
    }

    public void setNewCurrencyNo(String currencyNo) {
        // Splits on "_", e.g. "G_C" sets group G and currency C; any other number of parts, such
        // as "C" alone, leaves the account unchanged but still recomputes the rows.
        String[] currency = currencyNo.split("_");
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        if (currency.length == 2) {
            loginAccount.setCurrencyGroupNo(currency[0]);
            loginAccount.setCurrencyNo(currency[1]);
        }

        // Re-picks from the data already fetched; nothing is requested again.
        refreshCurrentMoneyData(loginAccount);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Delivered on the main thread, where the Handler and adapter are used; only action 102 leads
     * to a refresh, and every other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tradeEvent(TradeEvent event) {
        int action = event.getAction();
        String userNo = event.getUserNo();

        switch (action) {
            case 102:
                tradeFund(userNo);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        int action = event.getAction();
        String contractNo = event.getContractNo();

        switch (action) {
            case 32:
                dealTradeBoardQuoteData(contractNo);
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes only for trade events about the current account's user number, with a 100 ms
     * merge.
     */
    private void tradeFund(String userNo) {
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        if(loginAccount == null){
            return;
        }

        if(userNo == null || !userNo.equals(loginAccount.getUserNo()) ) {
            return;
        }

        // Merging: events at 0, 30 and 90 ms give one refresh at about 100 ms, and an event at 120
        // ms queues the next one.
        if (mHandle.hasMessages(MSG_UPDATE_UI)) {
            return;
        }

        mHandle.sendMessageDelayed(Message.obtain(mHandle, MSG_UPDATE_UI), DELAY_UPDATE_UI_TIME);
    }

    /**
     * Any quote action 32 schedules a refresh while an account exists; contractNo is not checked.
     */
    private void dealTradeBoardQuoteData(String contractNo) {
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        if(loginAccount == null){
            return;
        }

        // Uses the same pending-message check as tradeFund, so trade and quote events share one
        // queued refresh.
        if (mHandle.hasMessages(MSG_UPDATE_UI)) {
            return;
        }

        mHandle.sendMessageDelayed(Message.obtain(mHandle, MSG_UPDATE_UI), DELAY_UPDATE_UI_TIME);
    }
}
