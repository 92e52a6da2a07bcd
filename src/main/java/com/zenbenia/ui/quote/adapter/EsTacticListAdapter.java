/*
 * Lists option strategies, one row each, showing the icon, name and introduction from an
 * EsOpTactic. The list comes in through a constructor and is kept by reference, so later changes
 * the caller makes to it show up on the next bind. One constructor also stores an
 * OnItemClickListener, the callback type this file declares.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsOpTactic;
import com.zenbenia.ui.view.EsNoPaddingTextView;

import java.util.List;

public class EsTacticListAdapter extends RecyclerView.Adapter<EsTacticListAdapter.ViewHolder>
{
    /**
     * Read directly by getItemCount, so it must be non-null from construction onward.
     */
    private List<EsOpTactic> mOpTacticList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public EsTacticListAdapter(Context context, List<EsOpTactic> opTacticList, EsTacticListAdapter.OnItemClickListener onItemClickListener){
        mOpTacticList = opTacticList;
        mOnItemClickListener = onItemClickListener;
        mContext = context;
    }

    public EsTacticListAdapter(Context context, List<EsOpTactic> opTacticList){
        mOpTacticList = opTacticList;
        mContext = context;
    }

    @Override
    public EsTacticListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_quote_es_item_tactic_list_option,parent,false);
        return new EsTacticListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EsTacticListAdapter.ViewHolder holder, final int position)
    {
        // Positions at or past the list size, and null entries, leave the row showing what it held
        // before.
        if (position < getItemCount())
        {
            EsOpTactic tactic = mOpTacticList.get(position);
            if (tactic != null)
            {
                String tacticName = tactic.getTacticName();
                int tacticIcon = tactic.getTacticIcon();
                String tacticDescription = tactic.getIntroduction();

                // getTacticIcon is used as a drawable resource id.
                holder.iv_strategy_logo.setImageResource(tacticIcon);
                holder.tv_strategy_name.setText(tacticName);
                holder.tv_strategy_description.setText(tacticDescription);

            }
        }
    }

    @Override
    public int getItemCount()
    {
        return mOpTacticList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_strategy_logo;
        EsNoPaddingTextView tv_strategy_name;
        EsNoPaddingTextView tv_strategy_description;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_strategy_logo = itemView.findViewById(R.id.es_tatic_detail_dialog_iv_strategy_type);
            tv_strategy_name = itemView.findViewById(R.id.es_tatic_detail_dialog_tv_strategy_name);
            tv_strategy_description = itemView.findViewById(R.id.es_tatic_detail_dialog_tv_strategy_type_description);

        }
    }

    /**
     * Callback taking the clicked view and the row position.
     */
    public interface OnItemClickListener{
        void onClickInCallContract(View view, int position);
    }
}
