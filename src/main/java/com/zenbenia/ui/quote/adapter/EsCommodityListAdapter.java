/*
 * Binds a list of names to selectable rows and tracks one highlighted position, where -1 means
 * none. Binding sets each row's text, sets its tag to its position and sets the selected state. A
 * click moves the highlight and redraws the old and new rows. It then passes the clicked view to
 * the listener, which finds the position in the tag. setCommodityNameList swaps in a list, and
 * updateCommodityName clears the highlight; both then redraw everything.
 */
package com.zenbenia.ui.quote.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 行情、期权页面顶部横向的品种条；点击某个品种时高亮它并回调，
 * 条目的tag为其位置。
 */
public class EsCommodityListAdapter extends RecyclerView.Adapter<EsCommodityListAdapter.CommodityViewHolder> {

    /**
     * Starts empty so getItemCount works before any list is set. A null list set later counts as
     * zero items.
     */
    private List<String> mCommodityNameList = new ArrayList<>();
    private OnCommodityItemClickListener mOnCommodityItemClickListener;
    /**
     * -1 means nothing is highlighted; any other value is an adapter position.
     */
    private int mSelectedPosition = -1;

    public interface OnCommodityItemClickListener {
        /**
         * 点击品种
         *
         * @param view 品种条目，tag为位置
         */
        void onCommodityItemClick(View view);
    }

    /**
     * 保存传入的列表本身，调用方之后原地改动该列表再notifyDataSetChanged
     */
    public void setCommodityNameList(List<String> commodityNameList) {
        mCommodityNameList = commodityNameList;
        notifyDataSetChanged();
    }

    public void setOnCommodityItemClickListener(OnCommodityItemClickListener listener) {
        mOnCommodityItemClickListener = listener;
    }

    /**
     * 品种列表已变(如切换板块)，取消高亮并重绘品种名
     */
    public void updateCommodityName() {
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public CommodityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.es_quote_item_list_commodity, parent, false);
        return new CommodityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CommodityViewHolder holder, int position) {
        holder.mTvCommodityName.setText(mCommodityNameList.get(position));
        holder.itemView.setTag(position);
        holder.mTvCommodityName.setSelected(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldPosition = mSelectedPosition;
                mSelectedPosition = holder.getAdapterPosition();
                // Rewritten at click time with the current adapter position, because the position
                // captured at bind time can be stale after items move.
                v.setTag(mSelectedPosition);
                if (oldPosition >= 0) {
                    // Skipped while nothing was highlighted, so -1 is never passed on. For
                    // example, with row 2 highlighted, clicking row 5 rebinds 2 as unselected and
                    // 5 as selected.
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(mSelectedPosition);
                if (mOnCommodityItemClickListener != null) {
                    mOnCommodityItemClickListener.onCommodityItemClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCommodityNameList == null ? 0 : mCommodityNameList.size();
    }

    static class CommodityViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCommodityName;

        CommodityViewHolder(View itemView) {
            super(itemView);
            mTvCommodityName = itemView.findViewById(R.id.tv_commodity_name);
        }
    }
}
