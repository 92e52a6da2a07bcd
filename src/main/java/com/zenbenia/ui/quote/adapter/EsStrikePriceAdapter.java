/*
 * Shows the strike price of each option contract pair, one row per pair. Text size and row height
 * follow the stored quote text size setting. setPairs stores the list, and getItemCount reports 0
 * until a list is set. onBindViewHolder passes each pair to initItemInfo, which sets the text and
 * then runs initUI. A single LayoutParams owned by the adapter is applied to every row.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;

import java.util.List;

public class EsStrikePriceAdapter extends RecyclerView.Adapter<EsStrikePriceAdapter.ViewHolder>{

    private Context mContext;
    private List<OptionContractPair> mPairs;
    /**
     * Shared by all rows. initUI overwrites its height on each bind before applying it.
     */
    private LinearLayout.LayoutParams layoutParams;
    public EsStrikePriceAdapter(Context context){
        mContext = context;
        // The starting height y84 is the same as the height for setting 2 and the fallback height
        // used in initUI.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mContext.getResources().getDimensionPixelSize(R.dimen.y84));
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_quote_es_item_strike_price,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return  mPairs ==null?0: mPairs.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The pair at position must not be null, because initItemInfo calls getStrikePrice on it
        // directly.
        holder.initItemInfo(mPairs.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout mLlMain;
        TextView tv_strike_price;
        float textSize;
        int height;
        int quoteTextSize;
        public ViewHolder(View itemView)
        {
            super(itemView);
            mLlMain = itemView.findViewById(R.id.es_item_strike_price_ll_main);
            tv_strike_price = itemView.findViewById(R.id.es_item_strike_price_tv_strike_price);
        }

        /**
         * Looks the pair up by index. It returns without touching the row when the pair is null or
         * its strike price is null or empty, and only otherwise applies sizing and text.
         */
        public void setItemInfo(int index)
        {
            OptionContractPair pair = mPairs.get(index);

            if (pair == null)
            {
                return;
            }

            if (pair.getStrikePrice() == null || pair.getStrikePrice().isEmpty())
            {
                return;
            }
            initUI();
            tv_strike_price.setText(pair.getStrikePrice());

        }


        public void initItemInfo(OptionContractPair pair){
            tv_strike_price.setText(pair.getStrikePrice());
            initUI();
        }

        private void initUI(){
            // These values apply when the setting is outside 0–3, and they match setting 2.
            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            quoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
            if(quoteTextSize==0){
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x58);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y112);
            }else if(quoteTextSize==1){
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
            }else if(quoteTextSize==2){
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            }else if(quoteTextSize==3){
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x38);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y70);
            }
            // Every row mutates the same layoutParams object. This stays consistent because all
            // rows read the same setting.
            layoutParams.height = height;
            mLlMain.setLayoutParams(layoutParams);
            // The unit is pixels because getDimensionPixelSize returns pixels. The default sp unit
            // would scale the size a second time.
            tv_strike_price.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }
    }
    public void setPairs(List<OptionContractPair> optionContractPairs){
        // A null argument is ignored, so the previous list stays. Nothing is notified here, so the
        // caller must refresh the view.
        if(optionContractPairs!=null){
            mPairs = optionContractPairs;
        }
    }

}
