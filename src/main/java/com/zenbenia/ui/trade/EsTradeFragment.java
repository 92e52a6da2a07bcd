/*
 * Runs the trading screen. It binds the money bar, the contract/lots/price edit row, the three-key
 * order buttons, the tab lists and the toolbar, and forwards their callbacks to a TradePresenter.
 * It also implements TradeCombination.View, so the presenter pushes results back through the
 * update methods. Current contract, sort state and order lists are read from the TradeInstance
 * singleton shared with the presenter. onResume and un-hiding call onRestoreFragmentStatus to
 * register and subscribe quotes, while onPause and hiding undo that. EventBus events drive login,
 * logout and contract changes, and the lots and price keyboards built in initWidget are used by
 * later lifecycle calls.
 */
package com.zenbenia.ui.trade;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsMvpFragment;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsMultiSelectKeyboardDialog;
import com.zenbenia.ui.dialog.EsOptionDialog;
import com.zenbenia.ui.dialog.EsSelfHedgingDialog;
import com.zenbenia.ui.dialog.EsTradeLotsKeyboard;
import com.zenbenia.ui.quote.SortType;
import com.zenbenia.ui.trade.adapter.EsTradeParOrderListAdapter;
import com.zenbenia.ui.trade.adapter.EsTradePositionListAdapter;
import com.zenbenia.ui.trade.point.EsTradeClickOrderActivity;
import com.zenbenia.ui.trade.view.EsTradeContractEditSets;
import com.zenbenia.ui.trade.view.EsTradeCoveredView;
import com.zenbenia.ui.trade.view.EsTradeLotsKeyboardView;
import com.zenbenia.ui.trade.view.EsTradeMoneyInfoBar;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboard;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboardView;
import com.zenbenia.ui.trade.view.EsTradeSimplePanel;
import com.zenbenia.ui.trade.view.EsTradeTabListsView;
import com.zenbenia.ui.trade.view.EsTradeThreeKeyView;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.dialog.EsNewCustomListDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Registers the fragment with ARouter under this path, so other modules can obtain it by path
 * instead of by class reference.
 */
@Route(path = "/estarUIApi/trade/tradeFragment")
public class EsTradeFragment extends EsMvpFragment<TradePresenter> implements TradeCombination.View,
        EsTradePositionListAdapter.OnPositionSelectListener,
        EsTradeLotsKeyboardView.TradeLotsKeyboardListener, EsTradePriceKeyboardView.TradePriceKeyboardListener,
        EsTradeThreeKeyView.ITradeThreeKeyDataListener,
        View.OnClickListener, EsMultiSelectKeyboardDialog.OnEsMultiSelectKeyboardDialogListener,
        EsTradeParOrderListAdapter.OnTextViewClickListener{

    /**
     * Views are injected by ButterKnife after the layout from getLayoutId is inflated; most init
     * methods still null-check them before use.
     */
    @BindView(R2.id.tv_trade_money_info_bar)
    EsTradeMoneyInfoBar mMoneyInfoBar;
    @BindView(R2.id.tv_contract_edit_settings)
    EsTradeContractEditSets mContractEdits;
    @BindView(R2.id.tv_panel)
    EsTradeSimplePanel mSimplePanel;
    @BindView(R2.id.es_trade_three_key_view)
    EsTradeThreeKeyView mThreeKeyView;
    @BindView(R2.id.toolbar)
    EsBaseToolBar mEsBaseToolBar;
    @BindView(R2.id.tv_trade_covered_view)
    EsTradeCoveredView mCoveredView;
    @BindView(R2.id.tv_tab_lists)
    EsTradeTabListsView mTabLists;
    @BindView(R2.id.login_trade_fragment_init)
    LinearLayout mLoginInitView;

    /**
     * Bound by a numeric resource id rather than an R2 constant; this EditText is handed to the
     * lots keyboard, which writes the typed quantity into it.
     */
    @BindView(2131494086)
    EditText mEditTextLots;
    /**
     * Target field of the price keyboard created in initContractEdits; the keyboard writes entered
     * prices here.
     */
    @BindView(2131494087)
    EditText mEditTextPrice;

    /**
     * Account chooser dialog; a new instance is built on every switchAccount call that finds at
     * least two accounts.
     */
    private EsNewCustomListDialog mCdd;

    /**
     * Lots and price keyboards are created once in initContractEdits; onRestoreFragmentStatus and
     * the keyboard callbacks use them without creating them again.
     */
    private EsTradeLotsKeyboard mKeyboardLots;
    private EsTradePriceKeyboard mKeyboardPrice;
    /**
     * Rebuilt on each chooseContract call, so it stays null until the contract keyboard is first
     * opened; choosePrice checks for that. OnSelect compares the incoming dialog against this
     * field.
     */
    private EsMultiSelectKeyboardDialog mKeyboardContract;

    /**
     * Sort icon colours resolved from the current skin in onRestoreFragmentStatus; they hold 0
     * until that method has run with a logged-in account.
     */
    private int mRectangleCheckedColor;
    private int mRectangleunCheckedColor;

    /**
     * Tab last passed to the presenter; 0 to 3 map to positions, pending orders, orders and
     * matches in the tab listener.
     */
    private int mCurrentTabIndex = 0;

    private static final String TAG = "EsTradeFragment";

    /**
     * Compared with the data of a search result event, so only searches started from this fragment
     * add a contract to the trade board.
     */
    private static final String KEY_SEARCH_SOURCE = "EsTradeFragment";

    /**
     * Sort state of the pending-order and order lists, cycled by changeSortOrder on each header
     * click and then passed to the presenter.
     */
    SortType mParorderOrder = SortType.DEFAULT;
    SortType mOrderOrder = SortType.DEFAULT;

    @Override
    protected int getLayoutId() {
        return R.layout.es_trade_tab;
    }

    @Override
    protected void initWidget(View root) {
        // Calls the base setup first, so the bound views exist before the init methods wire their
        // listeners.
        super.initWidget(root);

        initBaseToolbar();
        initContractEdits();
        initTradeThreeKeyView();
        initTabLists();
        initCoveredView();
    }

    /**
     * Left empty; presenter and quote unregistration is done in onPause and onHiddenChanged
     * instead.
     */
    @Override
    protected void unRegister(){
    }

    /**
     * The covered view starts hidden; updateCoveredViewUI shows it only for ETF contracts.
     */
    private void initCoveredView(){
        if(mCoveredView != null){
            mCoveredView.setVisibility(View.GONE);
        }
    }

    private void initTradeThreeKeyView() {
        if (mThreeKeyView == null) {
            return;
        }

        mThreeKeyView.setCallback(this);
    }

    private void initTabLists() {
        if (mTabLists == null) {
            return;
        }

        mTabLists.setOnPositionSelectListener(this);
        mTabLists.setParOrderChangeListener(this);

        mTabLists.setTabItemSelectListener(new EsTradeTabListsView.TabItemSelectListener() {
            @Override
            public void tabItemSelect(int index) {
                // Selecting the tab that is already current does nothing, so the presenter is not
                // told to reload the same list again.
                if (mCurrentTabIndex != index) {
                    mPresenter.setTabSelectedIndex(index);
                    // Pushes the current contract to trade data before the tab's list is refreshed
                    // in its order.
                    mPresenter.setContractDataToTrade();
                    mCurrentTabIndex = index;

                    // Index 0 refreshes positions, 1 pending orders, 2 orders and 3 matches; any
                    // other index only updates the tab state.
                    if (index == 0) {
                        mPresenter.updatePositionInOrder();
                    } else if (index == 1) {
                        mPresenter.updateParorderInOrder();
                    } else if (index == 2) {
                        mPresenter.updateOrderInOrder();
                    } else if (index == 3) {
                        mPresenter.updateMatchInOrder();
                    }
                }
            }
        });

        // Header clicks go to this fragment's onClick, which tells them apart by view id.
        mTabLists.mRlPositionName.setOnClickListener(this);
        mTabLists.mRlPositionDirect.setOnClickListener(this);
        mTabLists.mRlParorderName.setOnClickListener(this);
        mTabLists.mRlOrderName.setOnClickListener(this);
    }

    private void initContractEdits() {
        if (mContractEdits == null) {
            return;
        }

        mContractEdits.setCallback(new EsTradeContractEditSets.ITradeContractEditSetsDataListener() {
            @Override
            public void chooseContract() {

                // Only one keyboard is open at a time, so the lots and price keyboards are closed
                // before the contract keyboard opens.
                if (mKeyboardLots.isShowing()) {
                    mKeyboardLots.dismiss();
                }

                if (mKeyboardPrice.isShowing()) {
                    mKeyboardPrice.dismiss();
                }

                //点击修改合约 刷新持仓列表的状态
                mTabLists.recoverList();

                mPresenter.setContractDataToTrade();

                mTabLists.recoverParOrder();
                // OnSelect later indexes mPresenter.getFavoriteContractList with the position
                // picked from this name list, so both lists must stay in the same order.
                List<String> ls = mPresenter.getFavoriteContractNameList();
                //显示合约键盘
                mKeyboardContract = new EsMultiSelectKeyboardDialog(mContext,ls);
                mKeyboardContract.setListener(EsTradeFragment.this);
                mKeyboardContract.show();


            }

            @Override
            public void chooseQty() {
                // For a stock contract the lots keyboard only shows its tips; otherwise it also
                // shows the buy and sell open counts from the presenter. With no current contract
                // neither happens, but the keyboard still opens.
                Contract ct = TradeInstance.getInstance().getCurrentContract();
                if(ct != null){
                    if(ct.isStock()){
                        mKeyboardLots.showTips(true);
                    }else{
                        mKeyboardLots.showTips(false);
                        EsOpenCount ec = mPresenter.updateOpenLots();
                        mKeyboardLots.showOpenQty(ec.getBuyCount(),ec.getSellCount());
                    }
                }

                // Shown at the bottom of the window that holds the edit row; setReInput(true)
                // makes the next key start a new entry.
                mKeyboardLots.showAtLocation(mContractEdits.getRootView(), Gravity.BOTTOM, 0, 0);
                mKeyboardLots.setReInput(true);

                if (mKeyboardPrice.isShowing()) {
                    mKeyboardPrice.dismiss();
                }


            }

            @Override
            public void choosePrice() {
                if (mKeyboardLots.isShowing()) {
                    mKeyboardLots.dismiss();
                }

                // The contract keyboard may never have been created, hence the null check before
                // dismissing it.
                if (mKeyboardContract != null && mKeyboardContract.isShowing()) {
                    mKeyboardContract.dismiss();
                }

                Contract currentContract = TradeInstance.getInstance().getCurrentContract();
                if (currentContract != null) {
                    // Market price keys are enabled only when the data API reports market price as
                    // available for this contract. The decimal point is allowed only when the
                    // commodity's price denominator is 1 or less; a denominator of 4, for example,
                    // disables it.
                    mKeyboardPrice.EnableMarketPrice(EsDataApi.isMarketPriceAvailable(currentContract));
                    mKeyboardPrice.EnableDecimalPoint(currentContract.getCommodity().getPriceDeno() <= 1);
                }

                mKeyboardPrice.showAtLocation(mContractEdits.getRootView(), Gravity.BOTTOM, 0, 0);
                mKeyboardPrice.setReInput(true);
            }

            @Override
            public void setTradeBoardAddOne(boolean isAddOne) {
                mPresenter.setTradeBoardAddOne(isAddOne);
            }
        });

        // The lots keyboard writes into mEditTextLots and reports each key to customOnLotsKeyDown
        // on this fragment.
        mKeyboardLots = new EsTradeLotsKeyboard(mContext, mEditTextLots);

        mKeyboardLots.setOutsideTouchable(true);
        mKeyboardLots.setListener(this);

        // Starts with the valid type held in TradeInstance; later changes come back through
        // onChangeValidType.
        mKeyboardPrice = new EsTradePriceKeyboard(mContext, mEditTextPrice,
                TradeInstance.getInstance().getValidType());

        mKeyboardPrice.setOutsideTouchable(true);
        mKeyboardPrice.setListener(this);

        //触摸价格键盘上方区域时关闭价格键盘
        mKeyboardPrice.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch at y > 0 lies inside the popup and is passed on to its keys. A touch at
                // y <= 0, for example y = -20, is above the popup's top edge, so it closes the
                // keyboard and is consumed.
                if (event.getY() > 0) {
                    return false;
                }
                mKeyboardPrice.dismiss();
                return true;
            }
        });

    }

    private void initBaseToolbar() {
        if (mEsBaseToolBar == null) {
            return;
        }

        mEsBaseToolBar.setTitle(getString(R.string.es_trade_fragment_toolbar_title));
        // Left icons open click-order and quote screens; they stay hidden until updateToolbarIcon
        // or updateToolbarLeftIcon makes them visible.
        mEsBaseToolBar.setLeftIcons(new int[]{R.string.es_icon_click_order, R.string.es_icon_tab_quote});

        //交易页面初始登陆时不显示左图标 登陆成功后显示左图标
        mEsBaseToolBar.setLeftIconVisible(false, false);
        mEsBaseToolBar.setRightIcons(new int[]{R.string.es_icon_toolbar_setting, R.string.es_icon_fresh});
        mEsBaseToolBar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                // The first right icon resets the pending-order list state and posts an action-2
                // event with sender 0 to the bus.
                if (id == R.id.toolbar_right_first) {
                    if (mTabLists != null) {
                        mTabLists.recoverParOrder();
                    }

                    EventBus.getDefault().post(new EsEventMessage.Builder(2)
                            .setSender(0).buildEvent());

                } else if (id == R.id.toolbar_ll_title) {
                    // Tapping the title opens the account switcher, which appears only when there
                    // are two or more accounts.
                    switchAccount();

                } else if (id == R.id.toolbar_right_second) {
                    // Refreshes both the tab lists and the money bar, then shows a toast.
                    mPresenter.updateTabListView();
                    mPresenter.updateMoneyInfoBarUI();
                    ToastHelper.show(mContext, R.string.es_trade_refresh_position_data);
                } else if(id == R.id.toolbar_left_first){
                    Intent intent = new Intent(getContext(), EsTradeClickOrderActivity.class);
                    startActivity(intent);
                }else if (id == R.id.toolbar_left_second) {
                    //左侧菜单 转到K线界面
                    mPresenter.addTradeBoardContractToFavorite();
                    EsUIApi.startEsKLineActivity(1,mPresenter.getPositionOfContractInFavorite());
                }
            }
        });
    }

    private void switchAccount() {

        // With fewer than two accounts there is nothing to switch to, so the method returns
        // without a dialog; one account, for example, gives size 1 and an early return.
        List<String> accountList = mPresenter.getSelectUserDialogList();

        boolean isShowDialog = accountList.size() < 2 ? true : false;
        if (isShowDialog) {
            return;
        }

        mCdd = new EsNewCustomListDialog(getActivity(),
                getString(R.string.es_new_custom_list_dialog_choose_account),
                accountList, false, new EsNewCustomListDialog.LeaveMyDialogListener() {
            @Override
            public void useSelectValue(String result, int position) {
                // A null selection is ignored; otherwise the picked list position is passed to the
                // presenter as the account index.
                if (result != null) {
                    mPresenter.changeAccount(position);
                }
            }

            @Override
            public void onClick(View v) {

            }
        });
        mCdd.setIsSwitchAccount(true);
        // The default check index is applied after show(), once the dialog's list exists.
        int selectedIndex = mPresenter.getDefaultIndexOfCurrentAccount();
        mCdd.show();
        mCdd.setDefaultCheckIndex(selectedIndex);

    }

    @Override
    protected TradePresenter createPresenter() {
        return new TradePresenter(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding mirrors onPause: presenter events and all quote subscriptions are released and
        // the pending-order list is reset. Showing again repeats the restore steps.
        if (hidden) {
            mPresenter.unRegister();
            EsDataApi.unSubAllQuote();
            mPresenter.unsubQuote();
            if (mTabLists != null) {
                mTabLists.recoverParOrder();
            }

        } else {
            onRestoreFragmentStatus();
            if (mTabLists != null) {
                mTabLists.recoverList();
            }
        }
        EsLog.d(TAG, "hidden : " + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers and re-subscribes through onRestoreFragmentStatus, then redraws the lists,
        // panel and money bar titles, which may have changed while away.
        onRestoreFragmentStatus();
        if (mTabLists != null) {
            mTabLists.updateTabListViewUI();
        }
        if (mSimplePanel != null) {
            mSimplePanel.changePosition();
        }
        if (mMoneyInfoBar != null) {
            mMoneyInfoBar.changeRateTitle();
        }
        EsLog.d(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the list state, then drops presenter registration and every quote subscription,
        // so no updates arrive while paused.
        if (mTabLists != null) {
            mTabLists.recoverList();
        }
        mPresenter.unRegister();
        EsDataApi.unSubAllQuote();
        mPresenter.unsubQuote();
    }

    /**
     * do all initialize when fragment state changed.
     */
    private void onRestoreFragmentStatus() {

        // The price linkage setting is read from stored preferences on each restore, so a change
        // made on another screen takes effect here.
        mKeyboardPrice.setIsPriceLinkage(EsSPHelperProxy.getIsLinkage(mContext));
        EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        // With no logged-in account the presenter handles the fragment switch, and registration,
        // quote subscription and UI setup are skipped.
        if (loginAccount == null) {
            mPresenter.dealSwitchFragment();
            return;
        }

        // Colours are re-read on every restore, so a skin change made while away is applied to the
        // sort icons.
        mRectangleCheckedColor = SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_checked);
        mRectangleunCheckedColor = SkinCompatResources.getColor(mContext, R.color.es_trade_position_list_sort_unchecked);

        // Register first so presenter updates can arrive. Then set the contract, subscribe its
        // quotes, draw the initial UI and finally query the lock quantity.
        mPresenter.register();
        mPresenter.setContractDataToTrade();
        mPresenter.subQuote();
        mPresenter.updateInitUI();
        mPresenter.queryLockQty();
    }

    @Override
    public void refreshTitle(int flag, String LogName, String loginNo,boolean isConnect) {

        if (mEsBaseToolBar == null) {
            return;
        }
        String empty = "";
        String mText = "";
        if(!isConnect){
            //当前为交易网关未连接状态，设置toolbar的标题为断开连接消息：
            mEsBaseToolBar.ShowIconMultiUserNo(false);
            mEsBaseToolBar.setTitle(getString(R.string.es_trade_fragment_toolbar_disconnect_title));
            return;
        }else{
            //保持连接状态 或从断开连接状态回复为连接状态 更新toolbar title
            if (flag == 0) {
                mEsBaseToolBar.ShowIconMultiUserNo(false);
                mEsBaseToolBar.setTitle(getString(R.string.es_trade_fragment_toolbar_title));
            } else if (flag == 1) {
                //单个登录账户时的menu title
                mText = LogName == null ? empty : LogName;
                mEsBaseToolBar.setTitle(mText + "（" + loginNo + "）");
                mEsBaseToolBar.ShowIconMultiUserNo(false);
            } else {
                //多个登陆账户时的menu title
                mText = LogName;
                loginNo = loginNo == null ? empty : loginNo;
                mEsBaseToolBar.setTitle(mText + "（" + loginNo + "）");
                mEsBaseToolBar.ShowIconMultiUserNo(true);
            }

        }

        // Reached only while connected; flag 0 also resets all four position sort icons to the
        // unchecked colour.
        if (flag == 0) {
            //重置持仓列表排序图标颜色
            mTabLists.mItvPositionContractSortTop.setTextColor(mRectangleunCheckedColor);
            mTabLists.mItvPositionContractSortDown.setTextColor(mRectangleunCheckedColor);
            mTabLists.mItvPositionLongshorttSortTop.setTextColor(mRectangleunCheckedColor);
            mTabLists.mItvPositionLongShortSortDown.setTextColor(mRectangleunCheckedColor);

        }
    }

    @Override
    public void getInvalidContractNotice() {
        ToastHelper.show(mContext, R.string.es_trade_invalid_contract_message);
    }

    @Override
    public void updateToolbarIcon(boolean isLeftIconVisible, boolean isRightIconVisible) {
        if (mEsBaseToolBar == null) {
            return;
        }
        // The first argument hides the left icons for stock trading whatever the caller passes.
        mEsBaseToolBar.setLeftIconVisible(!TradeInstance.getInstance().isStock(),isLeftIconVisible);
        mEsBaseToolBar.setRightIconVisible(true,isRightIconVisible,false);
    }

    @Override
    public void updateMoneyInfoBar() {
        if (mMoneyInfoBar != null) {
            mMoneyInfoBar.updateMoneyInfoBarUI();
        }
    }

    @Override
    public void setDataOnViewInPanel() {
        if (mSimplePanel != null) {
            mSimplePanel.setDataIntoPanel();
            mSimplePanel.setDataOnView();
        }
    }

    @Override
    public void updateContractInContractEdit(String str, String specialPrice,boolean isPlusOne) {
        if (mContractEdits != null) {
            mContractEdits.setContractOnEdit(str);
            // The special price text goes to the price keyboard, which
            // isSpecialPriceSetInContractEditSets and getSpecialPriceId then read from.
            mKeyboardPrice.setSpecialPrice(specialPrice);
            mContractEdits.refreshPlusOneLayout(isPlusOne);

        }
    }

    @Override
    public void updateDefaultLotsUI(long qtyDefault) {
        if (mContractEdits != null) {
            mContractEdits.setLots(qtyDefault);
        }

        if (mThreeKeyView != null) {
            mThreeKeyView.setQty(qtyDefault);
        }
    }

    @Override
    public void contractNotSupportMarketPriceNotice() {
        // The toast appears only while the fragment is visible, but the price keyboard is reset to
        // the counter price label even when it is hidden.
        if (!this.isHidden()) {
            ToastHelper.show(mContext, R.string.es_trade_notify_message_trade_contractset_market_price_available);
        }
        if (mKeyboardPrice != null)
            mKeyboardPrice.setSpecialPrice(getString(R.string.es_price_keyboard_counter));
    }

    @Override
    public void updatePositionList() {
        if (mTabLists != null) {
            mTabLists.updatePositionList();

            // Sort icons follow TradeInstance state. On the first refresh all four are unchecked.
            // If the last sort clicked was by name, the direction icons are cleared and the top
            // name arrow is lit when sorting by name, the bottom one otherwise. Otherwise the
            // direction icons are set the same way.
            if(TradeInstance.getInstance().isFirstRefreshPositionList()){
                mTabLists.mItvPositionContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvPositionContractSortTop.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvPositionLongShortSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvPositionLongshorttSortTop.setTextColor(mRectangleunCheckedColor);
            }else if(TradeInstance.getInstance().isLastClickPositionNameSort()){
                mTabLists.mItvPositionLongShortSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvPositionLongshorttSortTop.setTextColor(mRectangleunCheckedColor);
                if(TradeInstance.getInstance().isPositionSortByName()){
                    mTabLists.mItvPositionContractSortDown.setTextColor(mRectangleunCheckedColor);
                    mTabLists.mItvPositionContractSortTop.setTextColor(mRectangleCheckedColor);
                }else{
                    mTabLists.mItvPositionContractSortDown.setTextColor(mRectangleCheckedColor);
                    mTabLists.mItvPositionContractSortTop.setTextColor(mRectangleunCheckedColor);
                }

            }else{
                mTabLists.mItvPositionContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvPositionContractSortTop.setTextColor(mRectangleunCheckedColor);
                if(TradeInstance.getInstance().isPositionSortByDirect()){
                    mTabLists.mItvPositionLongShortSortDown.setTextColor(mRectangleunCheckedColor);
                    mTabLists.mItvPositionLongshorttSortTop.setTextColor(mRectangleCheckedColor);
                }else{
                    mTabLists.mItvPositionLongShortSortDown.setTextColor(mRectangleCheckedColor);
                    mTabLists.mItvPositionLongshorttSortTop.setTextColor(mRectangleunCheckedColor);
                }

            }
        }
    }

    @Override
    public void updatePositionFloat(int listBoardPointer) {
        if (mTabLists != null) {
            mTabLists.refreshPositionFloat(listBoardPointer);
        }
    }

    @Override
    public void updateTabListViewUI() {
        if (mTabLists != null) {
            mTabLists.updateTabListViewUI();
        }
    }

    @Override
    public void logoutRefreshMoneyInfo() {
        if (mMoneyInfoBar != null) {
            mMoneyInfoBar.updateMoneyInfoBarUI();
        }
    }

    @Override
    public void openPositionStopLossPanelActivity(String contractNo,
                                                  char hedgeFlag,
                                                  char bsFlag,
                                                  double lastPrice,
                                                  long qty) {
        EsUIApi.startPositionStopLossPanelActivity(contractNo, hedgeFlag, bsFlag, lastPrice, qty);
    }

    @Override
    public void dealExerciseOrWaiverOnView(PositionData data,
                                           String optionCount,
                                           int hedgeCount,
                                           boolean IsCancelAutoExercise,
                                           boolean isAutoHedge,
                                           boolean isVirtual) {

        if (isVirtual) {
            ToastHelper.show(mContext, R.string.es_trade_exercise_option_virtual);
        }

        // 弹出执行框
        String contractName = EsDataApi.getContractName(data.getContractNo());
        EsOptionDialog.build(mContext)
                .setContractName(contractName)
                .setOptionCount(optionCount)
                .setHedgeCount(String.valueOf(hedgeCount))
                .setIsCancelAutoExercise(IsCancelAutoExercise)
                .setIsAutoHedge(isAutoHedge)
                .setListener(new EsOptionDialog.onClickBtn() {
                    @Override
                    public void clickExercise(int qty, boolean isHedge) {
                        mPresenter.exercise(data, qty, isHedge);
                    }

                    @Override
                    public void clickWaiver(int qty) {
                        mPresenter.waiver(data, qty, IsCancelAutoExercise);
                    }
                })
                .show();
    }

    @Override
    public void updateParOrderList() {
        if (mTabLists != null) {
            mTabLists.updateParList();
            // POSITIONSEQ lights the down arrow and REVERSEDORDER the top one. The check below
            // then clears both when the list is empty or the type is DEFAULT, so REVERSEDORDER
            // with an empty list shows both unchecked.
            SortType type = TradeInstance.getInstance().getParorderType();
            if(type == SortType.POSITIONSEQ){
                mTabLists.mItvParorderContractSortDown.setTextColor(mRectangleCheckedColor);
                mTabLists.mItvParorderContractSortTop.setTextColor(mRectangleunCheckedColor);
            }else if(type == SortType.REVERSEDORDER)
            {
                mTabLists.mItvParorderContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvParorderContractSortTop.setTextColor(mRectangleCheckedColor);
            }

            if(TradeInstance.getInstance().getParorderList().size() == 0 || type == SortType.DEFAULT){
                mTabLists.mItvParorderContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvParorderContractSortTop.setTextColor(mRectangleunCheckedColor);
            }
        }
    }

    @Override
    public void updateOrderList() {
        if (mTabLists != null) {
            mTabLists.updateOrderList();
            // Same colouring rules as the pending-order list, using the delegate order sort type
            // and list.
            SortType type = TradeInstance.getInstance().getDelegateorderType();
            if(type == SortType.POSITIONSEQ){
                mTabLists.mItvOrderContractSortDown.setTextColor(mRectangleCheckedColor);
                mTabLists.mItvOrderContractSortTop.setTextColor(mRectangleunCheckedColor);
            }else if(type == SortType.REVERSEDORDER)
            {
                mTabLists.mItvOrderContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvOrderContractSortTop.setTextColor(mRectangleCheckedColor);
            }

            if(TradeInstance.getInstance().getDelegateorderList().size() == 0 || type == SortType.DEFAULT){
                mTabLists.mItvOrderContractSortDown.setTextColor(mRectangleunCheckedColor);
                mTabLists.mItvOrderContractSortTop.setTextColor(mRectangleunCheckedColor);
            }
        }
    }

    @Override
    public void updateMatchList() {
        if (mTabLists != null) {
            mTabLists.updateMatchList();
        }
    }

    @Override
    public boolean isSpecialPriceSetInContractEditSets() {
        if (mKeyboardPrice != null) {
            return mKeyboardPrice.didSetSpecialPrice();
        }
        return false;
    }

    @Override
    public int getSpecialPriceId() {
        // When the price keyboard does not exist, 1 is returned as the id.
        if (mKeyboardPrice != null) {
            return mKeyboardPrice.getSpecialPriceId();
        }
        return 1;
    }

    @Override
    public int getExceedPriceId() {
        if (mKeyboardPrice != null) {
            return mKeyboardPrice.getExceedPriceId();
        }
        return 1;
    }

    @Override
    public void setThreeKeyViewPriceOnRefreshQuote() {
        if (mThreeKeyView != null) {
            mThreeKeyView.setPriceOnRefreshQuote();
        }
    }

    @Override
    public void updateThreeKeyViewTitle() {
        if (mThreeKeyView != null) {
            mThreeKeyView.updateThreeKeyUITitles();
        }
    }

    @Override
    public void updateBadgeView(int messageVisibility, int strategyVisibility) {
        if (mEsBaseToolBar == null) {
            return;
        }
        // Any value other than View.VISIBLE, View.INVISIBLE included, hides the message badge. The
        // strategy badge update also receives the raw message visibility.
        if(messageVisibility == View.VISIBLE){
            mEsBaseToolBar.setMessageBadgeView(View.VISIBLE);
        }else{
            mEsBaseToolBar.setMessageBadgeView(View.GONE);
        }

        if(strategyVisibility == View.VISIBLE){
            mEsBaseToolBar.updateBadgeViewStrategyNum(View.VISIBLE,messageVisibility);
        }else{
            mEsBaseToolBar.updateBadgeViewStrategyNum(View.GONE,messageVisibility);
        }


    }

    @Override
    public void updateCoveredViewUI(Contract contract) {

        // No change is made without a covered view or a contract.
        if(mCoveredView == null || contract == null){
            return;
        }

        if(contract.isETFContract()){
            mCoveredView.setVisibility(View.VISIBLE);
        }else{
            mCoveredView.setVisibility(View.GONE);
        }
        // Each contract update resets the covered flag to false, whatever the contract type.
        mPresenter.saveIsCovered(false);
    }

    private void updateThreeKeyUIByAccount(){
        if(mThreeKeyView == null){
            return;
        }
        // The three-key buttons are laid out for a stock account or a non-stock account.
        if(EsLoginAccountData.getInstance().isStockAccount()){
            mThreeKeyView.refreshThreeKeyUIByAccount(true);

        }else{
            mThreeKeyView.refreshThreeKeyUIByAccount(false);
        }
    }

    private void updateToolbarLeftIcon(){
        if(mEsBaseToolBar != null){
            // The second left icon argument is true only when a current contract exists.
            mEsBaseToolBar.setLeftIconVisible(!TradeInstance.getInstance().isStock(),
                    TradeInstance.getInstance().getCurrentContract() == null ? false : true);
        }
    }

    @Override
    public void tradeLockPosition() {
        // Both views are required, because the cover switch, lock quantity and button titles are
        // refreshed together.
        if(mThreeKeyView == null || mCoveredView == null){
            return;
        }
        mCoveredView.updateCoverSwitch();
        mCoveredView.updateLockPosition();
        mThreeKeyView.updateThreeKeyUITitles();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        int eventCode = message.getAction();
        Object data = message.getData();
        // Delivered on the main thread. Actions 25 and 27 reset the position list, push the
        // contract and refresh badges and the account title; the other branches each handle one
        // action code.
        if (eventCode == 25
                || eventCode == 27){

            if(mTabLists != null){
                mTabLists.recoverList();
                mPresenter.setContractDataToTrade();
            }
            mPresenter.updateBadgeViewUI();
            mPresenter.updateAccountTitle();
        }
        else if (eventCode == 9000) {
            mPresenter.logout();
            if(mMoneyInfoBar != null) {
                mMoneyInfoBar.updateMoneyInfoBarUI();
            }
            // After a 9000 logout the presenter and money bar are cleared and the login init view
            // is hidden.
            mLoginInitView.setVisibility(View.GONE);

        }else if(eventCode == 48){
            mPresenter.logout();
        }else if(eventCode == 8000){
            mPresenter.notifyStatusChanged();
        }else if(eventCode == 33){
            mPresenter.updateBadgeViewUI();
        }else if(eventCode == 36){
            updateToolbarLeftIcon();
        }else if(eventCode == 37){
            // The event data is cast to Boolean as the covered flag, then the lock quantity is
            // queried again with it.
            mPresenter.saveIsCovered((Boolean) data);
            mPresenter.queryLockQty();
        }else if(eventCode == 10){
            // Action 10 is handled only from sender 6 and only when its data equals
            // KEY_SEARCH_SOURCE. The content is a contract number, which is added to the trade
            // board and to favourites.
            if (message.getSender() == 6) {
                if (KEY_SEARCH_SOURCE.equals(message.getData())) {
                    mPresenter.addContractNoToTradeData(message.getContent());

                    //将获取的合约加入自选列表
                    Contract fav = EsDataApi.getQuoteContract(message.getContent());
                    mPresenter.addFavoriteContract(fav,false);
                }

            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(EsEventMessage message) {
        int eventCode = message.getAction();
        String content = message.getContent();
        if (eventCode == 34) {
            //初始化时或是退出登陆后进行此操作
            EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
            // The init view is shown only while an account is logged in; the three-key layout is
            // refreshed for that account first.
            if(loginAccount == null){
                mLoginInitView.setVisibility(View.GONE);
                return;
            }
            else {
                updateThreeKeyUIByAccount();
                mLoginInitView.setVisibility(View.VISIBLE);
            }

        } else if (eventCode == 35) {
            EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
            if(loginAccount == null){
                mLoginInitView.setVisibility(View.GONE);
                return;
            }
            // Once badges and lists are refreshed the init view is hidden, and every sticky event
            // on the bus is removed, not just this one.
            mPresenter.updateBadgeViewUI();
            mPresenter.updateTabListView();

            mLoginInitView.setVisibility(View.GONE);

            EventBus.getDefault().removeAllStickyEvents();
        }else if(eventCode == 47) {
            // Only this event is removed, so the contract is not added a second time at the next
            // registration.
            mPresenter.addContractNoToTradeData(content);
            EventBus.getDefault().removeStickyEvent(message);
        }
    }

    @Override
    public void onPositionSelect(boolean selected, String contractNo,
                                 char hedgeFlag, char bsFlag, long availableQty) {
        // Selection flag, contract, hedge and direction flags and available quantity are passed on
        // so the presenter can fill the trade board from the position.
        mPresenter.setContractToTradeData(selected, contractNo, hedgeFlag, bsFlag, availableQty);
    }

    @Override
    public void coverAll() {
        mPresenter.coverAllPosition();
    }

    @Override
    public void selfHedging(final PositionData data, String optionCount) {
        char bsFlag = data.getDirect();
        String contractNo = data.getContractNo();
        // 显示期权自对冲弹出框

        String contractName = EsDataApi.getContractName(data.getContractNo());
        // Falls back to the raw contract number when no display name is found.
        if (contractName == null) {
            contractName = contractNo;
        }
        EsSelfHedgingDialog.build(mContext)
                .setContractName(contractName)
                .setDirect(bsFlag)
                .setOptionCount(optionCount)
                .setListener(new EsSelfHedgingDialog.onClickBtn() {
                    @Override
                    public void confirm(char bsFlag, int qty) {
                        // The direction and quantity picked in the dialog are sent together with
                        // the original position data.
                        mPresenter.selfHedging(data, bsFlag, qty);
                    }
                })
                .show();
    }

    @Override
    public void reverse(PositionData data) {
        mPresenter.reverse(data);
    }

    @Override
    public void stopTrade(PositionData data, String optionCount) {
        mPresenter.stopTrade(data, optionCount);
    }

    @Override
    public void exerciseOrWaiver(PositionData data, String optionCount) {
        mPresenter.exerciseOrWaiver(data, optionCount);
    }

    @Override
    public void customOnLotsKeyDown(EsTradeLotsKeyboardView keyboard, int keyCode) {
        // On each lots key press the lots text from the edit row is copied to the three-key view
        // and to the presenter, so both follow the typed quantity.
        if(mThreeKeyView != null) {
            mThreeKeyView.setQty(mContractEdits.getLotsStr());
        }
        mPresenter.updateQtyFromKeyBoard(mContractEdits.getLotsStr());
    }

    @Override
    public void customOnPriceKeyDown(EsTradePriceKeyboardView keyboard, int keyCode,
                                     boolean isMarketPrice) {
        // Nothing is updated unless both views exist. A market price sends the keyboard's extra
        // price to the presenter; any other price is stored as the ordinary price and also shown
        // on the three-key view.
        if (mContractEdits != null && mThreeKeyView != null) {
            if(isMarketPrice) {
                mPresenter.updateThreeKeyPrice(keyboard.getExtraPrice());
            } else {
                mPresenter.setBoardDataOrdinaryPrice(keyboard.getPrice());
                mThreeKeyView.setOrdinaryPrice(keyboard.getPrice());
            }
        }
    }

    @Override
    public Contract onGetContract(EsTradePriceKeyboardView keyboard) {
        return TradeInstance.getInstance().getCurrentContract();
    }

    @Override
    public double onGetLastPrice(EsTradePriceKeyboardView keyboard) {
        // The price keyboard asks for the last price through this method and gets it from the
        // presenter's board data.
        return mPresenter.getTradeBoardDataLastPrice();
    }

    @Override
    public void onChangeValidType(EsTradePriceKeyboardView keyboard, char validType) {
        mPresenter.setBoardDataValidType(validType);
    }

    @OnClick(R2.id.tv_trade_money_info_bar)
    public void goMoneyDetail() {

        // Tapping the money bar, bound through @OnClick, opens the money detail screen.
        Intent intent = new Intent(getActivity(), EsTradeMoneyDetailActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Position headers reset the list and push the current contract before sorting by name or
        // direction. Header ids come from mTabLists, which onClick uses without a null check.
        if (v.getId() == mTabLists.mRlPositionName.getId()) {
            mTabLists.recoverList();
            mPresenter.setContractDataToTrade();
            mPresenter.sortPositionListOrderByName();

        } else if (v.getId() == mTabLists.mRlPositionDirect.getId()) {
            mTabLists.recoverList();
            mPresenter.setContractDataToTrade();
            mPresenter.sortPositionListOrderByDirect();

        } else if (v.getId() == mTabLists.mRlParorderName.getId()) {
            mTabLists.recoverParOrder();

            // Pending-order headers advance that list's sort cycle; order headers do the same
            // without resetting the pending-order list.
            mParorderOrder = changeSortOrder(mParorderOrder);

            mPresenter.sortParorderListOrderByName(mParorderOrder);

        } else if (v.getId() == mTabLists.mRlOrderName.getId()) {

            mOrderOrder = changeSortOrder(mOrderOrder);

            mPresenter.sortOrderListOrderByName(mOrderOrder);

        }

    }

    private SortType changeSortOrder(SortType orderType){
        // Cycles DEFAULT to POSITIONSEQ to REVERSEDORDER and back to DEFAULT, so three clicks
        // restore the starting order. Any other value comes back unchanged.
        if(orderType == SortType.DEFAULT){
            orderType = SortType.POSITIONSEQ;
        }
        else if(orderType == SortType.POSITIONSEQ){
            orderType = SortType.REVERSEDORDER;
        }else if(orderType == SortType.REVERSEDORDER){
            orderType = SortType.DEFAULT;
        }

        return orderType;
    }

    @Override
    public void OnSelect(int selected, EsMultiSelectKeyboardDialog dialog) {

        // The list is read again for each selection, so the index refers to the current
        // favourites.
        List<Contract> favoriteContractList = mPresenter.getFavoriteContractList();
        if(dialog == mKeyboardContract){
            // Selection -1 opens contract search; any other value is an index into the favourites
            // list. Events from dialogs other than mKeyboardContract are ignored.
            if (selected == -1) {
                mPresenter.jumpToSearchActivity();
            } else {
                Contract contract = favoriteContractList.get(selected);
                if (contract != null) {
                    mPresenter.setFavoriteContractToTradeData(contract);
                }
            }
        }

    }

    @Override
    public void OnDismiss(EsMultiSelectKeyboardDialog dialog) {
    }

    @Override
    public void buy(String str) {

        // The three-key view supplies the string, and the presenter places the order from it.
        mPresenter.buy(str);
    }

    @Override
    public void sell(String str) {
        mPresenter.sell(str);
    }

    @Override
    public void cover(String str) {
        mPresenter.cover(str);
    }

    @Override
    public void coverLong(String str) {
        mPresenter.coverLong(str);
    }

    @Override
    public void coverShort(String str) {
        mPresenter.coverShort(str);
    }

    @Override
    public void onClickChange(OrderData orderData, String price, String lots) {

        // A null order is ignored. If stop-loss orders are tied to this order number for the
        // current account, the stop-loss screen opens. Otherwise the order's contract is set on
        // the board and the price and lots change is sent.
        if(orderData == null){
            return;
        }
        EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        int stopLossListSize = EsDataApi.getStopLossOrderByOrder(loginAccount.getCompanyNo(),
                loginAccount.getUserNo(),
                loginAccount.getAddrTypeNo(),
                orderData.getOrderNo()).size();

        if(stopLossListSize > 0){
            mPresenter.toStopLossOpen(orderData.getOrderNo());
        }else{
            mPresenter.setContractFromParOrderAdapter(false,orderData);
            mPresenter.changeOrder(orderData, price, lots);
        }

    }

    @Override
    public void onClickCancel(OrderData orderData) {
        // Cancels the single tapped order through the presenter, which also handles any result.
        mPresenter.cancelOrder(orderData);
    }

    @Override
    public void onClickCancelAll() {
        // The cancel-all button forwards to the presenter with no order argument.
        mPresenter.cancelAllOrder();
    }
}
