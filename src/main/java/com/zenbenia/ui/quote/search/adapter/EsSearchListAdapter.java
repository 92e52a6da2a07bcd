/*
 * Shows a list of contracts as rows with the contract name, the exchange name and a favorite icon.
 * Each bind stores the row position as a tag on the row and on the favorite area, and the click
 * handlers read that tag back. A row tap is passed to the registered listener. A tap on the
 * favorite area adds the contract to the shared EsFavoriteListData singleton, or removes it, and
 * swaps the icon. The list must be set before any row binds; until then the adapter reports zero
 * rows.
 */
package com.zenbenia.ui.quote.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;

public class EsSearchListAdapter extends RecyclerView.Adapter<EsSearchListAdapter.SearchViewHolder> {

    private ArrayList<Contract> mContractArrayList;
    private ISearchListItemListener mISearchListItemListener;

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setISearchListItemListener(ISearchListItemListener ISearchListItemListener) {
        if (ISearchListItemListener != null) {
            mISearchListItemListener = ISearchListItemListener;
        }
    }

    public interface ISearchListItemListener {
        void onClick(View v, int position);

        void onLongClick(View v, int position);
    }

    /**
     * A null argument is ignored and the list is kept by reference. This method does not notify
     * the adapter, so the rows refresh only when a notify call follows it.
     */
    public void setContractArrayList(ArrayList<Contract> contractArrayList) {
        if (contractArrayList != null) {
            mContractArrayList = contractArrayList;
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.es_search_item_list_search, parent, false);

        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        Contract contract = mContractArrayList.get(position);
        // The holder reads the contract from the list again by position, so the list must still
        // hold that index when binding happens.
        holder.setContractInfo(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows, so no bind runs against a null list.
        return null == mContractArrayList ? 0 : mContractArrayList.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private TextView mContractNo;
        private TextView mExchangeName;
        private RelativeLayout mRlMain;
        private EsIconTextView mImageView;
        private LinearLayout mLlAdd;


        public SearchViewHolder(View itemView) {
            super(itemView);
            init();

        }

        /**
         * The position is stored as a tag on both clickable views so the listeners set up once in
         * init can find the current row after the holder is recycled.
         */
        private void setContractInfo(int position) {
            Contract contract = mContractArrayList.get(position);
            final String contractName = contract.getContractName();
            String exchangeName = contract.getCommodity().getExchange().getExchangeName();

            mContractNo.setText(contractName);
            mExchangeName.setText(exchangeName);
            mLlAdd.setTag(position);
            mRlMain.setTag(position);
            // A contract that is not yet a favorite shows the add icon; a favorite shows the
            // delete icon.
            if (!EsFavoriteListData.getInstance().isFavoriteContract(contract)){
                mImageView.setText(R.string.es_icon_search_favorite_add);
            }else{
                mImageView.setText(R.string.es_icon_search_favorite_delete);
            }
        }

        /**
         * Runs once per holder, so the view lookups and listeners are shared by every position the
         * holder is later bound to.
         */
        private void init() {
            mContractNo = (TextView) itemView.findViewById(R.id.tv_search_contractNo);
            mExchangeName = (TextView) itemView.findViewById(R.id.tv_search_exchangeName);
            mImageView = (EsIconTextView) itemView.findViewById(R.id.ib_search_favorite);
            mLlAdd = (LinearLayout) itemView.findViewById(R.id.es_search_activity_search_ll_add);
            mRlMain = (RelativeLayout) itemView.findViewById(R.id.rl_search_main);

            mRlMain.setOnClickListener(this);


            mLlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position from the last bind. If the list has since been
                    // swapped for a shorter one, for example 3 items while the tag is 5, the size
                    // check drops the tap instead of throwing.
                    int position = (int) v.getTag();
                    if (position < mContractArrayList.size()){
                        Contract contract=mContractArrayList.get(position);
                        // Toggles membership and updates the icon straight away, without rebinding
                        // the row.
                        if (EsFavoriteListData.getInstance().isFavoriteContract(contract)){
                            EsFavoriteListData.getInstance().removeFavoriteContract(contract);
                            mImageView.setText(R.string.es_icon_search_favorite_add);

                        }else{
                            EsFavoriteListData.getInstance().addFavoriteContract(contract);
                            mImageView.setText(R.string.es_icon_search_favorite_delete);
                        }
                    }

                }
            });
        }


        /**
         * Passes the bound position from the tag; with no listener set, the tap is ignored.
         */
        @Override
        public void onClick(View v) {
            if (mISearchListItemListener != null) {
                mISearchListItemListener.onClick(v, (int)v.getTag());
            }
        }
    }
}
