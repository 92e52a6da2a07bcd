/*
 * Drives a trading button panel with buy, sell and cover buttons, plus a paired short/long row
 * that replaces the cover button when the direction is 'A'. Prices, direction, position counts and
 * the current contract are all read from the TradeInstance singleton, so callers refresh the panel
 * by calling its update methods after that state changes. Setting a quantity re-runs the title
 * logic, because whether a side reads as lock, add or open depends on the order size. Clicks are
 * forwarded to the registered listener with the text currently shown as a price, and setCallback
 * must be called before any click because onClick invokes the listener directly.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.TradeInstance;

import java.math.BigInteger;

/**
 * Registers itself as the click listener of every child control, so all taps are routed through
 * onClick and told apart by view id.
 */
public class EsTradeThreeKeyView extends LinearLayout implements View.OnClickListener {
    private EsTradeButtonPrimal mButtonBuy;
    private EsTradeButtonPrimal mButtonSell;
    private EsTradeButtonPrimal mButtonCover;

    private TextView mButtonCoverShort;
    private TextView mButtonCoverLong;

    private Context mContext;
    private LinearLayout mTradeBtnPrimal_both;

    /**
     * Order quantity that the title logic compares against available positions; it starts at zero
     * until setQty is called.
     */
    private BigInteger mQty = BigInteger.ZERO;

    private ITradeThreeKeyDataListener mCallback;

    /**
     * Each method receives the price text shown on the tapped control, which may be a formatted
     * number or a label string such as the FOFC or locked text.
     */
    public interface ITradeThreeKeyDataListener {
        void buy(String price);

        void sell(String price);

        void cover(String price);

        void coverShort(String price);

        void coverLong(String price);
    }

    public EsTradeThreeKeyView(Context context) {
        super(context);
        initWidget(context);
    }

    public EsTradeThreeKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public EsTradeThreeKeyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Inflates the layout directly into this view, so the ids looked up here are its own children.
     * The initial state has buy and sell priced at "0", cover showing the FOFC label and the
     * paired row hidden.
     */
    private void initWidget(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.es_trade_view_trade_threekey, this);
        mButtonBuy = (EsTradeButtonPrimal) findViewById(R.id.tradeBtnPrimal_buy);
        mButtonSell = (EsTradeButtonPrimal) findViewById(R.id.tradeBtnPrimal_sell);
        mButtonCover = (EsTradeButtonPrimal) findViewById(R.id.tradeBtnPrimal_cover);
        mTradeBtnPrimal_both = (LinearLayout) findViewById(R.id.tradeBtnPrimal_both);

        mButtonCoverShort = (TextView) findViewById(R.id.tradeBtnPrimal_both_short);
        mButtonCoverLong = (TextView) findViewById(R.id.tradeBtnPrimal_both_long);

        mButtonSell.setOnClickListener(this);
        mButtonBuy.setOnClickListener(this);
        mButtonCover.setOnClickListener(this);
        mTradeBtnPrimal_both.setOnClickListener(this);
        mButtonCoverShort.setOnClickListener(this);
        mButtonCoverLong.setOnClickListener(this);

        mButtonBuy.setPrice("0");
        mButtonBuy.setTitle(context.getString(R.string.es_trade_view_trade_threekey_buylong));

        mButtonSell.setPrice("0");
        mButtonSell.setTitle(context.getString(R.string.es_trade_view_trade_threekey_sellshort));

        mButtonCover.setPrice(context.getString(R.string.es_trade_view_trade_threekey_FOFC));
        mButtonCover.setTitle(context.getString(R.string.es_trade_view_trade_threekey_cover));

        mTradeBtnPrimal_both.setVisibility(View.GONE);
    }

    /**
     * A null argument is ignored, so the previous listener stays in place.
     */
    public void setCallback(ITradeThreeKeyDataListener callback) {
        if (null != callback) {
            mCallback = callback;
        }
    }

    /**
     * Buy and sell always get the same text. Cover copies it for direction 'B' or 'S', shows the
     * locked label for 'A' and the FOFC label for 'N', and keeps its old text for any other value.
     */
    public void setOrdinaryPrice(String price) {
        mButtonBuy.setPrice(price);
        mButtonSell.setPrice(price);

        char direct = TradeInstance.getInstance().getDirect();
        if (direct == 'B'
                || direct == 'S') {
            mButtonCover.setPrice(price);
        } else if (direct == 'A') {
            mButtonCover.setPrice(mContext
                    .getString(R.string.es_trade_view_trade_threekey_locked));
        } else if (direct == 'N') {
            mButtonCover.setPrice(mContext
                    .getString(R.string.es_trade_view_trade_threekey_FOFC));
        }
    }

    /**
     * Cover shows the opposite side's price: with buy 3501, sell 3500 and direction 'B' it shows
     * 3500, and with 'S' it shows 3501. Direction 'A' leaves cover unchanged here, unlike
     * setOrdinaryPrice. Nothing changes when no contract is selected.
     */
    public void setPriceOnRefreshQuote() {
        Contract contract = TradeInstance.getInstance().getCurrentContract();
        if (null == contract) {
            return;
        }

        Commodity commodity = contract.getCommodity();

        char direct = TradeInstance.getInstance().getDirect();
        double buyPrice = TradeInstance.getInstance().getThreeKeyBuyPrice();
        double sellPrice = TradeInstance.getInstance().getThreeKeySellPrice();

        mButtonBuy.setPrice(EsDataApi.formatPrice(commodity, buyPrice, true));
        mButtonSell.setPrice(EsDataApi.formatPrice(commodity, sellPrice, true));

        if (direct == 'B') {
            mButtonCover.setPrice(EsDataApi.formatPrice(commodity, sellPrice, true));
        } else if (direct == 'S') {
            mButtonCover.setPrice(EsDataApi.formatPrice(commodity, buyPrice, true));
        } else if (direct == 'N') {
            mButtonCover.setPrice(mContext.getString(
                    R.string.es_trade_view_trade_threekey_FOFC));
        }
    }

    /**
     * Only toggles the cover button; the paired row is always hidden, whatever the direction.
     */
    public void refreshThreeKeyUIByAccount(boolean isNoMyTrade) {
        if (isNoMyTrade) {
            mButtonCover.setVisibility(View.GONE);
        } else {
            mButtonCover.setVisibility(View.VISIBLE);
        }

        mTradeBtnPrimal_both.setVisibility(View.GONE);
    }

    /**
     * Stocks, foreign contracts and covered mode get plain buy/sell titles with both cover
     * controls hidden. Every other contract gets position-dependent open/add/lock titles.
     */
    public void updateThreeKeyUITitles() {
        Contract currentContract = TradeInstance.getInstance().getCurrentContract();
        if (null == currentContract) {
            return;
        }

        boolean isBuyAndSell = false;

        if (currentContract.isStock()
                || currentContract.isForeignContract()
                || TradeInstance.getInstance().getIsCovered()) {
            isBuyAndSell = true;
        }

        if (!isBuyAndSell) {
            updateCover();
        } else {
            updateBuyAndSell(currentContract);
        }
    }

    /**
     * With no logged-in account, only the plain cover button is shown and the buy/sell titles are
     * left as they were.
     */
    private void updateCover() {
        boolean isMyAccount = EsLoginAccountData.getInstance().getCurrentAccount() != null;

        if (!isMyAccount) {
            mTradeBtnPrimal_both.setVisibility(View.GONE);
            mButtonCover.setVisibility(View.VISIBLE);
        } else {
            updateButtonCoverUI();
            updateButtonBuyAndSellButton();
        }
    }

    /**
     * Titles depend on which positions are held. When both sides are held and available quantities
     * differ, a side becomes "lock" if adding the order to it stays within the other side. For
     * example, with buyAvailable 2, sellAvailable 5 and qty 3, 2+3 ≤ 5 makes buy "lock". With qty
     * 4, neither test holds and both sides read "add".
     */
    private void updateButtonBuyAndSellButton() {
        int buyLongQty = TradeInstance.getInstance().getBuyCount();
        int sellShortQty = TradeInstance.getInstance().getSellCount();
        int qty = mQty.intValue();
        int buyAvailableQty = TradeInstance.getInstance().getBuyAvailableQty();
        int sellAvailableQty = TradeInstance.getInstance().getSellAvailableQty();

        if (sellShortQty > 0 && buyLongQty > 0) {
            if (buyAvailableQty == sellAvailableQty) {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addlong));
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addshort));
            } else if ((buyAvailableQty + qty) <= sellAvailableQty) {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_lock));
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addshort));
            } else if ((sellAvailableQty + qty) <= buyAvailableQty) {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addlong));
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_lock));
            } else {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addlong));
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addshort));
            }
        } else if (buyLongQty > 0) {
            mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addlong));
            // Long only: selling reads as "lock" when the order fits within the available long
            // quantity (qty 3, available 5); otherwise it reads as opening a short.
            if (qty <= buyAvailableQty) {
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_lock));
            } else {
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_sellopen));
            }
        } else if (sellShortQty > 0) {
            mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_addshort));
            // Short only, mirrored: buying reads as "lock" when qty does not exceed the available
            // short quantity.
            if (qty <= sellAvailableQty) {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_lock));
            } else {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_buyopen));
            }
        } else {
            // No position on either side, so both buttons open new positions.
            mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_buyopen));
            mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_sellopen));
        }
    }

    /**
     * Direction 'A' swaps the single cover button for the paired short/long row. Direction 'N'
     * also resets the cover price to the FOFC label, and other directions keep whatever price is
     * shown.
     */
    private void updateButtonCoverUI() {
        char direct = TradeInstance.getInstance().getDirect();
        if (direct == 'A') {// 对锁
            mTradeBtnPrimal_both.setVisibility(View.VISIBLE);
            mButtonCover.setVisibility(View.GONE);
        } else {
            mTradeBtnPrimal_both.setVisibility(View.GONE);
            mButtonCover.setVisibility(View.VISIBLE);

            if (direct == 'N') {
                mButtonCover.setPrice(mContext.getString(R.string.es_trade_view_trade_threekey_FOFC));
            }
        }
    }

    /**
     * Reached only for stock, foreign or covered contracts, so one of the two branches always sets
     * the titles.
     */
    private void updateBuyAndSell(Contract currentContract) {
        mTradeBtnPrimal_both.setVisibility(View.GONE);
        mButtonCover.setVisibility(View.GONE);

        if (currentContract.isStock() || currentContract.isForeignContract()) {// 股票
            mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_buy_stock));
            mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_sell_stock));
        } else { // 期权
            if (TradeInstance.getInstance().getIsCovered()) {
                mButtonBuy.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_buy_cover));
                mButtonSell.setTitle(mContext.getString(R.string.es_trade_view_trade_threekey_sell_cover));
            }
        }
    }

    /**
     * The BigInteger constructor throws NumberFormatException on text such as "" or "1.5", and in
     * that case neither mQty nor the titles change.
     */
    public void setQty(String qty) {
        mQty = new BigInteger(qty);

        updateThreeKeyUITitles();
    }

    public void setQty(long qty) {
        mQty = BigInteger.valueOf(qty);

        updateThreeKeyUITitles();
    }

    /**
     * The paired row's short control reports the buy button's price and its long control reports
     * the sell button's price. The action is then chosen by view id.
     */
    @Override
    public void onClick(View v) {
        String price = "";
        if (v instanceof EsTradeButtonPrimal) {
            price = ((EsTradeButtonPrimal) v).getPrice();
        } else if (v instanceof TextView) {
            if (v.getId() == R.id.tradeBtnPrimal_both_short) {
                price = mButtonBuy.getPrice();
            } else if (v.getId() == R.id.tradeBtnPrimal_both_long) {
                price = mButtonSell.getPrice();
            }
        }

        if (v.getId() == R.id.tradeBtnPrimal_buy) {
            mCallback.buy(price);
        } else if (v.getId() == R.id.tradeBtnPrimal_sell) {
            mCallback.sell(price);
        } else if (v.getId() == R.id.tradeBtnPrimal_cover) {
            mCallback.cover(price);
        } else if (v.getId() == R.id.tradeBtnPrimal_both_short) {
            mCallback.coverShort(price);
        } else if (v.getId() == R.id.tradeBtnPrimal_both_long) {
            mCallback.coverLong(price);
        }
    }
}
