package com.zenbenia.ui.quote.option;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.BaseView;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseFragment;
import com.zenbenia.ui.common.bean.EsOpTactic;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.data.quote.EsOptionListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.dialog.EsTaticListDialog;
import com.zenbenia.ui.popupwindow.CustomOptionPopupWindow;
import com.zenbenia.ui.quote.adapter.EsCommodityListAdapter;
import com.zenbenia.ui.quote.adapter.EsOptionListAdapter;
import com.zenbenia.ui.quote.adapter.EsPutOptionListAdapter;
import com.zenbenia.ui.quote.adapter.EsStrikePriceAdapter;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsListView;
import com.zenbenia.ui.view.EsObservableHorizontalScrollView;
import com.zenbenia.ui.view.EsOptionHeaderView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route path under which ARouter can find and create this fragment.
 */
@Route(path = "/estarUIApi/quote/optionFragment")
public class EsOptionFragment extends EsBaseFragment implements BaseView, EsObservableHorizontalScrollView.EsScrollViewListener, EsCommodityListAdapter.OnCommodityItemClickListener {

    // 是否处于前台，用于onResume时判断是否刷新
    private boolean isInForground = false;

    @Override
    protected int getLayoutId() {
        return R.layout.es_quote_es_fragment_option;
    }

    /**
     * Views bound by ButterKnife; several are assigned again from rootView with findViewById in
     * the init methods, using the same ids.
     */
    @BindView(R2.id.es_rv_quote_commodity_select)
    RecyclerView mChooseCommodityView;
    @BindView(R2.id.es_rv_option_list)
    RecyclerView mRvCall;
    @BindView(R2.id.es_fragment_option_rv_option_weakness_list)
    RecyclerView mRvPut;
    @BindView(R2.id.es_fragment_option_rv_exercise_price)
    RecyclerView mRvStrike;
    @BindView(R2.id.tv_toolbar_title)
    EsBaseToolBar mToolBar;
    @BindView(R2.id.tv_strike_price)
    TextView mTvStrikePrice;
    @BindView(R2.id.tv_contract_no)
    TextView tv_contract_no;
    @BindView(R2.id.tv_buy)
    TextView mTvBuy;
    @BindView(R2.id.tv_sell)
    TextView mTvSell;
    @BindView(R2.id.ll_buy_left)
    LinearLayout mLlBuyLeft;
    @BindView(R2.id.ll_sell_right)
    LinearLayout mLlSellRight;
    @BindView(R2.id.ll_call_main)
    LinearLayout mLlCallMain;
    @BindView(R2.id.ll_put_main)
    LinearLayout mLlPutMain;
    @BindView(R2.id.ll_strike_price)
    LinearLayout mLlStrikePrice;
    @BindView(R2.id.ll_strike_main)
    LinearLayout mLlStrikeMain;
    @BindView(R2.id.tv_buy_position)
    TextView mTvBuyPosition;
    @BindView(R2.id.tv_buy_preSettlePrice)
    TextView mTvBuyPreSettlePrice;
    @BindView(R2.id.tv_buy_change)
    TextView mTvBuyChange;
    @BindView(R2.id.tv_buy_changePercent)
    TextView mTvBuyChangePercent;
    @BindView(R2.id.tv_buy_volume)
    TextView mTvBuyVolume;
    @BindView(R2.id.tv_buy_delta)
    TextView mTvBuyDelta;
    @BindView(R2.id.tv_buy_gamma)
    TextView mTvBuyGamma;
    @BindView(R2.id.tv_buy_impliedVolatility)
    TextView mTvBuyImpliedVolatility;
    @BindView(R2.id.tv_buy_sellAmount)
    TextView mTvBuySellAmount;
    @BindView(R2.id.tv_buy_sellPrice)
    TextView mTvBuySellPrice;
    @BindView(R2.id.tv_buy_buyAmount)
    TextView mTvBuyBuyAmount;
    @BindView(R2.id.tv_buy_buyPrice)
    TextView mTvBuyBuyPrice;
    @BindView(R2.id.tv_buy_option_newvol)
    TextView mTvBuyOptionNewvol;
    @BindView(R2.id.tv_buy_lastPrice)
    TextView mTvBuyLastPrice;
    @BindView(R2.id.tv_put_lastPrice)
    TextView mTvPutLastPrice;
    @BindView(R2.id.tv_put_option_newvol)
    TextView mTvPutOptionNewvol;
    @BindView(R2.id.tv_put_buyPrice)
    TextView mTvPutBuyPrice;
    @BindView(R2.id.tv_put_buyAmouont)
    TextView mTvPutBuyAmouont;
    @BindView(R2.id.tv_put_sellPrice)
    TextView mTvPutSellPrice;
    @BindView(R2.id.tv_put_sellAmount)
    TextView mTvPutSellAmount;
    @BindView(R2.id.tv_put_implied_volatility)
    TextView mTvPutImpliedVolatility;
    @BindView(R2.id.tv_put_delta)
    TextView mTvPutDelta;
    @BindView(R2.id.tv_put_gamma)
    TextView mTvPutGamma;
    @BindView(R2.id.tv_put_turnover)
    TextView mTvPutTurnover;
    @BindView(R2.id.tv_put_preSettlePrice)
    TextView mTvPutPreSettlePrice;
    @BindView(R2.id.tv_put_change)
    TextView mTvPutChange;
    @BindView(R2.id.tv_put_changePercent)
    TextView mTvPutChangePercent;
    @BindView(R2.id.tv_put_position)
    TextView mTvPutPosition;
    @BindView(R2.id.es_fragment_option_hsv_buy)
    EsObservableHorizontalScrollView hsv_buy;
    @BindView(R2.id.es_fragment_option_hsv_sell)
    EsObservableHorizontalScrollView hsv_sell;
    @BindView(R2.id.es_view_option_header)
    EsOptionHeaderView mOptionHeaderView;

    /**
     * All three adapters receive the same pair list, so pair i is on row i in each list, which is
     * why one position from getPositionPair refreshes all three rows in onEvent.
     */
    private EsOptionListAdapter mOptionListAdapter;
    private EsPutOptionListAdapter mPutOptionListAdapter;
    private EsStrikePriceAdapter mStrikePriceAdapter;

    /**
     * Created with the looper of the thread constructing the fragment; carries the delayed
     * refreshes of the series switch and of updateOptionUI.
     */
    private Handler mHandler = new Handler();

    /**
     * Kept as fields because onDealCallScroll, onDealPutScroll and the series popup read their
     * first and last visible positions.
     */
    private CustomLinearLayoutManager mOptionListLayoutMgr;
    private CustomLinearLayoutManager mOptionWeaknessListLayoutMgr;
    /**
     * While true, the next visible-range pass subscribes the whole visible range and records it
     * instead of diffing against the stored range; set back to true in onRestoreFragmentStatus and
     * on a series switch, cleared by that pass.
     */
    private boolean isCallFirstScroll = true;
    private boolean isPutFirstScroll = true;

    // 用于当前订阅屏幕内项的更新
    private int mCallFirstVisibleItem = 0;
    /**
     * Inclusive bounds of the call range last subscribed; the put pair below tracks the put list
     * the same way. They start at 0 and hold a real range only after a first-scroll pass has run.
     */
    private int mCallLastVisibleItem = 0;
    private int mPutFirstVisibleItem = 0;
    private int mPutLastVisibleItem = 0;

    private static final String TAG = "EsOptionFragment";

    /**
     * Milliseconds, passed to postDelayed after a series switch.
     */
    private static final int REFRESH_DELAY = 500; // 切换合约系列时刷新延时

    /**
     * Filled in initData; most other code reads these lists straight from EsOptionListData.
     */
    private List<Commodity> mAllCommodityArrayList = new ArrayList<>();
    private List<OptionSeries> mOptionSeriesArrayList = new ArrayList<>();

    //<editor-fold desc="Lifecycle">

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initWidget(View rootView) {
        // initData must run first so a current series exists before the header and the three
        // adapters read it; onRestoreFragmentStatus runs last because it needs the adapters and
        // layout managers built by initOptionListView.
        super.initWidget(rootView);
        initData();
        initToolbar();
        initOptionHeaderView(rootView);
        initChooseCommodityView(rootView);
        initOptionListView(rootView);
        onRestoreFragmentStatus();
    }

    //</editor-fold>

    //<editor-fold desc="Initialize">

    private void initData() {
        // Defaults to the first commodity; an empty commodity list or an empty series list for it
        // returns early and leaves the singleton as it was.
        mAllCommodityArrayList = EsOptionListData.getInstance().getAllCommodity();
        if (mAllCommodityArrayList.isEmpty()) return;

        Commodity currentCommodity = mAllCommodityArrayList.get(0);
        mOptionSeriesArrayList = EsOptionListData.getInstance().getOptionSeriesDataOfCommodity(currentCommodity);

        if (mOptionSeriesArrayList.isEmpty()) {
            return;
        }

        // A current series already held by the singleton wins over the first series, so a series
        // chosen earlier survives a new initWidget call.
        OptionSeries currentOptionSeries = EsOptionListData.getInstance().getCurrentOptionSeries() != null ?
                EsOptionListData.getInstance().getCurrentOptionSeries() :
                (mOptionSeriesArrayList.size() > 0 ? mOptionSeriesArrayList.get(0) : null);

        if (currentOptionSeries != null) {
            // Pairs are loaded before the series is marked current; updateOptionUI repeats both
            // calls on every restore.
            EsOptionListData.getInstance().setOptionContractPairsOfSeries(currentOptionSeries);
            EsOptionListData.getInstance().setCurrentOptionSeries(currentOptionSeries);
        }
    }

    /**
     * Row refresh helpers for the call, put and strike lists; onEvent passes the same pair index
     * to all three.
     */
    private void updateItem(int position) {
        mOptionListAdapter.notifyItemChanged(position);
    }

    private void updateWeaknessItem(int position) {
        mPutOptionListAdapter.notifyItemChanged(position);
    }

    private void updateStrikePriceItem(int position) {
        mStrikePriceAdapter.notifyItemChanged(position);
    }

    private void initToolbar() {
        mToolBar.setTitle(getString(R.string.es_main_tab_name_option));
        mToolBar.setRightIcons(new int[]{R.string
                .es_icon_toolbar_setting, R.string.es_icon_option_tactic});
        mToolBar.setLeftIcons(R.string
                .es_icon_toolbar_plate_option_new);
        mToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int buttonId) {
                // The left and first right buttons are not handled here: each only posts an
                // EsEventMessage to the default EventBus for another subscriber.
                if (buttonId == R.id.toolbar_left_first) {
                    EventBus.getDefault().post(new EsEventMessage(0, 1));
                } else if (buttonId == R.id.toolbar_right_first) {
                    EventBus.getDefault().post(new EsEventMessage(1, 2));
                } else if (buttonId == R.id.toolbar_right_second) {
                    // Builds two parallel lists, one icon and one name per tactic in getOpTactics
                    // order, so dialog index i means tactic i; a true theme flag picks
                    // getTacticIcon, false picks getTacticNightIcon.
                    ArrayList<Integer> imgUrls = new ArrayList<>();
                    ArrayList<String> tacticNames = new ArrayList<>();
                    boolean isTheme = EsSPHelper.getTheme(mContext);
                    for (EsOpTactic tactic : EsOpTacticData.getInstance(mContext).getOpTactics()) {
                        if (isTheme) {
                            imgUrls.add(tactic.getTacticIcon());
                        } else {
                            imgUrls.add(tactic.getTacticNightIcon());
                        }
                        tacticNames.add(tactic.getTacticName());
                    }
                    EsTaticListDialog tatic_dialog = new EsTaticListDialog(mContext, imgUrls, tacticNames, new EsTaticListDialog.LeaveMyDialogListener() {
                        @Override
                        public void onClick(View v, int chooseIndex) {
                            // The dialog reports the control that was hit through the view tag: no
                            // tag is ignored, the hide tag only records the index, the detail tag
                            // opens EsTaticDetailActivity, and any other tag opens the tactic
                            // order screen.
                            if (v.getTag() == null) {
                                return;
                            }
                            // Stored before the login check; onEvent reuses it when action 8
                            // arrives.
                            mChooseIndex = chooseIndex;
                            if (!v.getTag().equals(R.id.es_tatic_list_dialog_etv_hide)) {
                                if (v.getTag().equals(R.id.es_tatic_list_dialog_etv_detail)) {
                                    Intent intent = new Intent(mContext, EsTaticDetailActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    EsLoginAccountData.LoginAccount currentAccount = EsLoginAccountData.getInstance().getCurrentAccount();
                                    // With no logged-in account the login screen starts and the
                                    // tactic series is not prepared.
                                    if (currentAccount == null) {
                                        EsUIApi.startLoginActivity(3);
                                        return;
                                    }
                                    EsOpTacticData.getInstance(mContext).initOpTacticSeries(chooseIndex, EsOptionListData.getInstance().getCurrentOptionSeries());
                                    Intent intent = new Intent(mContext, EsTacticOrderActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    });
                    tatic_dialog.show();
                }
            }
        });
    }

    /**
     * With no current series the header and series label stay as inflated.
     */
    private void initOptionHeaderView(View rootView) {
        mOptionHeaderView = rootView.findViewById(R.id.es_view_option_header);
        OptionSeries currentOptionSeries = EsOptionListData.getInstance().getCurrentOptionSeries();
        if (currentOptionSeries == null) {
            return;
        }
        mOptionHeaderView.upDateInfo(currentOptionSeries.getTargetContract());
        String seriesNo = currentOptionSeries.getSeriesNo();
        // The label is the text after the last '|' of the series number, e.g. "X|Y" gives "Y"; a
        // number without '|' is shown whole.
        String[] sp = seriesNo.split("\\|");
        String contract_no = sp[sp.length - 1];
        tv_contract_no.setText(contract_no);
    }

    /**
     * Builds a horizontal strip of commodity names in getAllCommodity order, skipping null
     * entries; clicks come back through onCommodityItemClick.
     */
    private void initChooseCommodityView(View rootView) {
        mChooseCommodityView = rootView.findViewById(R.id.es_rv_quote_commodity_select);

        EsCommodityListAdapter commodityListAdapter = new EsCommodityListAdapter();

        mChooseCommodityView.setHasFixedSize(true);
        LinearLayoutManager chooseCommodityLayoutMgr = new LinearLayoutManager(rootView.getContext());
        chooseCommodityLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        List<Commodity> allCommodityArrayList = EsOptionListData.getInstance().getAllCommodity();

        List<String> commodityNameList = new ArrayList<>();
        for (Commodity commodity : allCommodityArrayList) {
            if (commodity == null) {
                continue;
            }
            commodityNameList.add(commodity.getCommodityName());
        }

        commodityListAdapter.setCommodityNameList(commodityNameList);
        commodityListAdapter.setOnCommodityItemClickListener(this);

        mChooseCommodityView.setLayoutManager(chooseCommodityLayoutMgr);
        mChooseCommodityView.setAdapter(commodityListAdapter);

        // The first cached commodity becomes current, matching the commodity initData used to load
        // series; onCommodityItemClick compares against it.
        if (!mAllCommodityArrayList.isEmpty()) {
            EsOptionListData.getInstance().setCurrentCommodity(mAllCommodityArrayList.get(0));
        }
    }

    /**
     * Sets up the three vertically linked lists, their adapters and item actions, and the two
     * mirrored horizontal strips.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initOptionListView(View rootView) {
        hsv_buy = rootView.findViewById(R.id.es_fragment_option_hsv_buy);
        hsv_sell = rootView.findViewById(R.id.es_fragment_option_hsv_sell);
        mRvCall = rootView.findViewById(R.id.es_rv_option_list);
        mRvPut = rootView.findViewById(R.id.es_fragment_option_rv_option_weakness_list);
        mRvStrike = rootView.findViewById(R.id.es_fragment_option_rv_exercise_price);

        // Declares that adapter changes do not alter the lists' own sizes, so frequent row updates
        // do not relayout the parent.
        mRvCall.setHasFixedSize(true);
        mRvPut.setHasFixedSize(true);
        mRvStrike.setHasFixedSize(true);

        // Change animations are turned off on the call and put lists just below, so the
        // notifyItemChanged calls from quote ticks rebind rows in place without a cross-fade.
        mRvCall.setNestedScrollingEnabled(false);
        mRvPut.setNestedScrollingEnabled(false);
        mRvStrike.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator)mRvCall.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator)mRvPut.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each list gets a CustomLinearLayoutManager, so an IndexOutOfBoundsException during
        // layout is printed and dropped instead of propagating.
        mOptionListLayoutMgr = new CustomLinearLayoutManager(getContext());
        mOptionWeaknessListLayoutMgr = new CustomLinearLayoutManager(getContext());
        CustomLinearLayoutManager exercisePriceListLayoutMgr = new CustomLinearLayoutManager(getContext());

        mRvCall.setLayoutManager(mOptionListLayoutMgr);
        mRvPut.setLayoutManager(mOptionWeaknessListLayoutMgr);
        mRvStrike.setLayoutManager(exercisePriceListLayoutMgr);

        // 三个列表联动滚动，停止滚动时更新订阅
        mRvCall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a list the user is dragging or flinging (state not idle) forwards its
                // offset; the two others are moved with scrollBy while idle, so their listeners
                // take the idle path and the scroll is not sent back and forth. The call list
                // refreshes its subscriptions on both paths.
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    mRvStrike.scrollBy(dx,dy);
                    mRvPut.scrollBy(dx,dy);
                    onDealCallScroll();
                } else {
                    onDealCallScroll();
                }
            }
        });

        mRvStrike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The strike list only forwards its own user scroll; it has no subscriptions, and
                // the call and put lists refresh theirs in their idle path when moved by it.
                if(recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE){
                    mRvCall.scrollBy(dx,dy);
                    mRvPut.scrollBy(dx,dy);
                }
            }
        });

        mRvPut.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same mirroring as the call list, with put-side subscriptions refreshed on both
                // paths.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    mRvCall.scrollBy(dx, dy);
                    mRvStrike.scrollBy(dx, dy);
                    onDealPutScroll();
                } else {
                    onDealPutScroll();
                }
            }
        });

        mOptionListAdapter = new EsOptionListAdapter(getContext());
        mOptionListAdapter.setOnItemClickListener(new EsOptionListAdapter.OnItemClickListener() {
            @Override
            public void onClickInCallContract(View itemView, int position) {
                // The guard keeps a row position outside the current pair list from opening the
                // chart; the first argument is 3 here and 4 in the put handler.
                if (position < EsOptionListData.getInstance().getAllOptionContract().size())
                    EsUIApi.startEsKLineActivity(3, position);
            }

            @Override
            public void onLongClickCallContract(View itemView, int position) {
                CustomOptionPopupWindow customOptionPopupWindow = new CustomOptionPopupWindow(getActivity(), new CustomOptionPopupWindow.onItemClick() {
                    @Override
                    public void onClickGetPrice() {
                        // Nothing happens unless isContainTrade is true; without a logged-in
                        // account the login screen opens instead of placing an order.
                        if (!EsBaseApi.isContainTrade()) return;
                        EsLoginAccountData.LoginAccount currentAccount = EsLoginAccountData.getInstance().getCurrentAccount();
                        if (currentAccount != null) {
                            Contract contract = EsOptionListData.getInstance().getAllOptionContract().get(position).getContract1();
                            // defaultOrder fills account fields for the call contract
                            // (getContract1 of the pair), then price "0", type '7', direction 'A'
                            // and a quantity of one are set before insertOrderOpen submits it.
                            InsertOrder order = EsInsertOrderHelper.defaultOrder(mContext
                                    , currentAccount.getCompanyNo()
                                    , currentAccount.getUserNo(), currentAccount.getAddrTypeNo()
                                    , contract.getContractNo());
                            order.setOrderPrice("0");
                            order.setOrderType('7');
                            order.setDirect('A');
                            order.setOrderQty(BigInteger.ONE);
                            EsInsertOrderHelper.insertOrderOpen(getContext(), order);
                        } else {
                            EsUIApi.startLoginActivity();
                        }
                    }
                });
                // The call popup uses showAtRight with mTvBuy, the put popup showAtLeft with
                // mTvSell.
                customOptionPopupWindow.showAtRight(itemView, mTvBuy);
            }
        });

        mPutOptionListAdapter = new EsPutOptionListAdapter(getContext());
        mPutOptionListAdapter.setOnItemClickListener(new EsPutOptionListAdapter.OnItemClickListener() {
            @Override
            public void onClickInPutContract(View itemView, int position) {
                if (position < EsOptionListData.getInstance().getAllOptionContract().size())
                    EsUIApi.startEsKLineActivity(4, position);
            }

            @Override
            public void onLongClickPutContract(View itemView, int position) {
                CustomOptionPopupWindow customOptionPopupWindow = new CustomOptionPopupWindow(getActivity(), new CustomOptionPopupWindow.onItemClick() {
                    @Override
                    public void onClickGetPrice() {
                        if (!EsBaseApi.isContainTrade()) return;
                        EsLoginAccountData.LoginAccount currentAccount = EsLoginAccountData.getInstance().getCurrentAccount();
                        if (currentAccount != null) {
                            // Same flow as the call side, but for the put contract, getContract2
                            // of the pair.
                            Contract contract = EsOptionListData.getInstance().getAllOptionContract().get(position).getContract2();
                            InsertOrder order = EsInsertOrderHelper.defaultOrder(mContext
                                    , currentAccount.getCompanyNo()
                                    , currentAccount.getUserNo(), currentAccount.getAddrTypeNo()
                                    , contract.getContractNo());
                            order.setOrderPrice("0");
                            order.setOrderType('7');
                            order.setDirect('A');
                            order.setOrderQty(BigInteger.ONE);
                            EsInsertOrderHelper.insertOrderOpen(getContext(), order);
                        } else {
                            EsUIApi.startLoginActivity();
                        }
                    }
                });
                customOptionPopupWindow.showAtLeft(itemView, mTvSell);
            }
        });

        mStrikePriceAdapter = new EsStrikePriceAdapter(mContext);

        // The same list instance goes to all three adapters, keeping pair i on row i in each.
        List<OptionContractPair> optionContractList = EsOptionListData.getInstance().getAllOptionContract();

        OptionSeries currentOptionSeries = EsOptionListData.getInstance().getCurrentOptionSeries();
        mOptionListAdapter.setPairs(optionContractList);
        mPutOptionListAdapter.setPairs(optionContractList);
        mStrikePriceAdapter.setPairs(optionContractList);

        // Without a current series the adapters get no target contract until updateOptionUI sets
        // one.
        if (currentOptionSeries != null) {
            mOptionListAdapter.setTargetContract(currentOptionSeries.getTargetContract());
            mPutOptionListAdapter.setTargetContract(currentOptionSeries.getTargetContract());
        }

        mRvCall.setAdapter(mOptionListAdapter);
        mRvPut.setAdapter(mPutOptionListAdapter);
        mRvStrike.setAdapter(mStrikePriceAdapter);

        // This fragment listens to both strips; onScrollChanged mirrors each one onto the other.
        hsv_buy.setHorizontalScrollViewListener(this);
        hsv_sell.setHorizontalScrollViewListener(this);

        // 首次显示时看涨一侧滚动到最右，最新价、买价、卖价紧邻行权价(再次显示见onHiddenChanged)
        hsv_buy.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the strip child and viewport have widths;
                // hsv_buy goes to the maximum offset computed from hsv_sell, and onScrollChanged
                // then moves hsv_sell to offset zero.
                hsv_buy.scrollTo(hsv_sell.getChildAt(0).getWidth() - hsv_sell.getMeasuredWidth(), 0);
            }
        });
    }

    /**
     * Diffs the call list's visible range against the last subscribed range and subscribes or
     * unsubscribes only the difference. With a stored range of 3..10: a new 5..12 overlaps, so
     * 3..4 are released and 11..12 added; a new 12..19 does not overlap, so 3..10 are released and
     * 12..19 added; a new 1..8 releases 9..10 and adds 1..2. If only the last index changes,
     * nothing is sent and the stored range stays.
     */
    private void onDealCallScroll() {
        // 获取乖离表所有期权对合约
        List<OptionContractPair> allContractPairs = EsOptionListData
                .getInstance().getAllOptionContract();

        // 获取当前可视项的索引
        int firstVisibleIndex = mOptionListLayoutMgr.findFirstVisibleItemPosition();
        // findFirst/LastVisibleItemPosition give -1 with no laid-out children; the guard below
        // skips that and any index at or past the pair count, so EsQuoteUtil never gets an index
        // outside the list.
        int lastVisibleIndex = mOptionListLayoutMgr.findLastVisibleItemPosition();

        // 若索引不合理则不进行任何订阅 或 取消订阅的操作
        if (firstVisibleIndex < 0 || lastVisibleIndex < 0
                || firstVisibleIndex >= allContractPairs.size()
                || lastVisibleIndex >= allContractPairs.size())
            return;

        // After a reset there is no previous range to diff against, so the whole visible range is
        // subscribed and becomes the stored range.
        if (isCallFirstScroll) {
            EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex, lastVisibleIndex, allContractPairs, true);
            mCallFirstVisibleItem = firstVisibleIndex;
            mCallLastVisibleItem = lastVisibleIndex;
            isCallFirstScroll = false;
            return;
        }

        if (mCallFirstVisibleItem != firstVisibleIndex) {
            if (firstVisibleIndex > mCallFirstVisibleItem) {
                if (firstVisibleIndex <= mCallLastVisibleItem){
                    EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem
                            , firstVisibleIndex - 1
                            , allContractPairs, true);
                    EsQuoteUtil.subShowCallOrPutContract(mCallLastVisibleItem + 1
                            , lastVisibleIndex
                            , allContractPairs, true);
                } else {
                    EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem
                            , mCallLastVisibleItem
                            , allContractPairs, true);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , lastVisibleIndex
                            , allContractPairs, true);
                }

            } else {

                if (lastVisibleIndex >= mCallFirstVisibleItem) {

                    EsQuoteUtil.unSubShowCallOrPutContract(lastVisibleIndex + 1
                            , mCallLastVisibleItem
                            , allContractPairs, true);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , mCallFirstVisibleItem - 1
                            , allContractPairs, true);
                } else {
                    EsQuoteUtil.unSubShowCallOrPutContract(mCallFirstVisibleItem
                            , mCallLastVisibleItem
                            , allContractPairs, true);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , lastVisibleIndex
                            , allContractPairs, true);
                }
            }
            // After any diff the stored range becomes the current visible range.
            mCallFirstVisibleItem = firstVisibleIndex;
            mCallLastVisibleItem = lastVisibleIndex;
        }
    }

    /**
     * Same range diff as onDealCallScroll, using the put list's layout manager and stored range
     * and passing false instead of true to EsQuoteUtil; the log lines name which branch ran.
     */
    private void onDealPutScroll() {
        List<OptionContractPair> allContractPairs = EsOptionListData
                .getInstance().getAllOptionContract();

        int firstVisibleIndex = mOptionWeaknessListLayoutMgr.findFirstVisibleItemPosition();
        int lastVisibleIndex = mOptionWeaknessListLayoutMgr.findLastVisibleItemPosition();

        if (firstVisibleIndex < 0 || lastVisibleIndex < 0
                || firstVisibleIndex >= allContractPairs.size()
                || lastVisibleIndex >= allContractPairs.size())
            return;

        // First pass after a reset subscribes the whole visible put range, as on the call side.
        if (isPutFirstScroll) {
            EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex, lastVisibleIndex, allContractPairs, false);
            isPutFirstScroll = false;
            mPutFirstVisibleItem = firstVisibleIndex;
            mPutLastVisibleItem = lastVisibleIndex;
            return;
        }

        if (mPutFirstVisibleItem != firstVisibleIndex) {
            if (firstVisibleIndex > mPutFirstVisibleItem) {
                EsLog.d(TAG, "onDealPutScroll() : firstVisibleIndex > mPutFirstVisibleItem");
                if (firstVisibleIndex <= mPutLastVisibleItem){
                    EsLog.d(TAG, "onDealPutScroll() : firstVisibleIndex <= mPutLastVisibleItem");
                    EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem
                            , firstVisibleIndex - 1
                            , allContractPairs, false);
                    EsQuoteUtil.subShowCallOrPutContract(mPutLastVisibleItem + 1
                            , lastVisibleIndex
                            , allContractPairs, false);
                } else {
                    EsLog.d(TAG, "onDealPutScroll() : firstVisibleIndex > mPutLastVisibleItem");
                    EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem
                            , mPutLastVisibleItem
                            , allContractPairs, false);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , lastVisibleIndex
                            , allContractPairs, false);
                }

            } else {
                EsLog.d(TAG, "onDealPutScroll() : firstVisibleIndex <= mPutFirstVisibleItem");
                if (lastVisibleIndex >= mPutFirstVisibleItem) {
                    EsLog.d(TAG, "onDealPutScroll() : lastVisibleIndex >= mPutFirstVisibleItem");
                    EsQuoteUtil.unSubShowCallOrPutContract(lastVisibleIndex + 1
                            , mPutLastVisibleItem
                            , allContractPairs, false);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , mPutFirstVisibleItem - 1
                            , allContractPairs, false);
                } else {
                    EsLog.d(TAG, "onDealPutScroll() : lastVisibleIndex < mPutFirstVisibleItem");
                    EsQuoteUtil.unSubShowCallOrPutContract(mPutFirstVisibleItem
                            , mPutLastVisibleItem
                            , allContractPairs, false);
                    EsQuoteUtil.subShowCallOrPutContract(firstVisibleIndex
                            , lastVisibleIndex
                            , allContractPairs, false);
                }
            }

            mPutFirstVisibleItem = firstVisibleIndex;
            mPutLastVisibleItem = lastVisibleIndex;
        }
    }

    //</editor-fold>

    //<editor-fold desc="Override Methods">
    @Override
    public void onCommodityItemClick(View view) {
        // The clicked view's tag holds its index into getAllCommodity. The commodity switches only
        // when its number differs from the current one; either way the current commodity's series
        // are listed in a popup above the clicked name, each by the text after its last '|'.
        TextView textView = view.findViewById(R.id.tv_commodity_name);
        int clickPosition = (int) view.getTag();

        Commodity currentCommodity = EsOptionListData.getInstance().getAllCommodity().get(clickPosition);

        // getCurrentCommodity is read without a null check; initChooseCommodityView sets it when
        // the commodity list is non-empty.
        if (!currentCommodity.getCommodityNo().equals(EsOptionListData
                .getInstance().getCurrentCommodity().getCommodityNo())) {
            EsOptionListData.getInstance().setCurrentCommodity(currentCommodity);
            mOptionSeriesArrayList = EsOptionListData.getInstance().getAllOptionSeries();
        }

        List<OptionSeries> optionSeriesList = EsOptionListData.getInstance().getAllOptionSeries();
        List<String> seriesNoList = new ArrayList<>();
        String seriesNo;
        for (int i = 0; i < optionSeriesList.size(); i++) {
            seriesNo = optionSeriesList.get(i).getSeriesNo();
            seriesNoList.add(seriesNo.substring(seriesNo.lastIndexOf("|") + 1));
        }

        // Height is one y90 row per series, capped at six rows: 3 series give 3 × y90, 8 series
        // give 6 × y90, and an empty list gives height zero.
        int popWidth = (int) getResources().getDimension(R.dimen.x200);
        int popHeight = (int) getResources().getDimension(R.dimen.y90);
        View layout = getActivity().getLayoutInflater().inflate(R.layout.es_quote_es_popupwindow, null);
        PopupWindow popupWindow;
        // 最多显示6行
        if (seriesNoList.size() > 5) {
            popupWindow = new PopupWindow(layout, popWidth, popHeight * 6);
        } else {
            popupWindow = new PopupWindow(layout, popWidth, popHeight * seriesNoList.size());
        }
        // 设置动画效果
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true); // 点击其他控件，自动消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        int[] location = new int[2];
        textView.getLocationOnScreen(location);

        // Placing the popup at location[1] minus its height puts its bottom edge on the top of the
        // commodity name.
        popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY,
                location[0], location[1] - popupWindow
                        .getHeight());

        // Rows follow getAllOptionSeries order, so onItemClick's position picks the same series
        // from that list.
        EsListView listView = (EsListView) layout.findViewById(R.id.es_lsvMore);
        listView.setAdapter(new ArrayAdapter<>(
                mContext, R.layout.es_quote_simple_list_item, seriesNoList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the series already current changes nothing; the popup is dismissed in
                // every case.
                OptionSeries selectedOptionSeries = EsOptionListData.getInstance().getAllOptionSeries().get(position);
                OptionSeries currentSeries = EsOptionListData.getInstance().getCurrentOptionSeries();

                if (selectedOptionSeries != null
                        && (currentSeries == null
                        || !selectedOptionSeries.getSeriesNo()
                        .equals(currentSeries.getSeriesNo()))) {
                    mOptionHeaderView.upDateInfo(selectedOptionSeries.getTargetContract());
                    String seriesNo = selectedOptionSeries.getSeriesNo();
                    String[] sp = seriesNo.split("\\|");
                    String contract_no = sp[sp.length - 1];
                    tv_contract_no.setText(contract_no);
                    // Order matters: the visible call and put ranges are released against the pair
                    // list of the series being left, and the old target unsubscribed, before
                    // setOptionContractPairsOfSeries loads the new pairs.
                    List<OptionContractPair> allOptionContracts =
                            EsOptionListData.getInstance().getAllOptionContract();

                    // 需要取消订阅原先期权对
                    int callFirstVisibleItem =
                            mOptionListLayoutMgr.findFirstVisibleItemPosition();
                    int callLastVisibleItem =
                            mOptionListLayoutMgr.findLastVisibleItemPosition();
                    int putFirstVisibleItem =
                            mOptionWeaknessListLayoutMgr.findFirstVisibleItemPosition();
                    int putLastVisibleItem =
                            mOptionWeaknessListLayoutMgr.findLastVisibleItemPosition();
                    EsQuoteUtil.unSubShowCallOrPutContract(callFirstVisibleItem,
                            callLastVisibleItem, allOptionContracts, true);
                    EsQuoteUtil.unSubShowCallOrPutContract(putFirstVisibleItem,
                            putLastVisibleItem, allOptionContracts, false);

                    // 取消订阅切换前合约
                    if (currentSeries != null)
                        EsDataApi.unSubQuote(currentSeries
                                .getTargetContract().getContractNo());

                    // 第一次需要重新订阅
                    isCallFirstScroll = true;
                    // Both flags are forced true so the next passes subscribe the new rows without
                    // diffing against indices of the old list.
                    isPutFirstScroll = true;

                    // 设置当前系列 以及乖离表数据类
                    EsOptionListData.getInstance().setCurrentOptionSeries(selectedOptionSeries);
                    // The new series is marked current before its pairs are loaded, and its target
                    // contract is subscribed right after.
                    EsOptionListData.getInstance().setOptionContractPairsOfSeries(selectedOptionSeries);

                    // 订阅当前标的合约
                    EsDataApi.subQuote(selectedOptionSeries.getTargetContract().getContractNo());

                    // 设置列表的标的合约
                    mOptionListAdapter.setTargetContract(selectedOptionSeries.getTargetContract());
                    mPutOptionListAdapter.setTargetContract(selectedOptionSeries.getTargetContract());

                    // 订阅行情变化
                    onDealCallScroll();
                    // These passes use the layout managers' current positions against the new
                    // pairs; the delayed onRestoreFragmentStatus then redraws the lists and resets
                    // the flags again, giving another first pass after the adapters are refreshed.
                    onDealPutScroll();

                    // 刷新界面
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRestoreFragmentStatus();
                        }
                    }, REFRESH_DELAY);

                }

                popupWindow.dismiss();
            }
        });
    }

    /**
     * Touch events from the strips need no handling here.
     */
    @Override
    public void onTouchEvent(EsObservableHorizontalScrollView scrollView, MotionEvent
            ev) {
    }

    /**
     * Keeps the strips' x offsets summing to the maximum scroll, taken from hsv_sell for both: a
     * 1500 px child in a 1000 px viewport gives 500, so hsv_buy at 120 puts hsv_sell at 380. The
     * mirrored strip calls back here with a value that maps to the first strip's current offset,
     * so that scrollTo changes nothing and the exchange stops.
     */
    @Override
    public void onScrollChanged(EsObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        int scrollViewMeasuredWidth = hsv_sell.getMeasuredWidth();
        View child = hsv_sell.getChildAt(0);
        int childWidth = child.getWidth();
        final int bothMaxScrollX = childWidth - scrollViewMeasuredWidth;
        if (scrollView == hsv_buy) {
            hsv_sell.scrollTo(bothMaxScrollX - x, y);
        } else if (scrollView == hsv_sell) {
            hsv_buy.scrollTo(bothMaxScrollX - x, y);
        }
    }

    //</editor-fold>

    // 线性布局管理器内部类，捕获布局子项时可能出现的越界异常
    class CustomLinearLayoutManager extends LinearLayoutManager {

        CustomLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // The exception is printed and that layout pass ends early.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Releases the target contract, stops the singleton's callbacks and unsubscribes pairs from
     * one row before the stored first call row to one row after the stored last put row.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (EsOptionListData.getInstance().getCurrentOptionSeries() != null)
            EsDataApi.unSubQuote(EsOptionListData.getInstance().
                    getCurrentOptionSeries().getTargetContract().getContractNo());
        EsOptionListData.getInstance().unRegisterCallback();

        int callFirstVisibleItem = mCallFirstVisibleItem;
        int putLastVisibleItem = mPutLastVisibleItem;

        // 取消订阅期权对行情
        EsQuoteUtil.unSubShowPair(callFirstVisibleItem - 1 , putLastVisibleItem + 1, EsOptionListData.getInstance().getAllOptionContract());

    }

    //<editor-fold desc="Fragment Transcation Methods">
    @Override
    public void onHiddenChanged(boolean hidden) {
        // isInForground follows the visibility reported here; onResume reads it.
        super.onHiddenChanged(hidden);
        isInForground = !hidden;
        // 如果是在前台就刷新
        if (!hidden) {
            onRestoreFragmentStatus();

            // 宽度可能尚未测量，此时通过post延后再滚动到最右侧
            if(hsv_sell.getChildAt(0).getWidth() - hsv_sell.getMeasuredWidth() == 0){
                hsv_buy.post(new Runnable() {
                    @Override
                    public void run() {
                        int multiXMax = hsv_sell.getChildAt(0).getWidth() - hsv_sell.getMeasuredWidth();
                        hsv_buy.scrollTo(multiXMax, 0);
                    }
                });
            }
        } else {
            // Hiding stops the singleton's callbacks and releases the stored call range widened by
            // one row at each end.
            EsOptionListData.getInstance().unRegisterCallback();
            // 取消订阅
            EsQuoteUtil.unSubShowPair(mCallFirstVisibleItem - 1, mCallLastVisibleItem + 1
                    , EsOptionListData.getInstance().getAllOptionContract());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isInForground becomes true only after onHiddenChanged(false), so a resume before any
        // hidden change skips this refresh; initWidget already ran onRestoreFragmentStatus for the
        // first display.
        if (isInForground)
            onRestoreFragmentStatus();
    }

    // 用于重新显示界面时刷新界面
    private void onRestoreFragmentStatus() {

        // Redraws lists and header; only while visible does it re-arm both first-scroll flags and
        // register the singleton callback, so the delayed pass in updateOptionUI subscribes the
        // whole visible ranges anew.
        updateOptionUI();

        updateHeaderUI();

        // 可视状态下注册表格行情
        if (!isHidden()) {
            isCallFirstScroll = true;
            isPutFirstScroll = true;
            EsOptionListData.getInstance().registerCallback();
        }

        // 更新事件BadgeView
        updateBadgeView();
    }

    /**
     * Scales the column headers to the quote text size setting: 0 gives x58 text and y112 rows, 1
     * gives x50/y100, 3 gives x38/y70, and 2 or any value outside 0 to 3 keeps x44/y84.
     */
    private void updateHeaderUI() {
        // Header更新字体
        float textPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
        int layoutHeightPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
        int selectIndex = EsSPHelperProxy.getQuoteTextSize(mContext);
        if (selectIndex == 0) {
            textPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.x58);
            layoutHeightPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.y112);

        } else if (selectIndex == 1) {
            textPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
            layoutHeightPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.y100);

        } else if (selectIndex == 2) {
            textPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            layoutHeightPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.y84);

        } else if (selectIndex == 3) {
            textPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.x38);
            layoutHeightPixSize = mContext.getResources().getDimensionPixelSize(R.dimen.y70);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlBuyLeft.getLayoutParams();
        layoutParams.height = layoutHeightPixSize;
        mLlBuyLeft.setLayoutParams(layoutParams);

        // layoutParams1 is also given to mLlPutMain below, and layoutParams2 to mLlStrikeMain, so
        // those views share these params objects and their heights.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mLlCallMain.getLayoutParams();
        layoutParams1.height = layoutHeightPixSize;
        mLlCallMain.setLayoutParams(layoutParams1);

        mTvBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyChangePercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyPreSettlePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyGamma.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyDelta.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyImpliedVolatility.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuySellAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuySellPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyBuyAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyBuyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyOptionNewvol.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvBuyLastPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mLlStrikePrice.getLayoutParams();
        layoutParams2.height = layoutHeightPixSize;
        mLlStrikePrice.setLayoutParams(layoutParams2);

        mTvStrikePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mLlStrikeMain.setLayoutParams(layoutParams2);
        tv_contract_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);

        mLlPutMain.setLayoutParams(layoutParams1);
        mTvSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mLlSellRight.getLayoutParams();
        layoutParams3.height = layoutHeightPixSize;
        mLlSellRight.setLayoutParams(layoutParams3);
        mTvPutLastPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutOptionNewvol.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutBuyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutBuyAmouont.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutSellPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutSellAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutImpliedVolatility.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutDelta.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutGamma.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutTurnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutPreSettlePrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutChangePercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
        mTvPutPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixSize);
    }

    /**
     * Re-subscribes the current target contract, reloads the series pairs and hands the list and
     * target to all three adapters; with no current series it does nothing. Two posts follow: at
     * 50 ms the visible-range passes run, after this call returns rather than inside it, and at
     * 250 ms every row is reported removed and reinserted, forcing a full rebind.
     */
    private void updateOptionUI() {

        OptionSeries optionSeries = EsOptionListData.getInstance().getCurrentOptionSeries();

        if (optionSeries == null) return;

        EsDataApi.subQuote(optionSeries.getTargetContract().getContractNo());

        EsOptionListData.getInstance().setOptionContractPairsOfSeries(optionSeries);
        EsOptionListData.getInstance().setCurrentOptionSeries(optionSeries);

        List<OptionContractPair> optionContractList =
                EsOptionListData.getInstance().getAllOptionContract();

        mOptionHeaderView.upDateInfo(optionSeries.getTargetContract());

        mOptionListAdapter.setPairs(optionContractList);
        mOptionListAdapter.setTargetContract(optionSeries.getTargetContract());
        mPutOptionListAdapter.setPairs(optionContractList);
        mPutOptionListAdapter.setTargetContract(optionSeries.getTargetContract());
        mStrikePriceAdapter.setPairs(optionContractList);

        // 延迟订阅可视区域内的期权对
        mHandler.postDelayed(new Runnable(){
            public void run() {
                onDealCallScroll();
                onDealPutScroll();
            }
        }, 50);

        // 延迟刷新列表
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each removal and insertion reads the same getItemCount after setPairs, so both
                // cover the same row count.
                mOptionListAdapter.notifyItemRangeRemoved(0,
                        mOptionListAdapter.getItemCount());
                mOptionListAdapter.notifyItemRangeInserted(0,
                        mOptionListAdapter.getItemCount());
                mPutOptionListAdapter.notifyItemRangeRemoved(0,
                        mPutOptionListAdapter.getItemCount());
                mPutOptionListAdapter.notifyItemRangeInserted(0,
                        mPutOptionListAdapter.getItemCount());
                mStrikePriceAdapter.notifyItemRangeRemoved(0,
                        mStrikePriceAdapter.getItemCount());
                mStrikePriceAdapter.notifyItemRangeInserted(0,
                        mStrikePriceAdapter.getItemCount());
            }
        }, 250);
    }

    /**
     * Redraws the call and put lists only; the strike list is left as it is.
     */
    private void notifyAdapter() {
        mOptionListAdapter.notifyDataSetChanged();
        mPutOptionListAdapter.notifyDataSetChanged();
    }

    /**
     * Tactic index last chosen in the tactic dialog; onEvent action 8 prepares that tactic's
     * series with it.
     */
    int mChooseIndex = 0;

    /**
     * The message badge shows when there are unread messages, the network flag is false or the
     * lower-version flag is true; the strategy count shows only while the network flag is true,
     * and the message visibility is passed with it.
     */
    private void updateBadgeView() {
        int messageBadeCount = EsMessageData.getInstance().getUnReadMessageCount(mContext);

        int messageBadeVisibility;
        if (messageBadeCount > 0 || !EsSPHelper.getIsConnectNet(mContext) || EsSPHelper.getIsVersionLower(mContext)) {
            mToolBar.setMessageBadgeView(View.VISIBLE);
            messageBadeVisibility = View.VISIBLE;
        } else {
            mToolBar.setMessageBadgeView(View.GONE);
            messageBadeVisibility = View.GONE;
        }
        if (EsSPHelper.getIsConnectNet(mContext)) {
            mToolBar.updateBadgeViewStrategyNum(View.VISIBLE, messageBadeVisibility);
        } else {
            mToolBar.updateBadgeViewStrategyNum(View.GONE, messageBadeVisibility);
        }
    }

    /**
     * Delivered on the main thread. Actions 25, 27, 33, 35, 0 and 8000 refresh the badge for any
     * sender, 0 and 8000 also redrawing the call and put lists; the quote and tactic branches
     * below run only for sender 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        if (message.getAction() == 25 || message.getAction() == 27) {
            updateBadgeView();
        } else if (message.getAction() == 8000 || message.getAction() == 0) {
            updateBadgeView();
            notifyAdapter();
        } else if (message.getAction() == 33 || message.getAction() == 35) {
            updateBadgeView();
        }

        if (message.getSender() != 3) {
            return;
        }

        // Action 20 carries a contract number and is dropped while the call list is scrolling. A
        // match with the target contract refreshes the header; any other contract is looked up
        // among the pairs and its row redrawn in all three lists.
        if (message.getAction() == 20 && mRvCall.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            String updateContractNo = message.getContent();
            OptionSeries optionSeries = EsOptionListData.getInstance().getCurrentOptionSeries();
            if (optionSeries != null && updateContractNo.equals(optionSeries.getTargetContract().getContractNo())) {
                mOptionHeaderView.upDateInfo(optionSeries.getTargetContract());
                String seriesNo = optionSeries.getSeriesNo();
                String[] sp = seriesNo.split("\\|");
                String contract_no = sp[sp.length - 1];
                tv_contract_no.setText(contract_no);
            } else {
                final int position = EsQuoteUtil.getPositionPair(updateContractNo, EsOptionListData.getInstance().getAllOptionContract());

                //如果不存在则不更新
                if (position < 0) {
                    return;
                }
                // RecyclerView throws if notified while computing a layout, so then the refresh is
                // posted to run after that pass; only the call list's state is checked, and the
                // direct path prints any exception.
                if (mRvCall.isComputingLayout()) {
                    mRvCall.post(new Runnable() {
                        @Override
                        public void run() {
                            updateWeaknessItem(position);
                            updateStrikePriceItem(position);
                            updateItem(position);

                        }
                    });
                } else {
                    try {
                        updateWeaknessItem(position);
                        updateStrikePriceItem(position);
                        updateItem(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (message.getAction() == 8) {
            // Opens the tactic order screen for mChooseIndex with the current series, the same
            // steps the dialog takes once an account is logged in.
            EsOpTacticData.getInstance(mContext).initOpTacticSeries(mChooseIndex, EsOptionListData.getInstance().getCurrentOptionSeries());
            Intent intent = new Intent(mContext, EsTacticOrderActivity.class);
            mContext.startActivity(intent);
        }
    }

}
