package com.zenbenia.ui.trade.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.view.EsFixTextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Used to display the list of matched orders for the {@link RecyclerView}.
 */

public class EsTradeMatchListAdapter extends RecyclerView.Adapter{

    /**
     * The array of {@link MatchData}.
     */
    private List<MatchData> mMatchDataList;

    /**
     * Starts empty, so getItemCount returns 0 until the first update.
     */
    public EsTradeMatchListAdapter(){
        mMatchDataList = new LinkedList<MatchData>();
    }

    /**
     * Update collection data
     * @param matchDataList The list of {@link MatchData}.
     */
    public void updateMatchData(List<MatchData> matchDataList){
        // Copies the elements into the adapter's own list, so later changes to the passed list are
        // not seen. This method does not notify RecyclerView; the caller must do that after
        // updating. A null list throws at addAll.
        mMatchDataList.clear();
        mMatchDataList.addAll(matchDataList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderN; there is a
        // single view type.
        MatchData matchData = mMatchDataList.get(position);
        ((ViewHolderN) holder).setDataOnView(matchData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_trade_item_trade_match_list_normal, parent, false);
        return new ViewHolderN(view);
    }

    @Override
    public int getItemCount() {
        return mMatchDataList.size();
    }

    /**
     * Item View
     */
    private class ViewHolderN extends RecyclerView.ViewHolder{

        private EsFixTextView mTextViewContractName;
        private EsFixTextView mTextViewSide;
        private EsFixTextView mTextViewMatchPrice;
        private EsFixTextView mTextViewMatchQty;
        private EsFixTextView mTextViewMatchTime;
        private Context mContext;

        ViewHolderN(View itemView) {
            super(itemView);

            /** Initialize their widgets */
            mTextViewContractName = (EsFixTextView)itemView.findViewById(R.id.textView_trade_match_list_contractName);
            mTextViewSide = (EsFixTextView)itemView.findViewById(R.id.textView_trade_match_list_openCover);
            mTextViewMatchPrice = (EsFixTextView)itemView.findViewById(R.id.textView_trade_match_list_matchPrice);
            mTextViewMatchQty = (EsFixTextView)itemView.findViewById(R.id.textView_trade_match_list_matchQty);
            mTextViewMatchTime = (EsFixTextView)itemView.findViewById(R.id.textView_trade_match_list_matchTime);

            mTextViewContractName.setIsNewLine(true);
            mContext = itemView.getContext();
        }

        public void setDataOnView(MatchData matchData){
            if (matchData == null){ return; }

            /** Get contract name, if not exist then display contract code */
            String contractName = EsDataApi.getContractName(matchData.getContractNo());
            if (contractName == null){
                mTextViewContractName.setText(matchData.getContractNo());
            } else {
                mTextViewContractName.setText(contractName);
            }

            /** Get the String that means Buy and Sell */
            String sideString = EstarTransformation.Direct2BuySellString(mContext, matchData.getDirect());
            /**
             * Apply a different text style for buy, sell and both sides
             */
            if (matchData.getDirect() == 'B'){
                // Every branch sets a style, so a recycled holder never keeps the previous row's
                // style. Any direction other than 'B' or 'S' gets the both style.
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_buy);
            } else if (matchData.getDirect() == 'S'){
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_sell);
            } else {
                mTextViewSide.setTextAppearance(mContext, R.style.es_trade_match_list_adapter_side_both);
            }

            /** Build the side string by appending Offset to the String that means buy or sell */
            String sideMatchString;
            // Stock trading shows only the buy or sell text. Other trading appends the offset text
            // after it.
            if (!TradeInstance.getInstance().isStock()) {
                sideMatchString = sideString + EstarTransformation.Offset2String(mContext, matchData.getOffset());
            } else {
                sideMatchString = sideString;
            }

            mTextViewSide.setText(sideMatchString);

            /** Get the contract details based on the matched contract number */
            Contract contract = EsDataApi.getQuoteContract(matchData.getContractNo());
            // Without a quote contract, the price falls back to two decimals in the device locale.
            // For example, 3.14159 shows as "3.14", or "3,14" where the locale uses a decimal
            // comma.
            if (contract != null) {
                /** For match way 'C' the price precision is increased by two */
                if (matchData.getMatchWay() == 'C') {
                    contract.getCommodity().setPricePrec((short)(contract.getCommodity().getPricePrec() + 2));
                }

                /** Format matched price by price precision */
                mTextViewMatchPrice.setText(EsDataApi.formatPrice(contract.getCommodity(), matchData.getMatchPrice()));
            }else{
                /** Keep two decimal places by default */
                mTextViewMatchPrice.setText(String.format(Locale.getDefault(), "%.2f", matchData.getMatchPrice()));
            }

            /** Set matching quantity */
            mTextViewMatchQty.setText(String.format(Locale.getDefault(), "%d", matchData.getMatchQty()));

            /** Date and time are in one String, need to be separated */
            String datetimeString = matchData.getMatchDateTime();
            // Only a value with exactly one space shows just the part after it. A value with no
            // space or several spaces is shown whole. A trailing space yields one part, because
            // split drops trailing empty strings, so "x " is also shown whole.
            String[] datetimeStringArray = datetimeString.split(" ");
            /** If the date and time are separated by a space, only the time is displayed; */
            /** otherwise the whole String is displayed */
            if (datetimeStringArray.length == 2) {
                mTextViewMatchTime.setText(datetimeStringArray[1]);
            }else{
                mTextViewMatchTime.setText(datetimeString);
            }

        }
    }
}
