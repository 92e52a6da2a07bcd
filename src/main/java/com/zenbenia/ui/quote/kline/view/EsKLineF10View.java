/*
 * Shows contract reference data as a vertical list of title and content rows. The titles are the
 * 16 string resources added by initTitle. The adapter binds row n's title to the n-th of these and
 * its content to the n-th string from EsKLineData's getQtyContractData, which it fetches again on
 * every bind. Calling update makes the adapter rebind its rows so that new contract data is picked
 * up.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;

import java.util.ArrayList;

public class EsKLineF10View extends RecyclerView {

    private static final String TAG = "EsKLineF10View";

    private F10Adapter mAdapter;
    private ArrayList<Integer> mTitleList;
    private Context mContext;

    private int mOffsetY;

    public EsKLineF10View(Context context) {
        super(context);
        init( context);
    }

    public EsKLineF10View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init( context);
    }

    public EsKLineF10View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context);
    }

    /**
     * The titles are filled before the adapter is created and attached, because getItemCount
     * returns the title count.
     */
    private void init(Context context) {
        mContext = context;
        mTitleList = new ArrayList<>();
        initTitle();
        LinearLayoutManager layout = new LinearLayoutManager( getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new F10Adapter( getContext());
        setLayoutManager(layout);
        setAdapter(mAdapter);
    }

    /**
     * No content is stored in the view. Notifying the adapter makes onBindViewHolder fetch the
     * current list again.
     */
    public void update() {
        mAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        mTitleList.add( R.string.es_kline_f10_trade_commodity);
        mTitleList.add( R.string.es_kline_f10_trade_unit);
        mTitleList.add( R.string.es_kline_f10_offer_unit);
        mTitleList.add( R.string.es_kline_f10_price_tick);
        mTitleList.add( R.string.es_kline_f10_price_range);
        mTitleList.add( R.string.es_kline_f10_trade_kicker);
        mTitleList.add( R.string.es_kline_f10_delivery_month);
        mTitleList.add( R.string.es_kline_f10_delivery_time);
        mTitleList.add( R.string.es_kline_f10_last_trade_day);
        mTitleList.add( R.string.es_kline_f10_last_delivery_day);
        mTitleList.add( R.string.es_kline_f10_delivery_grade);
        mTitleList.add( R.string.es_kline_f10_delivery_position);
        mTitleList.add( R.string.es_kline_f10_delivery_method);
        mTitleList.add( R.string.es_kline_f10_delivery_unit);
        mTitleList.add( R.string.es_kline_f10_trade_code);
        mTitleList.add( R.string.es_kline_f10_listed_exchange);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        scrollTo( x, y);
        return super.onTouchEvent(ev);
    }

    class F10Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        ArrayList<String> f10ContentList;
        F10Adapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_kline_f10, parent, false);
            return new ViewHolder( viewHolder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The content list is fetched on each bind, so a row shows the singleton's data at the
            // time it was bound. A non-empty list is indexed by position and must be at least as
            // long as the title list.
            f10ContentList = EsKLineData.getInstance().getQtyContractData();
            ViewHolder viewHolder = (ViewHolder) holder;
            if (mTitleList != null && mTitleList.size() > 0) {
                // The title is a string resource ID, so setText resolves it in the row's context.
                viewHolder.mTitle.setText(mTitleList.get(position).intValue());
            }
            // With a null or empty list the content view is cleared.
            if (f10ContentList != null && f10ContentList.size() > 0) {
                viewHolder.mContent.setText(f10ContentList.get(position));
            } else {
                viewHolder.mContent.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the titles alone (16 entries), not the content list, so rows
            // show even when there is no content.
            return mTitleList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTitle;
            TextView mContent;
            ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById( R.id.es_kline_f10_title);
                mContent = (TextView) itemView.findViewById( R.id.es_kline_f10_content);
            }
        }
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }
}
