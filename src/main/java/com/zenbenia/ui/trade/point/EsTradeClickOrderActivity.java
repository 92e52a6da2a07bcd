/*
 * Runs a price-ladder screen that places and cancels orders for one contract. The current contract
 * and account are held in the shared EsTradePointData instance, and this activity reads them back
 * on every refresh. Order entry starts from a tapped ladder row and goes through a confirmation
 * dialog, then input checks, then the open or cover path of EsInsertOrderHelper. EventBus messages
 * about quotes, news and the activity's own sender id drive the redraws. Trade callbacks are
 * registered in onResume and removed in onPause, and EventBus registrations are made in initData
 * and initMoneyInfo and removed in onDestroy.
 */
package com.zenbenia.ui.trade.point;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.data.trade.EsTradePointData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.dialog.EsMultiSelectKeyboardDialog;
import com.zenbenia.ui.dialog.EsTradeLotsKeyboard;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.trade.adapter.EsClickOrderAdapter;
import com.zenbenia.ui.trade.data.EsTradeClickOrderOffsetInfo;
import com.zenbenia.ui.trade.data.OrderPosition;
import com.zenbenia.ui.trade.view.EsTradeMoneyInfoBar;
import com.zenbenia.ui.util.EsCalculateUtil;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsIconTextView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsTradeClickOrderActivity extends EsBaseActivity implements View.OnTouchListener, View.OnClickListener, EsMultiSelectKeyboardDialog.OnEsMultiSelectKeyboardDialogListener {

    /**
     * Tag for EsLog output from the search-result handler in Event.
     */
    private static final String TAG = "EsTradeClickOrder";
    /**
     * Passed to the search screen when it is started and compared with message.getData() in Event,
     * so a search result is applied here only when this screen asked for it.
     */
    private static final String KEY_SEARCH_SOURCE = "ClickOrder";
    private EditText mEditContract;
    private EditText mEditQty;

    private EsTradeMoneyInfoBar mMoneyInfoBar;

    private EsMultiSelectKeyboardDialog mDialogKeyboardContract;

    private EsClickOrderAdapter mAdapter;

    /**
     * Local copy of the selected contract. It is used to filter quote events and to compute
     * floating profit, and it is kept in step with EsTradePointData's contract wherever the
     * contract changes.
     */
    private Contract mContract;

    private EsTradeLotsKeyboard mLotsKeyboard;

    /**
     * Latest F10Content received in newsEvent, and an input to the open-quantity calculation in
     * showOpenLots. OnSelect replaces it with an empty object until the reply for the new
     * commodity arrives.
     */
    private F10Content mF10Content;

    private EsIconTextView mIconConstantOpen;  //常开
    private TextView mTvConstantOpen;  //常开

    private RecyclerView mClickOrderView;

    private TextView mTvLongQty; //多持有
    private TextView mTvLongPositionPrice; // 多持均
    private TextView mTvShortQty; //空持有
    private TextView mTvShortPositionPrice; //空持均

    private TextView mTvLastPriceCentered; //居中类型
    private TextView tvCancelBuy;  //撤买单
    private TextView tvCancelSell; //撤卖单
    private LinearLayout mllConstantOpen;
    /**
     * Set to true when the contract dialog hands off to the search screen, and cleared at the end
     * of every onResume.
     */
    private boolean mIsToSearch;

    @Override
    protected void initData() {
        super.initData();

        // The shared point-order data is initialised first, because every later step writes the
        // contract or account into it.
        EsTradePointData.getInstance().init(this);
        mContract = TradeInstance.getInstance().getCurrentContract();
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account != null) {
            EsTradePointData.getInstance().setAccount(account);
        }

        // The isRegistered guard keeps a second call from registering this subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (mContract != null) {
            // F10 data arrives asynchronously through newsEvent, which stores it in mF10Content.
            EsDataApi.queryF10ByCommodity(this, mContract.getCommodity().getCommodityNo());
            EsTradePointData.getInstance().setContract(mContract);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.es_trade_activity_trade_click_order;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initWidget() {
        super.initWidget();

        // Views are set up in this order: toolbar, then money bar, then list and inputs.
        initToolbar();
        initMoneyInfo();
        initWidgetView();
    }

    private void initToolbar() {
        EsBaseToolBar baseToolBar = (EsBaseToolBar) findViewById(R.id.tb_trade_click_order);
        baseToolBar.setSimpleBack(getString(R.string.es_trade_click_order_name));
    }

    private void initMoneyInfo() {
        mMoneyInfoBar = (EsTradeMoneyInfoBar) findViewById(R.id.linear_layout_trade_click_order_money_info);
        mMoneyInfoBar.hideMoneyInfoDots();
        mMoneyInfoBar.resetClickOrderMoneyInfo(true);
        // The money bar subscribes to EventBus itself. onDestroy unregisters it without a guard,
        // so this registration must stay paired with that call.
        EventBus.getDefault().register(mMoneyInfoBar);

        updateFloatProfit();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWidgetView() {
        EsCustomRelativeLayout crlContract = (EsCustomRelativeLayout) findViewById(R.id.crl_trade_click_order_contract);
        mEditContract = (EditText) findViewById(R.id.et_trade_click_order_contract);

        // TYPE_NULL keeps the system soft keyboard from opening. Touches are routed to onTouch
        // instead, which opens the custom contract or lots keyboard.
        mEditContract.setInputType(InputType.TYPE_NULL);
        mEditContract.setOnFocusChangeListener(crlContract);
        mEditContract.setOnTouchListener(this);

        EsCustomRelativeLayout crlQty = (EsCustomRelativeLayout) findViewById(R.id.crl_trade_click_order_qty);
        mEditQty = (EditText) findViewById(R.id.et_trade_click_order_lots);

        mEditQty.setInputType(InputType.TYPE_NULL);
        mEditQty.setOnFocusChangeListener(crlQty);
        mEditQty.setOnTouchListener(this);

        mIconConstantOpen = (EsIconTextView) findViewById(R.id.icon_trade_click_order_constant_open);
        mllConstantOpen = (LinearLayout) findViewById(R.id.ll_trade_click_order_constant);
        mllConstantOpen.setOnClickListener(this);

        mTvConstantOpen = (TextView) findViewById(R.id.es_trade_click_order_optional_text);

        mTvLongQty = (TextView) findViewById(R.id.tv_es_trade_click_order_long_qty);
        mTvLongPositionPrice = (TextView) findViewById(R.id.tv_es_trade_click_order_long_position_price);
        mTvShortQty = (TextView) findViewById(R.id.tv_es_trade_click_order_short_qty);
        mTvShortPositionPrice = (TextView) findViewById(R.id.tv_es_trade_click_order_short_position_price);

        LinearLayout llLastPrice = (LinearLayout) findViewById(R.id.ll_es_trade_click_order_last);
        llLastPrice.setOnClickListener(this);

        tvCancelBuy = (TextView) findViewById(R.id.tv_es_trade_click_order_cancel_buy);
        tvCancelBuy.setOnClickListener(this);
        tvCancelSell = (TextView) findViewById(R.id.tv_es_trade_click_order_cancel_sell);
        tvCancelSell.setOnClickListener(this);
        mTvLastPriceCentered = (TextView) findViewById(R.id.tv_es_trade_click_order_last);

        mLotsKeyboard = new EsTradeLotsKeyboard(this, mEditQty);
        mLotsKeyboard.setOutsideTouchable(true);

        mClickOrderView = (RecyclerView) findViewById(R.id.es_trade_click_order_customer_list);
        mClickOrderView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new EsClickOrderAdapter(this);
        mAdapter.updateLastPrice();
        mClickOrderView.setAdapter(mAdapter);
        // Loads more price rows when the list comes to rest near either end. mIsUp records the
        // direction of the last scroll step, and onScrollStateChanged checks it once the list is
        // idle.
        mClickOrderView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mIsUp;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItemPosition = lm.findLastCompletelyVisibleItemPosition();
                    int firstItemPosition = lm.findFirstVisibleItemPosition();
                    int itemCount = lm.getItemCount();

                    if (mAdapter != null) {
                        // Example: with 100 items, a last fully visible position of 92 is greater
                        // than 90, so after a scroll toward the end the adapter appends rows. A
                        // scroll toward the start with the first visible row below 10 prepends
                        // rows instead.
                        if (lastItemPosition > itemCount - 10 && mIsUp) {
                            mAdapter.addLastData();
                        } else if (!mIsUp && firstItemPosition < 10) {
                            mAdapter.addHeaderData();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the content moved toward the end of the list. Any
                // non-positive step, including 0, counts as a move toward the start.
                mIsUp = dy > 0;
            }
        });
        mAdapter.setItemClickListener(new EsClickOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(double price, int position) {
                // Without a logged-in account the tap opens the login screen and places no order.
                EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();

                if (account == null) {
                    EsUIApi.startLoginActivity();
                    return;
                }

                EsTradeClickOrderActivity.this.onListItemClick(price, position);
            }
        });

        // Runs once the adapter is attached, so the first layout can center on the last price.
        scrollLastPrice();
    }

    /**
     * Sums the floating profit of the long and short positions for the current contract and
     * account and shows the total in the money bar. It also caches both positions in
     * buyPositionData and sellPositionData. It returns early without a logged-in account or a
     * contract.
     */
    private void updateFloatProfit() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null || mContract == null)
            return;

        double floatProfitTB = 0;
        String companyNo = account.getCompanyNo();
        String userNo = account.getUserNo();
        String addrTypeNo = account.getAddrTypeNo();

        // The hedge flag is kept as an int holding a char code and is cast back to char for each
        // query.
        int hedge = EsSPHelperProxy.getIsHedge(this) ? 'B' : 'T';

        // foreign contracts carry no hedge flag
        hedge = mContract.isForeignContract() ? 0 : hedge;

        buyPositionData = EsDataApi.getContractPositionData(companyNo, userNo,
                addrTypeNo, mContract, 'B', (char) hedge);

        sellPositionData = EsDataApi.getContractPositionData(companyNo, userNo,
                addrTypeNo, mContract, 'S', (char) hedge);

        if (buyPositionData != null) {
            // Example: long floating profit of 120.5 and short of -30.0 give "90.5" in the bar.
            // With neither position present the bar shows "0.0".
            floatProfitTB = EsCalculateUtil.calculateFloatTB(buyPositionData, account);
        }

        if (sellPositionData != null) {
            floatProfitTB += EsCalculateUtil.calculateFloatTB(sellPositionData, account);
        }

        mMoneyInfoBar.updateFloatProfit(String.valueOf(floatProfitTB));
    }

    /**
     * 基于当前display position 进行卷动更新
     */
    private void scrollLastPrice() {
        // The scroll only happens while last-price centering is on. In manual mode the user's
        // scroll position is left as it is.
        if (mClickOrderView != null && mAdapter != null) {
            if (EsTradePointData.getInstance().isLastPriceCentered()) {
                // Any running fling is stopped first, so it cannot carry the list away from the
                // target position after the jump.
                mClickOrderView.stopScroll();

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mClickOrderView.getLayoutManager();
                int lastChild = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                int firstChild = linearLayoutManager.findFirstVisibleItemPosition();
                // The adapter is given the visible range before it is asked for the last-price
                // position, because that position may depend on the range.
                mAdapter.setFirstAndLastPosition(firstChild, lastChild);

                int lastPricePosition = mAdapter.getLastPricePosition();
                mClickOrderView.scrollToPosition(lastPricePosition);
            }
        }
    }

    /**
     * Redraws the list, contract name, position labels, optional switch and cancel labels from
     * EsTradePointData. Callers pass isResetQty as true on resume and on a contract change, which
     * loads the default lots. Event 1001 passes false, which keeps the quantity the user typed.
     */
    private void setWidgetData(boolean isResetQty) {
        if (mAdapter != null) {
            mAdapter.updateLastPrice();
            mAdapter.notifyDataSetChanged();

            scrollLastPrice();
        }

        String contractNo = "";

        Contract contract = EsTradePointData.getInstance().getContract();
        if (contract != null) {
            contractNo = contract.getContractNo();
            mEditContract.setText(contract.getContractName());

            if (isResetQty) {
                mEditQty.setText(String.valueOf(EsTradePointData.getInstance().getDefaultQty(this)));
            }

            // Hong Kong contracts show the optional switch labelled "T+1". Other foreign contracts
            // hide it, and domestic contracts show it with the continuous-open label.
            if (contract.isForeignContract()) {
                if (contract.isHongKongContract()) {
                    mTvConstantOpen.setText("T+1");
                    mllConstantOpen.setVisibility(View.VISIBLE);
                } else {
                    mllConstantOpen.setVisibility(View.GONE);
                }
            } else {
                mTvConstantOpen.setText(getString(R.string.es_trade_click_order_open_continuously));
                mllConstantOpen.setVisibility(View.VISIBLE);
            }

            refreshPos(contract);
        }

        // Called even when no contract is set; the contract number is then an empty string.
        ZenbeniaDataTrackAPI.addPointOrder(contractNo);

        int text = EsTradePointData.getInstance().isSelectedOptional() ?
                R.string.es_icon_keyboard_check : R.string.es_icon_keyboard_uncheck;

        mIconConstantOpen.setText(getString(text));

        updateParOrderWidget();
    }

    /**
     * Totals the quantity of all working orders on each side for the cancel-buy and cancel-sell
     * labels. Example: buy orders of 2 and 3 lots and no sell orders give labels built from 5 and
     * 0.
     */
    private void updateParOrderWidget() {
        int buyLots = 0;

        ArrayList<OrderData> buyOrders = EsTradePointData.getInstance().getAllParOrderData('B');
        for (OrderData orderData : buyOrders) {
            buyLots += orderData.getOrderQty().intValue();
        }

        int sellLots = 0;

        ArrayList<OrderData> sellOrders = EsTradePointData.getInstance().getAllParOrderData('S');
        for (OrderData orderData : sellOrders) {
            sellLots += orderData.getOrderQty().intValue();
        }

        tvCancelBuy.setText(getString(R.string.es_trade_click_order_cancel_buy_order, buyLots));
        tvCancelSell.setText(getString(R.string.es_trade_click_order_cancel_sell_order, sellLots));
    }

    /**
     * 持仓信息
     */
    private void refreshPos(Contract contract) {
        // Arbitrage contracts get placeholder dashes instead of a position lookup.
        if (contract.isArbitrageContract()) {
            mTvLongQty.setText("----");
            mTvLongPositionPrice.setText("----");

            mTvShortQty.setText("----");
            mTvShortPositionPrice.setText("----");
        } else {
            OrderPosition positionInfo = EsTradePointData.getInstance().getPositionInfo(this);
            mTvLongQty.setText(String.valueOf(positionInfo.getLongPosQty()));
            mTvLongPositionPrice.setText(EsDataApi.formatPrice(EsTradePointData.getInstance().getContract().getCommodity(), positionInfo.getLongPosPrice()));

            mTvShortQty.setText(String.valueOf(positionInfo.getShortPosQty()));
            mTvShortPositionPrice.setText(EsDataApi.formatPrice(EsTradePointData.getInstance().getContract().getCommodity(), positionInfo.getShortPosPrice()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Balances the registration in initMoneyInfo. This activity's own registration is removed
        // separately, behind its guard.
        EventBus.getDefault().unregister(mMoneyInfoBar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Trade callbacks are active only while the screen is in the foreground. onPause removes
        // them.
        EsTradePointData.getInstance().registerCallback();

        // changeLastPriceCentered runs only when centering is off, and the title is then updated
        // to whatever state results.
        if (!EsTradePointData.getInstance().isLastPriceCentered()) {
            // 手动
            EsTradePointData.getInstance().changeLastPriceCentered();
            setLastPriceCenteredTitle();
        }

        if (mMoneyInfoBar != null) {
            mMoneyInfoBar.updateMoneyInfoBarUI();
        }

        // The full refresh also reloads the default quantity for the contract.
        setWidgetData(true);

        mIsToSearch = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        EsTradePointData.getInstance().unRegisterCallback();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event opens a keyboard, so a single tap does not open two dialogs.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == mEditContract.getId()) {
                ArrayList<String> contractList = new ArrayList<>();
                ArrayList<Contract> favoriteList = EsFavoriteListData.getInstance().getFavoriteContractArrayList();
                // The dialog list is built from the favorites. Null entries are skipped, and
                // arbitrage entries use the name of their quote contract when one is found.
                for (Contract favorite : favoriteList) {
                    if (favorite == null) {
                        continue;
                    }

                    if (favorite.isArbitrageContract()) {
                        Contract quoteContract = EsDataApi.getQuoteContract(favorite.getContractNo());
                        if (quoteContract != null) {
                            contractList.add(quoteContract.getContractName());
                            continue;
                        }
                    }

                    contractList.add(favorite.getContractName());
                }

                mDialogKeyboardContract = new EsMultiSelectKeyboardDialog(this, contractList);
                mDialogKeyboardContract.setListener(this);
                mDialogKeyboardContract.show();
            } else if (view.getId() == mEditQty.getId()) {
                mLotsKeyboard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                mLotsKeyboard.setReInput(true);
                showOpenLots();
            }
        }

        // Returning false lets the EditText go on handling the touch normally, for example to take
        // focus.
        return false;
    }

    /**
     * Computes how many lots can be opened on the buy and sell sides at the current last price and
     * shows both in the lots keyboard. With no contract the price stays 0.
     */
    private void showOpenLots() {
        Contract contract = EsTradePointData.getInstance().getContract();
        int hedge = EsSPHelperProxy.getIsHedge(this) ? 'B' : 'T';
        QuoteBetData quoteBetData = null;
        double price = 0;
        if (contract != null) {
            quoteBetData = new QuoteBetData(contract);
            price = quoteBetData.getLastPrice();
        }

        // The last price is passed as both price arguments.
        EsOpenCount count = EsCalculateUtil.getOpenQty(contract,
                mF10Content,
                price,
                price,
                (char) hedge,
                '2');

        mLotsKeyboard.showOpenQty(count.getBuyCount(), count.getSellCount());
    }

    @Override
    public void OnSelect(int position, EsMultiSelectKeyboardDialog view) {
        if (view == mDialogKeyboardContract) {
            // Position -1 means the search entry was chosen. The result comes back through Event,
            // sender 6, action 10.
            if (position == -1) {
                mIsToSearch = true;
                // 搜索

                EsUIApi.startSearchActivity(KEY_SEARCH_SOURCE);
            } else {
                Contract contract = EsFavoriteListData.getInstance().getFavoriteContractArrayList().get(position);
                if (contract != null) {
                    // The F10 content is reset before the new query, so the old commodity's data
                    // is not used for open quantities while the reply is pending.
                    mF10Content = new F10Content();
                    EsDataApi.queryF10ByCommodity(this, contract.getCommodity().getCommodityNo());
                }
                setContract(contract);
            }
        }
    }

    /**
     * Sets the contract in the shared data and in mContract, refreshes the screen with the default
     * quantity, and posts a sticky event carrying the contract number. Because the event is
     * sticky, subscribers that register later still receive it.
     */
    private void setContract(Contract contract) {
        if (contract != null) {
            EsTradePointData.getInstance().setContract(contract);

            mContract = contract;

            setWidgetData(true);

            EsEventMessage message =
                    new EsEventMessage.Builder(47)
                            .setSender(4)
                            .setContent(contract.getContractNo())
                            .buildEvent();
            EventBus.getDefault().postSticky(message);
        }
    }

    @Override
    public void OnDismiss(EsMultiSelectKeyboardDialog view) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_trade_click_order_constant) {
            //常开
            onClickAlwaysOpen();
        } else if (view.getId() == R.id.ll_es_trade_click_order_last) {
            // 最新价切换
            onClickLastPriceChange();
        } else if (view.getId() == R.id.tv_es_trade_click_order_cancel_buy) {
            // Cancel-all buttons pass price 0 and isCancelAll true, so the price argument is
            // ignored and every working order on that side is collected.
            onClickCancelOrder('B',
                    getString(R.string.es_trade_click_order_cancel_all_buy_order),
                    0d,
                    true);
        } else if (view.getId() == R.id.tv_es_trade_click_order_cancel_sell) {
            onClickCancelOrder('S',
                    getString(R.string.es_trade_click_order_cancel_all_sell_order),
                    0d,
                    true);
        }
    }

    /**
     * Flips the optional setting and sets the check icon from the value read back, so the icon
     * follows the stored state.
     */
    private void onClickAlwaysOpen() {
        EsTradePointData.getInstance().switchOptional();

        if (EsTradePointData.getInstance().isSelectedOptional()) {
            mIconConstantOpen.setText(R.string.es_icon_keyboard_check);
        } else {
            mIconConstantOpen.setText(R.string.es_icon_keyboard_uncheck);
        }
    }

    private void onClickLastPriceChange() {
        EsTradePointData.getInstance().changeLastPriceCentered();
        setLastPriceCenteredTitle();
        scrollLastPrice();
    }

    private void setLastPriceCenteredTitle() {
        if (EsTradePointData.getInstance().isLastPriceCentered()) {
            mTvLastPriceCentered.setText(R.string.es_trade_tab_lastPrice);
        } else {
            mTvLastPriceCentered.setText(R.string.es_trade_click_order_center_manul);
        }
    }

    /**
     * Maps the column of a tapped ladder row to an action. Column 0 cancels buy orders at that
     * price, column 4 cancels sell orders at that price, column 1 buys and column 3 sells. Any
     * other column, including 2, does nothing.
     */
    private void onListItemClick(double price, int position) {
        if (EsTradePointData.getInstance().getContract() == null) {
            return;
        }

        if (position == 0) {
            onClickCancelOrder('B',
                    getString(R.string.es_trade_click_order_cancel_buy_order_by_price,
                            EsDataApi.formatPrice(EsTradePointData.getInstance().getContract().getCommodity(), price)),
                    price,
                    false);
        } else if (position == 4) {
            onClickCancelOrder('S',
                    getString(R.string.es_trade_click_order_cancel_sell_order_by_price,
                            EsDataApi.formatPrice(EsTradePointData.getInstance().getContract().getCommodity(), price)),
                    price,
                    false);
        } else if (position == 1) {
            insertOrder(price, 'B');
        } else if (position == 3) {
            insertOrder(price, 'S');
        }
    }

    /**
     * Collects the working orders to cancel, either all on one side or only those at the given
     * price, and hands them to the confirmation dialog. It does nothing without a contract and an
     * account.
     */
    private void onClickCancelOrder(char direct, String message, double price, boolean isCancelAll) {
        if (EsTradePointData.getInstance().getContract() == null || EsTradePointData.getInstance().getAccount() == null) {
            return;
        }

        ArrayList<OrderData> parOrder = null;
        String msg = message;
        if (isCancelAll) {
            parOrder = EsTradePointData.getInstance().getAllParOrderData(direct);
        } else {
            parOrder = EsTradePointData.getInstance().getParOrderData(price, direct);
        }

        cancelOrderDialog(msg, parOrder);
    }

    private void cancelOrderDialog(String message, final ArrayList<OrderData> parOrder) {
        // When no orders match, no dialog is shown and nothing is cancelled.
        if (parOrder == null || parOrder.size() == 0) {
            return;
        }

        final EsCustomDialog dialog = EsCustomDialog.create(this);
        dialog.setTitle(getString(R.string.es_trade_option_dialog_point_order))
                .setContent(message)
                .setCheckbox(getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowClickPrompt(this))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        cancelOrder(parOrder);

                        // The checkbox means "do not prompt", so a ticked box stores false and
                        // later cancel and order dialogs use that stored value.
                        EsSPHelperProxy.setIsShowClickPrompt(getBaseContext(), !dialog.isSelectCheckBox());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Sends one delete request for each order. A trade-log entry is written only for orders where
     * deleteTradeOrder returns a count above 0.
     */
    private void cancelOrder(ArrayList<OrderData> parOrder) {
        if (parOrder == null) {
            return;
        }

        for (OrderData orderData : parOrder) {
            int resultCount = EsDataApi.deleteTradeOrder(orderData);
            if (resultCount > 0) {
                EsTradeLogSData.getInstance().insertTradeLog(orderData, true);
            }
        }
    }

    /**
     * Builds an order at the tapped price and direction from the helper's defaults, then asks for
     * confirmation. The actual submission happens in insertOrder(InsertOrder) from onConfirm.
     */
    private void insertOrder(double price, char direct) {
        Contract contract = EsTradePointData.getInstance().getContract();
        EsLoginAccountData.LoginAccount account = EsTradePointData.getInstance().getAccount();

        if (contract == null || account == null) {
            return;
        }

        // The price is formatted once and used both in the order and in the dialog text, so the
        // two always show the same string.
        final String orderPrice = EsDataApi.formatPrice(contract.getCommodity(), price);

        final InsertOrder insertOrderData = EsInsertOrderHelper.defaultOrder(
                this,
                account.getCompanyNo(),
                account.getUserNo(),
                account.getAddrTypeNo(),
                contract.getContractNo());

        insertOrderData.setAddOne(false);
        insertOrderData.setDirect(direct);
        insertOrderData.setOrderPrice(orderPrice);
        insertOrderData.setValidType('4');
        insertOrderData.setCompanyNo(account.getCompanyNo());
        insertOrderData.setUserNo(account.getUserNo());
        // The quantity comes from the lots field text. Empty or non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        insertOrderData.setOrderQty(BigInteger.valueOf(Integer.parseInt(mEditQty.getText().toString())));

        final EsCustomDialog dialog = EsCustomDialog.create(this);
        String bs = EstarTransformation.Direct2BuySellString(this, insertOrderData.getDirect());
        String name = contract.getContractName();
        // If the contract has no display name, the contract number is shown instead.
        if (name == null) {
            name = contract.getContractNo();
        }
        // Example: direction text B, name N, 3 lots, lots suffix L, price label P and price 3500
        // give "B N 3L,P3500".
        String message = String.format(Locale.getDefault(),
                "%s %s %d%s,%s%s"
                , bs
                , name
                , insertOrderData.getOrderQty().intValue()
                , getString(R.string.es_trade_adapter_trade_parorderlist_cancelorder_message_lots)
                , getString(R.string.es_trade_adapter_trade_parorderlist_cancelorder_message_price)
                , orderPrice
        );
        dialog.setTitle(getString(R.string.es_trade_option_dialog_point_order))
                .setContent(message)
                .setCheckbox(getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowClickPrompt(this))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        insertOrder(insertOrderData);

                        EsSPHelperProxy.setIsShowClickPrompt(getBaseContext(), !dialog.isSelectCheckBox());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Sends the confirmed order. When getOptionalType() returns 2, the whole quantity goes down
     * the open path. Any other value splits the quantity through getOffsetInfo into open and close
     * portions, and a value of 1 also sets setAddOne(true). Each portion must pass
     * EsInsertOrderHelper.inputCheck before it is sent.
     */
    private void insertOrder(InsertOrder order) {
        int optionType = EsTradePointData.getInstance().getOptionalType();
        if (optionType == 2) {
            //开仓
            if (EsInsertOrderHelper.inputCheck(this,
                    order.getOrderPrice(),
                    order.getOrderQty(),
                    EsTradePointData.getInstance().getAccount(),
                    EsTradePointData.getInstance().getContract(), false)) {
                insertTradeOpen(order);
            }
        } else {
            //自动或者平仓
            if (optionType == 1) {
                order.setAddOne(true);
            }

            char direct = order.getDirect();
            // Example: a 5-lot sell split into a close of 3 and an open of 2 sends a 3-lot cover
            // and then a 2-lot open. Portions whose offset is neither 'O', 'C' nor '\0' are
            // skipped.
            List<EsTradeClickOrderOffsetInfo> listOffset = EsTradePointData.getInstance().getOffsetInfo(
                    direct,
                    order.getHedge(),
                    order.getOrderQty().intValue());

            for (EsTradeClickOrderOffsetInfo infor : listOffset) {
                // The same InsertOrder object is reused for every portion. insertTradeOpen and
                // insertTradeCover therefore capture the quantity, and in the open path the
                // offset, at call time.
                order.setOrderQty(BigInteger.valueOf(infor.getQty()));
                // a closing portion sets the shared order's offset, so each portion starts unset
                order.setOffset('\0');

                if (infor.getOffset() == 'O'
                        || infor.getOffset() == '\0') {
                    //开仓
                    if (EsInsertOrderHelper.inputCheck(this,
                            order.getOrderPrice(),
                            order.getOrderQty(),
                            EsTradePointData.getInstance().getAccount(),
                            EsTradePointData.getInstance().getContract(), false)) {
                        insertTradeOpen(order);
                    }
                } else if (infor.getOffset() == 'C') {
                    //平仓
                    if (EsInsertOrderHelper.inputCheck(this,
                            order.getOrderPrice(),
                            order.getOrderQty(),
                            EsTradePointData.getInstance().getAccount(),
                            EsTradePointData.getInstance().getContract(), false)) {
                        insertTradeCover(order);
                    }
                }
            }
        }
    }

    /**
     * Sends a closing order. When the price fails the quote's validity check, the user must
     * confirm first. The captured quantity is written back in onConfirm, because later loop steps
     * in insertOrder(InsertOrder) may have changed the shared order by then.
     */
    private void insertTradeCover(final InsertOrder data) {
        QuoteBetData quoteBetData = new QuoteBetData(data.getContract());
        final BigInteger orderQty = data.getOrderQty();
        // The order price is a formatted, possibly fractional string. It is turned into a double
        // using the commodity's price denominator before the validity check.
        double d = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(data.getOrderPrice(), data.getContract().getCommodity().getPriceDeno()));
        if (!quoteBetData.isPriceValid(d)) {
            EsCustomDialog.create(this)
                    .setTitle(getString(R.string.es_base_view_tips))
                    .setContent(getString(R.string.es_baseapi_trademethods_price_valid))
                    .setConfirm(getString(R.string.es_custom_message_dialog_confirm))
                    .setCancel(getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            data.setOrderQty(orderQty);
                            EsInsertOrderHelper.insertOrderCover(EsTradeClickOrderActivity.this, data, false, true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else {
            EsInsertOrderHelper.insertOrderCover(EsTradeClickOrderActivity.this, data, false, true);
        }
    }

    /**
     * Same flow as insertTradeCover but for opening orders. Both the quantity and the offset are
     * captured and restored on confirm, since the shared order object can change between showing
     * the dialog and the user's answer.
     */
    private void insertTradeOpen(final InsertOrder data) {
        QuoteBetData quoteBetData = new QuoteBetData(data.getContract());
        final BigInteger orderQty = data.getOrderQty();
        final char offset = data.getOffset();
        double d = Double.parseDouble(EsDataApi.getDoubleStrFromFractionStr(data.getOrderPrice(), data.getContract().getCommodity().getPriceDeno()));
        if (!quoteBetData.isPriceValid(d)) {
            EsCustomDialog.create(this)
                    .setTitle(getString(R.string.es_base_view_tips))
                    .setContent(getString(R.string.es_baseapi_trademethods_price_valid))
                    .setConfirm(getString(R.string.es_custom_message_dialog_confirm))
                    .setCancel(getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            data.setOrderQty(orderQty);
                            data.setOffset(offset);
                            EsInsertOrderHelper.insertOrderOpen(EsTradeClickOrderActivity.this, data, false);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else {
            EsInsertOrderHelper.insertOrderOpen(EsTradeClickOrderActivity.this, data, false);
        }
    }

    /**
     * Handles messages from two senders. From sender 4, action 1000 redraws the ladder prices and
     * re-centers, and action 1001 redraws everything but keeps the typed quantity. From sender 6,
     * action 10 applies a contract chosen on the search screen started from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        if (message.getSender() == 4) {
            if (message.getAction() == 1000) {

                if (mAdapter != null) {
                    mAdapter.updateLastPrice();
                    mAdapter.notifyDataSetChanged();

                    scrollLastPrice();
                }
            } else if (message.getAction() == 1001) {

                setWidgetData(false);
            }
        } else if (message.getSender() == 6) {
            if (message.getAction() == 10) {
                try {
                    // A ClassCastException raised while reading this search result is caught below
                    // and only logged, so a bad payload leaves the screen unchanged.
                    if (KEY_SEARCH_SOURCE.equals(message.getData())) {
                        //切换合约

                        Contract contract = EsDataApi.getQuoteContract(message.getContent());
                        // When the quote contract is found, F10 data is requested for it and
                        // mContract is updated. The favorite list and the shared data are updated
                        // after this check either way.
                        if (contract != null) {
                            EsDataApi.queryF10ByCommodity(this, contract.getCommodity().getCommodityNo());
                            mContract = contract;
                        }
                        EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
                        EsTradePointData.getInstance().setContract(contract);
                        setWidgetData(true);

                    }
                } catch (ClassCastException e) {
                    EsLog.e(TAG, "onNotification", e);
                }
            }
        }
    }

    /**
     * Action 124 carries F10Content, which is kept for showOpenLots. A null payload leaves the
     * previous content in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsEvent(NewsEvent event) {
        if (event.getAction() == 124) {
            F10Content f10Content = (F10Content) event.getData();
            if (f10Content != null) {
                mF10Content = f10Content;
            }
        }
    }


    /**
     * Long and short positions last read by updateFloatProfit for the current contract and
     * account; either is null when no such position exists.
     */
    PositionData buyPositionData;
    PositionData sellPositionData;

    /**
     * Action 32 events for the current contract trigger a floating-profit recalculation. Events
     * for other contracts, or arriving before a contract is set, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        if (event.getAction() == 32) {
            String code = event.getContractNo();
            if (code == null || mContract == null) {
                return;
            }

            String currentCode = mContract.getContractNo();
            if (code.equals(currentCode)) {
                updateFloatProfit();
            }
        }
    }

}
