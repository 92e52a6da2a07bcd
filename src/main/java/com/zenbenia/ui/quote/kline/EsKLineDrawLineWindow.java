/*
 * Bottom popup for placing trigger orders from lines drawn on a K-line chart: four direction
 * buttons choose the active draw line in EsKLineData, a lots keyboard edits the quantity, and
 * confirm builds a conditional InsertOrder from the selected line's price and sends it after a
 * confirmation dialog. setData must run before showAlone, because showAlone does nothing while
 * mData is null. While shown, the window is registered on EventBus for lots and orientation
 * events. The dismiss listener unregisters it on every dismissal, and hideKeyboard registers and
 * shows it again. Shared state such as the selected line, lots and contract lives in the
 * EsKLineData singleton.
 */
package com.zenbenia.ui.quote.kline;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.trade.view.EsTradeLotsKeyboardView;
import com.zenbenia.ui.util.EsCalculateUtil;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsQuoteUtil;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * K Line画线下单界面
 */

public class EsKLineDrawLineWindow extends PopupWindow implements View.OnClickListener{

    /**
     * Quote snapshot stored by setData; while it is null, showAlone returns without showing
     * anything.
     */
    private QuoteBetData mData;
    private Context mContext;
    private EsLoginAccountData.LoginAccount mAccount;
    private EsTradeLotsKeyboardView mLotsView;
    private Button mBuyButton;
    private Button mSellButton;
    private Button mLongButton;
    private Button mShortButton;
    private TextView mLotsTextView;
    /**
     * Anchor given to showAlone, reused by hideKeyboard to show the popup again at the bottom.
     */
    private View mView;
    /**
     * True only while the lots keyboard is visible; showWithKeyboard sets it, and showAlone,
     * hideKeyboard and dismiss clear it.
     */
    private boolean mIsKeyboardShow;
    /**
     * Currently highlighted button; the button branches of onClick deselect it before replacing
     * it, so it must be non-null before they run.
     */
    private Button mSelectedButton;
    private Button backButton;
    public EsKLineDrawLineWindow(Context context) {
        // Full width, with the height wrapping the inflated content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mContext = context;
        ConstraintLayout contentView = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.es_kline_draw_line_window, null);
        mBuyButton = (Button) contentView.findViewById(R.id.es_kline_draw_line_buy_button);
        mSellButton = (Button) contentView.findViewById(R.id.es_kline_draw_line_sell_button);
        mLongButton = (Button) contentView.findViewById(R.id.es_kline_draw_line_long_button);
        mShortButton = (Button) contentView.findViewById(R.id.es_kline_draw_line_short_button);
        mLotsTextView = (TextView) contentView.findViewById(R.id.es_kline_draw_line_lots_tv);
        Button comfirmBtn = (Button) contentView.findViewById(R.id.es_kline_draw_line_confirm_button);

        backButton = (Button) contentView.findViewById(R.id.es_kline_draw_line_back_button);
        mLotsView = (EsTradeLotsKeyboardView) contentView.findViewById(R.id.es_kline_draw_line_lots_keyboard);

        mBuyButton.setOnClickListener(this);
        mSellButton.setOnClickListener(this);
        mLongButton.setOnClickListener(this);
        mShortButton.setOnClickListener(this);
        mLotsTextView.setOnClickListener(this);
        comfirmBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        mLotsView.removeShadow();
        // The keyboard edits mLotsTextView directly; after each custom key the listener below
        // copies that text into EsKLineData, which is where confirmDrawLineOrderCover later reads
        // the lots.
        mLotsView.setEdit(mLotsTextView);
        mLotsView.setDoneListener(new EsTradeLotsKeyboardView.TradeLotsKeyboardDismissListener() {
            @Override
            public void onDoneClick() {
                hideKeyboard();
            }
        });
        mLotsView.setListener(new EsTradeLotsKeyboardView.TradeLotsKeyboardListener() {
            @Override
            public void customOnLotsKeyDown(EsTradeLotsKeyboardView pKeyboardView, int customKeyCode) {
                EsKLineData.getInstance().setDrawLineLost(mLotsTextView.getText().toString());
            }
        });

        setContentView(contentView);
    }

    /**
     * Stores the quote snapshot and current account, then decides which close buttons appear;
     * returns early, keeping any earlier state, when EsKLineData has no quote data.
     */
    public void setData() {
        QuoteBetData quoteBetData = EsKLineData.getInstance().getBetData();
        if (quoteBetData == null){
            return;
        }
        mData = quoteBetData;
        mAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        Contract contract = EsKLineData.getInstance().getContract();
        // Long and short buttons are shown only for contracts that are not foreign, and each is
        // enabled only when getOrderNum gives a positive count for its side ('B' for long, 'S' for
        // short); for example, buyNum 3 and sellNum 0 enable long and disable short.
        if (!contract.isForeignContract()) {
            mLongButton.setVisibility(View.VISIBLE);
            mShortButton.setVisibility(View.VISIBLE);
            // The hedge code follows the stored hedge preference: 'B' when it is set, otherwise
            // 'T'.
            char hedge = EsSPHelperProxy.getIsHedge(mContext) ? 'B' : 'T';
            int buyNum = EsDataApi.getOrderNum(mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo(), contract, 'B', hedge);
            int sellNum = EsDataApi.getOrderNum(mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo(), contract, 'S', hedge);
            if (buyNum > 0 && sellNum > 0) {
                mLongButton.setEnabled(true);
                mShortButton.setEnabled(true);
            } else if (buyNum > 0) {
                mLongButton.setEnabled(true);
                mShortButton.setEnabled(false);
            } else if (sellNum > 0) {
                mLongButton.setEnabled(false);
                mShortButton.setEnabled(true);
            } else {
                mLongButton.setEnabled(false);
                mShortButton.setEnabled(false);
            }
        } else {
            mLongButton.setVisibility(View.GONE);
            mShortButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the popup at the bottom of the anchor's window with Buy preselected; returns without
     * showing when the anchor is null, setData stored no quote data, or EsBaseApi.isContainTrade
     * is false.
     */
    void showAlone(View view) {
        if (view == null || mData == null || !EsBaseApi.isContainTrade()) {
            return;
        }
        register();
        // This listener unregisters from EventBus on every dismissal, including the one inside
        // hideKeyboard.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                unregister();
            }
        });
        mView = view;
        mSelectedButton = mBuyButton;
        mLotsView.setVisibility(View.GONE);
        mLotsView.setReInput(true);
        mIsKeyboardShow = false;
        onClick(mSelectedButton);
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void register() {
        // The check keeps repeated shows from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showWithKeyboard() {
        mLotsView.setVisibility(View.VISIBLE);
        mIsKeyboardShow = true;
    }


    //可开数量
    private void showOpenLots()
    {
        // Works out how many lots can be opened at the selected line's price and shows the buy and
        // sell counts on the keyboard; the same price serves as both bid and ask, so the counts
        // assume the market trades at the line.
        Contract contract = EsKLineData.getInstance().getContract();
        F10Content content = EsKLineData.getInstance().getF10Content();
        String strPrice = "0";
        double dblAsk1 = 0,dblBid1 = 0;
        DrawLine drawLine = EsKLineData.getInstance().getSelectedLine();
        boolean isHedge = EsSPHelperProxy.getIsHedge(mContext);
        char cHedge = isHedge ? 'B' : 'T';
        // A formatted price containing '-' is treated as 0; otherwise the fractional string is
        // converted with the commodity's price denominator. With no contract or no selected line
        // the price stays "0".
        if(contract != null && drawLine != null) {
            String selectedPrice = EsDataApi.formatPrice(contract.getCommodity(), drawLine.getPrice());
            strPrice = selectedPrice.contains("-") ? "0" : EsDataApi.getDoubleStrFromFractionStr(selectedPrice, contract.getCommodity().getPriceDeno());
        }

        // A null or unparsable price string leaves both prices at 0, so the refresh still runs.
        if(strPrice != null) {
            try {
                dblBid1 = Double.parseDouble(strPrice);
                dblAsk1 = Double.parseDouble(strPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                dblBid1 = 0;
                dblAsk1 = 0;
            }
        }
        EsOpenCount openCount = EsCalculateUtil.getOpenQty(contract,content,dblBid1,dblAsk1,cHedge,'2');
        mLotsView.refreshCanOpenQty(openCount.getBuyCount(),openCount.getSellCount());
    }
    /**
     * Closes the keyboard by dismissing the whole popup and showing it again at the saved anchor.
     * super.dismiss skips this class's dismiss, so the selected button keeps its highlight, but it
     * still fires the dismiss listener, which unregisters from EventBus; hence register runs again
     * before showing.
     */
    private void hideKeyboard() {
        super.dismiss();
        mLotsView.setVisibility(View.GONE);
        mLotsView.setReInput(true);
        mIsKeyboardShow = false;
        register();
        showAtLocation(mView, Gravity.BOTTOM, 0, 0);
    }

    public boolean isKeyboardShow() {
        return mIsKeyboardShow;
    }

    @Override
    public void dismiss() {
        // Clears the keyboard flag and the highlight before the real dismissal, which then
        // unregisters from EventBus through the listener.
        mIsKeyboardShow = false;
        if(mSelectedButton!=null)
            mSelectedButton.setSelected(false);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the lots field always opens the keyboard, but refreshes the open-lots counts
        // only for lines of type 0 or 1.
        if (id == R.id.es_kline_draw_line_lots_tv) {
            DrawLine line = EsKLineData.getInstance().getSelectedLine();
            // 0、1 为买入、卖出价格线
            if(line!=null&&(line.getType()==0||line.getType()==1))
                showOpenLots();
            showWithKeyboard();
        }else if(id == R.id.es_kline_draw_line_buy_button){
            // Each direction button first has EsKLineData select its draw line (0 buy, 1 sell, 2
            // long, 3 short), then moves the highlight from the old button to itself.
            EsKLineData.getInstance().selectDrawLine(mContext, 0);
            showOpenLots();
            mSelectedButton.setSelected(false);
            mSelectedButton = mBuyButton;
            mSelectedButton.setSelected(true);
        }else if(id == R.id.es_kline_draw_line_sell_button){
            EsKLineData.getInstance().selectDrawLine(mContext, 1);
            showOpenLots();
            mSelectedButton.setSelected(false);
            mSelectedButton = mSellButton;
            mSelectedButton.setSelected(true);
        }else if(id == R.id.es_kline_draw_line_long_button){
            EsKLineData.getInstance().selectDrawLine(mContext, 2);
            mSelectedButton.setSelected(false);
            mSelectedButton = mLongButton;
            mSelectedButton.setSelected(true);
            // Long and short lines skip the open-lots calculation; the keyboard's open-quantity
            // display is set with false and 0 instead.
            mLotsView.showCanOpenQty(false,0);
        }else if(id == R.id.es_kline_draw_line_short_button){
            EsKLineData.getInstance().selectDrawLine(mContext, 3);
            mSelectedButton.setSelected(false);
            mSelectedButton = mShortButton;
            mSelectedButton.setSelected(true);
            mLotsView.showCanOpenQty(false,0);
        }else if(id == R.id.es_kline_draw_line_confirm_button){
            confirmDrawLineOrderCover();
        }else if(id == R.id.es_kline_draw_line_back_button){
            backDrawLineOrder();
        }
    }

    private void backDrawLineOrder() {
        // Asks before leaving draw mode. On confirm the popup closes only when setDrawModel(false)
        // returns true, and the prompt preference is stored as the opposite of the "do not prompt"
        // checkbox.
        final EsCustomDialog dialog = EsCustomDialog.create(mContext);
        dialog.setTitle(mContext.getString(R.string.es_base_view_tips))
                .setConfirm(mContext.getString(R.string.es_base_view_confirm))
                .setCancel(mContext.getString(R.string.es_base_view_cancel))
                .setCheckbox(mContext.getString(R.string.es_base_view_do_not_prompt))
                .setContent(mContext.getString(R.string.es_kline_exit_draw_line_info))
                .setShowDialog(EsSPHelperProxy.isShowDrawLinePrompt(mContext))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {

                        if(EsKLineData.getInstance().setDrawModel(false))
                            dismiss();
                        EsSPHelperProxy.setIsShowDrawLinePrompt(mContext, !dialog.isSelectCheckBox());
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }
    //下单
    private void confirmDrawLineOrderCover() {

        // Gathers the order inputs from EsKLineData and the current account. Does nothing when the
        // selected line, quote data or contract is missing, and stops when
        // EsInsertOrderHelper.inputCheck rejects the lots, account or contract.
        DrawLine line = EsKLineData.getInstance().getSelectedLine();
        Contract contract = EsKLineData.getInstance().getContract();
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        BigInteger lots = EsKLineData.getInstance().getDrawLineLots();
        QuoteBetData betData = EsKLineData.getInstance().getBetData();
        if (line == null || betData == null || contract == null) {
            return;
        }

        if (!EsInsertOrderHelper.inputCheck(mContext, lots, account, contract)){
            return;
        }
        // The latest price is passed so the line can choose its trigger condition relative to the
        // market.
        drawLineOrder(line, contract, lots, betData.getLastPrice());
    }

    /**
     * 画线下单
     * @param line 画线
     * @param contract 合约
     * @param lots 手数
     * @param lastPrice 最新价
     */
    private void drawLineOrder(final DrawLine line, final Contract contract, BigInteger lots, double lastPrice) {
        final EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        final InsertOrder order = EsInsertOrderHelper.defaultOrder(mContext, account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo(), contract.getContractNo());
        // Order price and trigger price both come from the line price, converted as in
        // showOpenLots; a formatted price containing '-' becomes "0", which gives a trigger price
        // of 0.0.
        String formatPrice = EsDataApi.formatPrice(contract.getCommodity(), line.getPrice());
        String price = formatPrice.contains("-") ? "0" : EsDataApi.getDoubleStrFromFractionStr(formatPrice, contract.getCommodity().getPriceDeno());
        order.setOrderPrice(price);
        // Price type, strategy, order way, validity and trigger mode are fixed codes; only
        // direction, offset, quantity, price and trigger condition vary with the line.
        order.setOrderPriceType('A');

        order.setOrderQty(lots);
        order.setStrategyType('C');
        order.setOrderWay('d');
        order.setValidType('5');
        order.setDirect(line.getDirect());
        order.setOffset(line.getOffset());
        order.setTriggerPrice(Double.parseDouble(price));
        order.setTriggerMode('L');
        order.setTriggerCondition(line.getTriggerCondition(lastPrice));
        // Type 0 and 1 lines go straight to confirmation. Other lines look up the available
        // quantity on the opposite side (direction 'B' looks up 'S', anything else looks up 'B').
        // When none is reported or it is below the order quantity, for example 2 available for 5
        // lots, a warning appears, and its confirm button still sends the order.
        if(line.getType()==0||line.getType()==1) {

            //选中的开仓 价格线
            confirmDrawLineOrder(order, contract, line);
        }else {

            //选中的止损 止赢信息
            AvailableQty availableQty = EsDataApi.getAvailableQty(contract, line.getDirect()=='B'?'S':'B', order.getHedge(), account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo());
            if (availableQty == null || availableQty.getAvailable().compareTo(order.getOrderQty()) < 0) {

                final EsCustomDialog dialog = EsCustomDialog.create(mContext);
                dialog.setTitle(mContext.getString(R.string.es_view_trade_threekey_message_title))
                        .setContent(mContext.getString(R.string.es_strategy_position_num_insufficient))
                        .setCancelable(false).setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        confirmDrawLineOrder(order, contract, line);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                confirmDrawLineOrder(order, contract, line);
            }
        }
    }


    /**
     * 画线下单，删除现有的触发价订单，或者追加新的触发价订单
     *
     * @param order 需要下的触发价单
     */
    private void confirmDrawLineOrder(final InsertOrder order, final Contract contract, final DrawLine selectedLine) {
        EsKLineData.getInstance().getDrawLineOrder();

        /**
         *弹出确定 删除准备的订单的提示
         */
        final EsCustomDialog dialog = EsCustomDialog.create(mContext);

        // A line that is already shown has a live order: confirming stages the new order in
        // EsKLineData and cancels the old one with deleteTradeOrder, using the identifying fields
        // copied from the line's OrderData.
        if(selectedLine.isShow()) {
            dialog.setTitle(mContext.getString(R.string.es_view_trade_threekey_message_title))
                    .setConfirm(mContext.getString(R.string.es_base_view_confirm))
                    .setCancel(mContext.getString(R.string.es_base_view_cancel))
                    .setContent(mContext.getString(R.string.es_kline_draw_line_order_dialog_delete_info,
                            contract.getContractName(), mContext.getString(selectedLine.getStringId()),
                            EsQuoteUtil.dealLargeQty(mContext, order.getOrderQty()), EstarTransformation.conditionCompareType2Str(order.getTriggerCondition()),
                            EsDataApi.formatPrice(contract.getCommodity(), selectedLine.getPrice(), false)))
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            OrderData deleteData = new OrderData();
                            deleteData.setCompanyNo(selectedLine.getOrderData().getCompanyNo());
                            deleteData.setUserNo(selectedLine.getOrderData().getUserNo());
                            deleteData.setAddressNo(selectedLine.getOrderData().getAddressNo());
                            deleteData.setContractNo(selectedLine.getOrderData().getContractNo());
                            deleteData.setStrategyType(selectedLine.getOrderData().getStrategyType());
                            deleteData.setOrderNo(selectedLine.getOrderData().getOrderNo());

                            // The cancel's order event sends the new order, so it is kept before
                            // the cancel goes out.
                            //更新画线信息
                            EsKLineData.getInstance().confirmDrawLineOrder(order);
                            int nRet = EsDataApi.deleteTradeOrder(deleteData);
                            // If the cancel call fails immediately, the staged order is cleared so
                            // it is not sent later.
                            if(nRet<0){
                                EsKLineData.getInstance().confirmDrawLineOrder(null);
                            }
                            // Both outcomes close the popup and leave draw mode.
                            dismiss();

                            //退出画线模式
                            EsKLineData.getInstance().setDrawModel(false);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        } else {
            /**
             * 弹出确定 订单的提示
             */
            dialog.setTitle(mContext.getString(R.string.es_view_trade_threekey_message_title))
                    .setConfirm(mContext.getString(R.string.es_base_view_confirm))
                    .setCancel(mContext.getString(R.string.es_base_view_cancel))
                    .setContent(mContext.getString(R.string.es_kline_draw_line_order_dialog_info,
                            contract.getContractName(), mContext.getString(selectedLine.getStringId()),
                            EsQuoteUtil.dealLargeQty(mContext, order.getOrderQty()), EstarTransformation.conditionCompareType2Str(order.getTriggerCondition()),
                            EsDataApi.formatPrice(contract.getCommodity(), selectedLine.getPrice(), false)))
                    .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            int nRet = -1;
                            // Close offsets ('C') go through coverTradeOrder with the stored
                            // close-today preference; every other offset is sent with
                            // openTradeOrder.
                            if(order.getOffset()== 'C'){
                                boolean isCloseT = EsSPHelperProxy.getIsCloseT(mContext);
                                nRet = EsDataApi.coverTradeOrder(order,isCloseT);

                            }else{
                                nRet = EsDataApi.openTradeOrder(order);
                            }

                            // A non-negative return counts as accepted; EsKLineData is then
                            // updated with null because no order is waiting.
                            if(nRet>=0){
                               //下单成功，更新画线内容
                               EsKLineData.getInstance().confirmDrawLineOrder(null);
                            }
                            dismiss();

                            //退出画线模式
                            EsKLineData.getInstance().setDrawModel(false);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }
    /**
     * 获取当前时间
     *
     * @param format 时间格式，如 yyyy/MM/dd HH:mm:ss
     * @return 格式化后的时间字符串
     */
    private String getLocalDateTime(String format) {
        Date date = new Date(System.currentTimeMillis());
        // Formats with the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(date);
    }

     void setViewLandscape() {
        // Adjusts the keyboard to the orientation stored in EsKLineData: landscape uses dimension
        // x138 for its height and portrait uses x754, and the back button shows only in landscape.
        // Does nothing if the keyboard view is missing.
        if(mLotsView!=null){
            boolean isLand = EsKLineData.getInstance().isLand();
            mLotsView.setViewLandscape(isLand);
            ConstraintLayout.LayoutParams ll = (ConstraintLayout.LayoutParams) mLotsView.getLayoutParams();
            if(isLand){
                ll.height = (int)getContentView().getResources().getDimension(R.dimen.x138);
            }else{
                ll.height =  (int)getContentView().getResources().getDimension(R.dimen.x754);
            }
            mLotsView.setLayoutParams(ll);

            DrawLine line = EsKLineData.getInstance().getSelectedLine();
            // For type 0 or 1 lines the open-lots counts are set again after the keyboard switches
            // layout.
            if(line!=null&&(line.getType()==0||line.getType()==1))
                showOpenLots();
            backButton.setVisibility(isLand?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Receives KLineEvents on the main thread while registered and handles only those whose sender
     * is 2: action 2107 copies the lots from EsKLineData into the lots field, and action 2100
     * applies the orientation layout again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KLineEvent pEvent) {
        if (pEvent.getSender() != 2){
            return;
        }
        int action = pEvent.getAction();
        if(action == 2107){
            if(mLotsTextView!=null) {
                BigInteger orderQty = EsKLineData.getInstance().getDrawLineLots();
                mLotsTextView.setText(String.valueOf(orderQty));

            }
        }else if(action == 2100){
            setViewLandscape();
        }
    }
}
