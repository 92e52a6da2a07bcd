/*
 * Drives a RecyclerView list of open positions, each row showing contract, direction, lots,
 * closable quantity, frozen quantity, open price, floating profit, hedge flag and exchange, with a
 * totals row added whenever there are two or more positions. updatePosData replaces the rows,
 * refreshes quote subscriptions through subQuote, appends the totals row and restores the previous
 * selection by matching contract, direction and hedge. Tapping a row toggles both the selection
 * (mSelectedPos, mirrored into TradeInstance) and the row whose action tool bar is expanded
 * (mOpenedIndex), then reports through the registered listeners; tool bar buttons hand the row's
 * data to OnPositionSelectListener. Every bound holder is cached so that scrolling one row's
 * horizontal strip scrolls all the others to the same offset, and payload binds refresh only the
 * profit cell.
 */
package com.zenbenia.ui.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.util.EsCalculateUtil;
import com.zenbenia.ui.view.EsFixTextView;
import com.zenbenia.ui.view.EsHorizontalScrollView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 持仓列表Adapter
 */
public class EsTradePositionListAdapter
        extends RecyclerView.Adapter {

    /**
     * Log tag used when each position's profit is traced while the totals row is summed.
     */
    private static final String TAG = "EsTradePositionListAdapter";

    private Context mContext;
    /**
     * Rows in display order. After updatePosData with more than one position, the last element is
     * an empty PositionData drawn as the totals row, so the row count is positions plus one in
     * that case and equals the number of positions otherwise.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private OnPositionSelectListener mListener = null;
    private OnItemClickListener mClickListener = null;
    private OnScrollListener mScrollListener = null;
    /**
     * Sentinel for no selected row; it never equals a bound position, so while it is set no row is
     * drawn as selected.
     */
    private static final int SELECTED_POS_NONE = -100;
    private int mSelectedPos = SELECTED_POS_NONE;
    /**
     * Row whose action tool bar is expanded, or -1 for none; clicks, updatePosData and
     * resetSelected usually move it together with mSelectedPos.
     */
    private int mOpenedIndex = -1;
    /**
     * Set by bind when a domestic contract row is drawn and cleared at the start of updatePosData;
     * the totals row shows its cover-all tool bar only while this is true.
     */
    private boolean mShowCoverAll = false;
    /**
     * Holders seen by onBindViewHolder, used to pass horizontal scrolling on to every row; it is
     * emptied whenever the data is replaced and then refilled as rows bind again.
     */
    private List<ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Last horizontal scroll offset of any row, applied to newly laid-out holders so that they
     * line up with the rest.
     */
    private int mOffset = 0;

    /**
     * Receives each new horizontal offset, so that a view outside the list can follow the rows'
     * scroll.
     */
    public interface OnScrollListener {
        void scrollTo(int offset);
    }

    /**
     * 此回调用于直接由持仓界面操作的的下单数据
     */
    public interface OnPositionSelectListener {

        /**
         * isCancel is true when the tap deselected the row; availableQty is parsed from the row's
         * displayed closable-quantity text.
         */
        void onPositionSelect(boolean isCancel, String contractNo, char direct,
                              char hedge, long availableQty);

        void exerciseOrWaiver(PositionData data, String availableQty);

        void reverse(PositionData data);

        void stopTrade(PositionData data, String openPrice);

        void coverAll();

        void selfHedging(PositionData data, String availableQty);
    }


    public interface OnItemClickListener {

        /**
         * Called first on every row tap, before the selection and tool bar state change.
         */
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

    /**
     * Holds one row's views. Its click handlers read the row's PositionData from the adapter list
     * by layout position, so they act on whatever position the row currently shows.
     */
    public class ViewHolder
            extends RecyclerView.ViewHolder {

        public EsHorizontalScrollView mScrollViewPosition;
        private EsFixTextView mTextViewContractName;
        private EsFixTextView mTextViewLongShort;
        private EsFixTextView mTextViewLots;
        private EsFixTextView mTextViewAvailable;
        private EsFixTextView mTextViewCoverFreeze;
        private EsFixTextView mTextViewOpenPrice;
        private EsFixTextView mTextViewFloatProfit;
        private EsFixTextView mTextViewHedge;
        private EsFixTextView mTextViewExchange;
        private LinearLayout mLinearLayoutScroll;

        private LinearLayout mLinearLayoutTool;
        private LinearLayout mLinearLayoutItems;
        private TextView mTextViewReverse;
        private TextView mTextViewStopTrade;
        private TextView mTvExerciseOrWaiver;
        private TextView mTvCover;
        private TextView mTvHedging;

        private View mItemDividerDirect;
        private View mItemDividerQty;
        private View mItemDividerAvailable;
        private View mItemDividerFreeze;
        private View mItemDividerFloat;
        private View mItemDividerOpenPrice;
        private View mItemDividerHedge;
        /**
         * Becomes true after the first global layout restores mOffset and is never reset, so the
         * restore happens once per holder instance.
         */
        private boolean mLayoutIsFinished;

        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(View view) {
            super(view);
            mTextViewContractName = view.findViewById(R.id.textView_trade_position_list_contractName);
            mTextViewLongShort = view.findViewById(R.id.textView_trade_position_list_longshort);
            mTextViewLots = view.findViewById(R.id.textView_trade_position_list_lots);
            mTextViewAvailable = view.findViewById(R.id.textView_trade_position_list_available);
            mTextViewCoverFreeze = view.findViewById(R.id.textView_trade_position_list_covered_freeze);
            mTextViewOpenPrice = view.findViewById(R.id.textView_trade_position_list_openPrice);
            mTextViewFloatProfit = view.findViewById(R.id.textView_trade_position_list_floatProfitTBT);
            mTextViewHedge = view.findViewById(R.id.textView_trade_position_list_hedge);
            mTextViewExchange = view.findViewById(R.id.textView_trade_position_exchange);

            mScrollViewPosition = view.findViewById(R.id.scrollView_trade_position_list_items);
            mLinearLayoutScroll = view.findViewById(R.id.linear_layout_trade_position_horizontal_ScrollView_items);
            mLinearLayoutTool = view.findViewById(R.id.linear_layout_trade_position_list_item_tool);
            mLinearLayoutItems = view.findViewById(R.id.linear_layout_trade_position_list_items);

            mTextViewReverse = view.findViewById(R.id.tv_trade_position_list_reversetrade);
            mTextViewStopTrade = view.findViewById(R.id.tv_trade_position_stop_trade);
            mTvHedging = view.findViewById(R.id.tv_trade_position_self_hedging);
            mTvExerciseOrWaiver = view.findViewById(R.id.tv_trade_position_exercise_or_waiver);

            mTextViewContractName.setIsNewLine(true);
            mTvCover = view.findViewById(R.id.tv_trade_position_cover);

            mItemDividerDirect = view.findViewById(R.id.trade_position_item_divider_direct);
            mItemDividerQty = view.findViewById(R.id.trade_position_item_divider_total_qty);
            mItemDividerAvailable = view.findViewById(R.id.trade_position_item_divider_available_qty);
            mItemDividerFreeze = view.findViewById(R.id.trade_position_item_divider_freeze);
            mItemDividerFloat = view.findViewById(R.id.trade_position_item_divider_floatProfitTBT);
            mItemDividerOpenPrice = view.findViewById(R.id.trade_position_item_divider_openPrice);
            mItemDividerHedge = view.findViewById(R.id.trade_position_item_divider_list_hedge);

            // 单击item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dealOnItemClick();
                }
            });

            // The whole row and its scroll strip both route taps to dealOnItemClick, so a tap
            // anywhere on the data toggles the row.
            mLinearLayoutScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dealOnItemClick();
                }
            });

            // Cover-all lives only in the totals row tool bar (see bindBottomViewOpen) and carries
            // no row data.
            mTvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.coverAll();
                }
            });

            // Self-hedging passes the row data and the closable quantity as displayed, then clears
            // the selection and collapses the tool bar through resetSelected.
            if (null != mTvHedging) {
                mTvHedging.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getLayoutPosition();
                        PositionData data = mPositionDataList.get(pos);
                        if (data != null) {
                            mListener.selfHedging(data, mTextViewAvailable.getText().toString());
                        }
                        resetSelected();
                    }
                });
            }

            // Reverse hands over only the row data, then clears the selection and the open tool
            // bar.
            mTextViewReverse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    PositionData data = mPositionDataList.get(pos);
                    if (data != null) {
                        mListener.reverse(data);
                    }
                    resetSelected();
                }
            });

            // Stop trade passes the displayed open price text; unlike the other row actions, it
            // leaves the selection and the tool bar unchanged.
            mTextViewStopTrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    PositionData data = mPositionDataList.get(pos);
                    if (data != null) {
                        mListener.stopTrade(data,
                                mTextViewOpenPrice.getText().toString());
                    }
                }
            });

            // Rewrites the contract name cell with the same name-or-number fallback as
            // setDataOnView, then hands the row data and the displayed closable quantity to the
            // listener.
            mTvExerciseOrWaiver.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = getLayoutPosition();
                    PositionData data = mPositionDataList.get(pos);
                    if (data != null) {
                        String contractNo = data.getContractNo();
                        String exerciseOrWaiver = EsDataApi.getContractName(data.getContractNo());
                        if (exerciseOrWaiver == null) {
                            mTextViewContractName.setText(contractNo);
                        } else {
                            mTextViewContractName.setText(exerciseOrWaiver);
                        }
                        mListener.exerciseOrWaiver(data, mTextViewAvailable.getText().toString());
                    }
                    resetSelected();
                }
            });

        }

        private boolean getLayoutFinish() {
            return mLayoutIsFinished;
        }

        private void setLayoutFinish(boolean isFinished) {
            mLayoutIsFinished = isFinished;
        }

        /**
         * 设置数据到界面
         *
         * @param data 持仓数据bean
         */
        public void setDataOnView(PositionData data) {

            // A null row returns at once, leaving whatever the recycled holder showed before.
            if (data == null) {
                return;
            }
            String addressNo = data.getAddressNo();
            // Rows whose address number contains CTPSTOCK get the stock layout, with the frozen
            // column shown and the direction and hedge columns and their dividers hidden. All
            // other rows get the futures layout, which is the reverse.
            if (addressNo.contains("CTPSTOCK")) {
                mTextViewLongShort.setVisibility(View.GONE);
                mTextViewCoverFreeze.setVisibility(View.VISIBLE);
                mTextViewHedge.setVisibility(View.GONE);
                mItemDividerDirect.setVisibility(View.GONE);
                mItemDividerFreeze.setVisibility(View.VISIBLE);
                mItemDividerOpenPrice.setVisibility(View.GONE);
                mItemDividerHedge.setVisibility(View.GONE);
            } else {
                mTextViewLongShort.setVisibility(View.VISIBLE);
                mTextViewCoverFreeze.setVisibility(View.GONE);
                mTextViewHedge.setVisibility(View.VISIBLE);
                mItemDividerDirect.setVisibility(View.VISIBLE);
                mItemDividerFreeze.setVisibility(View.GONE);
                mItemDividerOpenPrice.setVisibility(View.VISIBLE);
                mItemDividerHedge.setVisibility(View.VISIBLE);
            }
            // Shown for every data row because the totals row hides these dividers and holders are
            // recycled between the two kinds of row.
            mItemDividerQty.setVisibility(View.VISIBLE);
            mItemDividerAvailable.setVisibility(View.VISIBLE);
            mItemDividerFloat.setVisibility(View.VISIBLE);

            // The account may be null; in that case no closable quantity is looked up and the
            // column shows 0, unless the contract is an LME month contract.
            final EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
            String contractNo = data.getContractNo();
            final Contract contract = EsDataApi.getQuoteContract(contractNo);
            char direct = data.getDirect();
            char hedge = data.getHedge();
            BigInteger mPositionQty = data.getPositionQty();        //持仓数量
            BigInteger frozenQty = data.getFrozenQty();        //冻结数量
            double positionPrice = data.getPositionPrice();           //开仓价

            AvailableQty availableQty = null;
            String mExchangeName = "";
            // The exchange label stays empty when the contract has no quote record.
            if (contract != null) {
                mExchangeName = contract.getCommodity().getExchange().getExchangeName();
            }

            // Falls back to the raw contract number when no display name is known.
            String contractName = EsDataApi.getContractName(contractNo);
            if (contractName == null) {
                mTextViewContractName.setText(contractNo);
            } else {
                mTextViewContractName.setText(contractName);
            }

            String direct1 = EstarTransformation.Direct2LongShortString(mContext, direct);
            mTextViewLongShort.setText(direct1);

            // Direction colours: 'B' uses the price-up colour, 'S' the price-down colour and 'A'
            // the main text colour. Any other code keeps the colour left from the holder's
            // previous binding.
            if (direct == 'A') {
                mTextViewLongShort.setTextColor(ContextCompat.getColor(mContext,
                        R.color.es_trade_editsets_mainTextColor));
            } else if (direct == 'B') {
                mTextViewLongShort.setTextColor(ContextCompat.getColor(mContext,
                        R.color.es_priceUpColor));
            } else if (direct == 'S') {
                mTextViewLongShort.setTextColor(ContextCompat.getColor(mContext,
                        R.color.es_priceDownColor));
            }

            mTextViewLots.setText(String.format(Locale.getDefault(), "%d", mPositionQty));
            //LME月线合约可平仓数量与持仓相同
            if (EsDataApi.isLMEMonth(contractNo)) {
                mTextViewAvailable.setText(String.format(Locale.getDefault(), "%d", mPositionQty));
                mExchangeName = mContext.getString(R.string.es_trade_item_trade_lme_exchange);
            } else {
                if (account != null) {
                    // Closable quantity is keyed by contract, direction, hedge and the current
                    // account's company, user and address-type numbers.
                    availableQty = EsDataApi.getAvailableQty(contract,
                            direct, hedge,
                            account.getCompanyNo(),
                            account.getUserNo(),
                            account.getAddrTypeNo());
                }

                if (availableQty != null) {
                    // The BigInteger value is narrowed to long for display.
                    long lots = availableQty.getAvailable().longValue();           //可平仓手数
                    mTextViewAvailable.setText(String.format(Locale.getDefault(), "%d", lots));
                } else {
                    mTextViewAvailable.setText("0");
                }

            }

            mTextViewCoverFreeze.setText(String.format(Locale.getDefault(), "%d", frozenQty));

            // With a quote contract, the price uses the commodity's own formatting; without one it
            // falls back to two decimals, e.g. 3521.5 becomes "3521.50" under a locale with a dot
            // separator.
            String price;
            if (contract != null) {
                price = EsDataApi.formatPrice(contract.getCommodity(), positionPrice);
            } else {
                price = String.format(Locale.getDefault(), "%.2f", positionPrice);
            }
            mTextViewOpenPrice.setText(price);

            double profit = EsCalculateUtil.calculateFloatTB(data, account);
            // A positive profit takes the up colour, a negative one the down colour and zero the
            // blue colour; a NaN matches no branch and keeps the previous colour.
            if (profit > 0) {
                mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceUpColor));
            } else if (profit < 0) {
                mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceDownColor));
            } else if (profit == 0) {
                mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_blueTextColor));
            }

            mTextViewFloatProfit.setText(String.format(Locale.getDefault(), "%.2f", profit));

            String hedge1 = EstarTransformation.Hedge2String(mContext, hedge, contractNo);
            mTextViewHedge.setText(hedge1);
            mTextViewExchange.setText(mExchangeName);
        }

        /**
         * 选中效果
         *
         * @param isSelected true为选中
         */
        private void setColorSelected(boolean isSelected) {

            // Deselecting resets only the items background; the tool bar keeps whatever colour it
            // last received.
            if (isSelected) {
                mLinearLayoutItems.setBackgroundResource(R.color.es_trade_bg_ll_trade_position_list_adapter_main_content);
                mLinearLayoutTool.setBackgroundResource(R.color.es_trade_bg_ll_trade_position_list_adapter_main_content);
            } else {
                mLinearLayoutItems.setBackgroundResource(R.color.es_viewBkColor);
            }
        }

        //绑定底部view
        void bind(int pos) {
            // Row data is read by layout position, while the pos argument decides whether the tool
            // bar is expanded.
            int itemPos = getLayoutPosition();
            PositionData data = mPositionDataList.get(itemPos);

            Contract contract = EsDataApi.getQuoteContract(data.getContractNo());
            // Defaults for each binding: reverse and cover-all hidden, stop trade shown; the
            // checks below narrow this.
            mTextViewReverse.setVisibility(View.GONE);
            mTextViewStopTrade.setVisibility(View.VISIBLE);
            mTvCover.setVisibility(View.GONE);
            // Rows with no quote contract, LME month contracts and every row in stock mode get no
            // tool bar at all.
            if (contract == null || EsDataApi.isLMEMonth(contract.getContractNo())
                    || TradeInstance.getInstance().isStock()) {
                mLinearLayoutTool.setVisibility(View.GONE);
                return;
            }

            // Exercise or waiver appears only for a domestic contract held long ('B') whose
            // contract number has "O" as its second '|' field, e.g. "AA|O|BB" splits to
            // ["AA","O","BB"].
            if (!contract.isForeignContract() && data.getDirect() == 'B'
                    && "O".equals(contract.getContractNo().split("\\|")[1])) {
                mTvExerciseOrWaiver.setVisibility(View.VISIBLE);
            } else {
                mTvExerciseOrWaiver.setVisibility(View.GONE);
            }

            // Only the opened row expands its tool bar; reverse is added there for domestic
            // contracts whose hedge code is not 'C'.
            if (pos == mOpenedIndex) {
                mLinearLayoutTool.setVisibility(View.VISIBLE);
                if (!contract.isForeignContract() && data.getHedge() != 'C') {
                    mTextViewReverse.setVisibility(View.VISIBLE);
                }
                // Self-hedging is offered only for contracts that EsDataApi reports as CAU or DCE
                // option contracts.
                if (EsDataApi.isCAUContract(contract) || EsDataApi.isDCEOptionContract(contract)) {//支持自对冲的合约
                    mTvHedging.setVisibility(View.VISIBLE);
                } else {
                    mTvHedging.setVisibility(View.GONE);
                }
            } else {
                mLinearLayoutTool.setVisibility(View.GONE);
            }
            // Any bound domestic row enables cover-all for the totals row. Since only
            // updatePosData clears the flag, the totals row shows it only if such a row has been
            // bound since the last data update.
            if (!contract.isForeignContract()) {
                mShowCoverAll = true;
            }
        }

        /**
         * Sets up the totals row tool bar: hidden in stock mode, otherwise shown only when this
         * row is opened and mShowCoverAll is set, and holding only the cover-all button.
         */
        private void bindBottomViewOpen(int pos) {
            //如果是股票，则不显示全平和反手开仓
            if (TradeInstance.getInstance().isStock()) {
                mLinearLayoutTool.setVisibility(View.GONE);
                return;
            }
            //如果是期货，则显示“全平”
            if (pos == mOpenedIndex && mShowCoverAll) {
                mLinearLayoutTool.setVisibility(View.VISIBLE);
            } else {
                mLinearLayoutTool.setVisibility(View.GONE);
            }
            mTvExerciseOrWaiver.setVisibility(View.GONE);
            mTextViewStopTrade.setVisibility(View.GONE);
            mTextViewReverse.setVisibility(View.GONE);
            mTvHedging.setVisibility(View.GONE);
            mTvCover.setVisibility(View.VISIBLE);
        }

        // Item被点击时处理
        private void dealOnItemClick() {
            // The outside click listener is told about every tap, including taps on the totals
            // row.
            mClickListener.onItemClick(EsTradePositionListAdapter.this, getLayoutPosition());

            int curPos = getLayoutPosition();

            // Tapping the already selected row clears the selection; tapping any other row moves
            // it there.
            if (curPos == mSelectedPos) {
                mSelectedPos = SELECTED_POS_NONE;
            } else {
                mSelectedPos = curPos;
            }
            TradeInstance.getInstance().setSelectedInPositon(mSelectedPos);

            // The position callback fires for every row except the last when there are two or more
            // rows, and for the single row when there is exactly one. This keeps the totals row
            // out, because its closable cell is empty and Long.valueOf could not parse it.
            if ((getLayoutPosition() != getItemCount() - 1 && getItemCount() > 1)
                    || (getLayoutPosition() == 0 && getItemCount() == 1)) {
                if (mListener != null) {
                    PositionData data = mPositionDataList.get(curPos);


                    // isCancel reports whether this tap just cleared the selection.
                    mListener.onPositionSelect(
                            mSelectedPos == SELECTED_POS_NONE,
                            data.getContractNo(),
                            data.getDirect(),
                            data.getHedge(),
                            Long.valueOf(mTextViewAvailable.getText().toString())
                    );
                }
            }

            // Tapping the open row collapses it. Otherwise both the old and new rows are rebound,
            // e.g. with row 2 open, tapping row 4 sets mOpenedIndex to 4 and redraws rows 2 and 4
            // so only row 4 shows its tool bar.
            if (mOpenedIndex == getLayoutPosition()) {
                mOpenedIndex = -1;
                notifyItemChanged(getLayoutPosition());
            } else {
                int oldOpen = mOpenedIndex;
                mOpenedIndex = getLayoutPosition();
                notifyItemChanged(oldOpen);
                notifyItemChanged(mOpenedIndex);
            }
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnPositionSelectListener(OnPositionSelectListener listener) {
        mListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Runs updatePosData on an empty list, so that the selection, the open row and the shared
     * TradeInstance selection start cleared; subQuote returns early on the empty list.
     */
    public EsTradePositionListAdapter(Context context) {
        mContext = context;
        List<PositionData> tradePosDataList = new ArrayList<>();
        updatePosData(tradePosDataList);
    }

    /**
     * 更新持仓数据，并保持原选中项
     */
    public void updatePosData(List<PositionData> data) {

        int oldSize = mPositionDataList.size();
        String contractNo = null;
        char direct = '\0';
        char hedge = '\0';

        mShowCoverAll = false;
        // Captures the selected row's identity before the list is replaced; a selection index at
        // or past the old size is ignored.
        if (mSelectedPos != SELECTED_POS_NONE && mSelectedPos < oldSize) {
            PositionData oldData = mPositionDataList.get(mSelectedPos);
            contractNo = oldData.getContractNo();
            direct = oldData.getDirect();
            hedge = oldData.getHedge();
        }

        // The list is replaced in place, and this method issues no notify call of its own.
        mPositionDataList.clear();
        mPositionDataList.addAll(data);
        mViewHolderList.clear();

        //订阅行情
        subQuote();
        // subQuote runs before the totals row is appended, so the empty PositionData is never
        // subscribed. With two or more positions one empty row is appended, e.g. 3 positions give
        // 4 rows.
        if (mPositionDataList.size() > 1) {
            mPositionDataList.add(new PositionData());
        }

        // Selection is restored only when a contract and a non-zero direction were captured. The
        // first row matching contract, direction and hedge becomes both selected and opened, e.g.
        // a selection at index 2 that moves to index 0 after the update follows it to 0.
        if (contractNo != null && direct != '\0') {
            Boolean IsFind = false;
            for (int i = 0; i < mPositionDataList.size(); i++) {
                PositionData positionData = mPositionDataList.get(i);
                if (positionData != null && contractNo.equals(positionData.getContractNo())
                        && (positionData.getDirect() == direct) && (positionData.getHedge() == hedge)) {
                    mSelectedPos = i;
                    mOpenedIndex = mSelectedPos;
                    IsFind = true;
                    break;
                }
            }
            // If the captured position is gone, both the selection and the open tool bar are
            // cleared.
            if (IsFind == false) {
                mOpenedIndex = -1;
                mSelectedPos = SELECTED_POS_NONE;
            }
        } else {
            mOpenedIndex = -1;
            mSelectedPos = SELECTED_POS_NONE;
        }

        // The shared selection index is updated on every data replacement, including when it is
        // cleared.
        TradeInstance.getInstance().setSelectedInPositon(mSelectedPos);
    }

    /**
     * 复位item的选中状态
     */
    public void resetSelected() {
        // The old selected row is notified before the index is cleared. The rebind runs later,
        // when mSelectedPos already holds the sentinel, so that row draws unselected; mOpenedIndex
        // is cleared without its own notify.
        notifyItemChanged(mSelectedPos);
        mSelectedPos = EsTradePositionListAdapter.SELECTED_POS_NONE;
        TradeInstance.getInstance().setSelectedInPositon(mSelectedPos);
        mOpenedIndex = -1;
    }

    /**
     * 汇总所有持仓合约的浮动盈亏
     *
     * @return 浮动盈亏
     */
    private double getTotalProfit() {
        //遍历所有持仓合约，获取浮动盈亏值
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // Stays 0 when there is no totals row or no current account.
        double totalProfit = 0d;
        //列表最后一项为合计行，只有一项时没有需要汇总的持仓
        if (getItemCount() > 1 && account != null) {
            // Fund records for the current account decide whether currency conversion applies.
            List<MoneyData> moneyDataList = EsDataApi.getMoneyData
                    (
                            account.getCompanyNo(),
                            account.getUserNo(),
                            account.getAddrTypeNo()
                    );
            //无美元资金时不做汇率换算
            boolean isHasUSDRate = whetherHasUSDRate(moneyDataList);
            double usdRate = obtainRateForUSD(moneyDataList);
            // Sums every row except the last (the totals row). E.g. profits 100 at rate 1.0 and 10
            // at rate 2.0 give 120, and a USD rate of 0.5 then yields 60.
            for (int i = 0; i < getItemCount() - 1; i++) {
                PositionData data = mPositionDataList.get(i);
                Contract contract = EsDataApi.getTradeContract(data.getContractNo());
                // Rows without a trade contract add nothing to the total.
                if (contract == null) {
                    continue;
                }
                double floatProfit = EsCalculateUtil.calculateFloatTB(data, account);
                // Each position's profit is scaled by its commodity currency's exchange rate only
                // when the account has a USD fund record.
                if (isHasUSDRate) {
                    floatProfit *= contract.getCommodity()
                            .getCurrency()
                            .getExchangeRate();
                }
                totalProfit += floatProfit;
                EsLog.v(TAG, "Profit = " + floatProfit + "；contractNo = " + contract.getContractNo());

            }
            // The converted sum is then scaled once by the USD record's exchange rate.
            if (isHasUSDRate) {
                totalProfit *= usdRate;
            }
        }
        return totalProfit;
    }

    /**
     * 资金列表中是否包含美元
     */
    private boolean whetherHasUSDRate(List<MoneyData> moneyDataList) {
        // True on the first non-null fund record whose currency number equals "USD"; false for a
        // null list or when there is no such record.
        if (moneyDataList != null) {
            for (int i = 0; i < moneyDataList.size(); i++) {
                MoneyData moneyData = moneyDataList.get(i);
                if (moneyData != null) {
                    if (moneyData.getCurrencyNo()
                            .equals("USD")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the exchange rate of the first USD fund record, or 1.0 when there is none, so the
     * final multiplication leaves the total unchanged.
     */
    private double obtainRateForUSD(List<MoneyData> moneyDataList) {
        if (moneyDataList != null) {
            for (int i = 0; i < moneyDataList.size(); i++) {
                MoneyData moneyData = moneyDataList.get(i);
                if (moneyData != null) {
                    if (moneyData.getCurrencyNo()
                            .equals("USD")) {
                        return moneyData.getExchangeRate();
                    }
                }
            }
        }
        return 1.0d;
    }

    /**
     * Sums position quantities over all rows but the last, e.g. positions of 2, 5 and 1 lots (4
     * rows) total 8; with one row or none it returns zero.
     */
    private BigInteger getTotalPositionQty() {
        BigInteger qty = BigInteger.ZERO;
        if (getItemCount() > 1) {
            for (int i = 0; i < getItemCount() - 1; i++) {
                PositionData data = mPositionDataList.get(i);
                qty = qty.add(data.getPositionQty());
            }
        }
        return qty;
    }

    /**
     * Exposes the live holder cache, which is rebuilt as rows bind after each data update.
     */
    public List<ViewHolder> getViewHolderCacheList() {
        return mViewHolderList;
    }

    /**
     * Latest shared horizontal offset, as recorded by the scroll listeners.
     */
    public int getOffset() {
        return mOffset;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payload) {
        // Without a payload, this falls through to a full bind.
        if (payload.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        Object object = payload.get(0);
        // A payload whose text is empty skips the update entirely.
        if (TextUtils.isEmpty(object.toString()))
            return;

        // Only the floating profit cell is refreshed; for the totals row the per-row value is
        // replaced by the summed total below.
        double data = EsCalculateUtil.calculateFloatTB(
                mPositionDataList.get(position),
                EsLoginAccountData.getInstance().getCurrentAccount()
        );

        //当在最后一行时，数据为当前所有持仓合约的浮动盈亏汇总
        if (position == getItemCount() - 1 && getItemCount() > 1) {
            data = getTotalProfit();
        }
        if (data > 0) {
            ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceUpColor));
        } else if (data < 0) {
            ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceDownColor));
        } else if (data == 0) {
            ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_blueTextColor));
        }


        ((ViewHolder) holder).mTextViewFloatProfit.setText(String.format(Locale.getDefault(), "%.2f", data));


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Each holder is cached once, so that scroll events can reach every row bound so far.
        if (!mViewHolderList.contains(holder)) {
            mViewHolderList.add((ViewHolder) holder);
        }
        ((ViewHolder) holder).mScrollViewPosition.setOnScrollChangeListener(new EsHorizontalScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y, int oldX, int oldY) {

                // Scrolling one row scrolls every other cached row to the same x, reports x to the
                // outside listener, and stores it as the offset for rows laid out later.
                for (int i = 0; i < mViewHolderList.size(); i++) {
                    ViewHolder temp = mViewHolderList.get(i);

                    if (temp != holder) {
                        temp.mScrollViewPosition.scrollTo(x, 0);
                    }
                }
                if (mScrollListener != null) {
                    mScrollListener.scrollTo(x);
                }
                mOffset = x;
            }
        });

        /**
         *  滑动到上次的位置
         */
        ((ViewHolder) holder).mScrollViewPosition.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The listener removes itself on first layout, and the flag limits the offset
                    // restore to the holder's first layout.
                    @Override
                    public void onGlobalLayout() {
                        ((ViewHolder) holder).mScrollViewPosition.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (!((ViewHolder) holder).getLayoutFinish()) {
                            ((ViewHolder) holder).mScrollViewPosition.scrollTo(mOffset, 0);
                            ((ViewHolder) holder).setLayoutFinish(true);
                        }
                    }
                });

        //整体控制选中状态
        if (position == mSelectedPos) {
            ((ViewHolder) holder).setColorSelected(true);
        } else {
            ((ViewHolder) holder).setColorSelected(false);
        }

        //当在最后一行时
        if (position == getItemCount() - 1 && getItemCount() > 1) {
            // The totals row takes the number of positions (rows minus one) for its label, the
            // summed lots and the summed profit, and blanks every other cell.
            int itemCount = mPositionDataList.size() - 1;
            double profit = getTotalProfit();
            String contract = mContext.getString(R.string.es_trade_item_trade_total,
                    itemCount);
            ((ViewHolder) holder).mTextViewContractName.setText(contract);
            ((ViewHolder) holder).mTextViewLongShort.setText("");
            ((ViewHolder) holder).mTextViewLots.setText(getTotalPositionQty().toString());
            ((ViewHolder) holder).mTextViewAvailable.setText("");
            ((ViewHolder) holder).mTextViewCoverFreeze.setText("");
            ((ViewHolder) holder).mTextViewOpenPrice.setText("");
            ((ViewHolder) holder).mTextViewExchange.setText("");

            // The same colour rules as a data row, applied to the summed profit.
            if (profit > 0) {
                ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceUpColor));
            } else if (profit < 0) {
                ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_priceDownColor));
            } else if (profit == 0) {
                ((ViewHolder) holder).mTextViewFloatProfit.setTextColor(ContextCompat.getColor(mContext, R.color.es_blueTextColor));
            }
            ((ViewHolder) holder).mTextViewFloatProfit.setText(String.format(Locale.getDefault(), "%.2f", profit));
            ((ViewHolder) holder).mTextViewHedge.setText("");
            // The stock or futures column layout follows the trading mode here, not the address
            // number, because the totals row has no account data; all dividers are hidden.
            if (TradeInstance.getInstance().isStock()) {
                ((ViewHolder) holder).mTextViewLongShort.setVisibility(View.GONE);
                ((ViewHolder) holder).mTextViewCoverFreeze.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mTextViewHedge.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).mTextViewLongShort.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).mTextViewCoverFreeze.setVisibility(View.GONE);
                ((ViewHolder) holder).mTextViewHedge.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).mItemDividerDirect.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerQty.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerAvailable.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerFreeze.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerFloat.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerOpenPrice.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemDividerHedge.setVisibility(View.GONE);

            ((ViewHolder) holder).bindBottomViewOpen(position);
        } else {
            ((ViewHolder) holder).setDataOnView(mPositionDataList.get(position));
            ((ViewHolder) holder).bind(position);
        }

    }


    /**
     * Includes the totals row when one was appended.
     */
    @Override
    public int getItemCount() {
        return mPositionDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves data rows and the totals row alike; the binding decides how each is
        // drawn.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.es_trade_item_trade_position_list_normal, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;

    }

    //订阅行情
    public void subQuote() {

        // With no rows, the existing subscriptions are left as they are.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        List<String> positionContractList = new ArrayList<>();
        // Subscriptions from the previous pass; anything still left in it at the end is
        // unsubscribed.
        List<String> oldSubQuotes = TradeInstance.getInstance().getSubQuoteContractsNo();
        for (PositionData data : mPositionDataList) {
            if (data == null) {
                continue;
            }
            String targetContractNo = data.getContractNo();
            // Option positions are tracked through their underlying contract, and the option
            // itself is also recorded.
            Contract optionContract = EsDataApi.getQuoteContract(targetContractNo);
            boolean isOption = EsBaseApi.isOptionContract(optionContract);
            if (isOption) {
                targetContractNo = EsBaseApi.optionToTarget(targetContractNo);
            }
            //LME月线合约 头寸表截取为3M
            if (EsDataApi.isLMEMonth(targetContractNo)) {
                // LME month contracts are mapped to the 3M contract by replacing the last '|'
                // field, e.g. "X|Y|M1" becomes "X|Y|3M".
                String[] sp = targetContractNo.split("\\|");
                if (sp.length > 0) {
                    String month = sp[sp.length - 1];
                    targetContractNo = targetContractNo.replace(month,"3M");
                }
            }
            positionContractList.add(targetContractNo);
            // The option contract is subscribed on every pass, whether or not it was subscribed
            // before, and removed from the pending unsubscribe list.
            if (isOption) {
                positionContractList.add(optionContract.getContractNo());
                EsDataApi.subQuote(optionContract.getContractNo());
                oldSubQuotes.remove(optionContract.getContractNo());
            }
            // An already subscribed contract is kept without a new subscribe call; only new
            // contracts are subscribed.
            if (oldSubQuotes.contains(targetContractNo)) {
                oldSubQuotes.remove(targetContractNo);
            } else if (optionContract != null && oldSubQuotes.contains(optionContract.getContractNo())) {
                oldSubQuotes.remove(optionContract.getContractNo());
            } else {
                EsDataApi.subQuote(targetContractNo);
            }
        }
        //取消行情
        for (String notPos : oldSubQuotes) {
            // Contracts no longer backed by any position are unsubscribed.
            EsDataApi.unSubQuote(notPos);
        }
        // The shared list is emptied and refilled with this pass's contracts, ready for the next
        // comparison.
        oldSubQuotes.clear();
        oldSubQuotes.addAll(positionContractList);
    }


    //取消行情
    public void unSubQuote() {

        // Unsubscribes every contract in the shared list but leaves the list's contents in place.
        List<String> oldSubQuotes = TradeInstance.getInstance().getSubQuoteContractsNo();

        if (oldSubQuotes == null || oldSubQuotes.isEmpty()) {
            return;
        }

        //取消行情
        for (String notPos : oldSubQuotes) {
            EsDataApi.unSubQuote(notPos);
        }
    }

}
