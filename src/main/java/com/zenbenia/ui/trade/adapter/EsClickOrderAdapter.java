/*
 * Turns the current contract into a descending list of tick-spaced prices and shows each row with
 * its quote and this account's working orders. updateLastPrice reads the contract, a quote
 * snapshot and the buy and sell working orders from the EsTradePointData singleton. It rebuilds
 * the ladder only when the contract number changes or the list is empty. addHeaderData and
 * addLastData extend the ladder by PAGE_ROWS at either end. getLastPricePosition uses the visible
 * range passed to setFirstAndLastPosition. Every price comparison treats two prices within half a
 * tick as equal, so floating-point drift does not split a row.
 */
package com.zenbenia.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.trade.EsTradePointData;

import java.util.ArrayList;
import java.util.List;

/**
 * 点价下单的价格阶梯：自上而下价格递减，每行一个最小变动价位。五列依次为本账户的买挂单量、
 * 买一量、价格、卖一量、本账户的卖挂单量；点击某列回调该行价格和列号(0 至 4)
 */
public class EsClickOrderAdapter extends RecyclerView.Adapter<EsClickOrderAdapter.ViewHolder> {

    /**
     * 首次以最新价为中心上下各生成的行数，以及翻到两端时每次增加的行数
     */
    private static final int HALF_ROWS = 50;
    private static final int PAGE_ROWS = 20;

    public interface OnItemClickListener {
        void onItemClick(double price, int position);
    }

    private final Context mContext;
    /**
     * Kept in descending order: index 0 is the highest price, and every neighbour differs by one
     * tick.
     */
    private final List<Double> mPrices = new ArrayList<>();
    private String mContractNo;
    private QuoteBetData mQuote;
    private List<OrderData> mBuyOrders = new ArrayList<>();
    private List<OrderData> mSellOrders = new ArrayList<>();
    private OnItemClickListener mListener;
    /**
     * The first and last visible adapter positions, supplied from outside; both are 0 until
     * setFirstAndLastPosition is called.
     */
    private int mFirstPosition;
    private int mLastPosition;

    public EsClickOrderAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Reads the tick from the singleton's current contract, not from mContractNo, so a contract
     * must be set whenever the ladder is built, extended or bound.
     */
    private double getTick() {
        return EsTradePointData.getInstance().getContract().getCommodity().getTickPrice();
    }

    /**
     * 读取当前合约的行情和本账户的挂单；换了合约或还没有价格时，以最新价为中心重建价格阶梯
     */
    public void updateLastPrice() {
        Contract contract = EsTradePointData.getInstance().getContract();
        if (contract == null) {
            mPrices.clear();
            mContractNo = null;
            return;
        }
        mQuote = new QuoteBetData(contract);
        mBuyOrders = EsTradePointData.getInstance().getAllParOrderData('B');
        mSellOrders = EsTradePointData.getInstance().getAllParOrderData('S');
        // With the same contract, the ladder is kept and only the quote and order lists change; no
        // notify call is made here, so rows show the new values only when they are rebound.
        if (contract.getContractNo().equals(mContractNo) && !mPrices.isEmpty()) {
            return;
        }
        mContractNo = contract.getContractNo();
        mPrices.clear();
        double tick = getTick();
        // Snaps the last price onto the tick grid: with tick 0.5 and last 100.3, 200.6 rounds to
        // 201, giving 100.5. The loop then runs i from 50 down to -49, making 100 rows with the
        // snapped last price at index 50.
        double last = Math.round(mQuote.getLastPrice() / tick) * tick;
        for (int i = HALF_ROWS; i > -HALF_ROWS; i--) {
            mPrices.add(last + i * tick);
        }
    }

    /**
     * 在阶梯底部追加更低的价格
     */
    public void addLastData() {
        if (mPrices.isEmpty()) {
            return;
        }
        int start = mPrices.size();
        // With lowest 95.0 and tick 0.5, this appends 94.5 down to 85.0, keeping the list
        // descending.
        double lowest = mPrices.get(start - 1);
        for (int i = 1; i <= PAGE_ROWS; i++) {
            mPrices.add(lowest - i * getTick());
        }
        notifyItemRangeInserted(start, PAGE_ROWS);
    }

    /**
     * 在阶梯顶部加入更高的价格
     */
    public void addHeaderData() {
        if (mPrices.isEmpty()) {
            return;
        }
        double highest = mPrices.get(0);
        for (int i = 1; i <= PAGE_ROWS; i++) {
            // Each new price goes in at index 0 and grows by one tick per step, so the final top
            // row is highest + 20 ticks and the order stays descending.
            mPrices.add(0, highest + i * getTick());
        }
        notifyItemRangeInserted(0, PAGE_ROWS);
    }

    public void setFirstAndLastPosition(int first, int last) {
        mFirstPosition = first;
        mLastPosition = last;
    }

    /**
     * 使最新价一行位于可见区域中间时，应滚动到的位置
     */
    public int getLastPricePosition() {
        int index = indexOf(mQuote == null ? 0 : mQuote.getLastPrice());
        // Moves up by half the visible row count, clamped at 0: last price at index 50 with rows
        // 10 to 30 visible gives 50 - 10 = 40.
        return Math.max(0, index - Math.max(0, mLastPosition - mFirstPosition) / 2);
    }

    private int indexOf(double price) {
        for (int i = 0; i < mPrices.size(); i++) {
            if (isSame(mPrices.get(i), price)) {
                return i;
            }
        }
        // Falls back to the middle when no row matches, including a last price of 0 when there is
        // no quote yet.
        return mPrices.size() / 2;
    }

    private boolean isSame(double price1, double price2) {
        return Math.abs(price1 - price2) < getTick() / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.es_trade_item_click_order,
                parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        double price = mPrices.get(position);
        Contract contract = EsTradePointData.getInstance().getContract();
        holder.mCells[0].setText(workingQty(price, 'B'));
        holder.mCells[1].setText(mQuote.isValid() && isSame(price, mQuote.getBuyPrice())
                ? String.valueOf(mQuote.getBuyQty()) : "");
        holder.mCells[2].setText(EsDataApi.formatPrice(contract.getCommodity(), price));
        holder.mCells[2].setBackgroundResource(mQuote.isValid() && isSame(price, mQuote.getLastPrice())
                ? R.color.es_orange : R.color.es_ui_item_background);
        holder.mCells[3].setText(mQuote.isValid() && isSame(price, mQuote.getSellPrice())
                ? String.valueOf(mQuote.getSellQty()) : "");
        holder.mCells[4].setText(workingQty(price, 'S'));
    }

    private String workingQty(double price, char direct) {
        long qty = 0;
        for (OrderData order : direct == 'B' ? mBuyOrders : mSellOrders) {
            if (isSame(order.getOrderPrice(), price)) {
                // Sums the unfilled remainder of every order at this price: orders of 5 with 2
                // filled and of 3 with none filled show 6.
                qty += order.getOrderQty().subtract(order.getMatchQty()).longValue();
            }
        }
        // Zero or negative totals show as blank rather than "0".
        return qty > 0 ? String.valueOf(qty) : "";
    }

    @Override
    public int getItemCount() {
        return mPrices.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView[] mCells = new TextView[5];

        ViewHolder(View itemView) {
            super(itemView);
            // The order of these ids fixes the column number, 0 to 4, that onClick passes to the
            // listener.
            int[] ids = {R.id.tv_click_order_buy_working, R.id.tv_click_order_bid,
                    R.id.tv_click_order_price, R.id.tv_click_order_ask, R.id.tv_click_order_sell_working};
            for (int i = 0; i < ids.length; i++) {
                mCells[i] = itemView.findViewById(ids[i]);
                mCells[i].setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            int row = getAdapterPosition();
            // NO_POSITION occurs while the row is being removed or is not yet laid out; such
            // clicks are dropped.
            if (mListener == null || row == RecyclerView.NO_POSITION) {
                return;
            }
            for (int i = 0; i < mCells.length; i++) {
                if (mCells[i] == v) {
                    mListener.onItemClick(mPrices.get(row), i);
                }
            }
        }
    }
}
