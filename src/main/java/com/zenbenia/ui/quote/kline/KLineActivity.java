/*
 * Shows one contract's quote views and lets the user swipe between contracts from a list chosen by
 * the launching intent. The current contract lives in the shared EsKLineData singleton, and a
 * FlipperAndScrollView shows tab views 0 to 3, driven by five bottom buttons and toolbar icons.
 * Most messages arrive as EventBus KLineEvent, MonitorEvent and NewsEvent objects on the main
 * thread, and action codes route them to contract or tab switching, orientation changes, progress
 * display and toolbar refreshes. onResume registers with EventBus and quote data; onPause
 * unregisters, but keeps EventBus when a search or login hand-off is pending; onDestroy records
 * chart settings. A price warning goes through a dialog and a login check, and may wait up to ten
 * seconds, with LoginHandler and MonitorEvent both ending the wait through insert.
 */
package com.zenbenia.ui.quote.kline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.EsConditionalOrderActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarningActivity;
import com.zenbenia.ui.common.setting.quote.login.EstarLoginActivity;
import com.zenbenia.ui.common.setting.stoplp.EsStopLPOrderActivity;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.quote.EsOptionListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.dialog.EsPriceWarnDialog;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.popupwindow.EsPriceMonitorPopupWindow;
import com.zenbenia.ui.quote.SortQuoteActivity;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsKlineNavButton;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the activity under this router path so it can be started by path; callers pass the
 * intent extras named by the constants below.
 */
@Route(path = "/estarUIApi/quote/klineActivity")
public class KLineActivity extends EsBaseActivity implements View.OnClickListener {

    /**
     * Extra read in getIntentInfo. Values 0 to 5 pick which shared contract list backs contract
     * swiping; any other value leaves the list null.
     */
    public static final String KEY_INTENT_LIST_TYPE = "type";
    /**
     * Index into the chosen list. The default -1, or any out-of-range value, makes getIntentInfo
     * fall back to the contract-number extra.
     */
    public static final String KEY_INTENT_LIST_POSITION = "position";
    public static final String KEY_CONTRACT_KLINE = "contract";
    /**
     * dealSourceActivity compares this with 1 to 4 to close the matching activity before going to
     * trade; the default 0 closes only this one.
     */
    public static final String KEY_INTENT_SOURCE = "from";
    private static final String TAG = "KLineActivity";
    /**
     * The only message code LoginHandler acts on. insert removes it, so a login result that
     * arrives in time cancels the pending timeout.
     */
    private static final int LOGIN_TIME_OUT = 0;
    /**
     * Sent as the source when starting search, and compared with a KLineEvent's data, so only
     * searches started from this screen change the contract here.
     */
    private static final String KEY_SEARCH_SOURCE = "KLine";

    @BindView(R.id.es_kline_navigation_news)
    EsKlineNavButton mNavBtnNews;
    @BindView(R.id.es_kline_navigation_pannel)
    EsKlineNavButton mNavBtnPannel;
    @BindView(R.id.es_kline_navigation_min)
    EsKlineNavButton mNavBtnMin;
    @BindView(R.id.es_kline_navigation_kline)
    EsKlineNavButton mNavBtnKline;
    @BindView(R.id.es_kline_navigation_trade)
    EsKlineNavButton mNavBtnTrade;
    @BindView(R.id.es_kline_flipper)
    FlipperAndScrollView mFlipperView;
    @BindView(R.id.es_kline_bottom_view)
    EsKlineBottomView mEsKlineBottomView;
    @BindView(R.id.es_kline_toolbar)
    EsKlineToolbar mToolbar;
    @BindView(R.id.es_kline_view_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.es_kline_view_over_lay)
    RelativeLayout mRlOverLay;

    private int type;
    /**
     * Backing list for swiping between contracts. It can be null, and after a local search result
     * it is replaced by the favorite list.
     */
    private List<Contract> mContractArrayList;
    /**
     * Current index into mContractArrayList. switchPager moves it with wraparound, and only after
     * the new contract resolves.
     */
    private int mPosition;
    private int mSourceInt;
    /**
     * Set by the full-screen event (action 2100) and cleared in onResume. While true, tab and
     * contract switches lock the current orientation instead of requesting sensor-driven rotation.
     */
    private boolean mIsClickChangeScreenFlag = false;
    private EsPriceWarnDialog mMonitorDialog;

    private EsPriceMonitorPopupWindow mPriceMonitorPopupWindow;

    /**
     * Timeout handler created by checkInput only on its waiting path, and read by insert.
     */
    private Handler mTimeer;

    /**
     * Result of EsDataApi.priceLogin(): 1 inserts the warning at once, -1 opens login, and any
     * other value waits for a MonitorEvent. checkInput overwrites the initial 4 before reading it.
     */
    private int mConnectInt = 4;

    /**
     * Whether a pending price warning should still be inserted once login succeeds. checkInput
     * sets it, and the toolbar back button clears it when it hides the waiting overlay.
     */
    private boolean mConfirm = true;
    /**
     * Warning order built by checkInput and inserted either at once or later by insert(0).
     */
    private MonitorOrderInsert orderInsert;

    /**
     * True from onResume to onPause. judgeContractPermission shows its dialog only while this is
     * true, which also applies to the check onResume posts with a delay.
     */
    private boolean isFront;

    @Override
    protected int getContentView() {
        return R.layout.es_kline_activity;
    }

    @Override
    protected void initData() {
        super.initData();

        getIntentInfo();

        // init Kline Data
        // 设置屏幕方向
        int orientation = this.getResources().getConfiguration().orientation;
        // Stores the landscape flag from the current configuration; setScreen refreshes it on
        // every resume and every configuration change.
        EsKLineData.getInstance().setLand(orientation == Configuration.ORIENTATION_LANDSCAPE);

        EsKLineData.getInstance().init(this);
        EsKLineData.getInstance().setTCSwitch(false);
        // Stored preference minus one becomes the selected TC index. A stored 0 gives -1, the case
        // jumpToTcNews resets to index 0.
        EsKLineData.getInstance().setSelectedTCIndex(this, EsSPHelper.getTCNewsType(this) - 1);
        EsKLineData.getInstance().setIsNewContract(true);

    }

    /**
     * Resolves the contract to show. If the chosen list holds the position, that element's
     * contract number is used; otherwise the "contract" string extra is used. For example, type 2,
     * position 3 and a five-item list use element 3, while position 5 on the same list falls back
     * to the extra.
     */
    private void getIntentInfo() {
        Intent intent = getIntent();
        type = intent.getIntExtra(KEY_INTENT_LIST_TYPE, -1);
        mPosition = intent.getIntExtra(KEY_INTENT_LIST_POSITION, -1);
        mSourceInt = intent.getIntExtra(KEY_INTENT_SOURCE, 0);

        String mContractStr = null;

        if (type == 0) {
            mContractArrayList = EsQuoteListData.getInstance().getAllContract();
        } else if (type == 2) {
            mContractArrayList = EsFavoriteListData.getInstance().getSortedFavoriteContractList();
        } else if (type == 1) {
            mContractArrayList = EsFavoriteListData.getInstance().getFavoriteContractArrayList();
        } else if (type == 3) {
            mContractArrayList = EsOptionListData.getInstance().getCallContractOfOption();
        } else if (type == 4) {
            mContractArrayList = EsOptionListData.getInstance().getPutContractOfOption();
        } else if (type == 5) {
            mContractArrayList = EsQuoteListData.getInstance().getSortQuote();
        }

        // The bounds check rejects both the -1 default and positions beyond the list, so get()
        // cannot throw here.
        if (mContractArrayList != null && mContractArrayList.size() > mPosition && mPosition >= 0) {
            Contract contract = mContractArrayList.get(mPosition);
            mContractStr = contract != null ? contract.getContractNo() : null;
        } else {
            mContractStr = intent.getStringExtra(KEY_CONTRACT_KLINE);
        }

        if (mContractStr != null) {
            // Only the two option list types (3 and 4) record the contract with the tracking API.
            if (type == 3 || type == 4) {
                // 数据梳理 - 用户行为埋点
                ZenbeniaDataTrackAPI.addUserOptionContract(mContractStr);
            }
            // A quote contract is preferred; the trade contract lookup is the fallback.
            Contract contract = EsDataApi.getQuoteContract(mContractStr);
            if (contract == null) {
                contract = EsDataApi.getTradeContract(mContractStr);
            }

            // When neither lookup finds the number, the method returns without setting a contract
            // or finishing, so EsKLineData keeps whatever contract it already held.
            if (contract == null) {
                return;
            }

            EsKLineData.getInstance().setContract(contract);
        } else {
            // No contract number from either source: show a toast and close the screen.
            ToastHelper.show(this, R.string.es_kline_activity_no_contract);
            finish();
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Clears the window background so only the layout's own drawables are painted.
        getWindow().setBackgroundDrawable(null);

        //  默认选中索引 2 的底部标签
        onClick(mEsKlineBottomView.getTabViewByIndex(2));

    }

    /**
     * Wires the toolbar and bottom buttons; onAttachedToWindow calls it, after the views are
     * bound. Each toolbar action is matched by a pair of ids, one for the normal toolbar and one
     * for the full-screen toolbar, so each action works in both layouts.
     */
    private void initWidgetData() {

        //  初始化顶部状态栏
        if (mToolbar != null) {
            /**
             * K 线界面顶部栏事件映射。
             */
            mToolbar.updateContract(getIsDoubleTitle());
            mToolbar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
                @Override
                public void onClick(int viewId) {
                    Contract contract;

                    // Back has three levels: draw-line mode is exited first; otherwise a visible
                    // waiting overlay is hidden and mConfirm is cleared so a later login success
                    // inserts nothing; only otherwise the timer stops and the activity closes.
                    if (viewId == R.id.es_kline_toolbar_left
                            || viewId == R.id.es_kline_full_toolbar_left) {
                        if (EsKLineData.getInstance().isDrawLineModel()) {
                            mToolbar.exitDrawLineDialog();
                        } else {
                            if (mRlOverLay.getVisibility() == View.VISIBLE) {
                                mRlOverLay.setVisibility(View.GONE);
                                mConfirm = false;
                            } else {
                                EsKLineData.getInstance().stopTimeCount();
                                finish();
                            }
                        }
                    } else if (viewId == R.id.es_kline_toolbar_right_first
                            || viewId == R.id.es_kline_full_toolbar_right_first) {
                        // The first icon builds a fresh popup on every tap.
                        initPopWindow();
                    } else if (viewId == R.id.es_kline_toolbar_right_second
                            || viewId == R.id.es_kline_full_toolbar_right_second) {
                        contract = EsKLineData.getInstance().getContract();
                        mToolbar.updateFavoriteIcon(contract);
                    } else if (viewId == R.id.es_kline_toolbar_right_third
                            || viewId == R.id.es_kline_full_toolbar_right_third) {

                        if (EsKLineData.getInstance().isDrawLineModel()) {
                            mToolbar.exitDrawLineDialog();
                        } else {
                            // On tab 0 the third icon opens the F10 activity; on any other tab it
                            // opens quick trade and, in portrait, also turns quote display off. In
                            // draw-line mode it only exits that mode.
                            boolean isF10 = EsKLineData.getInstance().getTabCurrentIndex() == 0;

                            if (isF10) {
                                // 跳转到 F10
                                Intent intent = new Intent(KLineActivity.this, EsF10Activity.class);
                                startActivity(intent);
                            } else {
                                mToolbar.showQuickTrade();
                                if (!EsKLineData.getInstance().isLand()) {
                                    EsKLineData.getInstance().setShowQuotes(false);
                                }
                            }
                        }
                    } else if (viewId == R.id.es_kline_toolbar_right_fourth
                            || viewId == R.id.es_kline_full_toolbar_right_fourth) {
                        // The fourth icon enters draw mode and is refused for stock contracts. The
                        // TC switch is cleared and the flipper restarted only when draw mode was
                        // not already active; showDrawModel is called either way.
                        if (EsKLineData.getInstance().getContract().isStock()) {
                            ToastHelper.show(getApplicationContext(),
                                    R.string.es_trade_condition_cannot_is_stockContract);
                        } else {
                            if (!EsKLineData.getInstance().isDrawLineModel()) {
                                EsKLineData.getInstance().setTCSwitch(false);
                                mFlipperView.startView();
                            }

                            mToolbar.showDrawModel();
                            if (!EsKLineData.getInstance().isLand()) {
                                EsKLineData.getInstance().setShowQuotes(false);
                            }
                        }
                    }
                }
            });
        }


        //  初始化底部导航按钮
        if (mEsKlineBottomView != null) {
            // All five bottom buttons share this activity's onClick, which maps them to flipper
            // indexes.
            mNavBtnNews.setOnClickListener(this);
            mNavBtnPannel.setOnClickListener(this);
            mNavBtnMin.setOnClickListener(this);
            mNavBtnKline.setOnClickListener(this);
            mNavBtnTrade.setOnClickListener(this);
        }

        mFlipperView.setKLineListener(new FlipperAndScrollView.KLineListener() {
            @Override
            public void updateToolbarUI(boolean isDoubleTitle) {
                // When the flipper reports a single-line title for a contract that has TC data,
                // the TC switch is forced off.
                if (EsDataApi.hasTCData(EsKLineData.getInstance().getContract().getContractNo())) {
                    if (!isDoubleTitle) {
                        EsKLineData.getInstance().setTCSwitch(false);
                    }
                }
            }
        });

    }

    /**
     * Builds the toolbar popup menu and anchors it under the first right icon. If the normal
     * toolbar's id is not found, it looks for the full-screen toolbar's id.
     */
    private void initPopWindow() {
        mPriceMonitorPopupWindow = new EsPriceMonitorPopupWindow(this, new EsPriceMonitorPopupWindow.onItemClick() {
            @Override
            public void onClickSearch() {
                // Setting the search flag before starting search keeps the EventBus registration
                // through onPause. That is how the search result's KLineEvent reaches Event while
                // this screen is in the background.
                EsKLineData.getInstance().setToSearch(true);
                EsUIApi.startSearchActivity(KEY_SEARCH_SOURCE);
            }

            @Override
            public void onClickTCNews() {
                jumpToTcNews();
            }

            @Override
            public void onClickMonitor() {
                QuoteLoginInfo info = EsDataApi.quoteLoginInfo();
                // A price warning needs a quote login. Missing login info, a nonzero error code or
                // an empty login number all open the login screen instead of the dialog.
                if (info == null || info.getErrorCode() != 0 || info.getLoginNo().isEmpty()) {
                    EsUIApi.startStarLoginActivity(KLineActivity.this);
                } else {
                    mMonitorDialog = EsPriceWarnDialog.build(KLineActivity.this);
                    mMonitorDialog.setContract(EsKLineData.getInstance().getContract())
                            .setBtnClick(new EsPriceWarnDialog.EsDialogClickListener() {
                                @Override
                                public void clickConfirm(Contract oldContract, double lastPrice, String selectedType,
                                                         String upInput, String upVolumeInput, String downInput, String downVolumeInput) {
                                    // A null contract or an arbitrage contract is rejected before
                                    // any field checks.
                                    if (oldContract == null || oldContract.isArbitrageContract()) {
                                        ToastHelper.show(KLineActivity.this, R.string.es_price_warn_insert_is_arbitrage_contract);
                                        return;
                                    }
                                    // At least one of the four price or volume fields must be
                                    // filled. Only when checkInPut accepts the values is the
                                    // dialog dismissed and checkInput started.
                                    if (TextUtils.isEmpty(upInput)
                                            && TextUtils.isEmpty(upVolumeInput)
                                            && TextUtils.isEmpty(downInput)
                                            && TextUtils.isEmpty(downVolumeInput)
                                            ) {
                                        ToastHelper.show(KLineActivity.this, R.string.es_activity_price_warn_edit_insert_no_price);
                                    } else {
                                        if (EsInsertOrderHelper.checkInPut(KLineActivity.this,
                                                oldContract, lastPrice, selectedType, upInput, upVolumeInput,
                                                downInput, downVolumeInput)
                                                ) {
                                            mMonitorDialog.dismiss();
                                            checkInput(oldContract, upInput, upVolumeInput,
                                                    downInput, downVolumeInput);
                                        }
                                    }
                                }

                                @Override
                                public void clickCancel() {
                                    mMonitorDialog.dismiss();
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onClickCondition() {
                Contract currentContract;
                currentContract = EsKLineData.getInstance().getContract();
                if (currentContract != null) {
                    // Both the condition item and the stop item pass "klineActivity" as the source
                    // with the contract number; they do nothing when no contract is set.
                    EsUIApi.startEsStrategyActivity("klineActivity", currentContract.getContractNo());
                }
            }

            @Override
            public void onClickStop() {
                Contract currentContract;
                currentContract = EsKLineData.getInstance().getContract();
                if (currentContract != null) {
                    EsUIApi.startStopLossOPenActivity("klineActivity", currentContract.getContractNo());
                }
            }
        });
        View view = mToolbar.findViewById(R.id.es_kline_toolbar_right_first);
        if (view == null) {
            view = mToolbar.findViewById(R.id.es_kline_full_toolbar_right_first);
        }
        // The popup is anchored to whichever first-icon view was found.
        mPriceMonitorPopupWindow.showAtDropDownLeft(view);
    }

    /**
     * Toggles TC news for the current contract. Unlike the monitor item, it returns silently when
     * login info is missing; a failed or empty login opens the login screen. In draw-line mode
     * nothing changes.
     */
    private void jumpToTcNews() {
        QuoteLoginInfo info = EsDataApi.quoteLoginInfo();
        if (info == null) {
            return;
        }
        String loginNo = info.getLoginNo();
        if (info.getErrorCode() != 0
                || loginNo.isEmpty()) {
            Intent intent = new Intent(KLineActivity.this, EstarLoginActivity.class);
            startActivity(intent);
        } else {
            if (!EsKLineData.getInstance().isDrawLineModel()) {
                EsKLineData.getInstance().setTCSwitch(!EsKLineData.getInstance().getTCSwitch());
                // 默认切换到第一个
                if (EsKLineData.getInstance().getSelectedTCIndex() == -1) {
                    EsKLineData.getInstance().setSelectedTCIndex(getApplicationContext(), 0);
                }
                // 数据梳理 - 用户行为埋点
                ZenbeniaDataTrackAPI.addTCNews(EsKLineData.getInstance().getContract().getContractNo());
                mFlipperView.startView();
            }
        }
    }

    /**
     * Builds the warning order, then picks one of three paths from priceLogin(). With 1 it inserts
     * at once; with -1 it opens login; otherwise it shows the overlay and posts a 10,000 ms
     * timeout. For example, a result of 0 waits, and a MonitorEvent with action 1 then calls
     * insert(0), which cancels the timeout and inserts if mConfirm is still true.
     */
    private void checkInput(Contract contract, String upInput, String upVolumeInput, String downInput, String downVolumeInput) {

        // Resets the flag that the overlay's back button may have cleared during an earlier
        // attempt.
        mConfirm = true;

        orderInsert = EsInsertOrderHelper.getPriceMonitorOrderInsert(contract,
                upInput, upVolumeInput, downInput, downVolumeInput);

        mConnectInt = EsDataApi.priceLogin();

        if (mConnectInt == 1) {

            EsInsertOrderHelper.insertPrice(this, orderInsert);
        } else if (mConnectInt == -1) {

            EsUIApi.startStarLoginActivity(this);
        } else {

            mTimeer = new LoginHandler(this);
            // 1000 * 10 gives a 10,000 ms wait before LoginHandler hides the overlay and shows the
            // disconnect toast.
            mTimeer.sendMessageDelayed(mTimeer.obtainMessage(LOGIN_TIME_OUT), 1000 * 10);
            mRlOverLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a pending wait: it removes the timeout and hides the overlay, then acts on the state. 0
     * inserts the order only if mConfirm is still true, 1 shows the disconnect toast, and any
     * other value, such as the 2 from MonitorEvent, does nothing more. It relies on mTimeer, which
     * checkInput creates on its waiting path.
     */
    private void insert(int state) {

        mTimeer.removeMessages(LOGIN_TIME_OUT);
        mRlOverLay.setVisibility(View.GONE);
        if (state == 0) {
            if (mConfirm) {

                EsInsertOrderHelper.insertPrice(this, orderInsert);
            }
        } else if (state == 1) {

            ToastHelper.show(this, R.string.es_kline_activity_price_warn_disconnect_server);
        }
    }

    private void judgeContractPermission() {
        // Acts only when the current contract lacks permission and the screen is in the
        // foreground. It hides the flipper's contract content and shows a dialog that cannot be
        // cancelled; confirm opens the login screen, and cancel only closes the dialog.
        if (!EsDataApi.hasContractPermission(EsKLineData.getInstance().getContract()) && isFront) {
            mFlipperView.hidePermissionContract();
            EsCustomDialog.create(this)
                    .setTitle(getString(R.string.es_base_view_tips))
                    .setContent(getString(R.string.es_quote_unauthorized_contract_tips))
                    .setConfirm(getString(R.string.es_quote_unauthorized_contract_purchase))
                    .setCancel(getString(R.string.es_base_view_cancel))
                    .setCancelable(false)
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            EsUIApi.startStarLoginActivity(KLineActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }

    /**
     * 切换底部tab，区分横竖屏
     *
     * @param isNext 向右划页 true
     */
    private void switchBottomTab(boolean isNext) {
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }
        // Tabs 0 to 3 wrap around, and in landscape index 0 is skipped both ways. In landscape,
        // back from 1 gives 0, which becomes 3, and forward from 3 gives 4, which becomes 1. In
        // portrait, forward from 3 gives 0 and back from 0 gives 3.
        int current = EsKLineData.getInstance().getTabCurrentIndex();

        // Reads orientation from the live configuration rather than the flag stored in
        // EsKLineData.
        boolean isLand = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isNext) {
            current++;
        } else {
            current--;
            // 横屏下向前切换跳过索引 0
            if (isLand && current == 0) {
                current = 3;
            }
        }

        if (current < 0) {
            current = 3;
        } else if (current > 3) {
            current = isLand ? 1 : 0;
        }

        // The flipper, the selected button and the toolbar icons are updated together. The trade
        // button is never reached by swiping, because indexes stay within 0 to 3.
        mFlipperView.switchTabView(current, isNext);
        setKlineNavButtonSelected(mEsKlineBottomView.getTabViewByIndex(current));
        mToolbar.setRightIcons();

        // 快讯页面，设置竖屏
        if (current == 0) {
            // Tab 0 forces portrait, which is also why landscape swiping skips it.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (!mIsClickChangeScreenFlag) {
                // 设置为自动
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            } else {
                // 点击过全屏按钮时，保持当前方向
                boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (isPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void switchPager(boolean isNext) {
        EsLog.d(TAG, "KLineView switchPager, next = " + isNext);
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }
        // Set before any early return, so the new-contract flag is on even when the swipe is
        // refused.
        EsKLineData.getInstance().setIsNewContract(true);
        if (mContractArrayList != null && mContractArrayList.size() >= 2) {
            if (mFlipperView == null) {
                return;
            }
            int positon;
            if (isNext) {
                positon = mPosition + 1;
                if (positon >= mContractArrayList.size()) {
                    positon = 0;
                }
            } else {
                positon = mPosition - 1;
                if (positon < 0) {
                    positon = mContractArrayList.size() - 1;
                }
            }

            // A null list element gives a null number, which goes through the same
            // quote-then-trade lookup.
            Contract pCT = mContractArrayList.get(positon);
            String contractNo = pCT == null ? null : pCT.getContractNo();
            Contract contract = EsDataApi.getQuoteContract(contractNo);
            if (contract == null) {
                contract = EsDataApi.getTradeContract(contractNo);
            }

            // If the contract cannot be resolved, the method returns before any view change,
            // leaving mPosition and the orientation request as they were.
            if (contract == null) {
                return;
            }

            // 点击过全屏按钮时切换合约，保持当前方向
            if (mIsClickChangeScreenFlag) {
                boolean isPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                if (isPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                }
            } else {
                // 分时切合约/K 线切合约，设置自动横竖屏切换
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }

            // After switching the view, it refreshes the icons, clears the TC switch, starts the
            // cost-price calculation in the background, queries F10 data and checks permission for
            // the new contract.
            mFlipperView.switchView(contract, isNext);
            mToolbar.setRightIcons();
            EsKLineData.getInstance().setTCSwitch(false);
            EsKLineData.getInstance().calculateCostPriceInBackground(getApplicationContext());
            EsKLineData.getInstance().queryF10ByCommodity(this);

            judgeContractPermission();

            // The position is updated last, so it points at the new contract only after every step
            // above has run.
            mPosition = positon;
        } else {
            ToastHelper.show(this, R.string.es_kline_view_flipper_less);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because onPause usually unregistered already, and only a pending
        // search or login hand-off leaves the registration in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // 数据梳理 - 用户行为埋点
        KLinePeriod period = EsKLineData.getInstance().getCurrentPeriods();
        if (period != null) {
            ZenbeniaDataTrackAPI.saveKlineConfiguration(
                    period.getKLineType(),
                    period.getKLineSlice(),
                    EsKLineData.getInstance().getScale(),
                    EsKLineData.getInstance().isShowVolume(),
                    EsKLineData.getInstance().isShowQuotes(),
                    EsKLineData.getInstance().isShowDaySub(),
                    EsKLineData.getInstance().getDateCount()
            );
        }
    }

    @Override
    protected void onResume() {
        // Clears the full-screen flag, so sensor-driven rotation returns after coming back.
        mIsClickChangeScreenFlag = false;
        boolean isLand = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        EsLog.d(TAG, "onResume, isLand = " + isLand);
        // Syncs the stored landscape flag, bottom bar, full-screen flag and toolbar with the
        // orientation the activity resumed in.
        setScreen(isLand);

        EsKLineData.getInstance().setTCSwitch(false);

        // Still being registered means onPause kept the registration for a search or login
        // hand-off; that hand-off is now over, so both flags are cleared.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        } else {
            EsKLineData.getInstance().setToSearch(false);
            EsKLineData.getInstance().setToLogin(false);
        }
        EsKLineData.getInstance().registerQuote(true);
        EsKLineData.getInstance().queryF10ByCommodity(this);

        // Set before posting the delayed check, so the permission dialog can appear. If onPause
        // runs within the 100 ms, isFront is false again and nothing is shown.
        isFront = true;

        // 延迟 100ms 判断合约权限
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                judgeContractPermission();
            }
        }, 100);

        //  重置 ViewFlipper 显示
        if (mFlipperView != null) {
            mFlipperView.startView();
        }
        // Replays a click on the saved tab to restore button selection, the flipper view and the
        // toolbar icons together.
        int current = EsKLineData.getInstance().getTabCurrentIndex();

        EsKlineNavButton navButton = mEsKlineBottomView.getTabViewByIndex(current);
        if (navButton != null) {
            onClick(navButton);
        }

        updateContract();
        // The platform's onResume is called only after the screen state above is restored.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EsLog.d(TAG, "onPause()");

        isFront = false;

        // Stops quote updates while the screen is hidden; onResume registers them again.
        EsKLineData.getInstance().unregisterQuote(true);

        // Keeps receiving events while a search or a trade login is in progress, so their result
        // events still arrive here.
        if (!EsKLineData.getInstance().isToSearch()
                && !EsKLineData.getInstance().isToLogin()) {
            EventBus.getDefault().unregister(this);
        }
        if (mFlipperView != null) {
            mFlipperView.stopView();
        }
        // Saves the chart display settings on every pause.
        EsKLineData.getInstance().saveChartVision(this);
    }

    /**
     * Requests the opposite orientation to the current one, using the USER variants so rotation
     * stays locked until a later request changes it.
     */
    private void klineFullScreen() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mFlipperView != null) {
            mFlipperView.changeScreen();
        }
    }

    /**
     * In landscape it dismisses the warning dialog and the popup, hides the bottom bar and sets
     * the full-screen window flag; in portrait it shows the bar and clears that flag. In both
     * cases it records the orientation, clears the TC switch and refreshes the toolbar layout and
     * icons.
     */
    private void setScreen(boolean isLandscape) {
        EsKLineData.getInstance().setLand(isLandscape);
        if (isLandscape) {
            if (mMonitorDialog != null) {
                mMonitorDialog.dismiss();
            }
            if (mPriceMonitorPopupWindow != null) {
                mPriceMonitorPopupWindow.dismiss();
            }

            // tab layout 切换
            mEsKlineBottomView.setVisibility(View.GONE);
        } else {
            // tab layout 切换
            mEsKlineBottomView.setVisibility(View.VISIBLE);
        }

        EsKLineData.getInstance().setTCSwitch(false);

        if (mToolbar != null) {
            mToolbar.changeScreen();
            mToolbar.setRightIcons();
        }
        if (isLandscape) {
            // 设置全屏显示
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The toolbar background follows the price direction only when bet data exists; the status bar
     * update is attempted in every case.
     */
    private void updateToolbarColor() {

        QuoteBetData quoteBetData = EsKLineData.getInstance().getBetData();

        int priceUpOrDownFlag = 0;

        if (quoteBetData != null) {
            priceUpOrDownFlag = quoteBetData.priceUpOrDown();
            mToolbar.setBackground(priceUpOrDownFlag);
        }

        setWindowStatusBarColor();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setWindowStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int priceUpOrDownFlag = EsKLineData.getInstance().getBetData().priceUpOrDown();
                Window window = this.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (EsSPHelper.getTheme(this)) {
                    if (priceUpOrDownFlag < 0) {
                        // 设置状态栏颜色
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.es_priceDownColor));
                    } else if (priceUpOrDownFlag > 0) {
                        // 设置状态栏颜色
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.es_priceUpColor));
                    } else {
                        // 设置状态栏颜色
                        window.setStatusBarColor(ContextCompat.getColor(this, R.color.es_gray));
                    }
                } else {
                    // 设置状态栏颜色
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.es_kline_activity_default_background));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateContract() {
        // Redraws the toolbar title in the layout the flipper reports, then refreshes the status
        // bar colour.
        boolean isDoubleTitle = getIsDoubleTitle();
        if (mToolbar != null) {
            mToolbar.updateContract(isDoubleTitle);
        }
        setWindowStatusBarColor();
    }

    public boolean getIsDoubleTitle() {
        return mFlipperView.getIsDoubleTitle();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 切换底部按钮状态
        if (view instanceof EsKlineNavButton) {
            setKlineNavButtonSelected((EsKlineNavButton) view);
        }
        if (viewId == mNavBtnNews.getId()) {
            mFlipperView.showViewByIndex(0);
        } else if (viewId == mNavBtnPannel.getId()) {
            mFlipperView.showViewByIndex(1);
        } else if (viewId == mNavBtnMin.getId()) {
            mFlipperView.showViewByIndex(2);
        } else if (viewId == mNavBtnKline.getId()) {
            //  切换到 K 线
            mFlipperView.showViewByIndex(3);
        } else if (viewId == mNavBtnTrade.getId()) {
            // 跳转到交易
            goTrade();
        }
        mToolbar.setRightIcons();
    }

    public void setKlineNavButtonSelected(EsKlineNavButton navButton) {
        // 设置按钮选中状态
        mNavBtnNews.setSelected(false);
        mNavBtnPannel.setSelected(false);
        mNavBtnMin.setSelected(false);
        mNavBtnKline.setSelected(false);
        mNavBtnTrade.setSelected(false);
        navButton.setSelected(true);
    }

    private void goTrade() {
        // With a current account, it posts a trade event (builder code 3, sender 2) carrying the
        // contract number, then closes the source screen and this one. Without one, it sets the
        // login flag so onPause keeps the EventBus registration, and opens login.
        Contract contract = EsKLineData.getInstance().getContract();
        if (EsLoginAccountData.getInstance().getCurrentAccount() != null) {
            // 登录资盘则跳转到交易
            EventBus.getDefault().post(new EsEventMessage.Builder(3)
                    .setSender(2)
                    .setContent(contract.getContractNo())
                    .buildEvent());
            dealSourceActivity();
        } else {
            EsKLineData.getInstance().setToLogin(true);
            // 跳转登录
            EsUIApi.startLoginActivity(2);
        }
    }

    /**
     * Values 1 to 4 close the condition order, stop order, price warning or sort quote screen
     * before this one closes; any other value closes only this screen.
     */
    private void dealSourceActivity() {
        if (mSourceInt == 1) {
            EsConditionalOrderActivity.finishActivity();
        } else if (mSourceInt == 2) {
            EsStopLPOrderActivity.finishActivity();
        } else if (mSourceInt == 3) {
            EsPriceWarningActivity.finishActivity();
        } else if (mSourceInt == 4) {
            SortQuoteActivity.finishActivity();
        }
        finish();
    }


    /**
     * The spinner is shown only when requested, the contract has permission and the current tab is
     * not 1; otherwise it is hidden. For example, show set to true on tab 1 hides it, and a
     * "no_data" content then also shows the empty-data toast.
     */
    private void showProgress(boolean show, String what) {
        if (mProgressBar == null) return;
        Contract contract = EsKLineData.getInstance().getContract();
        boolean isPannel = EsKLineData.getInstance().getTabCurrentIndex() == 1;

        if (show && EsDataApi.hasContractPermission(contract) && !isPannel) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            if ("no_data".equals(what)) {
                ToastHelper.show(this, R.string.es_kline_view_flipper_no_data);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is always consumed. In draw mode it calls showDrawModel; otherwise it
        // stops the timer and closes. Unlike the toolbar back, it ignores the waiting overlay.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (EsKLineData.getInstance().isDrawLineModel()) {
                mToolbar.showDrawModel();
            } else {
                EsKLineData.getInstance().stopTimeCount();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Toolbar and flipper wiring waits until the window is attached.
        initWidgetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KLineEvent event) {
        // 本地搜索 触发切换
        if (event.getSender() == 6) {
            if (event.getAction() == 10) {
                try {
                    if (KEY_SEARCH_SOURCE.equals(event.getData())) {
                        Contract contract = EsDataApi.getQuoteContract(event.getContent());
                        EsKLineData.getInstance().setContract(contract);
                        EsKLineData.getInstance().queryF10ByCommodity(this);
                        EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
                        mContractArrayList = EsFavoriteListData.getInstance().getFavoriteContractArrayList();
                        mPosition = mContractArrayList.size() - 1;
                    }
                } catch (ClassCastException e) {
                    EsLog.e(TAG, "onNotification", e);
                }
            }
        }

        // Every action below applies only to sender 2; search events from sender 6 stop here.
        if (event.getSender() != 2) {
            return;
        }

        final int action = event.getAction();
        if (action == 2000) {
            // 更新合约显示
            updateContract();
        } else if (action == 2110) {
            // 收到交易通知
            if (mToolbar != null) {
                mToolbar.updateTradeOrder();
            }
        } else if (action == 2001) {
            // 更新行情数据
            if (mToolbar != null) {
                mToolbar.updateBetData();
            }
        } else if (action == 2100) {
            // 全屏或者从全屏退出
            mIsClickChangeScreenFlag = true;
            klineFullScreen();
        } else if (action == 2102) {
            // 历史分时
            if (mFlipperView != null) {
                // Turns flipper swiping off while historical minute data is shown, and back on
                // otherwise.
                mFlipperView.setScrollable(!EsKLineData.getInstance().isShowHisMin());
            }
        } else if (action == 2106) {
            //  绘制线段视图，屏蔽当前 ViewFlipper 滑动操作
            if (mFlipperView != null) {
                // Turns flipper swiping off while draw-line mode is on, and back on otherwise.
                mFlipperView.setScrollable(!EsKLineData.getInstance().isDrawLineModel());
            }
        } else if (action == 15) {
            // 单行标题
            mToolbar.updateContract(false);
            mToolbar.setShowingQuoteTitleData();
        } else if (action == 16) {
            // 双行标题
            mToolbar.updateContract(true);
            mToolbar.setShowingQuoteTitleData();
        } else if (action == 17) {
            // Actions 17 and 18 step to the next or previous contract; 1901 and 1902 below step to
            // the next or previous tab.
            switchPager(true);
        } else if (action == 18) {
            switchPager(false);
        } else if (action == 1901) {
            switchBottomTab(true);
        } else if (action == 1902) {
            switchBottomTab(false);
        } else if (action == 29) {
            updateToolbarColor();
        } else if (action == 11) {
            finish();
        } else if (action == 2104) {
            // 显示加载框
            showProgress(true, event.getContent());

        } else if (action == 2105) {
            // 隐藏加载框
            showProgress(false, event.getContent());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MonitorEvent monitorEvent) {
        switch (monitorEvent.getAction()) {
            case 1:
                insert(0);
                break;
            case 2:
                insert(2);
                ToastHelper.show(this, R.string.es_kline_activity_price_warn_connect_fail);
                break;
            case 3:
                insert(2);
                ToastHelper.show(this, R.string.es_kline_activity_price_warn_disconnect_server);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsEvent(NewsEvent newsEvent) {
        // Action 124 carries F10 content. A non-null result is stored and the flipper restarted; a
        // null result changes nothing.
        if (newsEvent.getAction() == 124) {
            F10Content content = (F10Content) newsEvent.getData();
            if (content != null) {
                EsKLineData.getInstance().setQtyContractData(content);
                mFlipperView.startView();
            }

        }
    }


    /**
     * Fires the ten-second price-login timeout. It holds the activity only through a
     * WeakReference, so a pending message does not keep a destroyed activity alive; when the
     * activity is gone, the message is ignored.
     */
    static class LoginHandler extends Handler {

        private WeakReference<KLineActivity> mOuter;

        LoginHandler(KLineActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mOuter == null) {
                return;
            }

            KLineActivity activity = mOuter.get();
            if (activity == null) {
                return;
            }

            // On timeout it hides the overlay and shows the disconnect toast; mConfirm and the
            // built order are left as they were.
            if (msg.what == LOGIN_TIME_OUT) {

                activity.mRlOverLay.setVisibility(View.GONE);
                ToastHelper.show(activity, R.string.es_kline_activity_price_warn_disconnect_server);
            }
        }
    }
}
