/*
 * Favorite-list form of the quote adapter. It makes the base setters public and takes its item
 * count from the adapter's contract list. On each bind it also relabels the swipe menu as
 * remove-favorite and trade, and sends the remove tap to onClickDealFavorite.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;

import java.util.List;

/**
 * Desc: 自选行情列表
 */
public class EsFavoriteListAdapter extends BaseListAdapter {

    public EsFavoriteListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the shared params for the chosen mode with a fresh instance at the default height,
     * which the next bind resets from the text-size setting.
     */
    @Override
    public void setShowSingle(Boolean show) {
        super.setShowSingle(show);
        if (show) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.y140));
        } else {
            layoutParams_double = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.y184));
        }
    }

    @Override
    public void setShowChange(Boolean show) {
        super.setShowChange(show);
    }

    @Override
    public void setShowInventory(Boolean show) {
        super.setShowInventory(show);

    }

    @Override
    public void onBindViewHolder(QuoteBaseViewHolder baseViewHolder, int position) {
        super.onBindViewHolder(baseViewHolder, position);

        QuoteBaseViewHolder viewHolder = baseViewHolder;

        if (viewHolder != null && position < getItemCount()) {
            viewHolder.tv_add_favorite.setText(mContext.getString(R.string.es_quote_remove_favorite));
            // Passes the position given at bind time and does not check for null, so a listener
            // must be set before this button is tapped.
            viewHolder.tv_add_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClickDealFavorite(v, position);
                    viewHolder.swipeMenuLayout.quickClose();
                }
            });

            viewHolder.tv_go_trade.setText(mContext.getString(R.string.es_trade));
        }
    }

    @Override
    public int getItemCount() {

        return mContractArrayList.size();
    }

    @Override
    public void setListContract(List<Contract> contractArray) {

        super.setListContract(contractArray);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

        super.setOnItemClickListener(listener);
    }
}
