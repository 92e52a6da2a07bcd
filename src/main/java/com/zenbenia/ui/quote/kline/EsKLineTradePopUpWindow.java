/*
 * Shows a full-screen quick-trade popup over the K-line chart that places buy, sell and close
 * orders for the contract held by EsKLineData, and cancels that contract's working orders. A
 * caller sets the account with setLoginAccount, opens the popup with showAlone, and calls
 * updateBetData as quotes arrive. setPriceText and setSpecialPriceText turn the price keyboard's
 * state into the mBid and mAsk strings shown on the buy and sell buttons. buyOrSellOperation reads
 * those strings and the quantity text to build and send an InsertOrder. getPutOrderDirect sorts
 * the contract's working orders into two side lists, which deletePutOrder cancels after a
 * confirmation dialog, while two custom keyboards edit the quantity and price fields.
 */
package com.zenbenia.ui.quote.kline;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.trade.view.EsTradeLotsKeyboardView;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboardView;
import com.zenbenia.ui.util.EsCalculateUtil;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.EstarFieldTransformation;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsIconTextView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import skin.support.widget.SkinCompatTextView;

/**
 * The popup is its own click listener, so every control registered in the constructor goes through
 * the single onClick, which branches on the view id.
 */
class EsKLineTradePopUpWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "EsKLineTradePopUpWindow";

    // 当前撤单的挂单方向
    private static final int NO_PUT_ORDER = 10;
    private static final int SINGLE_LONG_DIRECT_PUT_ORDER = 11;
    private static final int SINGLE_SHORT_DIRECT_PUT_ORDER = 12;
    /**
     * The four working-order states are compared only with each other through mPutOrderDirect, so
     * any distinct values work.
     */
    private static final int DOUBLE_DIRECT_PUT_ORDER = 13;

    // 当前可平仓合约的方向
    private static final int COVER_TYPE_NULL = 0;
    private static final int COVER_TYPE_SELL = 1;
    private static final int COVER_TYPE_BUY  = 2;
    /**
     * Names the side a close order would take. COVER_TYPE_SELL means only buy-side holdings exist
     * and closing sells, COVER_TYPE_BUY is the mirror, and COVER_TYPE_BOTH means both sides exist
     * and the user must choose.
     */
    private static final int COVER_TYPE_BOTH = 3;

    // 当前操作类型
    private static final int BUY_OPERATION_ID = 0;
    private static final int SELL_OPERATION_ID = 1;
    /**
     * Passed to buyOrSellOperation to pick the order direction and which EsInsertOrderHelper call
     * sends it.
     */
    private static final int COVER_OPERATION_ID = 2;

    /**
     * Anchor view given to showAlone. showWithKeyboard does nothing until it is set, so no
     * keyboard can open before the first showAlone.
     */
    private View mView;
    private Context mContext;

    private FrameLayout mCoverView;
    private LinearLayout mCancelButton;
    private FrameLayout mCancelView;
    private SkinCompatTextView mQtyText;
    private SkinCompatTextView mPriceText;
    private Button mBuyButton;
    private Button mSellButton;
    private Button mCoverButton;
    private Button mLongCancelButton;
    private Button mShortCancelButton;
    private Button mSingleCancelButton;
    private LinearLayout mPlueOneLinearLayout;
    private EsIconTextView mPlueOneIcon;

    private EsTradeLotsKeyboardView mLotsView;
    private EsTradePriceKeyboardView mPriceView;

    private QuoteBetData mBetData;

    /**
     * Whether the plus-one option is ticked. It is reset to false on every showAlone and only
     * affects orders when the contract passes EsBaseApi.isHongKongContract.
     */
    private boolean isPlueOne;

    /**
     * True while a keyboard was opened through showWithKeyboard. dismissKeyboard checks it so it
     * only hides keyboards it knows are up.
     */
    private boolean isUp;

    /**
     * Direction of the next close order, 'B' or 'S'. onClick sets it just before calling
     * buyOrSellOperation with COVER_OPERATION_ID, and any other value makes the close path log and
     * return.
     */
    private char mDirect;

    /**
     * Price strings shown on the buy and sell buttons and sent as the order price. mBid is the
     * buy-side price and mAsk the sell-side price, whatever the quote fields were called.
     */
    private String mBid;
    private String mAsk;

    private EsLoginAccountData.LoginAccount mAccount;

    private int mTitleHigh;
    private int mLotsHigh;
    private int mPriceHigh;

    /**
     * Set by setCoverOperation from the holdings counts. onClick reads it to decide whether the
     * close button acts at once or opens the long/short chooser.
     */
    private int mCoverType;

    /**
     * Working buy orders of the current contract. getPutOrderDirect only appends to it, so callers
     * create fresh lists before each refresh.
     */
    private List<OrderData> mDirectBuyList;

    private List<OrderData> mDirectSellList;

    /**
     * Current working-order state from getPutOrderDirect. It decides whether the single cancel
     * button cancels one side directly or reveals the separate long and short cancel buttons.
     */
    private int mPutOrderDirect;

    /**
     * Validity type copied into each order. It starts as '4' and is replaced whenever the price
     * keyboard reports a change through onChangeValidType.
     */
    private char mValidType = '4';


    EsKLineTradePopUpWindow(Context context) {
        // Matching the parent in both directions makes the popup cover the whole screen, so the
        // inflated background view can catch taps outside the trade panel.
        super(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mTitleHigh = (int) context.getResources().getDimension(R.dimen.x138);
        mLotsHigh = (int) context.getResources().getDimension(R.dimen.x754);
        mPriceHigh = (int) context.getResources().getDimension(R.dimen.x754);

        LinearLayout tradeView = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.es_kline_quick_trade_popup_window, null);

        // Focus lets the content view receive key events, which the back-key listener below needs.
        tradeView.setFocusable(true);
        tradeView.setFocusableInTouchMode(true);

        tradeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Back dismisses the popup, and returning false still passes the event on to other
                // handlers.
                if(i == KeyEvent.KEYCODE_BACK){
                    dismiss();
                }
                return false;
            }
        });

        mContext = context;
        mCoverView = (FrameLayout) tradeView.findViewById(R.id.es_kline_cover_long_short_view);

        mCancelButton = (LinearLayout) tradeView.findViewById(R.id.es_kline_cancel_button);

        mCancelView = (FrameLayout) tradeView.findViewById(R.id.es_kline_cancel_view);

        mQtyText = (SkinCompatTextView) tradeView.findViewById(R.id.es_kline_qty_text);

        mPriceText = (SkinCompatTextView) tradeView.findViewById(R.id.es_kline_price_text);

        mBuyButton = (Button) tradeView.findViewById(R.id.es_kline_buy_button);

        mSellButton = (Button) tradeView.findViewById(R.id.es_kline_sell_button);

        mCoverButton = (Button) tradeView.findViewById(R.id.es_kline_cover_button);

        mLongCancelButton = (Button) tradeView.findViewById(R.id.es_kline_cancel_all_long_button);

        mShortCancelButton = (Button) tradeView.findViewById(R.id.es_kline_cancel_all_short_button);

        mSingleCancelButton = (Button) tradeView.findViewById(R.id.es_kline_cancel_single_button);

        mPlueOneLinearLayout = (LinearLayout) tradeView.findViewById(R.id.es_kline_plusOne);

        mPlueOneIcon = (EsIconTextView) tradeView.findViewById(R.id.es_kline_plusOne_icon);

        mLotsView = (EsTradeLotsKeyboardView) tradeView.findViewById(R.id.es_kline_quick_lots_keyboard);

        mPriceView = (EsTradePriceKeyboardView) tradeView.findViewById(R.id.es_kline_quick_price_keyboard);

        View bgView = tradeView.findViewById(R.id.es_kline_quick_bg_view);
        // The cover long and short buttons are kept only as locals because they are reached again
        // only through their view ids in onClick.
        Button mCoverLongButton = (Button) tradeView.findViewById(R.id.es_kline_cover_long_button);
        Button mCoverShortButton = (Button) tradeView.findViewById(R.id.es_kline_cover_short_button);

        mCoverLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.es_view_price_text_color));
        mCoverShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.es_view_price_text_color));

        bgView.setOnClickListener(this);
        mCoverLongButton.setOnClickListener(this);
        mCoverShortButton.setOnClickListener(this);
        mQtyText.setOnClickListener(this);
        mPriceText.setOnClickListener(this);
        mBuyButton.setOnClickListener(this);
        mSellButton.setOnClickListener(this);
        mCoverButton.setOnClickListener(this);
        mSingleCancelButton.setOnClickListener(this);
        mLongCancelButton.setOnClickListener(this);
        mShortCancelButton.setOnClickListener(this);
        mPlueOneLinearLayout.setOnClickListener(this);

        // TYPE_NULL keeps the system soft keyboard from opening, so only the custom keyboards
        // wired by setEdit change these fields.
        mQtyText.setInputType(InputType.TYPE_NULL);
        mPriceText.setInputType(InputType.TYPE_NULL);
        mLotsView.setEdit(mQtyText);
        mPriceView.setEdit(mPriceText);

        mLotsView.removeShadow();
        mPriceView.removeShadow();

        mLotsView.setDoneListener(new EsTradeLotsKeyboardView.TradeLotsKeyboardDismissListener() {
            @Override
            public void onDoneClick() {
                dismissKeyboard();
            }
        });

        mPriceView.setDoneListener(new EsTradePriceKeyboardView.TradePriceKeyboardDismissListener() {
            @Override
            public void onDoneClick() {
                dismissKeyboard();
            }
        });

        mPriceView.setListener(new EsTradePriceKeyboardView.TradePriceKeyboardListener() {
            @Override
            public void customOnPriceKeyDown(EsTradePriceKeyboardView priceView, int position, boolean repeat) {
                // Every key press on the price keyboard recomputes mBid and mAsk and redraws both
                // button labels, so the buttons always show what an order would send.
                setPriceText();
            }

            @Override
            public Contract onGetContract(EsTradePriceKeyboardView priceView) {
                return EsKLineData.getInstance().getContract();
            }

            @Override
            public double onGetLastPrice(EsTradePriceKeyboardView priceView) {
                // Zero is returned until updateBetData has fetched a quote.
                if(mBetData != null){
                    return mBetData.getLastPrice();
                }
                return 0;
            }

            @Override
            public void onChangeValidType(EsTradePriceKeyboardView priceView, char validType) {
                mValidType = validType;
            }
        });

        setContentView(tradeView);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setAttachedInDecor only exists from API 23, hence the version guard.
            setAttachedInDecor(true);
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing by any path also hides the keyboards, so the popup never reopens with
                // a stale keyboard showing.
                hideKeyboard();
            }
        });

        setTextColor();
    }

    /**
     * The parameter shadows the field, so this.isPlueOne is needed for the assignment. Only the
     * check icon's glyph changes.
     */
    private void setPlusOneChecked(boolean isPlueOne) {
        this.isPlueOne = isPlueOne;
        if (this.isPlueOne) {
            mPlueOneIcon.setText(R.string.es_icon_keyboard_check);
        } else {
            mPlueOneIcon.setText(R.string.es_icon_keyboard_uncheck);
        }
    }

    /**
     * A working-order state always starts with the single cancel button showing and the long/short
     * pair hidden. onClick reveals the pair when both sides have working orders. For stocks the
     * pair is relabelled with the buy and sell wording.
     */
    private void setCancelVisible(int putOrderDirect) {
        if (putOrderDirect == NO_PUT_ORDER) {
            mCancelView.setVisibility(View.GONE);
        } else {
            mCancelView.setVisibility(View.VISIBLE);
            mSingleCancelButton.setVisibility(View.VISIBLE);
            mCancelButton.setVisibility(View.GONE);
            Contract contract = EsKLineData.getInstance().getContract();
            if (contract != null && contract.isStock()) {
                mLongCancelButton.setText(R.string.es_kline_view_cancel_buy);
                mShortCancelButton.setText(R.string.es_kline_view_cancel_sell);
            }
        }
    }

    /**
     * 获取当前账号持仓信息，设置平仓相关操作
     */
    private void setCoverOperation() {
        // Nothing changes until a quote, an account and a contract are all present, so the close
        // button keeps its earlier text and mCoverType its earlier value.
        if(mBetData == null){
            return;
        }

        if(mAccount == null){
            return;
        }

        Contract contract = EsKLineData.getInstance().getContract();
        if(contract == null){
            return;
        }

        //外盘合约和股票不支持平仓
        if(contract.isForeignContract() || contract.isStock()) {
            mCoverButton.setVisibility(View.GONE);
        } else {
            mCoverButton.setVisibility(View.VISIBLE);

            // The same hedge flag is used for both side queries and in showOpenLots: 'B' when the
            // hedge preference is on, otherwise 'T'.
            boolean isHedge = EsSPHelperProxy.getIsHedge(mContext);
            char hedgeFlag = isHedge ? 'B' : 'T';
            int orderNumByBuy = EsDataApi.getOrderNum(mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo(),
                    contract, 'B', hedgeFlag);
            int orderNumBySell = EsDataApi.getOrderNum(mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo(),
                    contract, 'S', hedgeFlag);

            String text;
            // Holdings on both sides show a lock label and need the chooser. Only buy-side
            // holdings close by selling, so the label shows mAsk. Only sell-side holdings close by
            // buying and show mBid. For example, a buy count of 3 and a sell count of 0 gives
            // COVER_TYPE_SELL with the current sell price.
            if(orderNumByBuy > 0 && orderNumBySell > 0){
                text = mContext.getResources().getString(R.string.es_trade_view_trade_threekey_lock);
                mCoverType = COVER_TYPE_BOTH;
            } else if(orderNumByBuy > 0){
                text = mAsk;
                mCoverType = COVER_TYPE_SELL;
            } else if(orderNumBySell > 0){
                text = mBid;
                mCoverType = COVER_TYPE_BUY;
            } else {
                text = mContext.getResources().getString(R.string.es_trade_view_trade_threekey_FOFC);
                mCoverType = COVER_TYPE_NULL;
            }
            mCoverButton.setText(mContext.getResources()
                    .getString(R.string.es_kline_quite_cover_title, text));
        }
    }

    private void setPlusOneOperation(){
        Contract contract = EsKLineData.getInstance().getContract();
        if(contract == null){
            return;
        }

        // The plus-one box only appears for contracts that EsBaseApi.isHongKongContract accepts
        // and that are not stocks.
        if (!EsBaseApi.isHongKongContract(contract) || contract.isStock()) {
            mPlueOneLinearLayout.setVisibility(View.GONE);
        } else {
            mPlueOneLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point that opens the popup. It resets layout, quantity, price and working-order state
     * each time, so nothing from the previous session carries over except the keyboard state.
     */
    void showAlone(View view) {
        // setViewLandscape dismisses any showing instance first, so calling showAlone while
        // already shown reopens cleanly with heights for the current orientation.
        setViewLandscape();
        mView = view;

        Contract contract = EsKLineData.getInstance().getContract();
        if(contract != null){
            //获取交易合约
            Contract tradeContract = EsDataApi.getTradeContract(contract.getContractNo());
            String commodityNo;
            if (tradeContract != null) {
                commodityNo = tradeContract.getCommodity().getCommodityNo();
                // The "|Z|" segment is swapped for "|F|" before the lookup, so the quantity comes
                // from the entry saved under the rewritten number.
                if (commodityNo.contains("|Z|")) {
                    commodityNo = commodityNo.replace("|Z|", "|F|");
                }
                mQtyText.setText(String.valueOf(EsSPHelper.getCommodityNumByNo(mContext, commodityNo)));
            } else {
                commodityNo = contract.getCommodity().getCommodityNo();
                mQtyText.setText(String.valueOf(EsSPHelper.getCommodityNumByNo(mContext, commodityNo)));
            }

            //判断默认价格类型
            if (EsSPHelperProxy.getDefaultPriceType(mContext) == 5 &&
                    !EsDataApi.isMarketPriceAvailable(contract)) {
                mPriceView.setSpecialPrice(mContext.getString(R.string.es_price_keyboard_counter));
                ToastHelper.show(mContext,R.string.es_trade_notify_message_trade_contractset_market_price_available);
            }
            mPriceText.setText(EstarFieldTransformation.priceTypeToStr(mContext,mPriceView.getSpecialPriceId()));

            // Marking the special price as set makes setPriceText and updateBetData derive the
            // button prices from live quotes instead of from typed digits.
            mPriceView.setDidSetSpecialPrice(true);
            mPriceView.setPriceLinkage(EsSPHelperProxy.getIsLinkage(mContext));
            setPriceText();
        }

        mCoverView.setVisibility(View.GONE);

        mLotsView.setReInput(true);
        mPriceView.setReInput(true);

        // The popup is only shown when the anchor is attached to a window. Without a token
        // showAtLocation would fail, and the state below is still reset.
        if(mView.getWindowToken() != null){
            showAtLocation(mView, Gravity.TOP, 0, 0);
        }

        isUp = false;

        //获取挂单
        mDirectBuyList = new ArrayList<>();
        mDirectSellList = new ArrayList<>();
        mPutOrderDirect = getPutOrderDirect();
        setCancelVisible(mPutOrderDirect);

        setPlusOneChecked(false);
    }

    /**
     * 判断数量或者价格是否需要键盘支持
     */
    private void showWithKeyboard(boolean needPriceKeyboard) {
        // Without an anchor from showAlone there is no popup to attach the keyboard to.
        if (mView == null) {
            return;
        }

        // Opening one keyboard first hides the other, and the setup below runs only when the
        // target keyboard was hidden, so repeated taps on the same field do nothing.
        if (needPriceKeyboard) {
            if (mLotsView.getVisibility() == View.VISIBLE) {
                mLotsView.setVisibility(View.GONE);
            }

            if (mPriceView.getVisibility() == View.GONE) {
                Contract contract = EsKLineData.getInstance().getContract();
                if (contract != null) {
                    // A price denominator of 1 or less means plain decimal prices, so the decimal
                    // point key is enabled. Larger denominators disable it.
                    mPriceView.EnableMarketPrice(EsDataApi.isMarketPriceAvailable(contract));
                    //价格分母不大于1时允许输入小数点
                    mPriceView.EnableDecimalPoint(contract.getCommodity().getPriceDeno() <= 1);
                }
                mPriceView.setVisibility(View.VISIBLE);
            }

        } else {
            if (mPriceView.getVisibility() == View.VISIBLE) {
                mPriceView.setVisibility(View.GONE);
            }

            if (mLotsView.getVisibility() == View.GONE) {
                // Stocks get the tips line instead of the can-open counts, so showOpenLots is
                // skipped for them.
                if(EsKLineData.getInstance().getContract() != null && EsKLineData.getInstance().getContract().isStock()) {
                    mLotsView.showTips(true);
                } else {
                    mLotsView.showTips(false);
                    showOpenLots();
                }
                mLotsView.setVisibility(View.VISIBLE);
            }
        }

        if (!isUp) {
            isUp = true;
        }
    }

    private void showOpenLots() {

        Contract contract = EsKLineData.getInstance().getContract();
        F10Content f10Content = EsKLineData.getInstance().getF10Content();
        boolean isHedge = EsSPHelperProxy.getIsHedge(mContext);
        char hedgeFlag = isHedge ? 'B' : 'T';

        // The bid and ask default to "0" when there is no contract, and a parse failure keeps 0,
        // so getOpenQty always receives numbers.
        String bid = "0";
        String ask = "0";
        if (contract != null) {
            // mBid and mAsk may be in fraction form. They are converted with the commodity's price
            // denominator before parsing.
            bid = EsDataApi.getDoubleStrFromFractionStr(mBid, contract.getCommodity().getPriceDeno());
            ask = EsDataApi.getDoubleStrFromFractionStr(mAsk, contract.getCommodity().getPriceDeno());
        }

        double bPrice = 0;
        double aPrice = 0;
        try {
            if (bid != null) {
                bPrice = Double.parseDouble(bid);
            }
            if (ask != null) {
                aPrice = Double.parseDouble(ask);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Price type '1' goes with special price id 5 and '2' with everything else, the same
        // mapping buyOrSellOperation uses for the order type.
        char priceType = '2';
        if (mPriceView.getSpecialPriceId() == 5) {
            priceType = '1';
        }

        // The buy and sell can-open counts are shown on the lots keyboard.
        EsOpenCount openCount = EsCalculateUtil.getOpenQty(contract, f10Content, bPrice, aPrice, hedgeFlag, priceType);
        mLotsView.refreshCanOpenQty(openCount.getBuyCount(), openCount.getSellCount());
    }

    /**
     * 隐藏键盘
     */
    private void dismissKeyboard() {
        // This runs from the keyboards' done keys. It only acts while the popup is showing, so a
        // done event after dismissal does nothing.
        if (isShowing() && isUp) {
            hideKeyboard();
            isUp = false;
        }
    }

    private void hideKeyboard() {
        // This only hides. isUp is left alone, so the dismiss listener can call it without
        // touching that flag.
        if (mPriceView.getVisibility() == View.VISIBLE) {
            mPriceView.setVisibility(View.GONE);
        }

        if (mLotsView.getVisibility() == View.VISIBLE) {
            mLotsView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Branch order matters. The cover long/short buttons are checked before the catch-all test
        // on the open chooser, so they keep working while it is visible. Any other tap while the
        // chooser is open only closes it.
        int viewId = v.getId();
        if(viewId == R.id.es_kline_quick_bg_view){
            //点击背景
            if (mPriceView.getVisibility() == View.VISIBLE || mLotsView.getVisibility() == View.VISIBLE) {
                mPriceView.setVisibility(View.GONE);
                mLotsView.setVisibility(View.GONE);
            } else {
                dismiss();
            }
        } else if(viewId == R.id.es_kline_qty_text){
            //数量输入
            showWithKeyboard(false);
        } else if(viewId == R.id.es_kline_price_text){
            //价格输入
            showWithKeyboard(true);
        } else if(viewId == R.id.es_kline_buy_button){
            //买操作
            buyOrSellOperation(BUY_OPERATION_ID);
        } else if(viewId == R.id.es_kline_sell_button){
            //卖操作
            buyOrSellOperation(SELL_OPERATION_ID);
        } else if(viewId == R.id.es_kline_cover_button){
            //平仓操作
            switch (mCoverType) {
                case COVER_TYPE_BOTH:
                    // With holdings on both sides the close button toggles the long/short chooser.
                    // The cancel area is hidden while the chooser shows and restored from a fresh
                    // working-order check when it closes.
                    if(mCoverView.getVisibility() == View.GONE) {
                        mCancelView.setVisibility(View.GONE);
                        mCoverView.setVisibility(View.VISIBLE);
                    } else {
                        mPutOrderDirect = getPutOrderDirect();
                        setCancelVisible(mPutOrderDirect);
                        mCoverView.setVisibility(View.GONE);
                    }
                    break;
                case COVER_TYPE_BUY:
                    mDirect = 'B';
                    buyOrSellOperation(COVER_OPERATION_ID);
                    break;
                case COVER_TYPE_SELL:
                    mDirect = 'S';
                    buyOrSellOperation(COVER_OPERATION_ID);
                    break;
                default:
                    Log.d(TAG, "can not cover, mCoverType = " + mCoverType);
                    break;
            }
        } else if(viewId == R.id.es_kline_cover_long_button){
            //平多操作
            mDirect = 'S';
            buyOrSellOperation(COVER_OPERATION_ID);
            mCoverView.setVisibility(View.GONE);
            setCancelOperation();
        } else if(viewId == R.id.es_kline_cover_short_button){
            //平空操作
            mDirect = 'B';
            buyOrSellOperation(COVER_OPERATION_ID);
            mCoverView.setVisibility(View.GONE);
            setCancelOperation();
        } else if(mCoverView.getVisibility() == View.VISIBLE) {
            mCoverView.setVisibility(View.GONE);
        } else if(viewId == R.id.es_kline_cancel_single_button){
            // A working order on one side only is cancelled straight away. With orders on both
            // sides this button toggles the long and short cancel buttons, and the hide animation
            // starts before the view is set to GONE.
            if (mPutOrderDirect == SINGLE_LONG_DIRECT_PUT_ORDER) {
                deletePutOrder(true, false);
            } else if (mPutOrderDirect == SINGLE_SHORT_DIRECT_PUT_ORDER) {
                deletePutOrder(false, true);
            } else if (mPutOrderDirect == DOUBLE_DIRECT_PUT_ORDER) {
                if (mCancelButton.getVisibility() == View.VISIBLE) {
                    hideLongAndShortCancel();
                    mCancelButton.setVisibility(View.GONE);
                } else {
                    mCancelButton.setVisibility(View.VISIBLE);
                    showLongAndShortCancel();
                }
            }
        } else if(viewId == R.id.es_kline_cancel_all_long_button){
            deletePutOrder(true, false);
        } else if(viewId == R.id.es_kline_cancel_all_short_button){
            deletePutOrder(false, true);
        } else if(viewId == R.id.es_kline_plusOne){
            setPlusOneChecked(!isPlueOne);
        } else {
            // Reached by any registered view not matched above. It hides the cancel area and
            // closes the popup.
            mCancelView.setVisibility(View.GONE);
            dismiss();
        }
    }

    private int getPutOrderDirect() {
        // Without an account there are no working orders to show, and the side lists stay as they
        // are.
        if (mAccount == null) {
            return NO_PUT_ORDER;
        }
        // The arguments request the account's working orders unfiltered. Matching by contract is
        // done in the loop below against the trade contract's number.
        List<OrderData> OrderDataList = EsDataApi.getPutOrderData(mAccount.getCompanyNo(), mAccount.getUserNo(),
                mAccount.getAddrTypeNo(), '\0', "", -1, true);
        Contract orderContract = EsDataApi.getTradeContract(EsKLineData.getInstance().getContract().getContractNo());
        if (orderContract == null) {
            return NO_PUT_ORDER;
        }
        // Orders are split by direction into the two side lists. Directions other than 'B' or 'S'
        // are ignored.
        for (OrderData orderData : OrderDataList) {
            if (!orderData.getContractNo().equals(orderContract.getContractNo())) {
                continue;
            }
            if (orderData.getDirect() == 'B') {
                mDirectBuyList.add(orderData);
            } else if (orderData.getDirect() == 'S') {
                mDirectSellList.add(orderData);
            }
        }
        // Lists of buys only give SINGLE_LONG, sells only SINGLE_SHORT, both sides DOUBLE. For
        // example, 2 buys and 0 sells returns SINGLE_LONG_DIRECT_PUT_ORDER.
        if (mDirectBuyList.size() == 0 && mDirectSellList.size() == 0) {
            return NO_PUT_ORDER;
        } else if (mDirectBuyList.size() == 0) {
            return SINGLE_SHORT_DIRECT_PUT_ORDER;
        } else if (mDirectSellList.size() == 0) {
            return SINGLE_LONG_DIRECT_PUT_ORDER;
        } else {
            return DOUBLE_DIRECT_PUT_ORDER;
        }
    }

    /**
     * 设置数量和价格输入框的文字颜色
     */
    private void setTextColor() {
        mQtyText.setTextAppearance(mContext, R.style.es_kline_trade_popup_window_qty_and_price_color);
        mPriceText.setTextAppearance(mContext, R.style.es_kline_trade_popup_window_qty_and_price_color);
        mQtyText.setHintTextColor(ContextCompat.getColor(mContext, R.color.es_kline_quick_cover_pressed_color));
        mPriceText.setHintTextColor(ContextCompat.getColor(mContext, R.color.es_kline_quick_cover_pressed_color));
    }

    /**
     * Dismissing first means the new keyboard heights take effect the next time the popup is
     * shown.
     */
    void setViewLandscape() {
        if (isShowing()) {
            dismiss();
        }

        boolean isLandscape = EsKLineData.getInstance().isLand();

        mLotsView.setViewLandscape(isLandscape);
        mPriceView.setViewLandscape(isLandscape);

        if (isLandscape) {
            //横屏
            mLotsHigh = (int) mContext.getResources().getDimension(R.dimen.x138);
            mPriceHigh = (int) mContext.getResources().getDimension(R.dimen.x276);
        } else {
            //竖屏
            mLotsHigh = (int) mContext.getResources().getDimension(R.dimen.x754);
            mPriceHigh = (int) mContext.getResources().getDimension(R.dimen.x754);
        }

        LinearLayout.LayoutParams lotsLayoutParam = (LinearLayout.LayoutParams) mLotsView.getLayoutParams();
        lotsLayoutParam.height = mLotsHigh;
        mLotsView.setLayoutParams(lotsLayoutParam);

        LinearLayout.LayoutParams priceLayoutParam = (LinearLayout.LayoutParams) mPriceView.getLayoutParams();
        priceLayoutParam.height = mPriceHigh;
        mPriceView.setLayoutParams(priceLayoutParam);

    }

    /**
     * The account is read by every order, holdings and working-order query. Until it is set those
     * queries return early or report no working orders.
     */
    public void setLoginAccount(EsLoginAccountData.LoginAccount account){
        mAccount = account;
    }

    /**
     * 更新行情数据，并刷新买卖、平仓按钮
     */
    void updateBetData(){
        // The button prices are refreshed from the new quote only while a special price is
        // selected. A typed price stays as entered while quotes move.
        mBetData = EsKLineData.getInstance().getBetData();
        if(mPriceView.didSetSpecialPrice()){
            setSpecialPriceText(mPriceView.getSpecialPriceId(), mPriceView.getExtraPrice());
            mBuyButton.setText(mContext.getResources()
                    .getString(R.string.es_kline_quite_buy_title, mBid));
            mSellButton.setText(mContext.getResources()
                    .getString(R.string.es_kline_quite_sell_title, mAsk));
        }
        setCoverOperation();
        setPlusOneOperation();
    }

    void setCancelOperation(){
        // Same guards as setCoverOperation, so without a quote, account or contract the cancel
        // area keeps its last state.
        if(mBetData == null) {
            return;
        }

        if(mAccount == null){
            return;
        }

        Contract contract = EsKLineData.getInstance().getContract();
        if (contract == null) {
            return;
        }
        // The old lists are cleared before being replaced. Any holder of the old list references,
        // such as an open cancel dialog, then sees them empty.
        if (mDirectBuyList != null) {
            mDirectBuyList.clear();
        }
        if (mDirectSellList != null) {
            mDirectSellList.clear();
        }
        mDirectBuyList = new ArrayList<>();
        mDirectSellList = new ArrayList<>();
        mPutOrderDirect = getPutOrderDirect();
        setCancelVisible(mPutOrderDirect);
    }

    /**
     * 填充买卖按钮价格
     */
    private void setPriceText() {
        if (mPriceView.didSetSpecialPrice()) {
            setSpecialPriceText(mPriceView.getSpecialPriceId(), mPriceView.getExtraPrice());
        } else {
            // A typed price is used for both sides. Only the text before the first "/" is kept,
            // and that becomes both mBid and mAsk.
            String price = mPriceView.getPrice();
            if (price.contains("/")) {
                price = price.split("/")[0];
            }
            mAsk = price;
            mBid = price;
        }
        // Both labels are rebuilt from mBid and mAsk after either branch, so buttons and order
        // prices always agree.
        mBuyButton.setText(String.format(mContext.getResources().getString(R.string.es_kline_quite_buy_title), mBid));
        mSellButton.setText(String.format(mContext.getResources().getString(R.string.es_kline_quite_sell_title), mAsk));
    }

    /**
     * The variable bidPrice ends up as the buy-side price and lastPrice as the sell-side price.
     * extraPrice from the keyboard is then added. This needs mBetData, which callers set through
     * updateBetData.
     */
    private void setSpecialPriceText(int priceTypeId, double extraPrice) {
        double lastPrice = mBetData.getLastPrice();
        double bidPrice = mBetData.getBuyPrice();
        double askPrice = mBetData.getSellPrice();

        switch (priceTypeId) {
            // Id 5 zeroes the last price and falls through into case 2, so both sides become 0
            // plus extraPrice. Case 2 uses the last price for both sides, for example a last price
            // of 100 gives 100 on each button.
            case 5:
                lastPrice = 0;
            case 2:
                bidPrice = lastPrice;
                break;
            // Id 3 keeps the quote's own sides: buy at the quoted buy price and sell at the quoted
            // sell price.
            case 3:
                lastPrice = askPrice;
                break;
            // Id 4 crosses the quote: buy at the sell price and sell at the buy price, for example
            // bid 99 and ask 101 give a buy button of 101 and a sell button of 99.
            case 4:
                lastPrice = bidPrice;
                bidPrice = askPrice;
                break;
            case 6:
                // The offset is tick times the commodity point setting. With a tick of 0.5 and a
                // point of 2 the total is 1.0, applied against the base chosen by
                // getExceedPriceId.
                double tick = 1;
                long point = 1;
                if (mBetData != null) {
                    tick = EsKLineData.getInstance().getTickPrice();
                    point = EsSPHelper.getCommodityPoint(mContext, EsKLineData.getInstance().getContract());
                }
                double total = point * tick;

                switch (mPriceView.getExceedPriceId()) {
                    // Each exceed base widens away from the market: buy goes up by total and sell
                    // goes down. Exceed id 2 with a last price of 100 and a total of 1.0 gives a
                    // buy of 101 and a sell of 99. An unknown exceed id returns and keeps the
                    // previous mBid and mAsk.
                    case 2:
                        bidPrice = lastPrice + total;
                        lastPrice = lastPrice - total;
                        break;
                    case 3:
                        bidPrice = bidPrice + total;
                        lastPrice = askPrice - total;
                        break;
                    case 4:
                        lastPrice = bidPrice - total;
                        bidPrice = askPrice + total;
                        break;
                    default:
                        return;
                }

                // A sell price pushed below zero is clamped to 0 unless the contract allows prices
                // below zero.
                if(lastPrice < 0 && !EsKLineData.getInstance().getContract().isPriceBelowZero()) {
                    lastPrice = 0;
                }
                break;
            default:
                // Unknown price ids return early, so mBid and mAsk keep their last values.
                return;
        }
        // For id 6 the extra price widens both sides, added to the buy side and subtracted from
        // the sell side. Every other id adds it to both sides.
        if (priceTypeId == 6) {
            mBid = mBetData.price2String(bidPrice + extraPrice);
            mAsk = mBetData.price2String(lastPrice - extraPrice);
        } else {
            mBid = mBetData.price2String(bidPrice + extraPrice);
            mAsk = mBetData.price2String(lastPrice + extraPrice);
        }
    }

    private InsertOrder initInsertOrder(String price, BigInteger qty, String companyNo, String userNo,
                                        String addrTypeNo, Contract contract) {
        // EsInsertOrderHelper.defaultOrder supplies every other field, and this sets price,
        // quantity and validity type. Callers overwrite the price again once the direction is
        // known.
        InsertOrder order =
                EsInsertOrderHelper.defaultOrder(mContext, companyNo, userNo, addrTypeNo, contract.getContractNo());
        order.setOrderPrice(price);
        order.setOrderQty(qty);
        order.setValidType(mValidType);
        return order;
    }

    private void buyOrSellOperation(int whichOperation) {
        Contract contract = EsKLineData.getInstance().getContract();
        // The quantity field's text is parsed as a whole number, so it must hold digits by the
        // time a button is pressed.
        BigInteger lots = new BigInteger(mQtyText.getText().toString());

        InsertOrder order = initInsertOrder(mBid, lots, mAccount.getCompanyNo(), mAccount.getUserNo(),
                mAccount.getAddrTypeNo(), contract);
        // Plus-one is set only when the contract passes isHongKongContract and the box is ticked.
        // Otherwise it is explicitly cleared.
        if (EsBaseApi.isHongKongContract(contract) && isPlueOne) {
            order.setAddOne(true);
        } else {
            order.setAddOne(false);
        }

        // Order type '1' goes with special price id 5 and '2' with all others, matching the price
        // type used for the can-open counts.
        if (mPriceView.getSpecialPriceId() == 5) {
            order.setOrderType('1');
        } else {
            order.setOrderType('2');
        }

        switch (whichOperation) {
            case BUY_OPERATION_ID:
                // Each path validates its own price and quantity through inputCheck. On failure it
                // only logs and returns, so no order is sent.
                if (!EsInsertOrderHelper.inputCheck(mContext, mBid, lots, mAccount, contract,
                        mPriceView.didSetSpecialPrice())) {
                    EsLog.d(TAG, "buy operation is check fail, price = " + mBid +
                            ", qty = " + lots + ", contract = " + contract.getContractNo());
                    return;
                }
                order.setOrderPrice(mBid);
                order.setDirect('B');
                EsInsertOrderHelper.insertOrderOpen(mContext, order);
                break;
            case SELL_OPERATION_ID:
                if (!EsInsertOrderHelper.inputCheck(mContext, mAsk, lots, mAccount, contract,
                        mPriceView.didSetSpecialPrice())) {
                    EsLog.d(TAG, "sell operation is check fail, price = " + mAsk +
                            ", qty = " + lots + ", contract = " + contract.getContractNo());
                    return;
                }
                order.setOrderPrice(mAsk);
                order.setDirect('S');
                EsInsertOrderHelper.insertOrderOpen(mContext, order);
                break;
            case COVER_OPERATION_ID:
                String insertPrice;
                switch (mDirect) {
                    // A close order's price follows its direction: selling uses mAsk and buying
                    // uses mBid, the same prices the buy and sell buttons show.
                    case 'S':
                        //做多，平仓向卖出
                        insertPrice = mAsk;
                        break;
                    case 'B':
                        //做空，平仓向买入
                        insertPrice = mBid;
                        break;
                    default:
                        Log.d(TAG, "can not cover, mDirect = " + mDirect);
                        return;
                }
                if (!EsInsertOrderHelper.inputCheck(mContext, insertPrice, lots, mAccount, contract,
                        mPriceView.didSetSpecialPrice())) {
                    EsLog.d(TAG, "sell operation is check fail, price = " + insertPrice +
                            ", qty = " + lots + ", contract = " + contract.getContractNo());
                    return;
                }
                order.setOrderPrice(insertPrice);
                order.setDirect(mDirect);
                // Close orders go through insertOrderCover, while buy and sell above use
                // insertOrderOpen.
                EsInsertOrderHelper.insertOrderCover(mContext, order);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first true flag is used, long before short. With both false the dialog shows an
     * empty message and cancels nothing.
     */
    private void deletePutOrder(boolean isLong, boolean isShort) {
        String content = "";
        String title = mContext.getString(R.string.es_trade_option_dialog_reverse);
        List<OrderData> orderDataList = new ArrayList<>();
        if (isLong) {
            content = mContext.getString(R.string.es_trade_click_order_cancel_all_buy_order);
            orderDataList = mDirectBuyList;
        } else if (isShort) {
            content = mContext.getString(R.string.es_trade_click_order_cancel_all_sell_order);
            orderDataList = mDirectSellList;
        }

        final EsCustomDialog dialog = EsCustomDialog.create(mContext);
        // The dialog captures the side list as it is now. A later setCancelOperation replaces the
        // fields and clears this same list object.
        final List<OrderData> finalOrderDataList = orderDataList;
        dialog.setTitle(title)
                .setContent(content)
                .setCheckbox(mContext.getString(R.string.es_base_view_do_not_prompt))
                .setShowDialog(EsSPHelperProxy.isShowReversePrompt(mContext))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        //撤单
                        for (OrderData orderData : finalOrderDataList) {
                            // Each cancel request is a new OrderData with only the identifying
                            // fields copied and strategy type set to '\0'. A trade log entry is
                            // written only when deleteTradeOrder returns a positive result.
                            OrderData orderDataTmp = new OrderData();
                            orderDataTmp.setCompanyNo(orderData.getCompanyNo());
                            orderDataTmp.setContractNo(orderData.getContractNo());
                            orderDataTmp.setOrderNo(orderData.getOrderNo());
                            orderDataTmp.setStrategyType('\0');
                            orderDataTmp.setUserNo(orderData.getUserNo());
                            orderDataTmp.setAddressNo(orderData.getAddressNo());
                            if (EsDataApi.deleteTradeOrder(orderDataTmp) > 0) {
                                EsTradeLogSData.getInstance().insertTradeLog(orderData, true);
                            }
                        }

                        //记录用户是否需要再次提示确认反手操作
                        EsSPHelperProxy.setIsShowReversePrompt(mContext, !dialog.isSelectCheckBox());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    private void showLongAndShortCancel() {
        AnimationSet animationSet = new AnimationSet(true);
        // The pair slides in from 1.5 of its own width to the right over 200 ms. fillAfter is
        // false, so the view ends at its layout position.
        TranslateAnimation tralate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        tralate.setDuration(200);
        tralate.setFillAfter(false);
        animationSet.addAnimation(tralate);
        mCancelButton.startAnimation(animationSet);
    }

    private void hideLongAndShortCancel() {
        AnimationSet animationSet = new AnimationSet(true);
        // The reverse slide goes out to the right. onClick sets the view to GONE right after
        // starting it.
        TranslateAnimation tralate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        tralate.setDuration(200);
        tralate.setFillAfter(false);
        animationSet.addAnimation(tralate);
        mCancelButton.startAnimation(animationSet);
    }
}
