/*
 * Shows a list of contract quotes with a horizontal commodity chooser above it, and keeps live
 * quote subscriptions matched to the rows on screen. The presenter fills mSContractArrayList and
 * mCommodityNameList through configQuoteRecyclerView and configCommodityChooseRecyclerView, which
 * clear and refill those same list objects that were handed to the adapters. Every scroll callback
 * runs onDealScroll, which compares the visible range with the recorded one and asks the presenter
 * to subscribe or unsubscribe single rows, while isFirstScroll makes the next pass subscribe the
 * whole visible range instead. Pausing or hiding drops all subscriptions; resuming or showing
 * reloads the list and, 100 ms later, nudges it by one pixel so a scroll callback subscribes
 * again. Methods marked @Subscribe take EventBus messages on the main thread and turn them into
 * list reloads, single-row refreshes, resubscriptions and badge updates.
 */
package com.zenbenia.ui.quote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsMvpFragment;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.quote.adapter.BaseListAdapter;
import com.zenbenia.ui.quote.adapter.EsCommodityListAdapter;
import com.zenbenia.ui.quote.adapter.EsQuoteListAdapter;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/estarUIApi/quote/quoteFragment")
public class EsQuoteFragment extends EsMvpFragment<QuotePresenterImpl> implements BaseListAdapter.OnItemClickListener, QuoteView {

    private EsCommodityListAdapter mEsCommodityListAdapter;
    private EsQuoteListAdapter mQuoteListAdapter;
    private LinearLayoutManager mRecyclerLinearLayoutMgr;
    /**
     * When true, the next onDealScroll subscribes the whole visible range in one call and records
     * its edges instead of comparing them; saveFragmentState, initChangeData and
     * scrollToUpdateListUI set it.
     */
    private boolean isFirstScroll = true;
    @BindView(R.id.rv_quote_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.quote_base_toolbar)
    EsBaseToolBar mToolBar;
    @BindView(R.id.es_rv_quote_commodity_select)
    RecyclerView mChooseCommodityView;

    @BindView(R.id.es_quote_header_single_tv_contract_name)
    TextView mTvContractNameSingle;
    @BindView(R.id.es_quote_header_single_tv_contract_name_double)
    TextView mTvContractNameDouble;
    @BindView(R.id.es_quote_header_single_tv_position_double)
    TextView mTvPositionDouble;
    @BindView(R.id.es_quote_header_single_tv_last_double)
    TextView mTvLastDouble;
    /**
     * These header views are found by bindIncludeView with findViewById, so the view binding never
     * sets or clears them.
     */
    private TextView tv_newest_or_old_price;
    private TextView tv_change;
    private TextView tv_turnover;
    private TextView mTvChangDouble;
    private LinearLayout mLlTitleSingle;
    private LinearLayout ll_title_double;
    @BindView(R.id.es_quote_header_single_rl_newest)
    LinearLayout mRlNewest;
    @BindView(R.id.es_quote_header_single_rl_up_and_down)
    LinearLayout mRlUpAndDown;
    @BindView(R.id.es_quote_header_single_rl_hold_turnover)
    LinearLayout mRlTurnOver;
    @BindView(R.id.es_quote_header_sort_ll)
    LinearLayout mLlSort;
    @BindView(R.id.es_quote_sort_main)
    EsIconTextView mSortMainQuote;
    /**
     * Rows of the quote list; onDealScroll bounds every index it subscribes by this list's size,
     * so a list that shrank is not indexed past its end.
     */
    private ArrayList<Contract> mSContractArrayList = new ArrayList<>();
    private List<String> mCommodityNameList = new ArrayList<>();
    /**
     * Visible range as onDealScroll last recorded it, -1 until a pass sees real positions; events
     * 22 and 33 resubscribe exactly this range.
     */
    private int mFirstVisibleItem = -1;
    private int mLastVisibleItem = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.es_quote_fragment_quote;
    }

    @Override
    protected QuotePresenterImpl createPresenter() {
        return new QuotePresenterImpl(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveFragmentState();
    }

    /**
     * Drops every quote subscription and marks the next scroll pass as first, so that on return
     * only the rows visible then are subscribed again.
     */
    private void saveFragmentState() {
        // mRecyclerView is null before views are bound and after unbind, and then there is nothing
        // to stop.
        if (mRecyclerView == null) return;
        isFirstScroll = true;
        mRecyclerView.stopScroll();
        EsDataApi.unSubAllQuote();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initWidget(View root) {
        // Order matters: header views are found before anything uses them, initQuoteRecyclerView
        // creates mRecyclerLinearLayoutMgr that the commodity click handler needs, and the
        // presenter runs last so its config callbacks find the adapters in place.
        super.initWidget(root);
        bindIncludeView(root);
        initToolbar();
        initQuoteRecyclerView();
        initCommodityChooseRecyclerView();
        mPresenter.initView();
    }

    private void bindIncludeView(View root) {
        mLlTitleSingle = (LinearLayout)root.findViewById(R.id.es_quote_header_single_ll_title);
        ll_title_double = (LinearLayout)root.findViewById(R.id.es_quote_header_double);
        mTvChangDouble = (TextView)root.findViewById(R.id.es_quote_header_single_tv_change_double);
        tv_turnover = (TextView)root.findViewById(R.id.es_quote_header_single_tv_turnover);
        tv_change = (TextView)root.findViewById(R.id.es_quote_header_single_tv_change);
        tv_newest_or_old_price = (TextView)root.findViewById(R.id.es_quote_header_single_tv_newest);
    }

    /**
     * Horizontal chooser of commodity names; it is given mCommodityNameList itself, which
     * configCommodityChooseRecyclerView later refills.
     */
    private void initCommodityChooseRecyclerView() {
        mEsCommodityListAdapter = new EsCommodityListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChooseCommodityView.setLayoutManager(layoutManager);
        mChooseCommodityView.setHasFixedSize(true);
        mChooseCommodityView.setAdapter(mEsCommodityListAdapter);
        mEsCommodityListAdapter.setCommodityNameList(mCommodityNameList);
        mEsCommodityListAdapter.setOnCommodityItemClickListener(new EsCommodityListAdapter.OnCommodityItemClickListener() {
            @Override
            public void onCommodityItemClick(View view) {
                // The commodity name is read back from the clicked item's text, and the presenter
                // maps it to the quote row where that commodity starts.
                TextView tv = (TextView) view.findViewById(R.id.tv_commodity_name);
                int index = mPresenter.getIndexOfSwitchCommodity(tv.getText().toString());
                mRecyclerLinearLayoutMgr.setSmoothScrollbarEnabled(true);
                // Offset 0 puts the commodity's first row at the top of the list.
                mRecyclerLinearLayoutMgr.scrollToPositionWithOffset(index, 0);
                mRecyclerLinearLayoutMgr.setStackFromEnd(true);
                // Unsubscribes everything and resets isFirstScroll, so the scroll callback from
                // this jump subscribes the new visible range as a whole.
                initChangeData();
            }
        });
    }

    private void initToolbar() {
        if (mToolBar == null) return;
        mToolBar.setLeftIcons(R.string.es_icon_toolbar_plate_option_new);
        mToolBar.setRightIcons(new int[]{R.string.es_icon_toolbar_setting});
        mToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                // Left first icon opens the left drawer, right first icon the right drawer; any
                // other id is ignored.
                if (R.id.toolbar_left_first == id) {
                    mPresenter.openLeftDrawer();
                } else if (R.id.toolbar_right_first == id) {
                    mPresenter.openRightDrawer();
                }
            }
        });

    }

    private void initQuoteRecyclerView() {
        if (mRecyclerView == null) return;
        mRecyclerLinearLayoutMgr = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mRecyclerLinearLayoutMgr);
        mRecyclerView.setHasFixedSize(true);
        mQuoteListAdapter = new EsQuoteListAdapter(mContext);
        mQuoteListAdapter.setOnItemClickListener(this);
        mQuoteListAdapter.setListContract(mSContractArrayList);
        mRecyclerView.setAdapter(mQuoteListAdapter);
        // The cast holds for RecyclerView's default animator; turning change animations off lets
        // frequent notifyItemChanged calls redraw a row without a cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // Every scroll step, including the one-pixel nudges, runs onDealScroll.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onDealScroll();
            }
        });
    }

    /**
     * Created on the thread that constructs the fragment; it runs the 100 ms delayed jobs of
     * onRestoreFragmentStatus and scrollToUpdateListUI.
     */
    private Handler mHandler = new Handler();
    private void initChangeData() {
        // Same reset as saveFragmentState, used when the rows change: commodity jump, plate change
        // and option switch.
        if (mRecyclerView == null) return;
        mRecyclerView.stopScroll();
        EsDataApi.unSubAllQuote();
        isFirstScroll = true;
    }

    @Override
    public void onClickItem(View view, int position) {
        // RecyclerView reports -1 for a row with no adapter position, so such clicks are skipped.
        if (position != -1) {
            mPresenter.jumpToKLine(position);
        }
    }

    @Override
    public void onClickDealFavorite(View view, int position) {
        mPresenter.addFavorite(position);
    }

    @Override
    public void onClickTrade(View view, int position) {
        //发送某合约进入交易事件
        EsEventMessage enterTradeMsg = new EsEventMessage.Builder(3)
                .setSender(0)
                .setContent(mPresenter.getContractNoByIndex(position))
                .buildEvent();
        // Every EventBus subscriber of EsEventMessage receives this, including this fragment's
        // onEvent, whose switch has no case for action 3 and ignores it.
        EventBus.getDefault().post(enterTradeMsg);
    }

    private void initItemInfo(final int pos){
        //两次post后刷新该项
        mRecyclerView.post(new Runnable(){
            @Override
            public void run() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mQuoteListAdapter.notifyItemChanged(pos);
                    }
                });
            }
        });
    }

    /**
     * 列表滚动时按可见项的变化订阅或退订行情；要注意之前的第一项和最后一项，和新的有何差异。
     * 分两种情况：
     * 从上到下拖动；
     * 从下到上拖动。
     */
    private void onDealScroll(){
        // Each callback handles every row that crossed an edge. Example: with 3..10 recorded and
        // 5..12 now visible, rows 3 and 4 are unsubscribed and rows 11 and 12 subscribed.
        // Commodity jumps also reset through isFirstScroll.
        if (mRecyclerLinearLayoutMgr == null) return;
        int firstPos = mRecyclerLinearLayoutMgr.findFirstVisibleItemPosition();
        int lastPos = mRecyclerLinearLayoutMgr.findLastVisibleItemPosition();

        //Note: 	可能返回的第一项和最后一项都是-1
        if(firstPos < 0 || lastPos < 0) return;

        // First pass: the whole range is subscribed with one presenter call and recorded, and the
        // method returns without comparing edges.
        if(isFirstScroll) {
            mPresenter.subscribeQuoteInList(firstPos,lastPos);
            isFirstScroll = false;

            //Note: 初始化第一项和最后一项
            mFirstVisibleItem = firstPos;
            mLastVisibleItem = lastPos;
            return;
        }
        // The old first edge is kept because mFirstVisibleItem is overwritten before the
        // bottom-edge loop uses it as a lower bound.
        int oldFirst = mFirstVisibleItem;
        if (mFirstVisibleItem != firstPos){
            // The first edge moved up, so new top rows appeared. The size check keeps the index
            // inside the list after it has shrunk.
            if ((mFirstVisibleItem > firstPos) && firstPos < mSContractArrayList.size()){
                // The bound i <= lastPos limits a long jump to rows now visible: recorded 20..27,
                // now 3..10, so only 3..10 are subscribed, not 11..19.
                for (int i = firstPos; i < oldFirst && i <= lastPos && i < mSContractArrayList.size(); i++) {
                    mPresenter.subscribeSingleShowingQuote(i);
                    initItemInfo(i);
                }
            }else if (mFirstVisibleItem < firstPos
                    && mFirstVisibleItem < mSContractArrayList.size()){
                // The bound i <= mLastVisibleItem keeps a long jump to rows that were subscribed:
                // recorded 3..10, now 20..27, so only 3..10 are unsubscribed.
                for (int i = oldFirst; i < firstPos && i <= mLastVisibleItem && i < mSContractArrayList.size(); i++) {
                    mPresenter.unSubscribeSingleShowingQuote(i);
                }
            }
            mFirstVisibleItem = firstPos;
        }

        if (mLastVisibleItem != lastPos){
            // The last edge moved down, so new bottom rows appeared and are subscribed and then
            // redrawn.
            if (mLastVisibleItem < lastPos){
                // Starting at the later of old last + 1 and firstPos avoids double work with the
                // top branch and gaps: recorded 5..12, now 3..14 gives 3,4 above and 13,14 here;
                // recorded 3..10, now 20..27 starts at 20.
                for (int i = Math.max(mLastVisibleItem + 1, firstPos); i <= lastPos && i < mSContractArrayList.size(); i++) {
                    mPresenter.subscribeSingleShowingQuote(i);
                    initItemInfo(i);
                }
            }else if (mLastVisibleItem > lastPos) {
                // Starting no lower than oldFirst leaves rows the old range never held: recorded
                // 20..27, now 3..10, so 20..27 are unsubscribed while the top branch subscribed
                // 3..10.
                for (int i = Math.max(lastPos + 1, oldFirst); i <= mLastVisibleItem && i < mSContractArrayList.size(); i++) {
                    mPresenter.unSubscribeSingleShowingQuote(i);
                }
            }
            mLastVisibleItem = lastPos;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        // Actions 25, 27, 8000, 33 and 35 only refresh badges; 20 may reload the list, 21
        // refreshes the row for the content's contract, 22 resubscribes the recorded range and 23
        // switches to options; other actions are ignored.
        switch (message.getAction()) {
            case 25:
            case 27:
            case 8000:
            case 33:
            case 35:
                mPresenter.updateBadgeViewUI();
                break;
            case 20:
                updateQuoteList(message);
                break;
            case 21:
                mPresenter.updateQuoteItem(message.getContent());
                break;
            case 22:
                mPresenter.subscribeQuoteInList(mFirstVisibleItem, mLastVisibleItem);
                break;
            case 23:
                switchToOption();
                break;
        }
    }

    /**
     * A null toolbar means views are not bound, so nothing is redrawn; otherwise names and rows
     * are redrawn, subscriptions reset and the title set to the option tab name.
     */
    private void switchToOption() {
        if (mToolBar == null) return;
        mEsCommodityListAdapter.updateCommodityName();
        mQuoteListAdapter.notifyDataSetChanged();
        initChangeData();
        mToolBar.setTitle(getString(R.string.es_main_tab_name_option));
    }

    private void updateQuoteList(EsEventMessage message) {
        // Messages from any other sender leave the list untouched.
        if (message.getSender() == 0) {
            // 换板块：先退订旧板块的行情
            initChangeData();
            mPresenter.updateQuoteList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        // Action 32 refreshes the row of the given contract number, 33 resubscribes the recorded
        // range, and other actions are ignored.
        switch (quoteEvent.getAction()) {
            case 32:
                mPresenter.updateQuoteItem(quoteEvent.getContractNo());
                break;
            case 33:
                mPresenter.subscribeQuoteInList(mFirstVisibleItem, mLastVisibleItem);
                break;
        }
    }

    @Override
    public void refreshQuoteItemUI(int posInSameContractList) {
        // Redraws only the row the presenter names, so a quote tick does not rebind the whole
        // list.
        mQuoteListAdapter.notifyItemChanged(posInSameContractList);
    }

    @Override
    public void updateBadgeViewUI(int num, int conditionAndStrategyNum) {
        if (mToolBar == null) return;
        mToolBar.setMessageBadgeView(num);
        mToolBar.updateBadgeViewStrategyNum(conditionAndStrategyNum,num);
    }

    @Override
    public void onResume() {
        // Expects initWidget to have created mRecyclerLinearLayoutMgr, which is used here without
        // a null check.
        super.onResume();
        onRestoreFragmentStatus();
        mRecyclerLinearLayoutMgr.setSmoothScrollbarEnabled(true);
    }

    private void onRestoreFragmentStatus() {
        mPresenter.updateQuoteList();
        mPresenter.updateBadgeViewUI();
        // After 100 ms the one-pixel scroll fires onScrolled, and with isFirstScroll set by pause
        // or hide, onDealScroll subscribes the rows visible then; the header is sized in the same
        // step.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollBy(0, 1);
                    updateHeaderUI();
                }
            }
        }, 100);
        //显示标题
        showToolBarTitle();
        //显示主力引用
        showSortMainIcon();
    }

    private void showToolBarTitle() {
        // Title comes from the current plate, empty when there is none.
        if (EsQuoteListData.getInstance().getCurrentPlate() != null) {
            updateToolbarTitle(EsQuoteListData.getInstance().getCurrentPlate().getPlateName());
        } else {
            updateToolbarTitle("");
        }
    }

    /**
     *主力引用为空隐藏图标
     */
    private void showSortMainIcon() {
        if (mSortMainQuote == null) return;
        if (EsQuoteListData.getInstance().getMainContract().isEmpty()) {
            mSortMainQuote.setVisibility(View.GONE);
        } else {
            mSortMainQuote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null mTvPositionDouble means views are not bound, so nothing is resized.
     */
    private void updateHeaderUI() {
        if (mTvPositionDouble == null) return;
        // Text size setting 0, 1 or 2 picks text size and header height, for example 1 gives x44
        // text and a y100 row; any other value falls back to the same sizes as 2.
        int quoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
        float floatValue;
        int iHeight;
        if (quoteTextSize == 0) {
            floatValue = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
            iHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y120);
        } else if (quoteTextSize == 1) {
            floatValue = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            iHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
        } else if (quoteTextSize == 2) {
            floatValue = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
            iHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y85);
        } else {
            floatValue = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
            iHeight = mContext.getResources().getDimensionPixelSize(R.dimen.y85);
        }

        // In double-line mode the sort row is hidden; single-line mode shows it again.
        if (!EsSPHelper.getIsShowSingle(mContext)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_title_double.getLayoutParams();
            layoutParams.height = iHeight;
            ll_title_double.setLayoutParams(layoutParams);

            // The dimensions are already in pixels, so sizes are set in px units to avoid scaling
            // them again.
            mTvPositionDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            mTvChangDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            mTvLastDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            mTvContractNameDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);

            // Tells the adapter which row layout to use before notifyDataSetChanged at the end
            // rebinds every row.
            mQuoteListAdapter.setShowSingle(false);

            ll_title_double.setVisibility(View.VISIBLE);
            mLlTitleSingle.setVisibility(View.GONE);
            mLlSort.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlTitleSingle.getLayoutParams();
            layoutParams.height = iHeight;
            mLlTitleSingle.setLayoutParams(layoutParams);

            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            tv_change.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            tv_newest_or_old_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);
            mTvContractNameSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, floatValue);

            mQuoteListAdapter.setShowSingle(true);

            ll_title_double.setVisibility(View.GONE);
            mLlTitleSingle.setVisibility(View.VISIBLE);
            mLlSort.setVisibility(View.VISIBLE);
        }
        mQuoteListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding do the same work as resume and pause.
        if (!hidden) {
            onRestoreFragmentStatus();
        } else {
            saveFragmentState();
        }
    }

    @Override
    public void updateToolbarTitle(String str) {
        if (mToolBar != null) {
            mToolBar.setTitle(str);
        }
    }

    @Override
    public void configQuoteRecyclerView(ArrayList<Contract> sContractArrayList) {
        // Before initQuoteRecyclerView has run, the update is dropped and the list stays as it
        // was.
        if (mQuoteListAdapter == null) return;
        mSContractArrayList.clear();
        mSContractArrayList.addAll(sContractArrayList);
        mQuoteListAdapter.setListContract(mSContractArrayList);
        mQuoteListAdapter.notifyDataSetChanged();
    }

    @Override
    public void configCommodityChooseRecyclerView(List<String> temp) {
        // Refilled even before the adapter exists, since initCommodityChooseRecyclerView later
        // hands the adapter this same list.
        mCommodityNameList.clear();
        mCommodityNameList.addAll(temp);
        if (mEsCommodityListAdapter != null) mEsCommodityListAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getFragmentContext() {
        return mContext;
    }

    @Override
    public void scrollToUpdateListUI() {
        // onDealScroll runs at once for the current layout. If it sees no positions yet (-1) it
        // returns. The delayed step subscribes the whole visible range again once the new list is
        // laid out, also when the list fits and the nudge cannot scroll it.
        isFirstScroll = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    // Set again because the immediate onDealScroll call below may already have
                    // used up the flag before the new rows were laid out.
                    isFirstScroll = true;
                    onDealScroll();
                    mRecyclerView.smoothScrollBy(0, 1);
                }
            }
        }, 100);
        // Runs now for the layout as it stands; if positions are still -1 it returns and the
        // delayed job does the work.
        onDealScroll();
    }

    /**
     * The header text is the toggle's state: while it shows the price-change label, a click
     * switches to the amount-increase label and setShowChange(false); otherwise it switches back
     * and setShowChange(true).
     */
    @OnClick(R.id.es_quote_header_single_rl_up_and_down)
    public void changeProfitAndLossShow() {
            //切换升跌(跌^升)
        if(tv_change.getText().toString().equals(getString(R.string.es_quote_price_change))){
            tv_change.setText(R.string.es_quote_price_amount_increase);
            mQuoteListAdapter.setShowChange(false);
            mQuoteListAdapter.notifyDataSetChanged();
        }
        else{
            tv_change.setText(R.string.es_quote_price_change);
            mQuoteListAdapter.setShowChange(true);
            mQuoteListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same text-as-state toggle: the turnover label switches to the inventory label with
     * setShowInventory(true), and back with false.
     */
    @OnClick(R.id.es_quote_header_single_rl_hold_turnover)
    public void changeTurnOver() {
            //切换成交量(未平^日内)
        if(tv_turnover.getText().toString().equals(getString(R.string.es_quote_qty_turnover))){
            tv_turnover.setText(R.string.es_quote_qty_inventory);
            mQuoteListAdapter.setShowInventory(true);
            mQuoteListAdapter.notifyDataSetChanged();;
        }
        else{
            tv_turnover.setText(R.string.es_quote_qty_turnover);
            mQuoteListAdapter.setShowInventory(false);
            mQuoteListAdapter.notifyDataSetChanged();;
        }
    }

    @OnClick(R.id.es_quote_sort_main)
    public void turnToSort() {
        // Opens SortQuoteActivity for the icon that showSortMainIcon hides when there is no main
        // contract.
        Intent intent = new Intent(getContext(), SortQuoteActivity.class);
        startActivity(intent);
    }

}
