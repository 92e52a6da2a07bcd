/*
 * Binds each contract row of a sortable quote list. Row height follows the stored quote text size
 * setting, and the swipe menu's favorite button is labelled by current favorite membership. Price
 * texts are coloured by the move from the previous settlement price and by whether the last price
 * sits exactly on a limit price. mSelected, set through setSelected, chooses which statistic the
 * middle column shows. layoutParams, mContractArrayList, mContext and mOnItemClickListener come
 * from BaseListAdapter, and setListContract stores a new list and then redraws all rows.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.util.EsQuoteUtil;

import java.math.BigInteger;
import java.util.List;

public class EsSortQuoteAdapter extends BaseListAdapter
{
    private static final int LIMIT_UP = 1;      //涨停价时的标志
    private static final int LIMIT_DOWN = -1;          //跌停价时的标志
    private static final int NOT_LIMIT_PRICE = 0;    //不是涨跌停价时的标志

    /**
     * Column mode read in onBindViewHolder. It starts at 0, which shows percentage change and
     * absolute change, like mode 1. A value outside 0–8 matches no switch case, so the two column
     * texts keep whatever they already held.
     */
    private int mSelected;

    public EsSortQuoteAdapter(Context context)
    {
        super(context);
        setShowSingle(true);
    }

    @Override
    public void onBindViewHolder(final QuoteBaseViewHolder holder, final int position)
    {
        // Settings 0 to 3 give decreasing row heights. Any other value leaves layoutParams.height
        // as it was. layoutParams is one adapter-wide object, so every row gets the same height.
        int textSizeType = EsSPHelperProxy.getQuoteTextSize(mContext);
        if(textSizeType==0){
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y140);
        }else if(textSizeType==1){
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y126);
        }else if(textSizeType==2){
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y110);
        }else if(textSizeType==3){
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y90);
        }
        // These two containers are hidden before the null check, so even a row whose contract is
        // null has them hidden.
        holder.ll_double_english_contractNo.setVisibility(View.GONE);
        holder.ll_price.setVisibility(View.GONE);

        holder.swipeMenuLayout.setLayoutParams(layoutParams);
        final Contract contract = mContractArrayList.get(position);
        // A null contract returns after layout only. The row's texts, colours and favorite
        // listener are not reset.
        if (contract == null)
        {
            return;
        }

        holder.setContractName(contract);
        holder.bindItemClick();

        // Only the label is decided here. Adding or removing the favorite is left to the listener
        // through onClickDealFavorite.
        if (EsFavoriteListData.getInstance().isFavoriteContract(contract))
        {
            holder.tv_add_favorite.setText(mContext.getString(R.string.es_quote_remove_favorite));
        }
        else
        {
            holder.tv_add_favorite.setText(mContext.getString(R.string.es_quote_add_favorite));
        }

        holder.tv_add_favorite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is the index captured when the row was bound. The menu closes after the
                // callback.
                mOnItemClickListener.onClickDealFavorite(v, position);
                holder.swipeMenuLayout.smoothClose();
            }
        });


        QuoteBetData quoteBetData = new QuoteBetData(contract);

        holder.mTvLastPrice.setText(quoteBetData.getLastPriceString());
        //涨跌
        double preSettlePrice = quoteBetData.getPreSettlePrice();
        double lastPrice = quoteBetData.getLastPrice();
        double limitUpPrice = quoteBetData.getLimitUpPrice();
        double limitDownPrice = quoteBetData.getLimitDownPrice();
        //最新价 减去 涨停价
        double limitUpTmp = lastPrice - limitUpPrice;
        //最新价 减去 跌停价
        double limitDownTmp = lastPrice - limitDownPrice;
        int ranges = 0;

        // Example: last 105 and pre-settle 100 give priceChange 5, which takes the up colour. A
        // last price of 0 forces the change to 0, so rows with no last price are shown in the
        // neutral colour.
        double priceChange = lastPrice - preSettlePrice;
        if(lastPrice == 0)
        {
            holder.setTextColor(0.0, false, NOT_LIMIT_PRICE);
            priceChange = 0.0;
        }
        else if (limitUpPrice == 0 || limitDownPrice == 0)
        {
            holder.setTextColor(priceChange, false, NOT_LIMIT_PRICE);
        }
        else
        {
            // The check uses exact double equality. A last price of 110 with a limit-up price of
            // 110 gives limitUpTmp 0, so the row is flagged LIMIT_UP with the highlight flag true.
            if (limitUpTmp == 0) //涨停价
            {
                holder.setTextColor(priceChange,true,LIMIT_UP);
            }
            else if (limitDownTmp == 0) //跌停价
            {
                holder.setTextColor(priceChange,true,LIMIT_DOWN);
            }
            else //其他
            {
                holder.setTextColor(priceChange,false, NOT_LIMIT_PRICE);
            }
        }

        // A change of 0 gives blue, a positive change the up colour and a negative change the down
        // colour. The colour is applied only to mTvMatchQty.
        if (priceChange == 0)
        {
            ranges = ContextCompat.getColor(mContext, R.color.es_blueTextColor);
        }
        else if (priceChange > 0)
        {
            ranges = ContextCompat.getColor(mContext, R.color.es_priceUpColor);
        }
        else if (priceChange < 0)
        {
            ranges = ContextCompat.getColor(mContext, R.color.es_priceDownColor);
        }

        holder.mTvMatchQty.setTextColor(ranges);

        String mMatchPricePercentage = quoteBetData.getPriceChangePercentageString();

        // The sign text is cleared on every bind and nothing in this method sets it again.
        holder.mTvPriceChangeSign.setText("");

        // Modes 0 and 1 show percentage change, then absolute change. Every other mode puts a
        // statistic in mTvPriceChange and moves the percentage into mTvMatchQty.
        switch (mSelected)
        {
            case 0:
            case 1:
                holder.mTvPriceChange.setText(mMatchPricePercentage);
                holder.mTvMatchQty.setText(quoteBetData.getPriceChangeString());
                break;
            //成交量
            case 2:
                // The total quantity is formatted by dealLargeQty with mContext, and mode 3 does
                // the same with the position quantity.
                holder.mTvPriceChange.setText(EsQuoteUtil.dealLargeQty(mContext,quoteBetData.getTotalQty()));
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            //持仓量
            case 3:
                holder.mTvPriceChange.setText(EsQuoteUtil.dealLargeQty(mContext,quoteBetData.getPosition()));
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            case 4:
                holder.mTvPriceChange.setText(String.valueOf(quoteBetData.getMusukuraQty()));
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            case 5:
                holder.mTvPriceChange.setText(quoteBetData.getMusukuraRatioString());
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            case 6:
                holder.mTvPriceChange.setText(String.valueOf(quoteBetData.getMusukuraQty()));
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            case 7:
                holder.mTvPriceChange.setText(quoteBetData.getMusukuraRatioString());
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
            //成交额
            case 8:
                // Turnover above 10000 is cast to long, dropping any fraction, then formatted by
                // dealLargeQty. Smaller values print as a plain double, so 9500 shows as "9500.0".
                double tmpTurover = quoteBetData.getTurnover();
                String str = String.valueOf(tmpTurover);
                if(tmpTurover > 10000){
                    BigInteger tmp = BigInteger.valueOf((long)tmpTurover);
                    str = EsQuoteUtil.dealLargeQty(mContext,tmp);
                }
                holder.mTvPriceChange.setText(str);
                holder.mTvMatchQty.setText(mMatchPricePercentage);
                break;
        }
    }



    @Override
    public int getItemCount()
    {
        return mContractArrayList.size();
    }

    @Override
    public void setListContract(List<Contract> list)
    {
        super.setListContract(list);

        // The base class stores the list first. The full refresh then rebinds every row against
        // it.
        notifyDataSetChanged();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        super.setOnItemClickListener(listener);
    }

    /**
     * This only records the mode and does not notify. Rows show the new column only after the
     * caller triggers a rebind, for example through setListContract.
     */
    public void setSelected(int tempSelected)
    {
        if (this.mSelected != tempSelected)
        {
            this.mSelected = tempSelected;
        }
    }
}
