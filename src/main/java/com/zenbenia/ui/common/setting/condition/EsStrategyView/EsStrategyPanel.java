/*
 * Read-only quote header for the conditional-order screen, showing the last price with its change
 * percentage and the bid and ask prices in two formatted texts.
 */
package com.zenbenia.ui.common.setting.condition.EsStrategyView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;

/**
 * 条件单下单界面的行情：最新价与涨跌幅，买价与卖价
 */
public class EsStrategyPanel extends LinearLayout {

    private TextView mTvLast;
    private TextView mTvBidAsk;

    public EsStrategyPanel(Context context) {
        this(context, null);
    }

    public EsStrategyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.es_view_strategy_panel, this);
        mTvLast = findViewById(R.id.es_strategy_panel_tv_last);
        mTvBidAsk = findViewById(R.id.es_strategy_panel_tv_bid_ask);
    }

    /**
     * 按合约当前行情刷新
     */
    public void update(Contract contract) {
        // Each call builds a fresh QuoteBetData from the contract, showing the quote at that
        // moment. The activity calls this on contract change and on each quote change. A null
        // contract leaves the previous texts.
        if (contract == null) {
            return;
        }
        QuoteBetData quote = new QuoteBetData(contract);
        mTvLast.setText(getContext().getString(R.string.es_strategy_panel_last,
                quote.getLastPriceString(), quote.getPriceChangePercentageString()));
        mTvBidAsk.setText(getContext().getString(R.string.es_strategy_panel_bid_ask,
                quote.getBuyPriceString(), quote.getSellPriceString()));
    }
}
