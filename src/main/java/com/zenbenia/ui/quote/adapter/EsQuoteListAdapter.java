/*
 * Extends BaseListAdapter for the quote list, adding a favourite toggle to each row's swipe menu
 * and the row heights for single and double display modes. onBindViewHolder lets the base class
 * fill the row first, then sets the toggle text from EsFavoriteListData and routes its tap to
 * onClickDealFavorite before closing the swipe menu. Most other overrides only pass the call on to
 * the base class.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;

import java.util.List;

public class EsQuoteListAdapter extends BaseListAdapter {

    public EsQuoteListAdapter(Context context) {
        super(context);
    }

    /**
     * Each call rebuilds only one of the inherited layout params, the single-line height y140 or
     * the double-line height y184; the other is left as it was.
     */
    public void setShowSingle(Boolean isShowSingle) {
        super.setShowSingle(isShowSingle);
        if (isShowSingle) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.y140));
        } else {
            layoutParams_double = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.y184));
        }
    }

    public void setShowChange(Boolean isShowChange) {
        super.setShowChange(isShowChange);
    }

    public void setShowInventory(Boolean isShowInventory) {
        super.setShowInventory(isShowInventory);
    }

    @Override
    public void onBindViewHolder(final QuoteBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Repeats the bounds check after the base binding, since the favourite lookup indexes
        // mContractArrayList directly.
        if (holder == null || position >= getItemCount()) {
            return;
        }
        EsFavoriteListData esFavoriteListData = EsFavoriteListData.getInstance();
        // The favourite check uses the contract shown at this position in mContractArrayList.
        if (esFavoriteListData.isFavoriteContract(mContractArrayList.get(position))) {
            holder.tv_add_favorite.setText(mContext.getString(R.string.es_quote_remove_favorite));
        } else {
            holder.tv_add_favorite.setText(mContext.getString(R.string.es_quote_add_favorite));
        }
        // The listener captures the position from bind time, and relies on a listener having been
        // set through setOnItemClickListener before any tap.
        holder.tv_add_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClickDealFavorite(v, position);
                holder.swipeMenuLayout.smoothClose();
            }
        });
    }

    /**
     * Counts the inherited contract list directly, so that list must exist before the RecyclerView
     * asks for a count.
     */
    @Override
    public int getItemCount() {
        return mContractArrayList.size();
    }

    @Override
    public void setListContract(List<Contract> listContract) {
        super.setListContract(listContract);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }
}
