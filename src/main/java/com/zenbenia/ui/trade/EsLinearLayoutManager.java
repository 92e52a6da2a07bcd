/*
 * A LinearLayoutManager for trade lists that logs and drops an IndexOutOfBoundsException thrown
 * during layout instead of letting it end the app.
 */
package com.zenbenia.ui.trade;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.data.util.EsLog;

/**
 * 交易列表的LinearLayoutManager：列表数据由行情、交易回报不断刷新，布局时若数据已变化
 * (RecyclerView报IndexOutOfBoundsException)则跳过这次布局，等待下一次刷新
 */
public class EsLinearLayoutManager extends LinearLayoutManager {

    public EsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            EsLog.e("EsLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
