/*
 * Refreshing takes two steps. setDataIntoPanel builds display strings and a colour into fields
 * from TradeInstance's current contract and a quote snapshot. setDataOnView then copies those
 * fields to the views and refreshes the position line. The fields start as "--", so calling
 * setDataOnView first shows placeholders. The position counts are not cached and are read from
 * TradeInstance on every call.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.TradeInstance;

/**
 * 下单板上方的简易盘口：当前合约的买一(量)、最新价(涨跌幅)、卖一(量)，以及该合约的多空持仓
 */
public class EsTradeSimplePanel extends LinearLayout {
    private TextView mTvBuy;
    private TextView mTvLast;
    private TextView mTvSell;
    private TextView mTvPosition;

    private String mBuy = "--";
    private String mLast = "--";
    private String mSell = "--";
    private int mLastColor = R.color.es_ui_text_main;

    public EsTradeSimplePanel(Context context) {
        super(context);
        init(context);
    }

    public EsTradeSimplePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.es_trade_view_trade_simple_panel, this);
        mTvBuy = findViewById(R.id.tv_trade_panel_buy);
        mTvLast = findViewById(R.id.tv_trade_panel_last);
        mTvSell = findViewById(R.id.tv_trade_panel_sell);
        mTvPosition = findViewById(R.id.tv_trade_panel_position);
    }

    /**
     * 从当前合约的行情快照取盘口数据
     */
    public void setDataIntoPanel() {
        Contract contract = TradeInstance.getInstance().getCurrentContract();
        QuoteBetData quote = new QuoteBetData(contract);
        if (contract == null || !quote.isValid()) {
            // With no contract or an invalid quote, all three texts fall back to "--" and the
            // colour to the normal text colour.
            mBuy = mLast = mSell = "--";
            mLastColor = R.color.es_ui_text_main;
            return;
        }
        // Shown as "price / quantity", for example "3520 / 12".
        mBuy = quote.getBuyPriceString() + " / " + quote.getBuyQty();
        mSell = quote.getSellPriceString() + " / " + quote.getSellQty();
        mLast = quote.getLastPriceString() + " " + quote.getPriceChangePercentageString();
        int upDown = quote.priceUpOrDown();
        // The sign of priceUpOrDown picks the colour: positive gives the rise colour, negative the
        // fall colour, and zero the normal text colour.
        mLastColor = upDown > 0 ? R.color.es_priceUpColor
                : upDown < 0 ? R.color.es_priceDownColor : R.color.es_ui_text_main;
    }

    public void setDataOnView() {
        mTvBuy.setText(mBuy);
        mTvSell.setText(mSell);
        mTvLast.setText(mLast);
        // The colour is stored as a resource id and resolved only here, when a Context is
        // available.
        mTvLast.setTextColor(ContextCompat.getColor(getContext(), mLastColor));
        changePosition();
    }

    /**
     * 刷新当前合约的多空持仓手数
     */
    public void changePosition() {
        mTvPosition.setText(getContext().getString(R.string.es_trade_simple_panel_position,
                TradeInstance.getInstance().getBuyCount(), TradeInstance.getInstance().getSellCount()));
    }
}
