/*
 * Binds trade log entries to rows of a RecyclerView list, one row per EsTradeLogInfo, in the order
 * of the list it is given. The list is replaced through setTradeLogInfos, and every replacement or
 * order change redraws all rows. onBindViewHolder turns one entry into four text views and hides
 * the info and error views when they have nothing to show.
 */
package com.zenbenia.ui.common.setting.trade.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsTradeLogInfo;

import java.util.ArrayList;

/**
 * 交易日志列表：每行为时间、合约(或登录等事件)、委托说明，出错时另有错误信息
 */
public class EsTradeLogAdapter extends RecyclerView.Adapter<EsTradeLogAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty rather than null, so getItemCount returns 0 before any data is set.
     */
    private ArrayList<EsTradeLogInfo> mTradeLogInfos = new ArrayList<>();

    public EsTradeLogAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear on the next
     * redraw. A null argument keeps the current list but still redraws.
     */
    public void setTradeLogInfos(ArrayList<EsTradeLogInfo> tradeLogInfos) {
        if (tradeLogInfos != null) {
            mTradeLogInfos = tradeLogInfos;
        }
        notifyDataSetChanged();
    }

    /**
     * 列表顺序改变，重新显示
     */
    public void setIsReserve(boolean isReserve) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.es_item_trade_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EsTradeLogInfo info = mTradeLogInfos.get(position);
        holder.mTvTime.setText(info.getDate() + " " + info.getTime());
        // Strategy type "C" wraps the contract name in a format string; any other type, null
        // included, shows the name as is.
        holder.mTvContract.setText("C".equals(info.getStrategyType())
                ? mContext.getString(R.string.es_trade_log_strategy_order, info.getContractName())
                : info.getContractName());
        holder.mTvInfo.setText(info.getInfo());
        holder.mTvInfo.setVisibility(TextUtils.isEmpty(info.getInfo()) ? View.GONE : View.VISIBLE);
        // 错误码为0(或无)时不显示错误
        boolean isError = !TextUtils.isEmpty(info.getErrorCode()) && !"0".equals(info.getErrorCode())
                && !TextUtils.isEmpty(info.getErrorText());
        // The text is cleared when there is no error, so a recycled row does not keep an earlier
        // row's message. Example: code "1003" with text "x" shows "x"; code "0", an empty code or
        // an empty text hides the view.
        holder.mTvError.setText(isError ? info.getErrorText() : "");
        holder.mTvError.setVisibility(isError ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mTradeLogInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;
        TextView mTvContract;
        TextView mTvInfo;
        TextView mTvError;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTime = itemView.findViewById(R.id.es_item_trade_log_tv_time);
            mTvContract = itemView.findViewById(R.id.es_item_trade_log_tv_contract);
            mTvInfo = itemView.findViewById(R.id.es_item_trade_log_tv_info);
            mTvError = itemView.findViewById(R.id.es_item_trade_log_tv_error);
        }
    }
}
