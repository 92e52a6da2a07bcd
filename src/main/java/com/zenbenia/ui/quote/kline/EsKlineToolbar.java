/*
 * Top toolbar of the K-line chart screen. It inflates a landscape or portrait layout according to
 * the shared EsKLineData orientation flag and fills four right-hand icon buttons from a five-slot
 * array of icon string ids. Button clicks are forwarded to the base class listener by view id. The
 * price direction from the shared bet data sets the background and icon colours, and in landscape
 * the embedded bet view also shows that data. Horizontal swipes are posted as KLineEvents on
 * EventBus. When the build includes trading, the toolbar owns a quick-trade popup and a draw-line
 * popup, and both require a logged-in account. changeScreen has to be called after a rotation so
 * the layout is inflated again and the contract data is applied again.
 */
package com.zenbenia.ui.quote.kline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.quote.kline.view.EsKLineBetFullView;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

import org.greenrobot.eventbus.EventBus;

public class EsKlineToolbar extends EsBaseToolBar {

    /**
     * Icon string ids by slot: 0 more, 1 favourite add or cancel, 2 quick buy/sell, 3 draw line, 4
     * F10. The array is built once in initIcon, and only slot 1 is rewritten afterwards, by
     * setFavoriteIcon.
     */
    private int[]               mArrID;
    private EsIconTextView      mFirstRightIcon;
    private EsIconTextView      mSecondRightIcon;
    private EsIconTextView      mThirdRightIcon;
    private EsIconTextView      mFourthRightIcon;
    /**
     * Both popups are created only when trading is included. They survive re-inflation because
     * initWidget creates them only while they are still null.
     */
    private EsKLineTradePopUpWindow mQuickTradeWindow;
    private EsKLineDrawLineWindow   mDrawLine;
    /**
     * Last flag passed to updateContract. changeScreen passes it back in, and
     * setShowingQuoteTitleData reads it.
     */
    private boolean                 mIsDoubleTitle;
    private RelativeLayout mRlQuoteData;
    private EsKLineBetFullView mBetView;
    /**
     * Raw screen coordinates recorded at ACTION_DOWN and compared at ACTION_UP to detect a swipe.
     */
    private int mLastX,mLastY;

    public EsKlineToolbar(Context context) {
        super(context);
    }

    public EsKlineToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsKlineToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // initIcon must run first: initWidget calls setRightIcons, which indexes mArrID and would
        // throw on a null array.
        initIcon();
        initWidget(context);
        setClickable(true);
    }

    private void initWidget(Context context) {
        // Clearing the children first lets changeScreen call this again and replace the previous
        // layout instead of stacking a second one inside the toolbar.
        removeAllViews();
        if ( EsKLineData.getInstance().isLand() ) {
            LayoutInflater.from(context).inflate(R.layout.es_kline_view_toolbar_full, this);
            mTvTitle = (TextView) findViewById(R.id.es_kline_full_toolbar_title);
            mLeftFirstEsIconTextView = (EsIconTextView) findViewById(R.id.es_kline_full_toolbar_left);
            mFirstRightIcon = (EsIconTextView) findViewById(R.id.es_kline_full_toolbar_right_first);
            mSecondRightIcon = (EsIconTextView) findViewById(R.id.es_kline_full_toolbar_right_second);
            mThirdRightIcon = (EsIconTextView) findViewById(R.id.es_kline_full_toolbar_right_third);
            mFourthRightIcon = (EsIconTextView) findViewById(R.id.es_kline_full_toolbar_right_fourth);
            //横屏下最多只有6个汉字，最大宽度等于6 * 字号
            mBetView = (EsKLineBetFullView) findViewById(R.id.es_kline_full_toolbar_bet_view);
            mTitleMaxWidth = getResources().getDimension(R.dimen.x42) * 6;
        } else {
            LayoutInflater.from(context).inflate(R.layout.es_kline_view_toolbar, this);
            mTvTitle = (TextView) findViewById(R.id.es_kline_toolbar_title);
            mLeftFirstEsIconTextView = (EsIconTextView) findViewById(R.id.es_kline_toolbar_left);
            mFirstRightIcon = (EsIconTextView) findViewById(R.id.es_kline_toolbar_right_first);
            mSecondRightIcon = (EsIconTextView) findViewById(R.id.es_kline_toolbar_right_second);
            mThirdRightIcon = (EsIconTextView) findViewById(R.id.es_kline_toolbar_right_third);
            mFourthRightIcon = (EsIconTextView) findViewById(R.id.es_kline_toolbar_right_fourth);
            // 标题最大宽度为屏幕宽度减去两侧图标区域
            final WindowManager windowManager = ((Activity) context).getWindowManager();
            final Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            mTitleMaxWidth = size.x - getResources().getDimension(R.dimen.x350) * 2;
        }

        setLeftIcons();
        setRightIcons();
        // All five buttons share this toolbar as their listener, and onClick forwards the clicked
        // view's id.
        mLeftFirstEsIconTextView.setOnClickListener(this);
        mFirstRightIcon.setOnClickListener(this);
        mSecondRightIcon.setOnClickListener(this);
        mThirdRightIcon.setOnClickListener(this);
        mFourthRightIcon.setOnClickListener(this);

        // The null checks keep the same popup instances across rotations; changeScreen then
        // switches them with setViewLandscape.
        if (EsBaseApi.isContainTrade()) {
            if ( mQuickTradeWindow == null ) {
                mQuickTradeWindow = new EsKLineTradePopUpWindow(context);
            }

            if ( mDrawLine == null ) {
                mDrawLine = new EsKLineDrawLineWindow(context);
            }
        }
    }

    /**
     * Acts only in portrait and only once the quote row exists: the row is shown when
     * updateContract last received true, and hidden otherwise.
     */
    public void setShowingQuoteTitleData(){
        if( ! EsKLineData.getInstance().isLand() && mRlQuoteData != null ){
            if( mIsDoubleTitle ){
                mRlQuoteData.setVisibility(VISIBLE);
            } else {
                mRlQuoteData.setVisibility(GONE);
            }
        }
    }

    /**
     * The title is measured with a copy of the TextView's paint, and the width is set to the
     * smaller of that measurement and mTitleMaxWidth. For example, a 500px title with a 380px
     * maximum gets width 380, while a 200px title keeps width 200.
     */
    public void setQuoteTitle(String title){
        Paint mTextPaint = new Paint(mTvTitle.getPaint());
        final float titleWidth = mTextPaint.measureText(title);

        if ( titleWidth > mTitleMaxWidth) {
            mTvTitle.setWidth((int) mTitleMaxWidth);
        } else {
            mTvTitle.setWidth((int) titleWidth);
        }

        mTvTitle.setText(title);
    }

    /**
     * Runs only once. Slot 1 starts as cancel or add depending on whether the current contract is
     * already in the favourite list.
     */
    private void initIcon() {
        if (mArrID == null) {
            mArrID = new int[5];
            Contract contract = EsKLineData.getInstance().getContract();
            if(EsFavoriteListData.getInstance().isFavoriteContract(contract)){
                mArrID[1] = R.string.es_icon_favorite_cancel;
            }else{
                mArrID[1] = R.string.es_icon_favorite_add;
            }
            mArrID[0] = R.string.es_icon_trade_money_detail_more;
            mArrID[2] = R.string.es_icon_trade_buy_sell_fast;
            mArrID[3] = R.string.es_icon_draw_line;
            mArrID[4] = R.string.es_icon_f10;
        }
    }

    private void setLeftIcons() {
        setLeftIcons(R.string.es_icon_toolbar_back);
    }

    /**
     * The tab index picks the third and fourth icons. On tab 0, the third icon shows F10 and the
     * fourth is hidden. On tab 1, the third shows quick trade and the fourth is hidden. On any
     * other tab, for example 2, the third shows quick trade and the fourth shows draw line and is
     * visible. Without trading the favourite button is hidden; with trading the first icon is
     * forced visible.
     */
    public void setRightIcons() {
        mFirstRightIcon.setText(mArrID[0]);
        mSecondRightIcon.setText(mArrID[1]);
        mFourthRightIcon.setText(mArrID[3]);

        boolean isDrawLineEnable = EsKLineData.getInstance().getTabCurrentIndex() == 0;
        boolean isTrendLine = EsKLineData.getInstance().getTabCurrentIndex() == 1;

        if(!isDrawLineEnable) {
            mThirdRightIcon.setText(mArrID[2]);
        } else {
            mThirdRightIcon.setText(mArrID[4]);
        }

        if( ! isDrawLineEnable && !isTrendLine) {
            mFourthRightIcon.setVisibility(VISIBLE);
        } else {
            mFourthRightIcon.setVisibility(GONE);
        }

        if ( !EsBaseApi.isContainTrade() ) {
            mSecondRightIcon.setVisibility(GONE);
        } else {
            mFirstRightIcon.setVisibility(VISIBLE);
        }

        // 设置合约名称
        Contract contract = EsKLineData.getInstance().getContract();
        // The title is overwritten with the plain contract name only for main contracts. Other
        // contracts keep whatever setQuoteTitle last set.
        if ( contract != null && EsBaseApi.isMainContract(contract.getContractNo()) ) {
            mTvTitle.setText(contract.getContractName());
        }
        // The favourite icon is re-derived from the favourite list here, not from the cached array
        // slot.
        if(EsFavoriteListData.getInstance().isFavoriteContract(contract)){
            setFavoriteIcon(true);
        }else{
            setFavoriteIcon(false);
        }
    }

    /**
     * Toggles membership in the favourite list and updates the icon to match, so the list and the
     * icon stay consistent. Calling it twice restores the original state.
     */
    public void updateFavoriteIcon(Contract contract){
        if(EsFavoriteListData.getInstance().isFavoriteContract(contract)){
            EsFavoriteListData.getInstance().removeFavoriteContract(contract);

            setFavoriteIcon(false);
        }else{
            EsFavoriteListData.getInstance().addFavoriteContract(contract);
            setFavoriteIcon(true);
        }
    }

    /**
     * Keeps mArrID[1] in step with the displayed text.
     */
    public void setFavoriteIcon(boolean bIsFavorite){
        if(bIsFavorite){
            mArrID[1] = R.string.es_icon_favorite_cancel;
        }else{
            mArrID[1] = R.string.es_icon_favorite_add;
        }
        mSecondRightIcon.setText(mArrID[1]);
    }

    /**
     * A negative direction gives the down colour, a positive one the up colour, and zero gray.
     * These apply only when the theme flag is true; otherwise one fixed dark background is used
     * whatever the direction.
     */
    public void setBackground(int priceUpOrDown) {
        if( EsSPHelper.getTheme(getContext())) {
            if ( priceUpOrDown < 0 ) {
                setBackgroundResource(R.color.es_priceDownColor);
            } else if ( priceUpOrDown > 0 ) {
                setBackgroundResource(R.color.es_priceUpColor);
            } else {
                setBackgroundResource(R.color.es_gray);
            }
        } else {
            setBackgroundResource(R.color.es_kline_tool_bar_background_dark);
        }
    }

    @SuppressLint("ResourceType")
    public void setViewColor(int priceUpOrDown){
        int white = ContextCompat.getColor(getContext(), R.color.es_view_price_text_color);

        ColorStateList colorStateList = ContextCompat.getColorStateList(getContext(),
                        R.drawable.es_kline_color_icon_pressed);
        mFirstRightIcon.setTextColor(colorStateList);
        mSecondRightIcon.setTextColor(colorStateList);

        if( EsKLineData.getInstance().isLand()) {
            int color;
            if (priceUpOrDown > 0) {
                color = ContextCompat.getColor(getContext(), R.color.es_kline_tool_bar_price_up_color);
            } else if (priceUpOrDown < 0) {
                color = ContextCompat.getColor(getContext(), R.color.es_kline_tool_bar_price_down_color);
            } else {
                color = ContextCompat.getColor(getContext(), R.color.es_kline_tool_bar_diff_price_zero_color);
            }
            if (mBetView != null) {
                mBetView.setTextColor(white, color);
            }
        }
        mLeftFirstEsIconTextView.setTextColor(ContextCompat.getColorStateList(getContext(),
                R.drawable.es_kline_color_icon_pressed));
    }

    /**
     * Stores the double-title flag, sets the width-limited title from the current contract, and
     * recolours from the latest bet data.
     */
    public void updateContract(boolean isDoubleTitle) {
        mIsDoubleTitle = isDoubleTitle;
        Contract contract = EsKLineData.getInstance().getContract();

        if( contract != null ) {
            setQuoteTitle(contract.getContractName());
        }
        updateFullBetData();
    }

    public void updateBetData() {
        // Refreshes the popup, when it exists, before the toolbar's own colours and landscape bet
        // view.
        if ( mQuickTradeWindow != null) {
            mQuickTradeWindow.updateBetData();
        }

        updateFullBetData();
    }

    private void updateFullBetData(){
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        // Without bet data nothing changes, so the previous colours and bet view contents stay.
        if(betData != null) {
            int priceUpOrDown = betData.priceUpOrDown();

            setBackground(priceUpOrDown);
            setViewColor(priceUpOrDown);

            if (EsKLineData.getInstance().isLand() && mBetView != null) {
                mBetView.setBetData(betData);
            }
        }
    }

    /**
     * Forwards to the quick-trade popup by calling its setCancelOperation; nothing happens when
     * the popup was never created.
     */
    public void updateTradeOrder() {
        if ( mQuickTradeWindow != null ) {
            mQuickTradeWindow.setCancelOperation();
        }
    }

    public void changeScreen() {
        // The layout depends on isLand, so the views are rebuilt first. updateContract then
        // restores the title and colours that the freshly inflated views do not have yet.
        initWidget(getContext());
        if (mQuickTradeWindow != null) {
            mQuickTradeWindow.setViewLandscape();
        }
        if (mDrawLine != null) {
            mDrawLine.setViewLandscape();
        }
        updateContract(mIsDoubleTitle);
    }

    @Override
    public void onClick(View v) {
        // Callers must tell buttons apart by id, and the portrait and landscape layouts use
        // different ids for the matching buttons.
        if (mToolbarClickListener != null) {
            int id = v.getId();
            mToolbarClickListener.onClick(id);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Raw coordinates measure finger movement on screen, independently of where the toolbar
        // itself sits.
        final int y = (int) event.getRawY();
        final int x = (int) event.getRawX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int disX = x - mLastX;
                int disY = y - mLastY;
                // 横向滑动超过阈值时发送切换事件
                if (Math.abs(disX) > Math.abs(disY)) {
                    if (disX > 200) {
                        final KLineEvent leftEvent = new KLineEvent.Builder()
                                .setSender(2)
                                .setAction(1902)
                                .buildEvent();
                        EventBus.getDefault().post(leftEvent);
                        // Returning without calling super means children never receive this
                        // ACTION_UP, so a press that turned into a swipe does not also fire a
                        // button click.
                        return true;
                    } else if (disX < -200) {
                        final KLineEvent leftEvent = new KLineEvent.Builder()
                                .setSender(2)
                                .setAction(1901)
                                .buildEvent();
                        EventBus.getDefault().post(leftEvent);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                // Only DOWN and UP are tracked; MOVE and other actions pass straight to normal
                // dispatch.
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Does nothing without trading. Without a logged-in account it opens the login screen.
     * Otherwise it hands the account to the popup, refreshes its bet data and shows it anchored to
     * this toolbar.
     */
    public void showQuickTrade() {
        if ( ! EsBaseApi.isContainTrade() ) {
            return;
        }

        // 获取当前登录的账号
        EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if ( loginAccount == null ) {
            EsUIApi.startLoginActivity();
        } else {
            if ( mQuickTradeWindow != null ) {
                mQuickTradeWindow.setLoginAccount(loginAccount);
                mQuickTradeWindow.updateBetData();
                mQuickTradeWindow.showAlone(this);
            }
        }
    }

    /**
     * The checks run in this order: trading and popup present, non-arbitrage contract, logged-in
     * account. Only after all of them does the draw mode toggle.
     */
    public void showDrawModel() {
        if ( ! EsBaseApi.isContainTrade() || mDrawLine == null) {
            return;
        }

        if(EsKLineData.getInstance().getContract().isArbitrageContract()){
            ToastHelper.show( getContext(),
                    R.string.es_kline_draw_line_spread_contract );
            return ;
        }

        // 获取当前登录的账号
        EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if ( loginAccount == null ) {
            EsUIApi.startLoginActivity();
        } else {
            // When draw mode is already on, a second press asks for confirmation to leave it. When
            // draw mode is off and the popup is not showing, the press enters draw mode.
            if (EsKLineData.getInstance().isDrawLineModel()) {
                exitDrawLineDialog();
            } else if (!mDrawLine.isShowing()) {
                // setDrawModel returns false when there is no quote data. In that case a toast is
                // shown and the popup is not opened.
                if (!EsKLineData.getInstance().setDrawModel(true)) {
                    ToastHelper.show( getContext(),
                            R.string.es_kline_draw_line_no_quote_data );
                    return;
                }

                mDrawLine.setData();
                mDrawLine.showAlone(this);
                // Icons are refreshed after draw mode changes so the right-hand buttons reflect
                // the new state.
                setRightIcons();
            }
        }
    }

    /**
     * Builds a confirmation dialog whose checkbox controls whether the prompt is shown next time;
     * the stored preference is passed to setShowDialog.
     */
    public void exitDrawLineDialog(){
        final EsCustomDialog dialog = EsCustomDialog.create(getContext());

        EsCustomDialog.EsDialogClickListener esDialogClickListener = new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // The icons are refreshed and the popup dismissed only when leaving draw mode
                // succeeds.
                if(EsKLineData.getInstance().setDrawModel(false)){
                    setRightIcons();
                    mDrawLine.dismiss();
                }
                // The prompt preference is saved whether or not leaving succeeded: a ticked
                // checkbox stores false.
                EsSPHelperProxy.setIsShowDrawLinePrompt(getContext(),!dialog.isSelectCheckBox());
            }

            @Override
            public void onCancel() {

            }
        };

        dialog.setTitle(getContext().getString(R.string.es_base_view_tips))
                .setConfirm(getContext().getString(R.string.es_base_view_confirm))
                .setCancel(getContext().getString(R.string.es_base_view_cancel))
                .setCheckbox(getContext().getString(R.string.es_base_view_do_not_prompt))
                .setContent(getContext().getString(R.string.es_kline_exit_draw_line_info))
                .setShowDialog(EsSPHelperProxy.isShowDrawLinePrompt(getContext()))
                .setClickListener(esDialogClickListener)
                .show();
    }

}
