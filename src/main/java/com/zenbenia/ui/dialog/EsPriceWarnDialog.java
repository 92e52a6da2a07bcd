/*
 * Builds and shows a price-alert setup dialog for one contract: the outer class creates the inner
 * dialog at construction and forwards the listener, contract, show, dismiss and dismiss-listener
 * calls to it. When the dialog is created it inflates its layout, shows the contract name and four
 * fields (highest price, lowest price, increase up, increase down), and turns off the system soft
 * keyboard on them. Touching a field loads a starting value into it and shows an embedded price
 * keyboard, moving the window to the bottom of the screen. Confirm hands the contract, quote
 * values and all four field texts to the listener. Call setContract before the first show, because
 * onCreate runs during that show and reads the contract name.
 */
package com.zenbenia.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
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

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.view.EsTradePriceKeyboardView;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsCustomRelativeLayout;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 设置价格预警Dialog
 */
public class EsPriceWarnDialog {

    /**
     * Static factory equal to the constructor, so setup can be chained from one expression such as
     * build(ctx).setContract(c).setBtnClick(l).show().
     */
    public static EsPriceWarnDialog build(Context context) {
        return new EsPriceWarnDialog(context);
    }

    private Context context;
    /**
     * Created in the constructor, so the null checks in the forwarding methods pass for every
     * instance built here.
     */
    public PriceWarnDialog mDialog;

    public EsPriceWarnDialog(Context context) {
        this.context = context;
        mDialog = new PriceWarnDialog(context);
    }

    /**
     * The listener is stored on the inner dialog and only called from its onTouch, on a press of
     * confirm or cancel.
     */
    public EsPriceWarnDialog setBtnClick(EsDialogClickListener clickListener) {
        if (mDialog != null) {
            mDialog.setBtnClickListener(clickListener);
        }
        return this;
    }

    /**
     * A null contract is ignored, so an earlier contract and its quote snapshot stay in place.
     */
    public EsPriceWarnDialog setContract(Contract contract) {
        if (mDialog != null) {
            mDialog.setContract(contract);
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

    public EsPriceWarnDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }




    /**
     * Holds the views, the quote snapshot taken in setContract and the state of the keyboard
     * input; it is the touch listener for both buttons, the four fields and the dialog body.
     */
    private class PriceWarnDialog extends Dialog implements View.OnTouchListener {

        private Context mContext;
        private EsCustomRelativeLayout mCrlContractName;
        private TextView mTvContractName;
        private EsCustomRelativeLayout mCrlPriceHighest;
        private EditText mEtPriceHighest;
        private EsCustomRelativeLayout mCrlPriceLowest;
        private EditText mEtPriceLowest;
        private EsCustomRelativeLayout mCrlIncreaseUp;
        private EditText mEtIncreaseUp;
        private EsCustomRelativeLayout mCrlIncreaseDown;
        private EditText mEtIncreaseDown;
        private TextView mTvCancel;
        private TextView mTvConfirm;
        private TextView mTvTitle;
        private LinearLayout mLinearDialog;
        private RelativeLayout mLinearKeyboard;
        private EsTradePriceKeyboardView mPriceView;
        /**
         * Last price from the quote snapshot; passed unchanged to clickConfirm.
         */
        private double mLastPrice = 0;
        /**
         * Text last loaded into the active field; onGetLastPrice parses it for the keyboard.
         */
        private String mReturnPrice = "";
        /**
         * Price change percentage from the quote as plain number text, or "0" when it cannot be
         * parsed; loaded into the two increase fields and sent to clickConfirm.
         */
        private String mRangeStr = "0";
        private String mPrice = "0";
        /**
         * True while an increase field is active; this makes onGetLastPrice skip fraction parsing.
         */
        private boolean mIsRangeInput = false;
        private Contract mContract;
        private EsDialogClickListener listener;

        private PriceWarnDialog(@NonNull Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requested before setContentView, because Android accepts window features only before
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            ViewGroup view = (ViewGroup) LayoutInflater.from(mContext).inflate(
                    R.layout.es_base_price_warn_dialog, null);
            setContentView(view);
            // bindView must run first because every later step uses the views it looks up.
            bindView();
            bindViewVisible();
            bindOnClick();
            bindOnFocus();
            initDialogLayoutParams();
        }

        private void bindOnFocus() {
            // Each field's wrapper layout serves as its focus listener.
            mEtPriceHighest.setOnFocusChangeListener(mCrlPriceHighest);
            mEtPriceLowest.setOnFocusChangeListener(mCrlPriceLowest);
            mEtIncreaseUp.setOnFocusChangeListener(mCrlIncreaseUp);
            mEtIncreaseDown.setOnFocusChangeListener(mCrlIncreaseDown);
            // TYPE_NULL keeps the system soft keyboard closed, so the embedded price keyboard is
            // the only input.
            mEtPriceHighest.setInputType(InputType.TYPE_NULL);
            mEtPriceLowest.setInputType(InputType.TYPE_NULL);
            mEtIncreaseUp.setInputType(InputType.TYPE_NULL);
            mEtIncreaseDown.setInputType(InputType.TYPE_NULL);
        }

        @SuppressLint("ClickableViewAccessibility")
        private void bindOnClick() {
            mTvConfirm.setOnTouchListener(this);
            mTvCancel.setOnTouchListener(this);
            mEtPriceHighest.setOnTouchListener(this);
            mEtPriceLowest.setOnTouchListener(this);
            mEtIncreaseUp.setOnTouchListener(this);
            mEtIncreaseDown.setOnTouchListener(this);
            mLinearDialog.setOnTouchListener(this);
            mPriceView.EnablePriceWarn(true);
            mPriceView.setIsOptionCombination(true);
            mPriceView.enableGTC(false);
            mPriceView.setSimpleVer();

            // Done hides the keyboard and brings the window back to the center, the same steps as
            // a tap on the dialog body.
            mPriceView.setDoneListener(new EsTradePriceKeyboardView
                    .TradePriceKeyboardDismissListener() {
                @Override
                public void onDoneClick() {
                    refreshLayoutParams(View.GONE);
                    mLinearKeyboard.setVisibility(View.GONE);
                    mPriceView.setVisibility(View.GONE);
                }
            });

            mPriceView.setListener(new EsTradePriceKeyboardView.TradePriceKeyboardListener() {
                @Override
                public Contract onGetContract(EsTradePriceKeyboardView keyboardView) {
                    return mContract;
                }

                @Override
                public double onGetLastPrice(EsTradePriceKeyboardView keyboardView) {
                    double lastPrice = 0d;
                    if (mContract == null) {
                        return lastPrice;
                    }

                    int priceDeno = mContract.getCommodity().getPriceDeno();
                    if (!mIsRangeInput && priceDeno > 1 && mReturnPrice != null
                            && mReturnPrice.length() > 0
                            && Character.isDigit(mReturnPrice.charAt(0))
                            && !mReturnPrice.contains(".")) {
                        String wholePart, decimalPart;
                        decimalPart = mReturnPrice;
                        if (mReturnPrice.contains("/")) {
                            String[] priceParts = mReturnPrice.split("/");
                            decimalPart = priceParts[0];
                        }
                        if (decimalPart.contains("+")) {
                            // The -1 limit keeps a trailing empty part, so "12+" yields ["12", ""]
                            // and index 1 exists; parsing "" then throws and the result stays 0.
                            String[] priceParts = decimalPart.split("\\+", -1);
                            wholePart = priceParts[0];
                            decimalPart = priceParts[1];
                        } else {
                            wholePart = "0";
                        }
                        try {
                            lastPrice = Double.parseDouble(wholePart)
                                    + Double.parseDouble(decimalPart) / priceDeno;
                        } catch (NumberFormatException | NullPointerException e) {
                        }
                    } else {
                        try {
                            lastPrice = Double.parseDouble(mReturnPrice);
                        } catch (NumberFormatException | NullPointerException e) {
                        }

                    }

                    return lastPrice;
                }

                // Both callbacks are empty, so key presses and valid-type changes need no action
                // from this dialog.
                @Override
                public void customOnPriceKeyDown(EsTradePriceKeyboardView keyboardView, int keyCode,
                                                 boolean isComplex) {
                }

                @Override
                public void onChangeValidType(EsTradePriceKeyboardView keyboardView,
                                              char validType) {

                }
            });
        }

        private void bindView() {
            mCrlContractName = (EsCustomRelativeLayout) findViewById(R.id
                    .es_price_warn_contract_name);
            mTvContractName = (TextView) findViewById(R.id.es_price_warn_et_contract_name);
            mCrlPriceHighest = (EsCustomRelativeLayout) findViewById(R.id
                    .es_price_warn_price_ceiling);
            mEtPriceHighest = (EditText) findViewById(R.id.es_price_warn_et_price_ceiling);
            mCrlPriceLowest = (EsCustomRelativeLayout) findViewById(R.id
                    .es_price_warn_price_lower);
            mEtPriceLowest = (EditText) findViewById(R.id.es_price_warn_et_price_lower);
            mCrlIncreaseUp = (EsCustomRelativeLayout) findViewById(R.id
                    .es_price_warn_price_increase_up);
            mEtIncreaseUp = (EditText) findViewById(R.id.es_price_warn_et_increase_up);
            mCrlIncreaseDown = (EsCustomRelativeLayout) findViewById(R.id
                    .es_price_warn_price_increase_down);
            mEtIncreaseDown = (EditText) findViewById(R.id.es_price_warn_et_increase_down);
            mTvCancel = (TextView) findViewById(R.id.es_base_custom_dialog_cancel);
            mTvConfirm = (TextView) findViewById(R.id.ed_base_custom_dialog_confirm);
            mTvTitle = (TextView) findViewById(R.id.es_base_custom_dialog_title);
            mLinearDialog = (LinearLayout) findViewById(R.id.es_custom_price_warn_dialog);
            mLinearKeyboard = (RelativeLayout) findViewById(R.id
                    .es_base_custom_dialog_setting_price_keyboard_Ll);
            mPriceView = (EsTradePriceKeyboardView) findViewById(R.id
                    .es_base_custom_dialog_setting_price_keyboard);
        }

        private void bindViewVisible() {
            mTvTitle.setText(mContext.getString(R.string.es_price_warn_dialog_title));
            mCrlContractName.setTitle(mContext.getString(R.string
                    .es_price_warn_dialog_contract_name));
            mCrlPriceHighest.setTitle(mContext.getString(R.string
                    .es_price_warn_dialog_price_highest));
            mCrlPriceLowest.setTitle(mContext.getString(R.string
                    .es_price_warn_dialog_price_lowesrt));
            mCrlIncreaseUp.setTitle(mContext.getString(R.string
                    .es_price_warn_dialog_increase_up));
            mCrlIncreaseDown.setTitle(mContext.getString(R.string
                    .es_price_warn_dialog_increase_down));

            // Reads the contract set before show; the name is shown once and is not refreshed here
            // by later setContract calls.
            mTvContractName.setText(mContract.getContractName());
            // The keyboard area starts hidden until a field is touched.
            mLinearKeyboard.setVisibility(View.GONE);

        }

        private void initDialogLayoutParams() {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager m = dialogWindow.getWindowManager();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                // The theme flag from EsSPHelper selects a lighter dim (0.2) or a stronger one
                // (0.6) behind the dialog.
                if (EsSPHelper.getTheme(mContext)) {
                    p.dimAmount = 0.2f;
                } else {
                    p.dimAmount = 0.6f;
                }
                Display d = m.getDefaultDisplay();
                Point size = new Point();
                d.getSize(size);
                p.gravity = Gravity.CENTER;
                // Full width, content height, centered; refreshLayoutParams later changes only
                // gravity and height.
                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
                // A transparent window background means only the inflated layout's own background
                // is drawn.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Outside touches do not close the dialog, so it closes only through cancel or an
                // outside dismiss call.
                setCanceledOnTouchOutside(false);
            }
        }

        public void setBtnClickListener(EsDialogClickListener listener) {
            this.listener = listener;
        }

        /**
         * Takes the quote snapshot at once, so later price and range text comes from the quote at
         * this moment.
         */
        public void setContract(Contract contract) {
            if (contract != null) {
                mContract = contract;
                refreshQuote();
            }
        }


        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (view.getId() == R.id.ed_base_custom_dialog_confirm) {
                    listener.clickConfirm(mContract,mLastPrice,mRangeStr,mEtPriceHighest.getText()
                            .toString(),mEtPriceLowest.getText().toString(),mEtIncreaseUp.getText()
                            .toString(),mEtIncreaseDown.getText().toString());
                    refreshLayoutParams(View.GONE);
                    mLinearKeyboard.setVisibility(View.GONE);
                    mPriceView.setVisibility(View.GONE);
                } else if (view.getId() == R.id.es_base_custom_dialog_cancel) {
                    listener.clickCancel();
                    dismiss();
                } else if (view.getId() == mEtPriceHighest.getId()) {
                    showPriceKeyboard(mEtPriceHighest,1);
                } else if (view.getId() == mEtPriceLowest.getId()) {
                    showPriceKeyboard(mEtPriceLowest,1);
                } else if (view.getId() == mEtIncreaseUp.getId()) {
                    showPriceKeyboard(mEtIncreaseUp,2);
                } else if (view.getId() == mEtIncreaseDown.getId()) {
                    showPriceKeyboard(mEtIncreaseDown,2);
                } else {
                    refreshLayoutParams(View.GONE);
                    mLinearKeyboard.setVisibility(View.GONE);
                    mPriceView.setVisibility(View.GONE);
                }
            }
            return false;
        }

        /**
         * Mode 1 loads the quote's last price string and mode 2 the percentage text, and that text
         * replaces what the field held. So reopening a field shows the quote value again, not the
         * last entry.
         */
        private void showPriceKeyboard(TextView textView,int type) {
            mPriceView.setEdit(textView);
            if(type == 1){
                mPriceView.setReturnRange(false);
                mIsRangeInput = false;
                mReturnPrice = mPrice;
            }else{
                mPriceView.setReturnRange(true);
                mIsRangeInput = true;
                mReturnPrice = mRangeStr;
            }
            textView.setText(mReturnPrice);
            mPriceView.setReInput(true);
            // Moving the window to the bottom before showing the keyboard keeps the keyboard at
            // the lower edge of the screen.
            refreshLayoutParams(View.VISIBLE);
            mLinearKeyboard.setVisibility(View.VISIBLE);
            mPriceView.setVisibility(View.VISIBLE);
        }
        private void refreshQuote() {

            if (mContract == null) {
                return;
            }

            // Builds a quote view of the contract once; values are not updated while the dialog is
            // open.
            QuoteBetData quote = new QuoteBetData(mContract);

            mLastPrice = quote.getLastPrice();
            // mPrice and mReturnPrice start equal, so the keyboard's first reference price is the
            // last price.
            mPrice = mReturnPrice = quote.getLastPriceString();
            mIsRangeInput = false;
            try {
                // The default-locale NumberFormat reads only the leading number, so "1.25%" gives
                // 1.25 and "2%" gives the Long 2, shown as "2". Text that does not start with a
                // number throws ParseException and falls back to "0".
                NumberFormat format = NumberFormat.getInstance();
                mRangeStr = format.parse(quote.getPriceChangePercentageString()).toString();
            } catch (ParseException e) {
                mRangeStr = "0";
                e.printStackTrace();
            }
        }

        /**
         * GONE centers the window; any other value anchors it to the bottom. Height stays
         * content-sized in both cases, so the window grows or shrinks with the keyboard area.
         */
        private void refreshLayoutParams(int visibility) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                if (visibility == View.GONE) {
                    p.gravity = Gravity.CENTER;
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(p);
                } else {
                    p.gravity = Gravity.BOTTOM;
                    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(p);
                }
            }
        }
    }

    public interface EsDialogClickListener{

        /**
         * Arguments, in the order onTouch passes them: the contract, the last price, the
         * percentage text, then the raw texts of the highest-price, lowest-price, increase-up and
         * increase-down fields. Field texts are not checked before they are sent.
         */
        public void clickConfirm(Contract contract, double lastPrice, String percentageStr, String upPrice, String dnPrice, String priceChangeStr,
                                 String percentageChangeStr);

        /**
         * Called before the dialog dismisses itself, so the listener runs while the dialog is
         * still showing.
         */
        public void clickCancel();

    }

}
