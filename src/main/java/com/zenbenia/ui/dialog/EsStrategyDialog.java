/*
 * Builds a modify-order dialog through chained setters, then show() writes the info line and
 * prepares the price keyboard from the stored values. Tapping the price or quantity field opens
 * the matching popup keyboard over the dialog and closes the other one, so at most one keyboard is
 * up at a time. Each keyboard is given its field's text view as its target. Confirm reads those
 * texts back, together with the price keyboard's special-price state. Any other tap closes both
 * keyboards and the dialog before the listener is called.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboard;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboardView;

/**
 * 改单对话框：显示账户、合约、买卖开平和投保，价格和手数由价格键盘、手数键盘输入。
 * 确认时回调价格类型：手填价格为-1，其余为价格键盘的特殊价格编号(5 市价，6 超价，select为超价的基准)
 */
public class EsStrategyDialog implements View.OnClickListener, EsTradePriceKeyboardView.TradePriceKeyboardListener {

    public interface onClickBtn {
        /**
         * Called after the dialog and both keyboards are dismissed. priceString and qtyString are
         * the raw field texts and are not parsed or checked here.
         */
        void clickConfirm(int orderType, int select, String priceString, String qtyString);

        /**
         * Called for the cancel button, after the same dismissals as confirm.
         */
        void clickCancel();
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTvInfo;
    private final TextView mTvPrice;
    private final TextView mTvQty;
    private final EsTradePriceKeyboard mPriceKeyboard;
    private final EsTradeLotsKeyboard mLotsKeyboard;

    /**
     * Read by show() for the hedge text, by the lots keyboard tip and by the price keyboard
     * callbacks. It may stay null, and the hedge text is then empty.
     */
    private Contract mContract;
    private String mContractName = "";
    private String mDirection = "";
    private String mAddOne = "";
    /**
     * Only the value '1' is tested, in show().
     */
    private char mOrderDataType;
    private char mHedge;
    /**
     * Defaults to true, so market price is offered unless a caller turns it off.
     */
    private boolean mShowMarketPrice = true;
    private EsLoginAccountData.LoginAccount mAccount;
    private onClickBtn mListener;

    /**
     * Private, so instances come only from build(). All four clickable views are wired to onClick
     * here, so their ids must match the branches there.
     */
    private EsStrategyDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.EsBaseDialog);
        mDialog.setContentView(R.layout.es_dialog_strategy_order);
        mTvInfo = mDialog.findViewById(R.id.es_strategy_dialog_info);
        mTvPrice = mDialog.findViewById(R.id.es_strategy_dialog_price);
        mTvQty = mDialog.findViewById(R.id.es_strategy_dialog_qty);
        mTvPrice.setOnClickListener(this);
        mTvQty.setOnClickListener(this);
        mDialog.findViewById(R.id.es_strategy_dialog_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.es_strategy_dialog_confirm).setOnClickListener(this);

        // The price keyboard calls back into this dialog, for example for the last price and the
        // contract.
        mPriceKeyboard = new EsTradePriceKeyboard(context, mTvPrice, '4');
        mPriceKeyboard.setListener(this);
        mLotsKeyboard = new EsTradeLotsKeyboard(context, mTvQty);
    }

    public static EsStrategyDialog build(Context context) {
        return new EsStrategyDialog(context);
    }

    public EsStrategyDialog setContractName(String name) {
        mContractName = name;
        return this;
    }

    public EsStrategyDialog setContract(Contract contract) {
        mContract = contract;
        return this;
    }

    /**
     * @param direction 买卖开平的显示文字
     * @param direct    买卖方向
     */
    public EsStrategyDialog setDirect(String direction, char direct) {
        mDirection = direction;
        return this;
    }

    public EsStrategyDialog setAddOne(String addOne) {
        mAddOne = addOne;
        return this;
    }

    /**
     * 开平已在setDirect的显示文字中
     */
    public EsStrategyDialog setOffset(char offset) {
        return this;
    }

    public EsStrategyDialog setOrderDataType(char orderType) {
        mOrderDataType = orderType;
        return this;
    }

    public EsStrategyDialog setHedge(char hedge) {
        mHedge = hedge;
        return this;
    }

    public EsStrategyDialog setShowMarketPrice(boolean show) {
        mShowMarketPrice = show;
        return this;
    }

    /**
     * Writes the field at once, unlike most setters, whose values only take effect in show().
     */
    public EsStrategyDialog setDefaultAmount(String amount) {
        mTvQty.setText(amount);
        return this;
    }

    public EsStrategyDialog setDefaultPrice(String price) {
        mTvPrice.setText(price);
        return this;
    }

    public EsStrategyDialog setAccount(EsLoginAccountData.LoginAccount account) {
        mAccount = account;
        return this;
    }

    public EsStrategyDialog setBtnClick(onClickBtn listener) {
        mListener = listener;
        return this;
    }

    /**
     * Reads the stored values at call time, so setters called afterwards do not change the info
     * line. The hedge text needs the contract number, so without a contract it is blank.
     */
    public void show() {
        String hedge = mContract == null ? "" : EstarTransformation.Hedge2String(mContext, mHedge, mContract.getContractNo());
        String account = mAccount == null ? "" : mAccount.getUserNo();
        mTvInfo.setText(mContext.getString(R.string.es_strategy_dialog_info, account, mContractName,
                mDirection + " " + mAddOne, hedge));
        mPriceKeyboard.EnableMarketPrice(mShowMarketPrice);
        // initPrice runs before the market-price branch, so a special price set below is applied
        // to a freshly initialised keyboard.
        mPriceKeyboard.getView().initPrice();
        // 原委托为市价单时以市价显示
        if (mOrderDataType == '1' && mShowMarketPrice) {
            // Skipped when market price is disabled, so a market order then opens with the price
            // field's existing text.
            mPriceKeyboard.setSpecialPrice(mContext.getString(R.string.es_price_keyboard_market));
        }
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The price and quantity fields switch keyboards. Any other id, which here means only the
        // cancel and confirm buttons wired in the constructor, closes the dialog.
        int id = v.getId();
        if (id == R.id.es_strategy_dialog_price) {
            mLotsKeyboard.dismiss();
            // Anchored to the dialog window's decor view, so the popup shows over the dialog
            // rather than over the activity behind it.
            mPriceKeyboard.showAtLocation(mDialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            mPriceKeyboard.setReInput(true);
        } else if (id == R.id.es_strategy_dialog_qty) {
            mPriceKeyboard.dismiss();
            // Tips are shown only for a stock contract. With no contract they are hidden.
            mLotsKeyboard.showTips(mContract != null && mContract.isStock());
            mLotsKeyboard.showAtLocation(mDialog.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            mLotsKeyboard.setReInput(true);
        } else {
            mPriceKeyboard.dismiss();
            mLotsKeyboard.dismiss();
            // Dismissed before the null check, so the dialog closes even when no listener is set.
            mDialog.dismiss();
            if (mListener == null) {
                return;
            }
            if (id == R.id.es_strategy_dialog_confirm) {
                // Example: after the market key is picked, the special id is sent (5, per the
                // class note). After a typed price, -1 is sent. The exceed-price id is passed in
                // both cases.
                int orderType = mPriceKeyboard.didSetSpecialPrice() ? mPriceKeyboard.getSpecialPriceId() : -1;
                mListener.clickConfirm(orderType, mPriceKeyboard.getExceedPriceId(),
                        mTvPrice.getText().toString(), mTvQty.getText().toString());
            } else {
                mListener.clickCancel();
            }
        }
    }

    @Override
    public void customOnPriceKeyDown(EsTradePriceKeyboardView view, int viewId, boolean isSpecialPriceShowed) {
    }

    @Override
    public double onGetLastPrice(EsTradePriceKeyboardView view) {
        // Wraps the contract anew on each call, so the keyboard gets the last price as of the
        // moment it asks.
        return new QuoteBetData(mContract).getLastPrice();
    }

    @Override
    public Contract onGetContract(EsTradePriceKeyboardView view) {
        return mContract;
    }

    @Override
    public void onChangeValidType(EsTradePriceKeyboardView view, char validType) {
    }
}
