/*
 * Shows four tabbed trade lists (positions, parked orders, orders and matches), each a
 * RecyclerView whose adapter is filled from the TradeInstance singleton. initWidget inflates the
 * layout and pairs each tab label, list, header and slide bar into a TabListViewSet. It then
 * selects the position tab. A tab tap goes through onClick to changeListView, which swaps the
 * selected set and the visible column header, tells the TabItemSelectListener and slides the
 * indicator bar. Horizontal scrolling of the position header is copied into every cached position
 * row so the columns stay aligned. The update methods replace adapter data and notify; position
 * updates are dropped while that list is scrolling.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.EsLinearLayoutManager;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.trade.adapter.EsTradeMatchListAdapter;
import com.zenbenia.ui.trade.adapter.EsTradeOrderListAdapter;
import com.zenbenia.ui.trade.adapter.EsTradeParOrderListAdapter;
import com.zenbenia.ui.trade.adapter.EsTradePositionListAdapter;
import com.zenbenia.ui.view.EsHorizontalScrollView;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatSupportable;

/**
 * Acts as click listener for the tab labels, as item click listener for the position and
 * parked-order adapters, and as scroll listener for the position adapter, whose callback is
 * scrollTo(int).
 */
public class EsTradeTabListsView extends LinearLayout implements View.OnClickListener,
        SkinCompatSupportable,
        EsTradePositionListAdapter.OnItemClickListener,
        EsTradeParOrderListAdapter.OnItemClickListener,
        EsTradePositionListAdapter.OnScrollListener {
    /**
     * Holds the sets in tab order: index 0 position, 1 parked order, 2 order, 3 match.
     * changeListView passes this index to tabItemSelect.
     */
    private List<TabListViewSet> mListofListSet;
    private TabListViewSet mTabSetPosition;
    private TabListViewSet mTabSetParOrder;
    private TabListViewSet mTabSetOrder;
    private TabListViewSet mTabSetMatch;
    /**
     * Public header containers, assigned only in initWidget.
     */
    public RelativeLayout mRlPositionName;
    public RelativeLayout mRlPositionDirect;
    public RelativeLayout mRlParorderName;
    public RelativeLayout mRlOrderName;
    /**
     * Public sort icons from the list headers, looked up in initWidget.
     */
    public EsIconTextView mItvPositionContractSortTop;
    public EsIconTextView mItvPositionContractSortDown;
    public EsIconTextView mItvPositionLongshorttSortTop;
    public EsIconTextView mItvPositionLongShortSortDown;
    public EsIconTextView mItvParorderContractSortTop;
    public EsIconTextView mItvParorderContractSortDown;
    public EsIconTextView mItvOrderContractSortTop;
    public EsIconTextView mItvOrderContractSortDown;
    /**
     * Header columns and dividers that updateTabListViewUI shows, hides or relabels depending on
     * whether the account is a stock account.
     */
    private TextView mPositionHedge;
    private TextView mCoveredFreeze;
    private TextView mParorderOpenCover;
    private TextView mParorderHedge;
    private TextView mParorderTPlusOne;
    private TextView mOrderOpenCover;
    private TextView mOrderHedge;
    private TextView mOrderTPlusOne;
    private TextView mMatchOpenCover;
    private TextView mPositionQty;
    private View mDirectDivider;
    private View mFreezectDivider;
    private View mOpenPriceDivider;


    /**
     * Each adapter is created once in initWidget and stays bound to its list for the life of the
     * view.
     */
    private EsTradePositionListAdapter mPosAdapter;
    private EsTradeParOrderListAdapter mParAdapter;
    private EsTradeOrderListAdapter mOrdAdapter;
    private EsTradeMatchListAdapter mMatAdapter;

    private LinearLayoutManager layoutManagerPos;
    private LinearLayoutManager layoutManagerPar;
    private LinearLayoutManager layoutManagerOrd;
    private LinearLayoutManager layoutManagerMat;
    /**
     * Horizontal header scrollers. Of these three and mLlPosition, only the one for the selected
     * tab is visible.
     */
    private EsHorizontalScrollView mScrollViewOrder;
    private EsHorizontalScrollView mScrollViewMatch;
    private EsHorizontalScrollView mScrollViewParOrder;
    private EsHorizontalScrollView mScrollViewPosition;
    /**
     * Position header container. The position tab shows this layout instead of one of the order,
     * match or parked-order scrollers.
     */
    private LinearLayout mLlPosition;
    /**
     * May be null; changeListView checks it before calling.
     */
    private TabItemSelectListener mListener;

    /**
     * The index is the tab's position in mListofListSet.
     */
    public interface TabItemSelectListener {
        void tabItemSelect(int index);
    }

    /**
     * Groups one tab's label, list, column header and slide bar, and switches them together
     * through mSelected.
     */
    class TabListViewSet {
        private boolean mSelected;
        private RecyclerView mRv;
        private TextView mTv;
        private LinearLayout mVListHeader;
        private View mVSlideBar;

        public TextView getmTv() {
            return mTv;
        }

        /**
         * Registers the outer view as click listener on the label, so onClick receives the label
         * id. setThemeColor then applies the unselected look, because mSelected starts false.
         */
        TabListViewSet(TextView tv, RecyclerView rv, LinearLayout vListHeader, View vSlideBar) {
            mTv = tv;
            mRv = rv;
            mRv.setHasFixedSize(true);
            mVListHeader = vListHeader;
            mVSlideBar = vSlideBar;
            mTv.setOnClickListener(EsTradeTabListsView.this);
            setThemeColor();
        }

        /**
         * Sets the header background and reapplies the current selection, so the label colour is
         * read again from the active skin.
         */
        public void setThemeColor() {
            mVListHeader.setBackgroundResource(R.color.es_viewBkColor);
            setSelected(mSelected);
        }

        /**
         * An unselected list and header are GONE and take no space. The slide bar is only
         * INVISIBLE, so it keeps its laid-out position, which slideAnimate reads through getLeft.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                mTv.setTextColor(getResources().getColor(R.color.es_trade_btn_Buy));
                mRv.setVisibility(View.VISIBLE);
                mVListHeader.setVisibility(View.VISIBLE);
                mVSlideBar.setVisibility(View.VISIBLE);
            } else {
                mTv.setTextColor(getResources().getColor(R.color.es_trade_editsets_stroke_color2));
                mRv.setVisibility(View.GONE);
                mVListHeader.setVisibility(View.GONE);
                mVSlideBar.setVisibility(View.INVISIBLE);
            }
            mSelected = selected;
        }

        public boolean getSelected() {
            return mSelected;
        }
    }

    /**
     * Every constructor builds the same child tree through initWidget.
     */
    public EsTradeTabListsView(Context context) {
        super(context);
        initWidget(context);
    }

    public EsTradeTabListsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public EsTradeTabListsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Recolours all four tabs, then rebinds every row of every adapter so the rows pick up the new
     * skin colours.
     */
    @Override
    public void applySkin() {
        mTabSetPosition.setThemeColor();
        mTabSetParOrder.setThemeColor();
        mTabSetOrder.setThemeColor();
        mTabSetMatch.setThemeColor();
        mParAdapter.notifyDataSetChanged();
        mPosAdapter.notifyDataSetChanged();
        mOrdAdapter.notifyDataSetChanged();
        mMatAdapter.notifyDataSetChanged();
    }

    /**
     * The layout must be inflated first: the TabListViewSet constructors call methods on the views
     * found here and would fail on a null.
     */
    private void initWidget(Context context) {
        LayoutInflater.from(context).inflate(R.layout.es_trade_view_trade_lists_and_tabs, this);
        mParAdapter = new EsTradeParOrderListAdapter(context);
        mPosAdapter = new EsTradePositionListAdapter(context);
        mOrdAdapter = new EsTradeOrderListAdapter();
        mMatAdapter = new EsTradeMatchListAdapter();

        // recyclerView
        mTabSetPosition = new TabListViewSet((TextView) findViewById(R.id.textView_trade_position),
                (RecyclerView) findViewById(R.id.recyclerview_trade_position),
                (LinearLayout) findViewById(R.id.view_trade_list_position_header),
                findViewById(R.id.view_trade_list_slideBar1));
        // Vertical list in normal order. Each of the four lists gets its own manager instance,
        // because a manager can be attached to only one RecyclerView.
        layoutManagerPos = new EsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mTabSetPosition.mRv.setLayoutManager(layoutManagerPos);
        mTabSetPosition.mRv.setAdapter(mPosAdapter);
        // Row taps come back to onItemClick, and row horizontal scrolls come back to
        // scrollTo(int).
        mPosAdapter.setOnItemClickListener(this);
        mPosAdapter.setOnScrollListener(this);
        // The instanceof test also rejects null. Change and move animations are kept on with 200
        // ms durations, so rebinding a row animates it.
        RecyclerView.ItemAnimator animatorPos = mTabSetPosition.mRv.getItemAnimator();
        if (animatorPos != null && animatorPos instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animatorPos).setSupportsChangeAnimations(true);
            animatorPos.setChangeDuration(200);
            animatorPos.setMoveDuration(200);
        }
        mTabSetParOrder = new TabListViewSet((TextView) findViewById(R.id.textView_trade_parorder),
                (RecyclerView) findViewById(R.id.recyclerview_trade_parorder),
                (LinearLayout) findViewById(R.id.view_trade_list_parorder_header),
                findViewById(R.id.view_trade_list_slideBar2));
        layoutManagerPar = new EsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mTabSetParOrder.mRv.setLayoutManager(layoutManagerPar);
        mTabSetParOrder.mRv.setAdapter(mParAdapter);
        mParAdapter.setOnItemClickListener(this);
        // Same animator setup as the position list, with 200 ms change and move durations.
        RecyclerView.ItemAnimator animatorPar = mTabSetParOrder.mRv.getItemAnimator();
        if (animatorPar != null && animatorPar instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animatorPar).setSupportsChangeAnimations(true);
            animatorPar.setChangeDuration(200);
            animatorPar.setMoveDuration(200);
        }
        mTabSetOrder = new TabListViewSet((TextView) findViewById(R.id.textView_trade_order),
                (RecyclerView) findViewById(R.id.recyclerview_trade_order),
                (LinearLayout) findViewById(R.id.view_trade_list_order_header),
                findViewById(R.id.view_trade_list_slideBar3));
        // The order and match lists get no click listener and keep their default animator.
        layoutManagerOrd = new EsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mTabSetOrder.mRv.setLayoutManager(layoutManagerOrd);
        mTabSetOrder.mRv.setAdapter(mOrdAdapter);
        mTabSetMatch = new TabListViewSet((TextView) findViewById(R.id.textView_trade_match),
                (RecyclerView) findViewById(R.id.recyclerview_trade_match),
                (LinearLayout) findViewById(R.id.view_trade_list_match_header),
                findViewById(R.id.view_trade_list_slideBar4));
        layoutManagerMat = new EsLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mTabSetMatch.mRv.setLayoutManager(layoutManagerMat);
        mTabSetMatch.mRv.setAdapter(mMatAdapter);

        // The insertion order fixes the tab indices reported to TabItemSelectListener.
        mListofListSet = new ArrayList<>();
        mListofListSet.add(mTabSetPosition);
        mListofListSet.add(mTabSetParOrder);
        mListofListSet.add(mTabSetOrder);
        mListofListSet.add(mTabSetMatch);

        mScrollViewOrder =
                (EsHorizontalScrollView) findViewById(R.id.scrollView_trade_order_list);
        mScrollViewMatch =
                (EsHorizontalScrollView) findViewById(R.id.scrollView_trade_match_list);
        mScrollViewParOrder =
                (EsHorizontalScrollView) findViewById(R.id.scrollView_trade_parOrder_list);
        mScrollViewPosition =
                (EsHorizontalScrollView) findViewById(R.id.scrollView_trade_position_list_title);
        mLlPosition = (LinearLayout) findViewById(R.id.trade_list_position_header);

        // Starting state: only the position header is visible, which matches the position set
        // being selected at the end of initWidget.
        mScrollViewOrder.setVisibility(GONE);
        mScrollViewMatch.setVisibility(GONE);
        mScrollViewParOrder.setVisibility(GONE);
        mLlPosition.setVisibility(VISIBLE);

        mRlPositionName= (RelativeLayout) findViewById(R.id.rl_trade_position_list_contractName);
        mRlPositionDirect = (RelativeLayout) findViewById(R.id.rl_trade_position_list_longshort);
        mRlParorderName = (RelativeLayout) findViewById(R.id.rl_trade_parorder_list_contractName);
        mRlOrderName = (RelativeLayout) findViewById(R.id.rl_trade_order_list_contractName);

        mItvPositionContractSortTop = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_position_list_contract_sort_top);
        mItvPositionContractSortDown = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_position_list_contract_sort_down);
        mItvPositionLongshorttSortTop = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_position_list_longshort_sort_up);
        mItvPositionLongShortSortDown = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_position_list_longshort_sort_down);

        mItvParorderContractSortTop = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_parorder_list_contract_sort_top);
        mItvParorderContractSortDown = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_parorder_list_contract_sort_down);

        mItvOrderContractSortTop = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_order_list_contract_sort_top);
        mItvOrderContractSortDown = (EsIconTextView)
                findViewById(R.id.es_trade_item_trade_order_list_contract_sort_down);

        mPositionHedge = (TextView)findViewById(R.id.textView_trade_position_list_hedge);
        mCoveredFreeze = (TextView)findViewById(R.id.textView_trade_position_list_covered_freeze);
        mParorderOpenCover = (TextView)findViewById(R.id.textView_trade_parorder_list_openCover);
        mParorderHedge = (TextView)findViewById(R.id.textView_trade_parorder_list_hedge);
        mParorderTPlusOne = (TextView)findViewById(R.id.textView_trade_parorder_list_attribute);
        mOrderOpenCover = (TextView)findViewById(R.id.textView_trade_order_list_openCover);
        mOrderHedge = (TextView)findViewById(R.id.textView_trade_order_list_hedge);
        mOrderTPlusOne = (TextView)findViewById(R.id.textView_trade_order_list_attribute);
        mMatchOpenCover = (TextView)findViewById(R.id.textView_trade_match_list_openCover);
        mPositionQty = (TextView)findViewById(R.id.textView_trade_position_list_lots);

        mDirectDivider = findViewById(R.id.divider_vertical_tab_view_direct);
        mFreezectDivider = findViewById(R.id.divider_vertical_tab_view_freeze);
        mOpenPriceDivider = findViewById(R.id.divider_vertical_tab_view_openPrice);

        // When the position header is scrolled sideways to x = l, each cached position row's own
        // scroll view moves to the same x, so row columns stay under their headings.
        mScrollViewPosition.setOnScrollChangeListener(new EsHorizontalScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(int l, int t, int oldl, int oldt) {
                    List<EsTradePositionListAdapter.ViewHolder> positionViewHolderCacheList =
                            mPosAdapter.getViewHolderCacheList();
                    if (positionViewHolderCacheList != null) {
                        for (int i = 0, size = positionViewHolderCacheList.size(); i < size; i ++) {
                            EsTradePositionListAdapter.ViewHolder viewHolder =
                                    positionViewHolderCacheList.get(i);
                            viewHolder.mScrollViewPosition.scrollTo(l, 0);
                        }
                    }
                }
            });

        // After each vertical scroll, every cached row is moved to the adapter's stored offset, so
        // rows that have just come into view line up with the others.
        mTabSetPosition.mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                List<EsTradePositionListAdapter.ViewHolder> positionViewHolderCacheList =
                        mPosAdapter.getViewHolderCacheList();
                if (positionViewHolderCacheList != null) {
                    for (int i = 0, size = positionViewHolderCacheList.size(); i < size; i ++) {
                        EsTradePositionListAdapter.ViewHolder viewHolder =
                                positionViewHolderCacheList.get(i);
                        viewHolder.mScrollViewPosition.scrollTo(mPosAdapter.getOffset(), 0);
                    }
                }
            }
        });

        // Exactly one set, the position set, starts selected. changeListView relies on finding one
        // selected set other than the one tapped.
        for (int i = 0; i < mListofListSet.size(); i++) {
            TabListViewSet set = mListofListSet.get(i);
            if (i == 0) {
                set.setSelected(true);
            } else {
                set.setSelected(false);
            }
        }

    }

    /**
     * In a stock account the position list shows the stock quantity label and the covered-freeze
     * column and hides the long/short, hedge and open-price divider. The order-type lists show
     * buy/sell labels and hide hedge and attribute. Otherwise the open/cover layout is restored.
     * Both branches set every toggled view, so the method can be called again whenever the account
     * type changes.
     */
    public void updateTabListViewUI() {
        if (TradeInstance.getInstance().isStock()) {
            mPositionQty.setText(R.string.es_trade_item_trade_position_stock_lots);
            mRlPositionDirect.setVisibility(GONE);
            mPositionHedge.setVisibility(GONE);
            mCoveredFreeze.setVisibility(VISIBLE);
            mDirectDivider.setVisibility(GONE);
            mFreezectDivider.setVisibility(VISIBLE);
            mOpenPriceDivider.setVisibility(GONE);

            mParorderOpenCover.setText(R.string.es_trade_item_trade_parorder_list_buy_sell);
            mParorderHedge.setVisibility(GONE);
            mParorderTPlusOne.setVisibility(GONE);

            mOrderOpenCover.setText(R.string.es_trade_item_trade_order_list_buy_sell);
            mOrderHedge.setVisibility(GONE);
            mOrderTPlusOne.setVisibility(GONE);

            mMatchOpenCover.setText(R.string.es_trade_item_trade_match_list_buy_sell);
        } else {
            mPositionQty.setText(R.string.es_trade_item_trade_position_lots);
            mRlPositionDirect.setVisibility(VISIBLE);
            mPositionHedge.setVisibility(VISIBLE);
            mCoveredFreeze.setVisibility(GONE);
            mDirectDivider.setVisibility(VISIBLE);
            mFreezectDivider.setVisibility(GONE);
            mOpenPriceDivider.setVisibility(VISIBLE);

            mParorderOpenCover.setText(R.string.es_trade_item_trade_parorder_list_opencover);
            mParorderHedge.setVisibility(VISIBLE);
            mParorderTPlusOne.setVisibility(VISIBLE);

            mOrderOpenCover.setText(R.string.es_trade_item_trade_order_list_opencover);
            mOrderHedge.setVisibility(VISIBLE);
            mOrderTPlusOne.setVisibility(VISIBLE);

            mMatchOpenCover.setText(R.string.es_trade_item_trade_match_list_opencover);
        }
    }

    /**
     * Skipped unless the position list is idle, so rows are not rebound during a scroll. The
     * "floatChange" payload reaches the adapter's payload bind, so it can update only part of a
     * row.
     */
    public void refreshPositionFloat(int lastChangeIndex) {
        if (mTabSetPosition == null
                || mTabSetPosition.mRv == null
                || mTabSetPosition.mRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        mPosAdapter.notifyItemChanged(lastChangeIndex, "floatChange");
        // The last row is also refreshed whenever there is more than one row. For example, with 5
        // rows and lastChangeIndex 2, rows 2 and 4 are notified. With 1 row, only lastChangeIndex
        // is notified.
        if (mPosAdapter.getItemCount() > 1) {
            mPosAdapter.notifyItemChanged(mPosAdapter.getItemCount() - 1,
                    "floatChange");
        }
    }

    /**
     * When the list is scrolling, the new data is not applied at all. It shows only after a later
     * call made while the list is idle.
     */
    public void updatePositionList() {
        if (mTabSetPosition == null
                || mTabSetPosition.mRv == null
                || mTabSetPosition.mRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // The data is read from the TradeInstance singleton on each call, so whatever it holds at
        // call time is shown.
        List<PositionData> mDataPos = TradeInstance.getInstance().getPositionData();
        mPosAdapter.updatePosData(mDataPos);
        mPosAdapter.notifyDataSetChanged();
    }

    public void updateParList() {
        // The adapter's selection is cleared before its data is replaced.
        mParAdapter.resetSelected();
        List<OrderData> mDataPar = TradeInstance.getInstance().getParorderList();
        mParAdapter.updateParData(mDataPar);
        mParAdapter.notifyDataSetChanged();
    }

    public void updateOrderList() {
        // Order and match updates have no scroll-state check and always rebind the whole list.
        List<OrderData> mDataOrder = TradeInstance.getInstance().getDelegateorderList();
        mOrdAdapter.updateOrderData(mDataOrder);
        mOrdAdapter.notifyDataSetChanged();
    }

    public void updateMatchList() {
        List<MatchData> mDataMatch = TradeInstance.getInstance().getMatchOrderList();
        mMatAdapter.updateMatchData(mDataMatch);
        mMatAdapter.notifyDataSetChanged();
    }

    /**
     * Only the four tab labels are handled. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_trade_position
                || v.getId() == R.id.textView_trade_parorder
                || v.getId() == R.id.textView_trade_order
                || v.getId() == R.id.textView_trade_match) {
            changeListView(v.getId());
        }
    }

    /**
     * Clears the position adapter's selection without changing the data.
     */
    public void recoverList() {
        mPosAdapter.resetSelected();
    }

    public void recoverParOrder() {
        mParAdapter.resetSelected();
    }

    /**
     * Finds the tapped set by label id and the currently selected other set. Example: position
     * selected, match tapped. At i = 0 oldSet becomes position, at i = 3 newSet becomes match, and
     * the listener gets 3. If the tapped tab is already selected, it matches the first branch, so
     * oldSet stays null and nothing changes beyond the listener call.
     */
    private void changeListView(int id) {
        TabListViewSet oldSet = null;
        TabListViewSet newSet = null;
        for (int i = 0; i < mListofListSet.size(); i++) {
            TabListViewSet set = mListofListSet.get(i);
            if (set.getmTv().getId() == id) {
                if (mListener != null) {
                    mListener.tabItemSelect(i);
                }
                newSet = set;
            } else if (set.getSelected()) {
                oldSet = set;
            }
        }
        if (newSet != null && oldSet != null) {
            // Leaving any tab clears the row selection in both the position and parked-order
            // adapters.
            mParAdapter.resetSelected();
            mPosAdapter.resetSelected();
            oldSet.setSelected(false);
            newSet.setSelected(true);

            // Hides the header belonging to the tab being left.
            if (oldSet.getmTv().getId() == R.id.textView_trade_order) {
                mScrollViewOrder.setVisibility(GONE);
            } else if (oldSet.getmTv().getId() == R.id.textView_trade_position) {
                mLlPosition.setVisibility(GONE);
            } else if (oldSet.getmTv().getId() == R.id.textView_trade_parorder) {
                mScrollViewParOrder.setVisibility(GONE);
            } else if (oldSet.getmTv().getId() == R.id.textView_trade_match) {
                mScrollViewMatch.setVisibility(GONE);
            }

            // Shows the new tab's header and resets it to x = 0, so it starts at its first column.
            if (newSet.getmTv().getId() == R.id.textView_trade_order) {
                mScrollViewOrder.setVisibility(VISIBLE);
                mScrollViewOrder.scrollTo(0, 0);
            } else if (newSet.getmTv().getId() == R.id.textView_trade_position) {
                mLlPosition.setVisibility(VISIBLE);
                mScrollViewPosition.scrollTo(0, 0);
            } else if (newSet.getmTv().getId() == R.id.textView_trade_parorder) {
                mScrollViewParOrder.setVisibility(VISIBLE);
                mScrollViewParOrder.scrollTo(0, 0);
            } else if (newSet.getmTv().getId() == R.id.textView_trade_match) {
                mScrollViewMatch.setVisibility(VISIBLE);
                mScrollViewMatch.scrollTo(0, 0);
            }

            slideAnimate(oldSet, newSet);
        }
    }

    /**
     * The new bar is already visible. It starts deltaX pixels to the left, where the old bar sits,
     * and slides back to its own place over 300 ms. Example: old left 0, new left 300 gives deltaX
     * 300, so the bar moves from -300 to 0.
     */
    private void slideAnimate(TabListViewSet oldSet, TabListViewSet newSet) {
        int deltaX = newSet.mVSlideBar.getLeft() - oldSet.mVSlideBar.getLeft();
        AnimationSet aniSet = new AnimationSet(true);
        aniSet.setDuration(300);
        TranslateAnimation trans = new TranslateAnimation(-deltaX, 0, 0, 0);
        trans.setDuration(300);
        aniSet.addAnimation(trans);
        newSet.mVSlideBar.startAnimation(aniSet);
    }

    /**
     * Passes the listener straight to the position adapter.
     */
    public void setOnPositionSelectListener(EsTradePositionListAdapter.OnPositionSelectListener listener) {
        mPosAdapter.setOnPositionSelectListener(listener);
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setTabItemSelectListener(TabItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * Called back by the position adapter when a row scrolls sideways, and moves the position
     * header to the same x. The null check covers calls made before initWidget has assigned the
     * scroller.
     */
    @Override
    public void scrollTo(int scrollX) {
        if (mScrollViewPosition != null) {
            mScrollViewPosition.scrollTo(scrollX, 0);
        }
    }

    /**
     * Smooth-scrolls the tapped row into view, but only for the position and parked-order lists,
     * the two adapters that register this listener.
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        if (adapter == mPosAdapter) {
            mTabSetPosition.mRv.smoothScrollToPosition(position);
        } else if (adapter == mParAdapter) {
            mTabSetParOrder.mRv.smoothScrollToPosition(position);
        }
    }

    /**
     * Passes the listener straight to the parked-order adapter.
     */
    public void setParOrderChangeListener(EsTradeParOrderListAdapter.OnTextViewClickListener listener) {
        mParAdapter.setOnTextViewClickListener(listener);
    }
}
