/*
 * Lets the user attach a stop condition to an OpenOrder from a bottom-anchored dialog, and hands
 * the filled order back through EsDialogClickListener. EsStopLossOpenDialog is a chainable wrapper
 * that forwards the contract, the order and the starting price texts to the inner PriceWarnDialog.
 * Those texts must arrive before the first show(), because onCreate copies them into the fields.
 * Touches cycle the condition among stop loss, stop profit and keep, switch stop loss between a
 * fixed price and a trailing difference, pick the valid type, or open one of two price keyboards
 * that share one container. Confirm checks both prices, writes the strategy, stop and price-type
 * values into the order and calls clickConfirm.
 */
package com.zenbenia.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OpenOrder;
import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboardView;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsFixEditText;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;

/**
 * Chainable front for PriceWarnDialog: each setter forwards its value and returns this, so calls
 * can be strung together before show().
 */
public class EsStopLossOpenDialog {
    public PriceWarnDialog mDialog;

    public EsStopLossOpenDialog(Context context) {
        mDialog = new PriceWarnDialog(context);
    }

    public EsStopLossOpenDialog setBtnClick(EsDialogClickListener click) {
        if (mDialog != null) {
            mDialog.setBtnClickListener(click);
        }
        return this;
    }

    /**
     * A null contract or order is ignored by the inner setter, and the one set earlier is kept.
     */
    public EsStopLossOpenDialog setContract(Contract contract) {
        if (mDialog != null) {
            mDialog.setContract(contract);
        }
        return this;
    }

    public EsStopLossOpenDialog setOpenOrder(OpenOrder openOrder) {
        if (mDialog != null) {
            mDialog.setOpenOrder(openOrder);
        }
        return this;
    }

    /**
     * Only stores the text, which becomes the trigger price field's starting value in onCreate;
     * calling it after the dialog has been created changes nothing on screen.
     */
    public EsStopLossOpenDialog setLastPrice(String price) {
        if (mDialog != null) {
            mDialog.setLastPrice(price);
        }
        return this;
    }

    /**
     * Stored the same way, and becomes the starting order price text in onCreate.
     */
    public EsStopLossOpenDialog setPriceTypeStr(String type) {
        if (mDialog != null) {
            mDialog.setPriceTypeStr(type);
        }
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Holds the views and all edit state, and acts as its own click and touch listener, choosing
     * what to do from the id of the view that fired.
     */
    private class PriceWarnDialog extends Dialog
            implements View.OnClickListener, View.OnTouchListener {
        private Context mContext;

        private EsDialogClickListener mListener;

        private LinearLayout mDialogLl;

        private EsCustomRelativeLayout mCrlStopType;
        private EsFixEditText mTypeEt;
        private EsIconTextView mShortIc;
        private EsIconTextView mLongIc;
        private LinearLayout mLongValidLl;
        private LinearLayout mShortValidLl;

        private EsCustomRelativeLayout mCrlTriggerType;

        private EsCustomRelativeLayout mCrlTriggerPrice;
        private EditText mTriggerPiceEt;

        private EsFixEditText mTriggerType;
        private EsIconTextView mStrategySwitch;
        private EsCustomRelativeLayout mCrlOrderPrice;
        private EditText mOrderPriceEt;

        private TextView mTvCancel;
        private TextView mTvConfirm;

        private RelativeLayout mLinearKeyboard;
        private EsTradePriceKeyboardView mTriggerPriceView;
        private EsTradePriceKeyboardView morderPriceView;

        private Contract mContract;

        private OpenOrder mOpenOrder;

        /**
         * Set to 'O' or 'U' in stop-loss mode, 'S' in stop-profit mode and 'T' in keep mode, then
         * copied into the order on confirm.
         */
        private char mStrategyType = 'O';
        /**
         * 'P' while a price is entered and 'D' while stop loss uses a trailing difference; stop
         * profit and keep both reset it to 'P'.
         */
        private char mStopPriceType = 'P';
        /**
         * True while stop-loss mode shows a fixed price, flipped by dealTriggerType; it starts
         * true to match the starting 'O' and 'P'.
         */
        private boolean mIsStopPrice = true;
        /**
         * '4' matches the today row and '5' the long row; it starts on the today row.
         */
        private char mValidType = '4';

        /**
         * Two text buffers share the single trigger price field: this one holds the price text
         * (fixed stop loss and stop profit), mStopDiffStr holds the difference text (trailing stop
         * loss and keep), so each family keeps what was typed while the mode changes.
         */
        private String mStopPriceStr = "";
        private String mPriceTypeStr = "";
        private String mStopDiffStr = "0";

        /**
         * Order matters: dealStopCondition treats index 0 as stop loss, 1 as stop profit and 2 as
         * keep.
         */
        private ArrayList<String> listConditionType = new ArrayList<>();

        private PriceWarnDialog(@NonNull Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before setContentView, since Android rejects window features requested
            // after content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            setContentView(
                    (ViewGroup) inflater.inflate(R.layout.es_stop_loss_open_dialog, null));

            // bindView comes first because each later step uses the views it looks up; the window
            // parameters are applied last, once the content is set.
            bindView();
            bindViewVisible();
            bindOnClick();
            bindOnTouch();
            bindOnFocus();

            initDialogLayoutParams();
        }

        private void bindOnFocus() {
            // The custom rows act as focus listeners for their own fields, so focusing a field is
            // reported to its row.
            mTriggerPiceEt.setOnFocusChangeListener(mCrlTriggerPrice);
            mOrderPriceEt.setOnFocusChangeListener(mCrlOrderPrice);

            //禁止输入法弹出
            mTypeEt.setInputType(InputType.TYPE_NULL);
            mTriggerType.setInputType(InputType.TYPE_NULL);
            mTriggerPiceEt.setInputType(InputType.TYPE_NULL);
            mOrderPriceEt.setInputType(InputType.TYPE_NULL);
        }

        @SuppressLint("ClickableViewAccessibility")
        private void bindOnTouch() {
            // Rows, fields, icons and the dialog root all report touches to onTouch; touches on
            // views without their own branch there only hide the keyboard.
            mCrlStopType.setOnTouchListener(this);
            mCrlTriggerPrice.setOnTouchListener(this);
            mTriggerPiceEt.setOnTouchListener(this);
            mOrderPriceEt.setOnTouchListener(this);
            mLongValidLl.setOnTouchListener(this);
            mShortValidLl.setOnTouchListener(this);
            mTypeEt.setOnTouchListener(this);
            mTriggerType.setOnTouchListener(this);
            mCrlTriggerType.setOnTouchListener(this);
            mCrlOrderPrice.setOnTouchListener(this);
            mLongIc.setOnTouchListener(this);
            mShortIc.setOnTouchListener(this);
            mDialogLl.setOnTouchListener(this);
        }

        private void bindOnClick() {
            mTvConfirm.setOnClickListener(this);
            mTvCancel.setOnClickListener(this);

            // Both keyboard listeners report a last price of 0 and return mContract at the time
            // they are asked, so a contract set after binding is still seen.
            mTriggerPriceView.setIsOptionCombination(true);
            mTriggerPriceView.setSimpleVer();
            mTriggerPriceView.setDoneListener(
                    new EsTradePriceKeyboardView.TradePriceKeyboardDismissListener() {
                        @Override
                        public void onDoneClick() {
                            // Done only hides the shared keyboard container; it does not touch the
                            // field text.
                            mLinearKeyboard.setVisibility(View.INVISIBLE);
                        }
                    });

            mTriggerPriceView.setListener(
                    new EsTradePriceKeyboardView.TradePriceKeyboardListener() {
                        @Override
                        public double onGetLastPrice(EsTradePriceKeyboardView view) { return 0; }

                        @Override
                        public void onChangeValidType(EsTradePriceKeyboardView view, char validType) {
                        }

                        @Override
                        public Contract onGetContract(EsTradePriceKeyboardView view) { return mContract; }

                        @Override
                        public void customOnPriceKeyDown(EsTradePriceKeyboardView view, int keyCode, boolean withOptionDown) {

                        }
                    });

            morderPriceView.setIsOptionCombination(true);
            morderPriceView.setDoneListener(
                    new EsTradePriceKeyboardView.TradePriceKeyboardDismissListener() {
                        @Override
                        public void onDoneClick() {
                            mLinearKeyboard.setVisibility(View.INVISIBLE);
                        }
                    });
            morderPriceView.setListener(
                    new EsTradePriceKeyboardView.TradePriceKeyboardListener() {
                        @Override
                        public double onGetLastPrice(EsTradePriceKeyboardView view) { return 0; }

                        @Override
                        public void onChangeValidType(EsTradePriceKeyboardView view, char validType) {
                        }

                        @Override
                        public Contract onGetContract(EsTradePriceKeyboardView view) { return mContract; }

                        @Override
                        public void customOnPriceKeyDown(EsTradePriceKeyboardView view, int keyCode, boolean withOptionDown) {

                        }
                    });
        }

        private void bindView() {
            mCrlStopType = findViewById(R.id.es_stop_loss_open_dialog_contract);
            mTypeEt = findViewById(R.id.et_stop_loss_open_dialog_contract);
            mLongValidLl = findViewById(R.id.ll_stop_loss_open_valid_type_long);
            mShortValidLl = findViewById(R.id.ll_stop_loss_open_valid_type_today);

            mCrlTriggerType = findViewById(R.id.es_stop_loss_open_dialog_strategy_type);

            mCrlTriggerPrice = findViewById(R.id.crl_es_stop_loss_open_trigger_price);
            mCrlOrderPrice = findViewById(R.id.crl_es_stop_loss_open_order_price);

            mTriggerType = findViewById(R.id.et_stop_loss_open_dialog_strategy_type);
            mTriggerPiceEt = findViewById(R.id.es_stop_loss_open_trigger_price);
            mOrderPriceEt = findViewById(R.id.es_stop_loss_open_order_price);

            mTvCancel = findViewById(R.id.es_stop_loss_open_dialog_cancel);
            mTvConfirm = findViewById(R.id.es_stop_loss_open_dialog_confirm);

            mLinearKeyboard = findViewById(R.id.es_stop_loss_open_dialog_setting_price_keyboard_Ll);
            mTriggerPriceView = findViewById(R.id.es_stop_loss_open_dialog_strigger_price_keyboard);
            morderPriceView = findViewById(R.id.es_stop_loss_open_dialog_order_price_keyboard);

            mShortIc = findViewById(R.id.icon_stop_loss_open_today);
            mStrategySwitch = findViewById(R.id.et_stop_loss_open_dialog_strategy_type_switch);
            mLongIc = findViewById(R.id.icon_stop_loss_open_long);

            mDialogLl = findViewById(R.id.es_stop_loss_open_dialog);
        }

        private void bindViewVisible() {
            // Added in the order dealStopCondition relies on: stop loss, stop profit, keep.
            listConditionType.add(mContext.getResources().getString(R.string.es_stop_loss_open_dialog_condition_stop_loss));
            listConditionType.add(mContext.getResources().getString(R.string.es_stop_loss_open_dialog_condition_stop_profit));
            listConditionType.add(mContext.getResources().getString(R.string.es_stop_loss_open_dialog_condition_keep));

            // The trigger field opens with the price buffer, which fits the starting fixed
            // stop-loss state ('O', 'P', mIsStopPrice true).
            mOrderPriceEt.setText(mPriceTypeStr);
            mTriggerPiceEt.setText(mStopPriceStr);

            // Kept hidden until a price field is touched.
            mLinearKeyboard.setVisibility(View.INVISIBLE);
        }

        private void initDialogLayoutParams() {
            Window window = getWindow();
            if (window != null) {
                WindowManager m = window.getWindowManager();
                WindowManager.LayoutParams p = window.getAttributes();
                if(EsSPHelper.getTheme(mContext))
                    p.dimAmount = 0.2f; //背景遮暗效果
                else
                    p.dimAmount = 0.6f;
                Display d = m.getDefaultDisplay();
                Point point = new Point();
                d.getSize(point);
                // Anchored to the bottom at full width and content height, with a fully
                // transparent window background; touching outside does not close it.
                p.gravity = Gravity.BOTTOM;
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(p);
                window.setBackgroundDrawable(new ColorDrawable(0));
                this.setCanceledOnTouchOutside(false);
            }
        }

        public void setBtnClickListener(EsDialogClickListener listener) {
            this.mListener = listener;
        }

        public void setContract(Contract contract) {
            if (contract != null) {
                this.mContract = contract;
            }
        }

        public void setOpenOrder(OpenOrder order) {
            if (order != null) {
                this.mOpenOrder = order;
            }
        }

        public void setLastPrice(String lastPrice) {
            this.mStopPriceStr = lastPrice;
        }

        public void setPriceTypeStr(String pricetype) {
            this.mPriceTypeStr = pricetype;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Acts only on ACTION_DOWN, so one tap changes a mode once instead of again on
            // release. Returning false leaves each view its normal touch handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (view.getId() == mTypeEt.getId()
                        || view.getId() == mCrlStopType.getId()) {
                    dealStopCondition();
                } else if (view.getId() == mTriggerType.getId()
                        || view.getId() == mCrlTriggerType.getId()) {
                    dealTriggerType();
                } else if (view.getId() == mShortValidLl.getId()) {
                    // The today row selects '4' and the long row selects '5'.
                    dealValidType('4');
                } else if (view.getId() == mLongValidLl.getId()) {
                    dealValidType('5');
                } else if (view.getId() == mTriggerPiceEt.getId()) {
                    showTriggerPriceKeyboard(mTriggerPiceEt);
                } else if (view.getId() == mOrderPriceEt.getId()) {
                    showOrderPriceKeyboard(mOrderPriceEt);
                } else {
                    mLinearKeyboard.setVisibility(View.INVISIBLE);
                }

            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // Both buttons call mListener directly, so setBtnClick must have been called before
            // the dialog is used.
            if (v.getId() == mTvConfirm.getId()) {
                onClickConfirm();
            } else if (v.getId() == mTvCancel.getId()) {
                mListener.clickCancel();
            } else {
                mLinearKeyboard.setVisibility(View.INVISIBLE);
            }
        }

        private void onClickConfirm() {
            // An empty or unparsable trigger text gives 0, fails the > 0 test, shows the price
            // error toast and leaves the order untouched; !(price > 0) also rejects NaN.
            double price = turnPriceStrToDouble(mTriggerPiceEt.getText().toString());

            if (!(price > 0) || !dealOrderConfirm()) {
                ToastHelper.show(mContext, R.string.es_stop_loss_open_dialog_order_error_price);
                return;
            }

            // Read here for the 'A' branch below; clickConfirm reads the field again and gets the
            // same text.
            String pretype = mOrderPriceEt.getText().toString();

            /*
            * 转换成币种最小单位的点数
            */
            int priceoverpoint = morderPriceView.getExtraExceedPoint();
            // Reached only with a contract, because without one turnPriceStrToDouble returns 0 and
            // the check above has already returned.
            double pricetick = mContract.getCommodity().getTickPrice();

            // mOpenOrder must have been set through setOpenOrder, since every step from here on
            // writes into it.
            mOpenOrder.setValidType(mValidType);

            // With a special price chosen on the order keyboard, the price type comes from its id,
            // and the offset is the keyboard's extra points times the tick: 3 points at a tick of
            // 0.2 gives 0.6.
            if (morderPriceView.didSetSpecialPrice()) { //特殊单
                int specialId = morderPriceView.getSpecialPriceId();

                boolean isover = false;
                // Id 6 stands for an exceed price: the real id comes from getExceedPriceId, and
                // isover makes the offset get recomputed below.
                if (specialId == 6) {
                    specialId = morderPriceView.getExceedPriceId();
                    isover = true;
                }
                if (specialId == 2) {
                    mOpenOrder.setOrderPriceType('L');
                    mOpenOrder.setOrderPriceOver(priceoverpoint * pricetick);
                } else if (specialId == 3) {
                    mOpenOrder.setOrderPriceType('Q');
                    mOpenOrder.setOrderPriceOver(priceoverpoint * pricetick);
                } else if (specialId == 4) {
                    mOpenOrder.setOrderPriceType('M');
                    mOpenOrder.setOrderPriceOver(priceoverpoint * pricetick);
                } else if (specialId == 5) {
                    mOpenOrder.setOrderPriceType('m');
                    mOpenOrder.setOrderPriceOver(0);
                    mOpenOrder.setOrderType('1');
                }

                //超价
                if (isover && specialId != 5) {
                    // Replaces the offset set above with the keyboard's extra price plus the tick
                    // times the commodity point setting: an extra of 0.5, a tick of 0.2 and 2
                    // points gives 0.9.
                    double tmp = morderPriceView.getExtraPrice();
                    tmp += pricetick * EsSPHelper.getCommodityPoint(mContext, mContract);

                    mOpenOrder.setOrderPriceOver(tmp);
                }
            } else {
                // With no special price, type 'A' carries the typed order price, which
                // dealOrderConfirm has already checked to be above 0.
                mOpenOrder.setOrderPriceType('A');
                double oriprice = turnPriceStrToDouble(pretype);
                mOpenOrder.setOrderPrice(oriprice);
            }

            mOpenOrder.setStrategyType(mStrategyType);
            mOpenOrder.setStopPriceType(mStopPriceType);
            mOpenOrder.setStopPrice(price);
            // Offset 'C' and status 0 are written for every confirmed order, whatever the
            // condition mode.
            mOpenOrder.setOffset('C');
            mOpenOrder.setStatus(0);
            mListener.clickConfirm(mOpenOrder, mOrderPriceEt.getText().toString());
        }

        private double turnPriceStrToDouble(String price) {
            // Returns 0 for empty text or a missing contract, and callers treat 0 as invalid. The
            // text may be a fraction, so it is converted with the commodity's price denominator
            // before parsing; a parse failure is logged and also gives 0.
            if (TextUtils.isEmpty(price) || mContract == null) return 0;

            String tmp = EsDataApi.getDoubleStrFromFractionStr(price
                    , mContract.getCommodity().getPriceDeno());

            try {
                return Double.parseDouble(tmp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        private boolean dealOrderConfirm() {
            // A special price needs no typed value; otherwise the order price field must parse to
            // more than 0.
            if (morderPriceView.didSetSpecialPrice()) return true;
            double preprice = turnPriceStrToDouble(mOrderPriceEt.getText().toString());
            if (preprice > 0) return true;
            return false;
        }

        /**
         * The two keyboards share mLinearKeyboard, so opening one sets the other to GONE; both
         * openers call setReInput(true) on their own keyboard.
         */
        private void showTriggerPriceKeyboard(TextView editText) {
            mTriggerPriceView.setEdit(editText);
            mTriggerPriceView.setReInput(true);
            mLinearKeyboard.setVisibility(View.VISIBLE);
            mTriggerPriceView.setVisibility(View.VISIBLE);
            morderPriceView.setVisibility(View.GONE);
        }

        private void showOrderPriceKeyboard(TextView editText) {
            morderPriceView.setEdit(editText);
            morderPriceView.setReInput(true);
            mLinearKeyboard.setVisibility(View.VISIBLE);
            morderPriceView.setVisibility(View.VISIBLE);
            mTriggerPriceView.setVisibility(View.GONE);
        }

        /**
         * Works like a radio pair: only the chosen row's icon shows the check glyph, and any char
         * other than '4' selects '5'.
         */
        private void dealValidType(char type) {
            if (type == '4') {
                mValidType = '4';
                mShortIc.setText(R.string.es_icon_keyboard_check);
                mLongIc.setText(R.string.es_icon_keyboard_uncheck);
            } else {
                mValidType = '5';
                mLongIc.setText(R.string.es_icon_keyboard_check);
                mShortIc.setText(R.string.es_icon_keyboard_uncheck);
            }
        }

        private void dealTriggerType() {
            // Only stop-loss mode ('O' or 'U') has the fixed/trailing switch; in stop-profit or
            // keep mode a touch does nothing.
            if (mStrategyType == 'O'
                    || mStrategyType == 'U') {
                // The field text is replaced from the stored buffer. Whatever is typed in the
                // field is first copied into the buffer of the mode being left.
                if (mIsStopPrice) {
                    mStopPriceStr = mTriggerPiceEt.getText().toString();
                } else {
                    mStopDiffStr = mTriggerPiceEt.getText().toString();
                }
                mIsStopPrice = !mIsStopPrice;
                // Fixed price sets 'P' and 'O', and trailing difference sets 'D' and 'U'.
                // requestLayout measures the row again after its title changes.
                if (mIsStopPrice) {
                    mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss);
                    mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss));

                    mTriggerPiceEt.setText(mStopPriceStr);
                    mCrlTriggerPrice.requestLayout();

                    mStopPriceType = 'P';
                    mStrategyType = 'O';

                } else {
                    mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_dynamic_trace);
                    mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss_diff));

                    mTriggerPiceEt.setText(mStopDiffStr);
                    mCrlTriggerPrice.requestLayout();

                    mStopPriceType = 'D';
                    mStrategyType = 'U';
                }
            }
        }

        private void dealStopCondition() {
            // Finds the current condition by matching the field text against listConditionType;
            // text that matches no entry gives -1, which the step below turns into 0.
            int index = listConditionType.indexOf(mTypeEt.getText().toString());

            // Saves the field into the buffer of the mode being left: stop profit uses the price
            // buffer, keep uses the difference buffer, and stop loss uses whichever its price type
            // selects.
            if (index == 1) {
                mStopPriceStr = mTriggerPiceEt.getText().toString();
            } else if (index == 2) {
                mStopDiffStr = mTriggerPiceEt.getText().toString();
            } else if (index == 0) {
                if (mStopPriceType == 'P') {
                    mStopPriceStr = mTriggerPiceEt.getText().toString();
                } else {
                    mStopDiffStr = mTriggerPiceEt.getText().toString();
                }
            }

            // Cycles the conditions 0 → 1 → 2 → 0.
            if (index == listConditionType.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            mTypeEt.setText(listConditionType.get(index));

            if (index == 0) { //止损
                mStrategySwitch.setVisibility(View.VISIBLE);
                // Stop profit and keep both set mStopPriceType to 'P', so arriving here from keep
                // always restores the fixed-price form and the price buffer.
                mIsStopPrice = mStopPriceType == 'P';
                if (mStopPriceType == 'P') {
                    mStrategyType = 'O';
                    mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss);
                    mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss));

                    mTriggerPiceEt.setText(mStopPriceStr);
                    mCrlTriggerPrice.requestLayout();
                } else {
                    mStrategyType = 'U';
                    mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_dynamic_trace);
                    mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_loss_diff));

                    mTriggerPiceEt.setText(mStopDiffStr);
                    mCrlTriggerPrice.requestLayout();
                }
            } else if (index == 1) { //止盈
                // The switch is hidden here, which matches dealTriggerType doing nothing unless
                // the strategy is 'O' or 'U'.
                mStrategySwitch.setVisibility(View.GONE);
                mStrategyType = 'S';
                mStopPriceType = 'P'; //止损价类型
                mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_stop_profit);
                mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_profit));

                mTriggerPiceEt.setText(mStopPriceStr);
                mCrlTriggerPrice.requestLayout();
            } else {  //保本
                // Keep mode shows the difference buffer while mStopPriceType stays 'P'.
                mStrategySwitch.setVisibility(View.GONE);
                mStrategyType = 'T';
                mStopPriceType = 'P'; //止损价类型
                mTriggerType.setText(R.string.es_stop_loss_open_dialog_strategy_type_stop_profit_diff);
                mCrlTriggerPrice.setTitle(mContext.getString(R.string.es_stop_loss_open_dialog_strategy_type_stop_profit_diff));

                mTriggerPiceEt.setText(mStopDiffStr);
                mCrlTriggerPrice.requestLayout();
            }
        }
    }

    /**
     * Callback for the two buttons: clickConfirm receives the order after onClickConfirm has
     * filled it, plus the order price text as it stands in the field.
     */
    public interface EsDialogClickListener {
        void clickCancel();

        void clickConfirm(OpenOrder openOrder, String orderPrice);
    }
}
