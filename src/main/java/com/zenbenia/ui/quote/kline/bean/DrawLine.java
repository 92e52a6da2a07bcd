/*
 * Models a horizontal order line on the K-line chart for one of four types. Each type maps to a
 * fixed color, label, direction code and offset code, and the line can be bound to an OrderData.
 * getPrice() prefers a price set while the line is selected, then the bound order's price.
 * isPriceValid() and getTriggerCondition() compare the set price with the last price.
 */
package com.zenbenia.ui.quote.kline.bean;

import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;

/**
 * 画水平线类
 */
public class DrawLine {

    /**
     * One of the DRAW_LINE_* constants; any other value falls to the default branch of each
     * switch.
     */
    private int mType;

    /**
     * While this is non-null the line is shown, and its price follows the order unless a selection
     * overrides it.
     */
    private OrderData mOrderData;

    private double mPrice;
    private boolean mIsSelected;

    public static final int DRAW_LINE_BUY_TYPE = 0;
    public static final int DRAW_LINE_SELL_TYPE = 1;
    public static final int DRAW_LINE_LONG_TYPE = 2;
    public static final int DRAW_LINE_SHORT_TYPE = 3;

    public DrawLine(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public int getColor() {
        switch (mType) {
            case DRAW_LINE_BUY_TYPE:
                return R.color.es_priceUpColor;

            case DRAW_LINE_SELL_TYPE:
                return R.color.es_priceDownColor;

            case DRAW_LINE_LONG_TYPE:
                return R.color.es_kline_draw_line_button_long_bg;

            case DRAW_LINE_SHORT_TYPE:
                return R.color.es_kline_draw_line_button_short_bg;

            default:
                return R.color.es_viewBkColor;
        }
    }

    public double getPrice() {
        // A positive price set while the line is selected wins; otherwise the order price is used,
        // or the set price when no order is bound. For example, a selected line set to 101.5
        // returns 101.5 even if the order is at 100.
        return mPrice > 0 && mIsSelected ? mPrice :
                mOrderData == null ? mPrice : mOrderData.getOrderPrice();
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    /**
     * Uses the set price, not getPrice(): with last at 100, a 'B' line at 99 is valid and one at
     * 101 is not. A non-positive last always gives false.
     */
    public boolean isPriceValid(double last) {
        if (last > 0) {
            if (getDirect() == 'B') {
                return mPrice < last;
            } else {
                return mPrice > last;
            }
        }

        return false;
    }

    public OrderData getOrderData() {
        return mOrderData;
    }

    public void setOrderData(OrderData orderData) {
        mOrderData = orderData;
    }

    public char getOffset() {
        switch (mType) {
            case DRAW_LINE_BUY_TYPE:
            case DRAW_LINE_SELL_TYPE:
                return 'O';

            case DRAW_LINE_LONG_TYPE:
            case DRAW_LINE_SHORT_TYPE:
                return 'C';

            default:
                return '\0';
        }
    }

    public char getDirect() {
        // Buy and short types share 'B'; sell and long types share 'S'.
        switch (mType) {
            case DRAW_LINE_BUY_TYPE:
            case DRAW_LINE_SHORT_TYPE:
                return 'B';

            case DRAW_LINE_SELL_TYPE:
            case DRAW_LINE_LONG_TYPE:
                return 'S';

            default:
                return 'A';
        }
    }

    public char getTriggerCondition(double last) {
        // Equal prices give 'G'.
        return mPrice < last ? 'L' : 'G';
    }

    public int getStringId() {
        int id;

        switch (mType) {
            case DRAW_LINE_BUY_TYPE:
                id = R.string.es_trade_buy;
                break;

            case DRAW_LINE_SELL_TYPE:
                id = R.string.es_trade_sell;
                break;

            case DRAW_LINE_LONG_TYPE:
                id = R.string.es_trade_view_trade_threekey_long_title;
                break;

            case DRAW_LINE_SHORT_TYPE:
                id = R.string.es_trade_view_trade_threekey_short_title;
                break;

            default:
                // Unknown types reuse the buy label.
                id = R.string.es_trade_buy;
        }

        return id;
    }

    public boolean isShow() {
        // Only a line bound to an order is shown, whatever its type or selection.
        return mOrderData != null;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void selected(boolean mSelected) {
        this.mIsSelected = mSelected;
    }
}
