/*
 * Shows a trader's pending (unfilled) orders as a RecyclerView list, with an extra totals row
 * added when there are two or more orders. updateParData replaces the list and tries to keep the
 * current selection by matching contract and order numbers. Tapping a row selects it and opens a
 * popup tool bar under it with cancel, change and cancel-all actions, which are passed to the
 * registered listeners. Each view holder owns one popup, and mPopupWindowMap records which popup
 * belongs to each bound position so that a rebind or resetSelected can dismiss the right one.
 */
package com.zenbenia.ui.trade.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.view.EsFixTextView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * Items are OrderData objects, except for an optional last totals row. At most one row is selected
 * at a time, and the popup tool bar is shown only for that row.
 */
public class EsTradeParOrderListAdapter extends RecyclerView.Adapter {

    /**
     * Marks that no row is selected. Because it is -1, it can never equal a valid adapter
     * position.
     */
    private static final int SELECTED_PAR_NONE = -1;

    private static final String TAG = "ParOrderListAdapter";

    private Context mContext;

    /**
     * Maps an adapter position to the popup of the holder that was last bound there. The entry is
     * replaced on each bind, so this map is how other code finds the popup to dismiss.
     */
    private SparseArray<PopupWindow> mPopupWindowMap = new SparseArray<>();
    /**
     * Holds the orders in display order, plus one blank OrderData at the end when there are at
     * least two orders. That blank entry is the totals row.
     */
    private List<OrderData> mParOrderDataList = new ArrayList<>();

    private OnItemClickListener mClickListener = null;
    private OnTextViewClickListener mChangeListener;
    /**
     * Position of the row that has its tool bar open, or SELECTED_PAR_NONE.
     */
    private int mSelectedParIndex = SELECTED_PAR_NONE; // 记录显示按钮的条目

    public EsTradeParOrderListAdapter(Context context) {
        mContext = context;
        // Runs with no selection, so the list is just cleared. With an empty list no totals row is
        // added.
        updateParData(new ArrayList<OrderData>());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTextViewClickListener(OnTextViewClickListener listener) {
        mChangeListener = listener;
    }

    /**
     * Does not notify the adapter, so callers must trigger a redraw themselves. The incoming list
     * is copied into mParOrderDataList, so later changes to the caller's list are not shown.
     */
    public void updateParData(List<OrderData> matchDataList) {
        String contractNo = null;
        String orderNo = null;

        // The selected order's keys are read from the old list before it is cleared, because the
        // index alone would point at a different order once the data changes.
        if (mSelectedParIndex != SELECTED_PAR_NONE) {
            OrderData data = mParOrderDataList.get(mSelectedParIndex);
            contractNo = data.getContractNo();
            orderNo = data.getOrderNo();
        }

        mParOrderDataList.clear();
        mParOrderDataList.addAll(matchDataList);

        // 在新数据中重新定位之前选中的报单，找不到则取消选中
        if (contractNo != null && orderNo != null) {
            boolean isReset = true;
            for (int i = 0; i < mParOrderDataList.size(); i++) {
                OrderData data = mParOrderDataList.get(i);
                if (data.getContractNo().equals(contractNo) && data.getOrderNo().equals(orderNo)) {
                    isReset = false;
                    mSelectedParIndex = i;
                    break;
                }
            }
            if (isReset) {
                mSelectedParIndex = SELECTED_PAR_NONE;
            }
        }

        // The blank totals entry is added after the selection search, so a selection can never
        // land on it here. Example: 3 orders give 4 items, and the totals row is at position 3.
        if (mParOrderDataList.size()>=2)
           mParOrderDataList.add(new OrderData());
    }

    /**
     * The range check guards against an index left over from a longer list. notifyDataSetChanged
     * rebinds every row, and each bind dismisses any popup that does not belong to the selection.
     */
    public void resetSelected() {
        if (mSelectedParIndex != SELECTED_PAR_NONE
                && mSelectedParIndex<getItemCount()) {
            if(null != mPopupWindowMap.get(mSelectedParIndex)){
                mPopupWindowMap.get(mSelectedParIndex).dismiss();
            }
            mSelectedParIndex = SELECTED_PAR_NONE;
            // Called only when a selection existed, so an adapter with nothing selected is not
            // redrawn.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Registers this holder's popup for the position before binding, so bind() below looks up
        // the correct window.
        viewHolder.dealPopupWindow(viewHolder, position);
        // 需要动态判断是否显示为合计信息or数据
        if(getItemCount()>2 && getItemCount()-1 ==position) {
            viewHolder.setBottomDataOnView();
        } else {
            viewHolder.setDataOnView(mParOrderDataList.get(position));
        }

        // A selected row is redrawn with the highlight colour, and bind() then shows or hides its
        // popup to match.
        viewHolder.setColorSelected(position == mSelectedParIndex);
        viewHolder.bind(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mParOrderDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.es_trade_item_trade_parorder_list_normal;
        View view = inflater.inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private EsFixTextView mTextViewContractName;
        private EsFixTextView mTextViewOpenCover;
        private EsFixTextView mTextViewOrderPrice;
        private EsFixTextView mTextViewOrderQty;
        private EsFixTextView mTextViewParOrderQty;
        private EsFixTextView mTextViewHedge;
        private EsFixTextView mTextViewAttribute;
        private TextView mTvOrderType;
        private TextView mTvValidType;

        private LinearLayout mLinearLayoutItems;
        private LinearLayout mLinearLayoutTool;

        /**
         * Created once per holder and reused for every position this holder is bound to.
         */
        PopupWindow popupWindow;

        private TextView mTextViewCancel;
        private TextView mTvChangeOrder;
        private TextView mTextViewCancelAll;

        ViewHolder(View itemView) {
            super(itemView);
            mTextViewContractName = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_contractName);
            mTextViewOpenCover = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_openCover);
            mTextViewOrderPrice = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_orderPrice);
            mTextViewOrderQty = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_orderQty);
            mTextViewParOrderQty = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_parorderQty);
            mTextViewHedge = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_hedge);
            mTextViewAttribute = (EsFixTextView)
                    itemView.findViewById(R.id.textView_trade_parOrder_list_attribute);
            mTvOrderType = (TextView) itemView.findViewById(R.id.textView_trade_parOrder_list_order_type);
            mTvValidType = (TextView) itemView.findViewById(R.id.textView_trade_parOrder_list_valid_type);

            mLinearLayoutItems = (LinearLayout) itemView.findViewById(R.id.linear_layout_trade_parOrder_list_items);
            mLinearLayoutTool = (LinearLayout) itemView.findViewById(R.id.es_item_par_order_rl_tool);

            mTextViewContractName.setIsNewLine(true);

            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.es_trade_item_trade_parorder_tool, null);
            // Not focusable and not touchable outside, so the list behind it keeps receiving taps.
            // Its height is one list item, so it covers exactly one row.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.es_trade_list_item_height));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.update();
            mTextViewCancel = (TextView) popupWindow.getContentView().findViewById(R.id.text_view_trade_parOrder_list_cancelOrder);
            mTvChangeOrder = (TextView) popupWindow.getContentView().findViewById(R.id.text_view_trade_parOrder_list_changeOrder);
            mTextViewCancelAll = (TextView) popupWindow.getContentView().findViewById(R.id.text_view_trade_parOrder_list_delete_all_order);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item listener is told first and must be set before any row is tapped.
                    // The selection then toggles: tapping the selected row closes its bar, and
                    // tapping another row moves the bar to that row.
                    mClickListener.onItemClick(EsTradeParOrderListAdapter.this, getLayoutPosition());
                    // 点击条目显示按钮，再次点击同一条目按钮消失
                    int cur_position = getLayoutPosition();

                    if (cur_position == mSelectedParIndex) {
                        resetSelected();
                    } else {
                        // 不同条目，重置按钮的默认状态
                        resetSelected();
                        // 重绘当前位置的item
                        mSelectedParIndex = cur_position;
                        // Only the new row is redrawn here. The old one was already redrawn
                        // through notifyDataSetChanged inside resetSelected.
                        notifyItemChanged(cur_position);
                    }
                }
            });

            mTextViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the selected order, not this holder's position. The popup belongs to
                    // the holder bound at the selected position, so these are normally the same
                    // row.
                    if (mSelectedParIndex != SELECTED_PAR_NONE) {
                        mChangeListener.onClickCancel(mParOrderDataList.get(mSelectedParIndex));
                        resetSelected();
                    }
                }
            });
            mTvChangeOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectedParIndex != SELECTED_PAR_NONE) {
                        // Passes the remaining quantity and price exactly as they are displayed in
                        // this holder. Those are the already formatted strings, not the raw values
                        // from OrderData.
                        mChangeListener.onClickChange(mParOrderDataList.get(mSelectedParIndex), mTextViewParOrderQty.getText().toString(), mTextViewOrderPrice.getText().toString());
                        resetSelected();
                    }
                }
            });
            mTextViewCancelAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Has no selection check because this action is shown only on the totals row,
                    // which cannot be selected.
                    mChangeListener.onClickCancelAll();
                    resetSelected();
                }
            });
        }

        /**
         * Fills a normal order row. Button visibility is set on every bind because holders are
         * reused between normal rows and the totals row.
         */
        void setDataOnView(OrderData data) {
            if (data == null) {
                return;
            }

            // 单独显示此按钮
            mTextViewCancel.setVisibility(View.VISIBLE);
            mTextViewCancelAll.setVisibility(View.GONE);

            // 如果是期货，显示对冲
            if (TradeInstance.getInstance().isStock()){
                mTextViewAttribute.setVisibility(View.GONE);
                mTextViewHedge.setVisibility(View.GONE);
            } else {
                mTextViewAttribute.setVisibility(View.VISIBLE);
                mTextViewHedge.setVisibility(View.VISIBLE);
            }

            String contractName = EsDataApi.getContractName(data.getContractNo());
            if (contractName == null) {
                mTextViewContractName.setText(data.getContractNo());
            } else {
                mTextViewContractName.setText(contractName);
            }

            // 买卖方向
            String side = EstarTransformation.Direct2BuySellString(mContext,
                    data.getDirect());
            // Direction 'B' and 'S' get the buy and sell styles. Any other value gets the neutral
            // style.
            if (data.getDirect() == 'B') {
                mTextViewOpenCover.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_buy);
            } else if (data.getDirect() == 'S'){
                mTextViewOpenCover.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_sell);
            } else {
                mTextViewOpenCover.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_both);
            }
            // 开平仓
            if(!TradeInstance.getInstance().isStock())
                side += EstarTransformation.Offset2String(mContext, data.getOffset());
            char orderType = data.getOrderType();
            // Order types '5' and '6' replace the side text with exercise or waiver labels and
            // hide the change button, so those orders can only be cancelled.
            if (orderType == '5'){
                side = mContext.getString(R.string.es_trade_item_trade_position_button_exercise);
                mTvChangeOrder.setVisibility(View.GONE);
            }else if (orderType == '6'){
                side = mContext.getString(R.string.es_trade_item_trade_position_button_waiver);
                mTvChangeOrder.setVisibility(View.GONE);
            }else {
                mTvChangeOrder.setVisibility(View.VISIBLE);
            }

            // 查询该报单的止损止盈单
            EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
            String orderNo = data.getOrderNo();
            List<?> stopLossOrderDataList = EsDataApi.getStopLossOrderByOrder(account.getCompanyNo(),
                    account.getUserNo(), account.getAddrTypeNo(), orderNo);
            if (stopLossOrderDataList.size() > 0) {
                mTvChangeOrder.setBackgroundColor(ContextCompat.getColor(mContext, R.color.es_priceUpColor));
            } else {
                mTvChangeOrder.setBackground(SkinCompatResources.getDrawable(mContext, R.drawable.es_trade_bg_trade_position_slide_controler));
            }
            // 委托类型
            mTvOrderType.setText(EstarTransformation.convertOrderType2String(mContext, orderType));
            // 有效类型
            mTvValidType.setText(EstarTransformation.convertValideType2String(mContext, data.getValidType()));

            mTextViewOpenCover.setText(side);
            Contract contract = EsDataApi.getQuoteContract(data.getContractNo());
            String price;
            // Uses the commodity's price format when the quote contract is known. Otherwise it
            // falls back to two decimals, for example 3512.5 becomes "3512.50".
            if(contract != null){
                price = EsDataApi.formatPrice(contract.getCommodity(), data.getOrderPrice());
            } else {
                price = String.format(Locale.getDefault(), "%.2f",
                        data.getOrderPrice());
            }
            mTextViewOrderPrice.setText(price);
            mTextViewOrderQty.setText(String.format(Locale.getDefault(), "%d",
                    data.getOrderQty()));
            // Remaining quantity is order quantity minus matched quantity, computed with
            // BigInteger. Example: 10 ordered with 3 matched shows 7.
            mTextViewParOrderQty.setText(String.format(Locale.getDefault(), "%d",
                    data.getOrderQty().subtract(data.getMatchQty())));
            mTextViewHedge.setText(EstarTransformation.Hedge2String(mContext,
                    data.getHedge(), data.getContractNo()));

            // The attribute column shows the plus-one label only for Hong Kong contracts with the
            // add-one flag set. In every other case it is cleared, so a reused holder does not
            // keep an old label.
            if (EsBaseApi.isHongKongContract(contract)
                    && data.isAddOne()){
                mTextViewAttribute.setText(R.string.es_trade_item_trade_isplusone);
            } else {
                mTextViewAttribute.setText(null);
            }
        }

        /**
         * Fills the totals row. Only the cancel-all button stays in its popup, and every column
         * except the order quantity is cleared.
         */
        void setBottomDataOnView() {
            if (TradeInstance.getInstance().isStock()){
                mTextViewAttribute.setVisibility(View.GONE);
                mTextViewHedge.setVisibility(View.GONE);
            } else {
                mTextViewAttribute.setVisibility(View.VISIBLE);
                mTextViewHedge.setVisibility(View.VISIBLE);
            }
            // 底部合计汇总行
            mTextViewCancel.setVisibility(View.GONE);
            mTvChangeOrder.setVisibility(View.GONE);
            // 显示全部删除按钮
            mTextViewCancelAll.setVisibility(View.VISIBLE);

            // Counts every item except this totals row. Example: 4 items give a label for 3
            // orders.
            String label = mContext.getString(R.string.es_trade_item_trade_total, getItemCount() - 1);
            BigInteger  totalParOrderQty = BigInteger.ZERO;// 合并显示挂单量
            // Adds up the full order quantities of all real orders, not the remaining quantities.
            // Example: orders of 5, 2 and 10 show 17.
            for(int index=0; index < getItemCount()-1; index++){
                totalParOrderQty = totalParOrderQty.add(mParOrderDataList.get(index).getOrderQty());
            }

            mTextViewContractName.setText(label);
            mTextViewOpenCover.setText("");
            mTextViewOrderPrice.setText("");
            mTextViewOrderQty.setText(totalParOrderQty.toString());
            mTextViewParOrderQty.setText("");
            mTextViewHedge.setText("");
            mTextViewAttribute.setText("");
            mTvOrderType.setText("");
            mTvValidType.setText("");
        }

        /**
         * When a row is deselected only the items background is reset. The tool area keeps
         * whatever background it had and is hidden by bind() instead.
         */
        void setColorSelected(boolean selected) {
            if (selected) {
                mLinearLayoutItems.setBackgroundResource(R.color.es_trade_bg_ll_trade_position_list_adapter_main_content);
                mLinearLayoutTool.setBackgroundResource(R.color.es_trade_bg_ll_trade_position_list_adapter_main_content);
            } else {
                mLinearLayoutItems.setBackgroundResource(R.color.es_viewBkColor);
            }
        }

        /**
         * If another holder's popup was registered at this position it is dismissed first, so one
         * position never has two popups open.
         */
        private void dealPopupWindow(ViewHolder viewHolder, int position) {
            if (mPopupWindowMap.get(position) != null) {
                PopupWindow window = mPopupWindowMap.get(position);
                window.dismiss();
            }
            mPopupWindowMap.put(position, viewHolder.popupWindow);
        }

        /**
         * Shows the popup only if it is not already showing, which prevents showing it twice when
         * the same row is rebound. Every other case hides the tool area and dismisses the popup.
         */
        private void bind(ViewHolder viewHolder, int position) {
            final PopupWindow popupWindow = mPopupWindowMap.get(position);
            if (popupWindow == null) {
                return;
            }

            if (position == mSelectedParIndex && position > SELECTED_PAR_NONE
                    && !popupWindow.isShowing()) {
                viewHolder.mLinearLayoutTool.setVisibility(View.VISIBLE);
                showBelowView(popupWindow, viewHolder.mLinearLayoutItems);
            } else {
                viewHolder.mLinearLayoutTool.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        }

        /**
         * A hidden anchor has no usable position, so the popup goes to the window origin.
         * Otherwise the row's screen position is read 50 ms later, and the popup is placed that
         * far down plus a fixed dimension offset.
         */
        private void showBelowView(final PopupWindow popupWindow , final View parent){
            if (parent != null && parent.getVisibility() == View.GONE){
                popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            } else if (parent != null) {
                final int [] location = new int[2];
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.getLocationOnScreen(location);
                        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] + mContext.getResources().getDimensionPixelOffset(R.dimen.x115));
                    }}, 50 );
            }
        }
    }

    /**
     * Receives the adapter and the tapped layout position before the adapter updates its own
     * selection.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, int position);
    }

    /**
     * Receives the tool bar actions. onClickChange also gets the displayed remaining quantity and
     * price text of the row.
     */
    public interface OnTextViewClickListener {
        void onClickCancel(OrderData orderData);
        void onClickCancelAll();
        void onClickChange(OrderData orderData, String num, String price);
    }
}
