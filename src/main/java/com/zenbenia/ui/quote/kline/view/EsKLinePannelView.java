/*
 * Builds the order-book tab of the kline screen from eighteen label/value rows, created once and
 * filled from the EsKLineData singleton on each updateContract. A tick-detail view takes the rows'
 * place when the other tab is selected. Clicking a tab stores the choice in EsKLineData and then
 * refreshes both visibility and values. Rows are found by fixed index in mValueViews, so initRows
 * and updateContract must keep the same row order.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.quote.bean.QuoteField;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.util.EsQuoteUtil;

/**
 * K线界面的盘口页：上方两个标签在盘口(五档买卖及当日统计)和分笔明细之间切换，
 * 选中的标签记在 EsKLineData 中。
 */
public class EsKLinePannelView extends LinearLayout implements View.OnClickListener {

    /**
     * Placeholder text for a row before any data arrives, after resetView, and for an order-book
     * level that is missing.
     */
    private static final String EMPTY_VALUE = "--";
    private static final int LEVEL_COUNT = 5;

    private TextView mTvQuoteTab;
    private TextView mTvTickTab;
    private LinearLayout mLlQuote;
    private EsKLineDetailView mDetailView;
    /**
     * Indices 0-4 hold ask 5 down to ask 1, 5-9 hold bid 1 to bid 5, and 10-17 hold the eight
     * statistics in statIds order.
     */
    private TextView[] mValueViews;

    public EsKLinePannelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.es_kline_pannel_view, this);
        mTvQuoteTab = findViewById(R.id.es_kline_pannel_tv_quote);
        mTvTickTab = findViewById(R.id.es_kline_pannel_tv_tick);
        mLlQuote = findViewById(R.id.es_kline_pannel_ll_quote);
        mDetailView = findViewById(R.id.es_kline_pannel_detail_view);
        mTvQuoteTab.setOnClickListener(this);
        mTvTickTab.setOnClickListener(this);
        initRows();
        showChecked();
    }

    /**
     * 行依次为卖五至卖一、买一至买五，然后是最新价、涨跌、涨跌幅、成交量、持仓量、昨结算、涨停、跌停
     */
    private void initRows() {
        // 5 * 2 + 8 = 18 rows: ten price levels followed by the eight statistics.
        String[] labels = new String[LEVEL_COUNT * 2 + 8];
        for (int i = 0; i < LEVEL_COUNT; i++) {
            // Asks run from the deepest level down: i = 0 gives ask 5 and i = 4 gives ask 1, so
            // the best ask sits right above the best bid.
            labels[i] = getContext().getString(R.string.es_kline_min_view_ask, LEVEL_COUNT - i);
            labels[LEVEL_COUNT + i] = getContext().getString(R.string.es_kline_min_view_bid, i + 1);
        }
        int[] statIds = {R.string.es_kline_pannel_last, R.string.es_quote_price_change,
                R.string.es_quote_price_amount_increase, R.string.es_quote_qty_turnover,
                R.string.es_quote_qty_inventory, R.string.es_quote_price_pre_settle,
                R.string.es_kline_pannel_limit_up, R.string.es_kline_pannel_limit_down};
        for (int i = 0; i < statIds.length; i++) {
            labels[LEVEL_COUNT * 2 + i] = getContext().getString(statIds[i]);
        }
        mValueViews = new TextView[labels.length];
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < labels.length; i++) {
            // Inflating with attachToRoot false returns the row itself, so the value view can be
            // looked up on it before the row is added.
            View row = inflater.inflate(R.layout.es_kline_pannel_item, mLlQuote, false);
            ((TextView) row.findViewById(R.id.es_kline_pannel_item_label)).setText(labels[i]);
            mValueViews[i] = row.findViewById(R.id.es_kline_pannel_item_value);
            mValueViews[i].setText(EMPTY_VALUE);
            mLlQuote.addView(row);
        }
    }

    private void showChecked() {
        // True means the order-book tab. This one flag drives both tabs' selected state and
        // colour, and which content is visible.
        boolean isPannel = EsKLineData.getInstance().getPannelChecked();
        mTvQuoteTab.setSelected(isPannel);
        mTvTickTab.setSelected(!isPannel);
        mTvQuoteTab.setTextColor(ContextCompat.getColor(getContext(), isPannel
                ? R.color.es_base_view_selected : R.color.es_base_view_normal_text));
        mTvTickTab.setTextColor(ContextCompat.getColor(getContext(), !isPannel
                ? R.color.es_base_view_selected : R.color.es_base_view_normal_text));
        mLlQuote.setVisibility(isPannel ? VISIBLE : GONE);
        mDetailView.setVisibility(isPannel ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the quote tab selects the tick tab, since only these two views
        // get this listener.
        EsKLineData.getInstance().setPannelChecked(v == mTvQuoteTab);
        showChecked();
        // Refreshes at once so the newly visible content does not wait for the next update.
        updateContract();
    }

    /**
     * 按当前合约的行情刷新
     */
    public void updateContract() {
        QuoteBetData data = EsKLineData.getInstance().getBetData();
        // With no quote snapshot, the rows keep whatever they showed before, including
        // placeholders.
        if (data == null) {
            return;
        }
        QuoteField[] asks = EsKLineData.getInstance().getAskQuoteField();
        QuoteField[] bids = EsKLineData.getInstance().getBidQuoteField();
        for (int i = 0; i < LEVEL_COUNT; i++) {
            // Passes the same level number the label was built with, so value and label line up:
            // row 0 reads ask level 5 and row 5 reads bid level 1.
            setLevel(mValueViews[i], data, asks, LEVEL_COUNT - i);
            setLevel(mValueViews[LEVEL_COUNT + i], data, bids, i + 1);
        }
        // The values must be listed in the same order as statIds in initRows, because both fill
        // the rows from index 10 on.
        String[] stats = {data.getLastPriceString(), data.getPriceChangeString(),
                data.getPriceChangePercentageString(),
                EsQuoteUtil.dealLargeQty(getContext(), data.getTotalQty()),
                EsQuoteUtil.dealLargeQty(getContext(), data.getPosition()),
                data.getPreSettlePriceString(), data.getLimitUpPriceString(),
                data.getLimitDownPriceString()};
        for (int i = 0; i < stats.length; i++) {
            mValueViews[LEVEL_COUNT * 2 + i].setText(stats[i]);
        }
        mDetailView.updateContract();
    }

    private void setLevel(TextView view, QuoteBetData data, QuoteField[] fields, int level) {
        // Level n reads fields[n-1] only when the array has at least n entries. For example, a
        // three-entry bid array leaves bid 4 and bid 5 without a field, so they show the
        // placeholder.
        QuoteField field = fields != null && fields.length >= level ? fields[level - 1] : null;
        // A price of zero or below, or a missing quantity, also shows the placeholder instead of a
        // zero quote.
        if (field == null || field.getPrice() <= 0 || field.getQty() == null) {
            view.setText(EMPTY_VALUE);
        } else {
            // Shows the price in the contract's own format, then two spaces, then the quantity as
            // shortened by dealLargeQty.
            view.setText(data.price2String(field.getPrice()) + "  "
                    + EsQuoteUtil.dealLargeQty(getContext(), field.getQty()));
        }
    }

    /**
     * 切换合约时清空显示
     */
    public void resetView() {
        // Levels and statistics are cleared alike; the detail view gets its own refresh instead of
        // a clear.
        for (TextView view : mValueViews) {
            view.setText(EMPTY_VALUE);
        }
        mDetailView.updateContract();
    }
}
