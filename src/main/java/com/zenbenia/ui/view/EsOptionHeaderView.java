/*
 * Shows the quote header for one contract in a row of text views. The constructor inflates the
 * content layout into this LinearLayout and keeps the six views, and upDateInfo then fills them
 * from a QuoteBetData built from the contract. Every path in upDateInfo ends in setPrices, which
 * writes all five value fields and recolours the three price fields together, so no field keeps a
 * value or colour from an earlier contract.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;

/**
 * 期权T型报价的表头：显示标的合约的名称、最新价、涨跌、涨跌幅、成交量和持仓量，
 * 价格颜色随涨跌变化。
 */
public class EsOptionHeaderView extends LinearLayout {

    /**
     * Placeholder written to every value field when there is no contract or no valid quote.
     */
    private static final String EMPTY = "----";

    private final TextView mTvName;
    private final TextView mTvLastPrice;
    private final TextView mTvChange;
    private final TextView mTvChangePercent;
    private final TextView mTvVolume;
    private final TextView mTvPosition;

    public EsOptionHeaderView(Context context) {
        this(context, null);
    }

    public EsOptionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsOptionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the content as children, so the findViewById
        // calls below find the views; they only work after the inflate.
        LayoutInflater.from(context).inflate(R.layout.es_view_option_header_content, this);
        mTvName = (TextView) findViewById(R.id.es_option_header_name);
        mTvLastPrice = (TextView) findViewById(R.id.es_option_header_last_price);
        mTvChange = (TextView) findViewById(R.id.es_option_header_change);
        mTvChangePercent = (TextView) findViewById(R.id.es_option_header_change_percent);
        mTvVolume = (TextView) findViewById(R.id.es_option_header_volume);
        mTvPosition = (TextView) findViewById(R.id.es_option_header_position);
    }

    /**
     * 显示标的合约的行情；合约为空或没有行情时价格显示为----
     */
    public void upDateInfo(Contract contract) {
        // A null contract also blanks the name, while an invalid quote below keeps the contract
        // name and blanks only the numbers.
        if (contract == null) {
            mTvName.setText(EMPTY);
            setPrices(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, 0);
            return;
        }
        mTvName.setText(contract.getContractName());
        // The quote is built anew on each call, so nothing from an earlier call is reused.
        QuoteBetData betData = new QuoteBetData(contract);
        if (!betData.isValid()) {
            setPrices(EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, 0);
            return;
        }
        // Volume and position are shown through String.valueOf without formatting, while the three
        // price strings come already formatted from QuoteBetData.
        setPrices(betData.getLastPriceString(), betData.getPriceChangeString(),
                betData.getPriceChangePercentageString(), String.valueOf(betData.getTotalQty()),
                String.valueOf(betData.getPosition()), betData.priceUpOrDown());
    }

    private void setPrices(String last, String change, String percent, String volume, String position,
                           int upOrDown) {
        mTvLastPrice.setText(last);
        mTvChange.setText(change);
        mTvChangePercent.setText(percent);
        mTvVolume.setText(volume);
        mTvPosition.setText(position);

        // The sign of upOrDown picks the colour: 1 gives the up colour, -1 the down colour, and 0
        // (also passed in the empty cases) the main text colour. Volume and position keep their
        // own colour.
        int colorId = upOrDown > 0 ? R.color.es_priceUpColor
                : upOrDown < 0 ? R.color.es_priceDownColor : R.color.es_ui_text_main;
        int color = ContextCompat.getColor(getContext(), colorId);
        mTvLastPrice.setTextColor(color);
        mTvChange.setTextColor(color);
        mTvChangePercent.setTextColor(color);
    }
}
