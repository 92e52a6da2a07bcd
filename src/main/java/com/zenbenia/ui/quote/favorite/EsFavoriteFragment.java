/*
 * Shows the user's favorite contracts as a live quote list, with a toolbar, switchable header
 * columns and a three-state sort. The favorites are copied from the EsFavoriteListData singleton
 * into mContractArrayList, which the adapter is given each time the list is rebuilt.
 * sortListByOrder refills that list from the singleton and may order it by percent price change,
 * keeping difList and difMatchMap as an index. sortListByORderAfterUpdate later uses that index to
 * move a single contract when its quote changes. Quote subscriptions for the whole list are added
 * on resume or when the fragment is shown, and removed on pause or when it is hidden. EventBus
 * messages on the main thread drive badge refreshes and re-sorting.
 */
package com.zenbenia.ui.quote.favorite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.BaseView;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseFragment;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.popupwindow.CustomPopupWindow;
import com.zenbenia.ui.quote.SortType;
import com.zenbenia.ui.quote.adapter.BaseListAdapter;
import com.zenbenia.ui.quote.adapter.EsFavoriteListAdapter;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Registered with ARouter under this path, so other modules can get the fragment by path rather
 * than by class.
 */
@Route(path = "/estarUIApi/quote/favoriteFragment")
public class EsFavoriteFragment extends EsBaseFragment implements BaseView {

    /**
     * Passed as the source tag when the toolbar popup opens the search screen; the add-favorite
     * button opens search without it.
     */
    private static final String KEY_SEARCH_SOURCE = "EsFavoriteFragment";

    /**
     * The two header rows are alternatives: updateHeaderUI shows exactly one of them, based on
     * EsSPHelper.getIsShowSingle.
     */
    @BindView(R2.id.ll_title_double)
    LinearLayout ll_title_double;
    @BindView(R2.id.ll_title_single)
    LinearLayout ll_title_single;

    /**
     * Single-row header columns. The text shown in tv_turnover and tv_change also serves as the
     * toggle state that the click handlers read back.
     */
    @BindView(R2.id.rl_turnover)
    LinearLayout rl_turnover;
    @BindView(R2.id.tv_turnover)
    TextView tv_turnover;
    @BindView(R2.id.rl_up_and_down)
    LinearLayout rl_up_and_down;
    @BindView(R2.id.tv_change)
    TextView tv_change;
    @BindView(R2.id.rl_newest)
    LinearLayout rl_newest;
    @BindView(R2.id.tv_newest_or_old_price)
    TextView tv_newest_or_old_price;
    @BindView(R2.id.toolbar_favorite)
    EsBaseToolBar mToolBar;

    /**
     * mFavoriteLayout and mAddFavoriteLayout are shown alternately by showListOrButton: the list
     * when favorites exist, the add button otherwise.
     */
    @BindView(R2.id.favorite_layout)
    LinearLayout mFavoriteLayout;
    @BindView(R2.id.favorite_list)
    RecyclerView mFavoriteListView;
    @BindView(R2.id.add_favorite_layout)
    RelativeLayout mAddFavoriteLayout;
    @BindView(R2.id.add_favorite)
    TextView mTvAddFavorite;
    @BindView(R2.id.tv_position_double)
    TextView mTvPositionDouble;
    @BindView(R2.id.tv_chang_double)
    TextView mTvChangDouble;
    @BindView(R2.id.tv_last_double)
    TextView mTvLastDouble;
    @BindView(R2.id.tv_contract_name_single)
    TextView mTvContractNameSingle;
    @BindView(R2.id.tv_contract_name_double)
    TextView mTvContractNameDouble;
    /**
     * Clicking this view or mTvChangDouble cycles the sort type through sort().
     */
    @BindView(R2.id.ll_sort)
    LinearLayout mLlSort;

    /**
     * The up and down icons are recolored to show the sort direction; in DEFAULT neither is
     * highlighted.
     */
    @BindView(R2.id.itv_sort_top)
    EsIconTextView itv_sort_top;
    @BindView(R2.id.itv_sort_down)
    EsIconTextView itv_sort_down;

    /**
     * Receives mContractArrayList again through setListContract after every rebuild, followed by a
     * notify call.
     */
    private EsFavoriteListAdapter mFavoriteListAdapter;

    /**
     * Also used by onDealScroll and cancelSubscribe to query the visible row range.
     */
    private LinearLayoutManager mListLinearLayoutManager;

    /**
     * Quote text size level read from preferences; in updateHeaderUI, 0 to 3 each pick a header
     * dimension, and any other value keeps the x40/y85 defaults.
     */
    private int mQuoteTextSize;
    /**
     * Set back to true by saveFragmentState; while it is true, the next onDealScroll subscribes
     * the whole visible range once.
     */
    private boolean isFirstScroll = true;
    /**
     * Last seen visible range, which lets onDealScroll subscribe or unsubscribe only the rows that
     * entered or left the screen.
     */
    private int mFirstVisibleItem = 0;
    private int mLastVisibleItem = 0;

    /**
     * Always cleared and refilled in place rather than replaced, so this field keeps the same list
     * object for the whole fragment.
     */
    private ArrayList<Contract> mContractArrayList = new ArrayList<>();

    /**
     * Created on the thread that constructs the fragment; used only for the delayed nudge in
     * onRestoreFragmentStatus.
     */
    private Handler mHandler = new Handler();

    /**
     * Cycles DEFAULT, then REVERSEDORDER, then POSITIONSEQ, then back to DEFAULT in sort(), and is
     * read by every re-sort.
     */
    private SortType mSortType = SortType.DEFAULT;

    @Override
    protected int getLayoutId() {
        return R.layout.es_quote_fragment_favorite;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Runs before the superclass call, so mContractArrayList already holds the favorites when
        // the views are created.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        // The singleton is initialised with the context before it is read; its favorite list is
        // the source for every rebuild of the local list.
        EsFavoriteListData.getInstance().init(getContext());
        // Cleared first, so creating the view again does not append the favorites twice.
        mContractArrayList.clear();
        mContractArrayList.addAll(EsFavoriteListData.getInstance().getFavoriteContractArrayList());
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void initWidget(View root) {
        super.initWidget(root);
        // Toolbar first; showListOrButton then picks list or add button; the RecyclerView is set
        // up last.
        initToolbar();
        showListOrButton();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Returns early when the list view was not bound, which leaves mFavoriteListAdapter null.
        if (mFavoriteListView == null) {
            return;
        }
        mListLinearLayoutManager = new LinearLayoutManager(mContext);
        mFavoriteListAdapter = new EsFavoriteListAdapter(mContext);
        mFavoriteListAdapter.setListContract(mContractArrayList);
        mFavoriteListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(View view, int position) {
                // -1 is the RecyclerView "no position" value for a row that is being removed. The
                // size and null checks guard against a click that arrives after the list shrank.
                if (position != -1) {
                    if (position < mContractArrayList.size() && mContractArrayList.get(position) != null) {
                        EsUIApi.startEsKLineActivity(2, position);
                    }
                }
            }

            @Override
            public void onClickDealFavorite(View view, int position) {
                // Ignores stale positions, for example a second tap on a row that was already
                // removed.
                if (position < 0 || position >= mContractArrayList.size()) {
                    return;
                }
                // The quote is unsubscribed and the contract removed from the singleton before the
                // local removal. sortListByOrder then refills the list from the singleton, so both
                // stay in step, and showListOrButton swaps in the add button once the last
                // favorite is gone.
                EsDataApi.unSubQuote(mContractArrayList.get(position).getContractNo());
                EsFavoriteListData.getInstance().removeFavoriteContract(mContractArrayList.get(position));
                mContractArrayList.remove(position);
                sortListByOrder(mSortType);
                showListOrButton();
            }

            @Override
            public void onClickTrade(View view, int position) {
                if (position < 0 || position >= mContractArrayList.size()) {
                    return;
                }
                // Posts action 3 from sender 1 with the contract number as content on the default
                // EventBus; this fragment does not handle that action itself.
                EsEventMessage favoriteMessage = new EsEventMessage.Builder(3)
                        .setSender(1)
                        .setContent(mContractArrayList.get(position).getContractNo())
                        .buildEvent();
                EventBus.getDefault().post(favoriteMessage);
            }
        });
        mFavoriteListView.setLayoutManager(mListLinearLayoutManager);
        mFavoriteListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Right after this, change animations are turned off, so the frequent notifyItemChanged
        // calls from quote updates redraw rows without a cross-fade.
        mFavoriteListView.setAdapter(mFavoriteListAdapter);
        ((SimpleItemAnimator) mFavoriteListView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void initToolbar() {
        if (mToolBar == null) {
            return;
        }

        // The left icon opens the edit screen. The two right icons are settings and a popup for
        // adding favorites.
        mToolBar.setTitle(getString(R.string.es_fragment_favorite_title));
        mToolBar.setLeftIcons(R.string.es_icon_toolbar_edit);
        mToolBar.setRightIcons(new int[]{R.string.es_icon_toolbar_setting, R.string.es_icon_import_favorite_contract});

        mToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int resId) {
                // The click is routed by the view id of the toolbar button. The second right
                // button anchors the popup to itself.
                if (resId == R.id.toolbar_left_first) {
                    EsUIApi.startFavoriteEditActivity();
                } else if (resId == R.id.toolbar_right_first) {
                    // Posts an EsEventMessage built with the values 1 and 2; other listeners act
                    // on it.
                    EsEventMessage message = new EsEventMessage(1, 2);
                    EventBus.getDefault().post(message);
                } else if (resId == R.id.toolbar_right_second) {
                    CustomPopupWindow.create(getActivity())
                            .setItems(getString(R.string.es_view_popup_window_search_add), getString(R.string.es_view_popup_window_import_position))
                            .setCallback(new CustomPopupWindow.onItemClick() {
                                @Override
                                public void onClickItem(int position) {
                                    // Popup item 0 opens search. Item 1 imports the account's
                                    // position contracts, but only when an account is logged in;
                                    // otherwise it opens login.
                                    if (position == 0) {
                                        EsUIApi.startSearchActivity(KEY_SEARCH_SOURCE);
                                    } else if (position == 1) {
                                        if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
                                            EsUIApi.startLoginActivity();
                                        } else {
                                            // The old list is unsubscribed before the singleton
                                            // refreshes and the list is replaced, so contracts
                                            // that drop out do not keep live subscriptions. The
                                            // new contents are then subscribed, sorted and shown.
                                            unRegistFavoriteContract();
                                            EsFavoriteListData.getInstance().updateFavoriteEsContract();
                                            mContractArrayList.clear();
                                            mContractArrayList.addAll(EsFavoriteListData.getInstance().getFavoriteContractArrayList());
                                            registFavoriteContract();
                                            sortListByOrder(mSortType);
                                            showListOrButton();
                                            ToastHelper.show(mContext, R.string.es_position_contract_has_been_added_favorite);
                                        }
                                    }
                                }
                            })
                            .show(mToolBar.findViewById(R.id.toolbar_right_second));
                }
            }
        });
    }

    /**
     * Decides from the singleton's emptiness, not from the local list; returns when the views are
     * not bound.
     */
    private void showListOrButton() {
        if (mFavoriteLayout == null) {
            return;
        }
        if (!EsFavoriteListData.getInstance().isFavoriteEmpty()) {
            mFavoriteLayout.setVisibility(View.VISIBLE);
            mAddFavoriteLayout.setVisibility(View.GONE);
        } else {
            mFavoriteLayout.setVisibility(View.GONE);
            mAddFavoriteLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.rl_up_and_down)
    public void changeProfitAndLossShow() {
        // The header text itself is the state. If it currently reads es_quote_price_change, it
        // switches to the amount-increase label and sets showChange to false; otherwise it
        // switches back. A full notify redraws every row in the new mode.
        if (tv_change.getText().toString().equals(getString(R.string.es_quote_price_change))) {
            tv_change.setText(R.string.es_quote_price_amount_increase);
            mFavoriteListAdapter.setShowChange(false);
            mFavoriteListAdapter.notifyDataSetChanged();
        } else {
            tv_change.setText(R.string.es_quote_price_change);
            mFavoriteListAdapter.setShowChange(true);
            mFavoriteListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.rl_turnover)
    public void changeTurnOver() {
        // Same text-based toggle: from the turnover label it switches to the inventory column with
        // showInventory set to true, and from any other text back to turnover.
        if (tv_turnover.getText().toString().equals(getString(R.string.es_quote_qty_turnover))) {
            tv_turnover.setText(R.string.es_quote_qty_inventory);
            mFavoriteListAdapter.setShowInventory(true);
            mFavoriteListAdapter.notifyDataSetChanged();
        } else {
            tv_turnover.setText(R.string.es_quote_qty_turnover);
            mFavoriteListAdapter.setShowInventory(false);
            mFavoriteListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.add_favorite)
    public void setAddFavorite() {
        // Opens search without a source tag, unlike the popup's search item.
        EsUIApi.startSearchActivity();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The state is restored first. Subscriptions are made only when the fragment is visible,
        // because a fragment hidden with hide() still receives onResume.
        onRestoreFragmentStatus();
        if (!this.isHidden()) {
            registFavoriteContract();
        }
    }

    private void registFavoriteContract() {
        // Covers every index from 0 to size - 1, not just the visible rows.
        EsQuoteUtil.subShowContract(0, mContractArrayList.size() - 1, mContractArrayList);
    }

    private void unRegistFavoriteContract() {
        // Same full range as registFavoriteContract, so it undoes that call.
        EsQuoteUtil.unSubShowContract(0, mContractArrayList.size() - 1, mContractArrayList);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The scroll flag is reset so the next onDealScroll subscribes the visible range again,
        // and all quotes are dropped while paused.
        saveFragmentState();
        unRegistFavoriteContract();
    }

    private void saveFragmentState() {
        isFirstScroll = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Mirrors onResume and onPause for fragments that are toggled with show and hide instead of
     * being paused.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRestoreFragmentStatus();
            registFavoriteContract();
        } else {
            saveFragmentState();
            unRegistFavoriteContract();
        }
    }

    private void onRestoreFragmentStatus() {
        // Re-sorts with the current quotes and refreshes the badge. The text size level is read
        // before the delayed runnable, which depends on it through updateHeaderUI.
        EsQuoteListData.getInstance().registerEvent();
        sortListByOrder(mSortType);
        updateBadgeView();
        mQuoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
        // After 100 ms the list is scrolled by one pixel and the header is resized. The null check
        // covers a view that was destroyed during the delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFavoriteListView != null) {
                    mFavoriteListView.scrollBy(0, 1);
                    updateHeaderUI();
                }
            }
        }, 100);
        showListOrButton();
    }

    private void cancelSubscribe() {
        // Unlike unRegistFavoriteContract, only the rows the layout manager currently reports as
        // visible are unsubscribed.
        EsQuoteUtil.unSubShowContract(mListLinearLayoutManager.findFirstVisibleItemPosition(),
                mListLinearLayoutManager.findLastVisibleItemPosition(), mContractArrayList);
    }

    private void updateHeaderUI() {

        if (mTvPositionDouble == null) {
            return;
        }

        // Defaults are x40 and y85. Level 0 gives x50 and y120, level 1 gives x44 and y100, and
        // levels 2 and 3 keep x40 and y85.
        float headerTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.y85);

        if (mQuoteTextSize == 0) {
            headerTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y120);

        } else if (mQuoteTextSize == 1) {
            headerTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y100);

        } else if (mQuoteTextSize == 2) {
            headerTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y85);

        } else if (mQuoteTextSize == 3) {
            headerTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x40);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y85);

        }

        // Chooses between the double-row and single-row header. The adapter is told the same
        // choice, so the rows match the header.
        boolean isShowSingle = EsSPHelper.getIsShowSingle(mContext);

        if (!isShowSingle) {
            // Double mode: the header height and its four labels are resized, and the sort control
            // is shown.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_double.getLayoutParams();
            params.height = height;
            mTvPositionDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mTvChangDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mTvLastDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mTvContractNameDouble.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mFavoriteListAdapter.setShowSingle(false);
            mLlSort.setVisibility(View.VISIBLE);
            ll_title_double.setVisibility(View.VISIBLE);
            ll_title_single.setVisibility(View.GONE);
            mFavoriteListAdapter.notifyDataSetChanged();
        } else {

            // Single mode: the new height is applied with setLayoutParams, then the four
            // single-row labels are resized.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_title_single.getLayoutParams();
            params.height = height;
            ll_title_single.setLayoutParams(params);

            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            tv_change.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            tv_newest_or_old_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mTvContractNameSingle.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            mFavoriteListAdapter.setShowSingle(true);
            ll_title_double.setVisibility(View.GONE);
            ll_title_single.setVisibility(View.VISIBLE);
            mFavoriteListAdapter.notifyDataSetChanged();
        }
    }

    private void onDealScroll() {

        // Both positions are -1 before any layout, which the next check rejects.
        final int newFirstVisibleItem = mListLinearLayoutManager.findFirstVisibleItemPosition();
        final int newLastVisibleItem = mListLinearLayoutManager.findLastVisibleItemPosition();
        if (newFirstVisibleItem < 0 || newLastVisibleItem < 0) {
            return;
        }
        final ArrayList<Contract> listContract = mContractArrayList;

        // On the first call after a reset, the whole visible range is subscribed at once.
        if (isFirstScroll) {
            EsQuoteUtil.subShowContract(newFirstVisibleItem, newLastVisibleItem, listContract);
            isFirstScroll = false;
        }

        // Example: the previous range was 3..10. If the new first visible row is 2, row 2 has
        // entered at the top, so it is subscribed and redrawn. If the new first is 4, row 3 has
        // left, so it is unsubscribed. The size checks skip indices past the end of a list that
        // has shrunk.
        if (mFirstVisibleItem != newFirstVisibleItem) {
            if (mFirstVisibleItem > newFirstVisibleItem && newFirstVisibleItem < listContract.size()) {
                String contractNo = listContract.get(newFirstVisibleItem).getContractNo();
                EsDataApi.subQuote(contractNo);
                initItemInfo(newFirstVisibleItem);
            } else if (mFirstVisibleItem < newFirstVisibleItem && mFirstVisibleItem < listContract.size()) {
                String contractNo = listContract.get(mFirstVisibleItem).getContractNo();
                EsDataApi.unSubQuote(contractNo);
            }

            mFirstVisibleItem = newFirstVisibleItem;
        }

        // The bottom edge works the same way. If the range 3..10 becomes 3..11, row 11 is
        // subscribed; if it becomes 3..9, row 10 is unsubscribed.
        if (mLastVisibleItem != newLastVisibleItem) {
            if (mLastVisibleItem < newLastVisibleItem && newLastVisibleItem < listContract.size()) {
                String contractNo = listContract.get(newLastVisibleItem).getContractNo();
                EsDataApi.subQuote(contractNo);
                initItemInfo(newLastVisibleItem);
            } else if (mLastVisibleItem > newLastVisibleItem && mLastVisibleItem < listContract.size()) {
                String contractNo = listContract.get(mLastVisibleItem).getContractNo();
                EsDataApi.unSubQuote(contractNo);
            }

            mLastVisibleItem = newLastVisibleItem;
        }
    }

    private void initItemInfo(int position) {
        if (mFavoriteListView != null) {
            final int itemPosition = position;
            // Posted instead of notified directly, because RecyclerView rejects adapter
            // notifications while it is computing a layout or scrolling, which is where this runs
            // from.
            mFavoriteListView.post(new Runnable() {
                @Override
                public void run() {
                    mFavoriteListAdapter.notifyItemChanged(itemPosition);
                }
            });
        }
    }

    private void updateBadgeView() {
        if (mToolBar == null) {
            return;
        }

        // The message badge shows when there are unread messages, the network flag is off, or the
        // lower-version flag is set.
        int messageNum = EsMessageData.getInstance().getUnReadMessageCount(mContext);
        // strategyNum stays 0. When the network flag is off, View.GONE is passed in the count
        // position instead, together with the redDot state.
        int strategyNum = 0;
        int redDot;
        if (messageNum > 0 || !EsSPHelper.getIsConnectNet(mContext) ||
                EsSPHelper.getIsVersionLower(mContext)) {
            mToolBar.setMessageBadgeView(View.VISIBLE);
            redDot = View.VISIBLE;
        } else {
            mToolBar.setMessageBadgeView(View.GONE);
            redDot = View.GONE;
        }

        if (EsSPHelper.getIsConnectNet(mContext)) {
            mToolBar.updateBadgeViewStrategyNum(strategyNum, redDot);
        } else {
            mToolBar.updateBadgeViewStrategyNum(View.GONE, redDot);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        // Actions 25, 27, 33, 0, 8000 and 35 only refresh the badge. Action 20 fully re-sorts, but
        // only when the sender is 0. Action 21 moves the contract whose number is in the content.
        int action = message.getAction();
        switch (action) {
            case 25:
            case 27: {
                updateBadgeView();
                break;
            }
            case 20: {
                if (message.getSender() == 0) {
                    sortListByOrder(mSortType);
                }
                break;
            }
            case 21: {
                sortListByORderAfterUpdate(message.getContent());
                break;
            }
            case 33: {
                updateBadgeView();
                break;
            }
            case 0:
            case 8000:
            case 35: {
                updateBadgeView();
                break;
            }
            default:
                break;
        }
    }

    private void sortListByORderAfterUpdate(String content) {
        // Scans for the contract whose number matches content. In DEFAULT order only that row is
        // redrawn. Otherwise its new key replaces the old one in difList and difMatchMap, and the
        // list is rebuilt through moveContractByDifOrder. When no entry in difMatchMap holds that
        // number, nothing moves.
        QuoteBetData mQuoteBet = new QuoteBetData();
        for (final Contract contract : mContractArrayList) {
            if (!contract.getContractNo().equals(content)) {
                continue;
            }
            if (mSortType == SortType.DEFAULT) {

                mFavoriteListAdapter.notifyItemChanged(mContractArrayList.indexOf(contract));
                break;
            }
            mQuoteBet.setContractData(contract);
            double preClosePrice = mQuoteBet.getPreSettlePrice();
            double lastPrice = mQuoteBet.getLastPrice();
            // Dividing by the absolute pre-settle price keeps the sign right for negative
            // reference prices. Example: pre 100, last 102 gives (2 * 100) / 100 = 2.0, and pre
            // -50, last -40 gives 10 * 100 / 50 = 20.0. The name offset is at most about 2.1e-7,
            // because a hashCode is at most about 2.1e9.
            double dif = (lastPrice - preClosePrice) * 100 / Math.abs(preClosePrice);
            // A zero pre-settle price would divide by zero, and a last price of 0 counts as no
            // quote unless the contract allows prices below zero; both give a change of 0.
            if (preClosePrice == 0 || (lastPrice == 0 && !contract.isPriceBelowZero())) {
                dif = 0;
            }
            // a tiny offset from the contract name keeps equal changes apart as map keys
            double difTemp = dif + Math.abs(Math.pow(10, -16) * contract.getContractName().hashCode());

            for (double key : difMatchMap.keySet()) {
                if (content.equals(difMatchMap.get(key).getContractNo())) {
                    int fromPosition = difList.indexOf(key);
                    difList.remove(key);
                    difMatchMap.remove(key);
                    // POSITIONSEQ keeps ascending order; the other non-default type reverses it to
                    // descending, the same as in sortListByOrder.
                    if (mSortType == SortType.POSITIONSEQ) {
                        difList.add(difTemp);
                        difMatchMap.put(difTemp, contract);
                        Collections.sort(difList);
                        moveContractByDifOrder(contract);
                        // Both loops stop right after the lists are changed, since continuing
                        // over them would throw ConcurrentModificationException.
                        return;
                    } else {
                        difList.add(difTemp);
                        difMatchMap.put(difTemp, contract);
                        Collections.sort(difList);
                        Collections.reverse(difList);
                        moveContractByDifOrder(contract);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mContractArrayList from difList the same way sortListByOrder does, then tells the
     * adapter where the contract went.
     */
    private void moveContractByDifOrder(Contract contract) {
        // Read before the list is cleared, so it is the row's old position for notifyItemMoved.
        int fromPosition = mContractArrayList.indexOf(contract);
        List<Contract> defList = new ArrayList<>();
        mContractArrayList.clear();
        for (double price : difList) {
            Contract contractData = difMatchMap.get(price);
            if (contractData == null) {
                continue;
            }
            // A key equal to its own name offset means the change was 0. These contracts go to
            // defList and are appended after all contracts with a change, in either direction.
            if (price == Math.abs(Math.pow(10, -16) * contractData.getContractName().hashCode())) {
                defList.add(contractData);
            } else {
                mContractArrayList.add(contractData);
            }
        }
        mContractArrayList.addAll(defList);
        int toPosition = mContractArrayList.indexOf(contract);
        mFavoriteListAdapter.setListContract(mContractArrayList);
        // Same position: only the row is redrawn. Example of a move from 5 to 2:
        // notifyItemMoved(5, 2), then rows 2 through 5 are bound again through the range call with
        // start 2 and count 4.
        if (fromPosition == toPosition) {
            mFavoriteListAdapter.notifyItemChanged(fromPosition);
        } else {
            mFavoriteListAdapter.notifyItemMoved(fromPosition, toPosition);
            // rows between the two places are bound again, so their clicks use the new positions
            mFavoriteListAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition),
                    Math.abs(toPosition - fromPosition) + 1);
        }
    }

    public int getIndexOfContract(String contractNo) {
        // A linear scan by contract number that returns the first match, or -1 when there is none
        // or the list is empty.
        int toPositon = -1;
        for (final Contract contract : mContractArrayList) {
            if (contract.getContractNo().equals(contractNo)) {
                toPositon = mContractArrayList.indexOf(contract);
                break;
            }
        }
        return toPositon;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R2.id.tv_chang_double, R2.id.ll_sort})
    public void sort() {
        // REVERSEDORDER highlights the down icon, POSITIONSEQ the top icon, and DEFAULT neither;
        // the list is re-sorted right after.
        if (mSortType == SortType.DEFAULT) {
            mSortType = SortType.REVERSEDORDER;
            itv_sort_top.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_unchecked));
            itv_sort_down.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_checked));
        } else if (mSortType == SortType.REVERSEDORDER) {
            mSortType = SortType.POSITIONSEQ;
            itv_sort_top.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_checked));
            itv_sort_down.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_unchecked));
        } else if (mSortType == SortType.POSITIONSEQ) {
            mSortType = SortType.DEFAULT;
            itv_sort_top.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_unchecked));
            itv_sort_down.setTextColor(SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_unchecked));
        }
        sortListByOrder(mSortType);
    }


    private void sortListByOrder(SortType sortType) {
        // Always starts again from the singleton's stored order, so DEFAULT shows the favorites
        // exactly as stored.
        mContractArrayList.clear();
        mContractArrayList.addAll(EsFavoriteListData.getInstance().getFavoriteContractArrayList());
        if (sortType != SortType.DEFAULT) {
            List<Contract> defList = new ArrayList<>();
            // The index is rebuilt from scratch, so a key left from an earlier build cannot match
            // a contract.
            difList.clear();
            difMatchMap.clear();
            QuoteBetData mQuoteBet = new QuoteBetData();
            for (Contract contract : mContractArrayList) {
                mQuoteBet.setContractData(contract);
                double preClosePrice = mQuoteBet.getPreSettlePrice();
                double lastPrice = mQuoteBet.getLastPrice();
                double dif = (lastPrice - preClosePrice) * 100 / Math.abs(preClosePrice);
                if (preClosePrice == 0 || (lastPrice == 0 && !contract.isPriceBelowZero())) {
                    dif = 0;
                }
                // a tiny offset from the contract name keeps equal changes apart as map keys
                double difTemp = dif + Math.abs(Math.pow(10, -16) * contract.getContractName().hashCode());
                difList.add(difTemp);
                difMatchMap.put(difTemp, contract);
            }
            // The direction is read from mSortType; every caller passes mSortType, so it agrees
            // with the parameter.
            if (mSortType == SortType.POSITIONSEQ) {
                Collections.sort(difList);
            } else {
                Collections.sort(difList);
                Collections.reverse(difList);
            }

            mContractArrayList.clear();
            defList.clear();
            // contracts without a change go to the end of the list
            for (double price : difList) {
                Contract contractData = difMatchMap.get(price);
                if (contractData == null) {
                    continue;
                }
                // Example: a contract with pre-settle 0 gets dif 0, so its key is just its name
                // offset. It ends up behind every contract that has a change, in either sort
                // direction.
                if (price == Math.abs(Math.pow(10, -16) * contractData.getContractName().hashCode())) {
                    defList.add(contractData);
                } else {
                    mContractArrayList.add(contractData);
                }
            }
            mContractArrayList.addAll(defList);
        }
        // The sorted order is also written back to the singleton, so other screens that read the
        // sorted favorites see this order.
        mFavoriteListAdapter.setListContract(mContractArrayList);
        mFavoriteListAdapter.notifyDataSetChanged();
        EsFavoriteListData.getInstance().setSortedFavoriteContractList(mContractArrayList);
    }


    /**
     * difList holds the sort keys in display order, and difMatchMap maps each key back to its
     * contract. sortListByOrder builds them for non-default sorts, and sortListByORderAfterUpdate
     * patches one entry per quote update.
     */
    List<Double> difList = new ArrayList<>();
    Map<Double, Contract> difMatchMap = new HashMap<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        // Action 32 carries a contract number whose quote changed; that contract alone is
        // re-placed. Other actions are ignored.
        switch (quoteEvent.getAction()) {
            case 32:
                sortListByORderAfterUpdate(quoteEvent.getContractNo());
                break;

        }
    }
}
