/*
 * Binds a list of orders to RecyclerView rows, one row per order, showing the contract, state,
 * side, price, quantities, feedback text, order time, hedge flag and attribute. The adapter keeps
 * its own copy of the orders; the RecyclerView calls onCreateViewHolder to build a holder, then
 * onBindViewHolder to fill it for a position. Because holders are reused across positions,
 * setDataOnView rewrites or clears every view it touches on each call.
 */
package com.zenbenia.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.util.EstarFieldTransformation;
import com.zenbenia.ui.view.EsFixTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import skin.support.widget.SkinCompatTextView;

/**
 * Used to display the list of orders for the {@link RecyclerView}.
 */

public class EsTradeOrderListAdapter extends RecyclerView.Adapter {

    /**
     * The array of {@link OrderData}.
     */
    private List<OrderData> mOrderDataList = new ArrayList<>();

    public EsTradeOrderListAdapter() {
        // The field initializer already creates the list, so this call only leaves it empty before
        // the first update.
        updateOrderData(new ArrayList<OrderData>());
    }

    /**
     * Update collection data
     *
     * @param orderDataList The list of {@link OrderData}.
     */
    public void updateOrderData(List<OrderData> orderDataList) {
        // The caller's list is copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter; nothing here notifies the RecyclerView, so rows
        // redraw only after the adapter is notified elsewhere.
        mOrderDataList.clear();
        mOrderDataList.addAll(orderDataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position must be below getItemCount(), which is the size of the same list.
        OrderData orderData = mOrderDataList.get(position);
        ((ViewHolderN) holder).setDataOnView(orderData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_trade_item_trade_order_list_normal, parent, false);
        return new ViewHolderN(view);
    }

    @Override
    public int getItemCount() {
        return mOrderDataList.size();
    }

    /**
     * Item View
     */
    private class ViewHolderN extends RecyclerView.ViewHolder {

        private EsFixTextView mTextViewContractName;
        private TextView mTextViewStatus;
        private SkinCompatTextView mTextViewSide;
        private TextView mTextViewOrderPrice;
        private TextView mTextViewOrderQty;
        private TextView mTextViewMatchedQty;
        private EsFixTextView mTextViewFeedback;
        private TextView mTextViewOrderTime;
        /**
         * The hedge and attribute views are hidden for orders whose address number contains
         * CTPSTOCK and shown for all others.
         */
        private EsFixTextView mTextViewHedge;
        private EsFixTextView mTextViewAttribute;
        private EsFixTextView mTvOrderType;
        private EsFixTextView mTvValideType;
        private Context mContext;

        /**
         * The views are looked up once per holder, so each later bind only sets their contents.
         */
        ViewHolderN(View itemView) {
            super(itemView);

            /** Initialize their widgets */
            mTextViewContractName = (EsFixTextView) itemView.findViewById(R.id.textView_trade_order_list_contractName);
            mTextViewStatus = (TextView) itemView.findViewById(R.id.textView_trade_order_list_orderState);
            mTextViewSide = (SkinCompatTextView) itemView.findViewById(R.id.textView_trade_order_list_openCover);
            mTextViewOrderPrice = (TextView) itemView.findViewById(R.id.textView_trade_order_list_orderPrice);
            mTextViewOrderQty = (TextView) itemView.findViewById(R.id.textView_trade_order_list_orderQty);
            mTextViewMatchedQty = (TextView) itemView.findViewById(R.id.textView_trade_order_list_matchQty);
            mTextViewFeedback = (EsFixTextView) itemView.findViewById(R.id.fixtextview_trade_order_list_feedback);
            mTextViewOrderTime = (TextView) itemView.findViewById(R.id.textView_trade_order_list_orderTime);

            mTextViewContractName.setIsNewLine(true);
            mTextViewFeedback.setIsNewLine(true);

            mTextViewHedge = (EsFixTextView) itemView.findViewById(R.id.textView_trade_order_list_hedge);
            mTextViewAttribute = (EsFixTextView) itemView.findViewById(R.id.textView_trade_order_list_attribute);
            mTvOrderType = (EsFixTextView) itemView.findViewById(R.id.textView_trade_order_list_order_type);
            mTvValideType = (EsFixTextView) itemView.findViewById(R.id.textView_trade_order_list_valide_type);
            mContext = itemView.getContext();
        }

        /**
         * A null order returns at once, leaving the row with whatever the holder showed before.
         */
        public void setDataOnView(OrderData orderData) {
            if (orderData == null) {
                return;
            }

            //For CTPSTOCK addresses the attribute and hedge columns are hidden
            if (orderData.getAddressNo().contains("CTPSTOCK")) {
                // Both branches set visibility, so a recycled row that was hidden for a CTPSTOCK
                // order is shown again for any other order.
                mTextViewAttribute.setVisibility(View.GONE);
                mTextViewHedge.setVisibility(View.GONE);
            } else {
                mTextViewAttribute.setVisibility(View.VISIBLE);
                mTextViewHedge.setVisibility(View.VISIBLE);
            }

            /** Get contract name, if not exist then display contract code */
            String contractName = EsDataApi.getContractName(orderData.getContractNo());
            // When no name is found, the raw contract number is shown.
            if (contractName == null) {
                mTextViewContractName.setText(orderData.getContractNo());
            } else {
                mTextViewContractName.setText(contractName);
            }

            // The state text depends on both the order state and the order type, but the color
            // depends only on the state.
            mTextViewStatus.setText(EstarTransformation
                    .OrderState2String(mContext, orderData.getOrderState(), orderData.getOrderType()));
            mTextViewStatus.setTextColor(EstarFieldTransformation
                    .getOrderStateColor(mContext, orderData.getOrderState()));

            /** Get the String that means Buy and Sell */
            String sideString = EstarTransformation.Direct2BuySellString(mContext, orderData.getDirect());
            /**
             * Apply a different text style for buy, sell and both sides
             */
            if (orderData.getDirect() == 'B') {
                // These are the same style resources the match list uses, so buy, sell and other
                // sides look alike in both lists.
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_buy);
            } else if (orderData.getDirect() == 'S') {
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_sell);
            } else {
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_both);
            }

            // For any order whose address is not CTPSTOCK, the offset text is appended to the buy
            // or sell text, so the side reads as the direction followed directly by the offset.
            if (!orderData.getAddressNo().contains("CTPSTOCK")) {
                sideString += EstarTransformation.Offset2String(mContext, orderData.getOffset());
            }

            //If it is option exercise or waiver, display exercise or waiver instead of the side
            char orderType = orderData.getOrderType();
            // Types '5' and '6' replace the whole side string, offset included, while the text
            // style chosen from the direction above stays in place.
            if (orderType == '5') {
                sideString = mContext
                        .getString(R.string.es_trade_item_trade_position_button_exercise);
            } else if (orderType == '6') {
                sideString = mContext
                        .getString(R.string.es_trade_item_trade_position_button_waiver);
            }

            /** Buy and sell direction */
            mTextViewSide.setText(sideString);

            /** Order price type */
            mTvOrderType.setText(EstarTransformation.convertOrderType2String(mContext, orderType));

            /** Order validity type */
            mTvValideType.setText(EstarTransformation.convertValideType2String(mContext,
                    orderData.getValidType()));

            /** Get the contract details based on the contract number */
            Contract contract = EsDataApi.getQuoteContract(orderData.getContractNo());
            // The formatted price comes from the commodity's precision when the contract is known,
            // and from a fixed two decimals otherwise.
            String orderPriceString;
            if (contract != null) {
                /** For order way 'C' the price precision is increased by two */
                if (orderData.getOrderWay() == 'C') {
                    contract.getCommodity().setPricePrec((short) (contract.getCommodity().getPricePrec() + 2));
                }

                // formatPrice is given the commodity, so the number of decimals follows the
                // commodity's price precision, after any increase made for order way 'C'.
                orderPriceString = EsDataApi.formatPrice(contract.getCommodity(), orderData.getOrderPrice());
            } else {
                /** Keep two decimal places by default */
                orderPriceString = String.format(Locale.getDefault(), "%.2f", orderData.getOrderPrice());
            }

            mTextViewOrderPrice.setText(orderPriceString);
            // Order and matched quantities are shown as plain integers, without grouping
            // separators.
            mTextViewOrderQty.setText(String.format(Locale.getDefault(), "%d", orderData.getOrderQty()));
            mTextViewMatchedQty.setText(String.format(Locale.getDefault(), "%d", orderData.getMatchQty()));

            // Any error code other than 0 and 999997 is shown together with its text; for example,
            // code 10 with text "x" gives "(10)x".
            if (orderData.getErrorCode() != 0 && orderData.getErrorCode() != 999997) {
                String feedbackString = String.format(Locale.getDefault(), "(%s)%s", orderData.getErrorCode(), orderData.getErrorText());
                mTextViewFeedback.setText(feedbackString);
            } else {
                // For codes 0 and 999997, an empty error text shows the success string; otherwise
                // the text is shown as it is.
                if (orderData.getErrorText().isEmpty()) {
                    mTextViewFeedback.setText(mContext.getString(R.string.es_trade_order_list_feedback_succeed));
                } else {
                    mTextViewFeedback.setText(orderData.getErrorText());
                }
            }

            /** Order time */
            String orderTimeString = orderData.getInsertDateTime();
            /** Date and time separated */
            mTextViewOrderTime.setText(null);
            // The view is cleared just before this check, so a null time or a time that does not
            // split into two parts leaves the row empty instead of showing the previous order's
            // time.
            if (orderTimeString != null) {
                // Only a time string that splits into exactly two space-separated parts is
                // written, and only its second part is shown; otherwise the view stays empty.
                String[] datetimeStringArray = orderTimeString.split(" ");
                if (datetimeStringArray.length == 2) {
                    mTextViewOrderTime.setText(datetimeStringArray[1]);
                }
            }

            /** Hedge flag */
            mTextViewHedge.setText(EstarTransformation.Hedge2String(mContext, orderData.getHedge()
                    , orderData.getContractNo()));

            /** 港股 进取优势单 */
            if (EsBaseApi.isHongKongContract(contract) && orderData.isAddOne()) {
                // The attribute string is shown only when the quote contract is a Hong Kong
                // contract and the order is flagged by isAddOne; the contract passed in may be
                // null when the lookup above found nothing.
                mTextViewAttribute.setText(R.string.es_trade_item_trade_isplusone);
            } else {
                // Clearing the text here keeps a recycled row from showing the attribute of an
                // earlier order.
                mTextViewAttribute.setText(null);
            }

        }
    }
}
