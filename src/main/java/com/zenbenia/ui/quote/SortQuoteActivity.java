/*
 * Ranks the contracts in EsQuoteListData's sort list. initData requests the main contracts, takes
 * the list and stores this instance in a static weak reference. initWidget builds one tab per
 * entry of the tab array and selects tab 0. While the screen is resumed, it is registered for
 * events and subscribes quotes for every listed contract. Each quote change for a listed contract
 * re-sorts the list in place and hands it back to the adapter. Pausing unregisters the screen and
 * drops all quote subscriptions.
 */
package com.zenbenia.ui.quote;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.quote.adapter.BaseListAdapter;
import com.zenbenia.ui.quote.adapter.EsSortQuoteAdapter;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主力合约排行：按所选的一项(涨幅、跌幅、成交量、持仓量、增仓、增仓比、减仓、减仓比、成交额)
 * 对EsQuoteListData的排序列表原地排序，点击某行按该列表打开K线(类型5，来源4)。
 */
public class SortQuoteActivity extends EsBaseActivity implements BaseListAdapter.OnItemClickListener {

    /**
     * It is static so finishActivity can reach the screen without an instance. It is weak so this
     * field alone does not keep a destroyed activity in memory.
     */
    private static WeakReference<SortQuoteActivity> weakReference;

    private EsSortQuoteAdapter mAdapter;
    private ArrayList<Contract> mSortList;
    private LinearLayout mLlTabs;
    private TextView mTvColumn;
    private TextView mTvSecond;
    /**
     * Tab index read by the comparator and by sortValue, so it must be set before sortList runs.
     */
    private int mSelected;

    /**
     * 关闭正在显示的排行界面(从这里进入K线后去交易时)，没有时什么都不做
     */
    public static void finishActivity() {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.es_activity_sort_quote;
    }

    @Override
    protected void initData() {
        EsQuoteListData.getInstance().getMainContract();
        mSortList = EsQuoteListData.getInstance().getSortQuote();
        weakReference = new WeakReference<>(this);
    }

    @Override
    protected void initWidget() {
        EsBaseToolBar toolBar = findViewById(R.id.es_sort_quote_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_sort_quote_title));
        mTvColumn = findViewById(R.id.es_sort_quote_tv_column);
        mTvSecond = findViewById(R.id.es_sort_quote_tv_second);

        RecyclerView recyclerView = findViewById(R.id.es_sort_quote_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EsSortQuoteAdapter(this);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);

        mLlTabs = findViewById(R.id.es_sort_quote_ll_tabs);
        String[] tabs = getResources().getStringArray(R.array.es_sort_quote_tabs);
        for (int i = 0; i < tabs.length; i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.es_quote_item_list_commodity, mLlTabs, false);
            ((TextView) tab.findViewById(R.id.tv_commodity_name)).setText(tabs[i]);
            // The index is kept as an Integer tag so one kind of listener can tell the tabs apart.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSort((Integer) v.getTag());
                }
            });
            mLlTabs.addView(tab);
        }
        // Selecting tab 0 also sets the column headers and performs the first sort.
        selectSort(0);
    }

    /**
     * 选中一项排序：高亮页签，改列名，重新排序
     */
    void selectSort(int selected) {
        // Stored first because sortList and sortValue read it.
        mSelected = selected;
        for (int i = 0; i < mLlTabs.getChildCount(); i++) {
            mLlTabs.getChildAt(i).findViewById(R.id.tv_commodity_name).setSelected(i == selected);
        }
        // 涨幅、跌幅两项先列涨幅%再列涨跌，其余先列该项再列涨幅%
        mTvColumn.setText(selected <= 1 ? getString(R.string.es_quote_price_amount_increase)
                : getResources().getStringArray(R.array.es_sort_quote_tabs)[selected]);
        mTvSecond.setText(selected <= 1 ? R.string.es_quote_price_change : R.string.es_quote_price_amount_increase);
        mAdapter.setSelected(selected);
        sortList();
    }

    private void sortList() {
        // A fresh QuoteBetData is built for both sides of every comparison. For example, on tab 2,
        // totals of 300 and 100 give compare 1, which is negated to -1, so 300 comes first.
        // Collections.sort is stable, so equal values keep their previous order.
        Collections.sort(mSortList, new Comparator<Contract>() {
            @Override
            public int compare(Contract c1, Contract c2) {
                // 跌幅、减仓、减仓比升序，其余降序
                boolean ascending = mSelected == 1 || mSelected == 6 || mSelected == 7;
                int result = Double.compare(sortValue(c1), sortValue(c2));
                return ascending ? result : -result;
            }
        });
        mAdapter.setListContract(mSortList);
    }

    /**
     * Tabs 4 and 6 use the same value and differ only in sort direction, and so do tabs 5 and 7,
     * and tabs 0 and 1. For example, a diff of 2.5 against a previous settle of 50 gives 0.05. The
     * absolute value keeps a negative previous settle from flipping the sign. A zero divisor ranks
     * as 0 instead of giving Infinity or NaN.
     */
    private double sortValue(Contract contract) {
        QuoteBetData quote = new QuoteBetData(contract);
        switch (mSelected) {
            case 2:
                return quote.getTotalQty().doubleValue();
            case 3:
                return quote.getPosition().doubleValue();
            case 4:
            case 6:
                return quote.getMusukuraQty();
            case 5:
            case 7:
                double prePosition = quote.getPrePositionQty().doubleValue();
                return prePosition == 0 ? 0 : quote.getMusukuraQty() / prePosition;
            case 8:
                return quote.getTurnover();
            default:
                double preSettle = quote.getPreSettlePrice();
                return preSettle == 0 ? 0 : quote.calculateDiffPrice() / Math.abs(preSettle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Subscriptions are renewed on every resume because onPause drops every quote
        // subscription.
        for (Contract contract : mSortList) {
            EsDataApi.subQuote(contract.getContractNo());
        }
        // Prices may have moved while the screen was paused.
        sortList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        EsDataApi.unSubAllQuote();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer ranking screen that has already
        // replaced it stays reachable.
        if (weakReference != null && weakReference.get() == this) {
            weakReference = null;
        }
        super.onDestroy();
    }

    /**
     * 行情变化(32)后按当前项重新排序
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        // Only a change for a contract in this list re-sorts, and only once per event.
        if (quoteEvent.getAction() == 32) {
            for (Contract contract : mSortList) {
                if (contract.getContractNo().equals(quoteEvent.getContractNo())) {
                    sortList();
                    break;
                }
            }
        }
    }

    @Override
    public void onClickItem(View view, int position) {
        // Only the index is passed, so the K-line screen depends on the list keeping this exact
        // order. Positions outside the list are ignored.
        if (position >= 0 && position < mSortList.size()) {
            EsUIApi.startEsKLineActivity(5, position, 4);
        }
    }

    @Override
    public void onClickDealFavorite(View view, int position) {
        // Toggles favourite membership and redraws only this row.
        Contract contract = mSortList.get(position);
        if (EsFavoriteListData.getInstance().isFavoriteContract(contract)) {
            EsFavoriteListData.getInstance().removeFavoriteContract(contract);
        } else {
            EsFavoriteListData.getInstance().addFavoriteContract(contract);
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClickTrade(View view, int position) {
        // The contract number is the message content, and this screen closes right after posting.
        EventBus.getDefault().post(new EsEventMessage.Builder(3)
                .setSender(0)
                .setContent(mSortList.get(position).getContractNo())
                .buildEvent());
        finish();
    }
}
