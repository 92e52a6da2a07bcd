/*
 * Collects an exercise or waiver quantity in a dialog built on the shared trade quantity layout.
 * The confirm button is relabelled as exercise, the second button is shown as waiver, and a check
 * box offers hedging after exercise. Setters fill the quantity field and labels at once, while
 * show formats the content text from the stored name and count. A click closes the dialog and,
 * unless it was cancel, parses the field and calls clickExercise or clickWaiver.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 期权行权/放弃对话框：输入数量后行权(可选行权后自对冲)或放弃；
 * 可取消自动行权的交易所，放弃按钮为"取消自动行权"
 */
public class EsOptionDialog implements View.OnClickListener {

    public interface onClickBtn {
        void clickExercise(int qty, boolean isHedge);

        void clickWaiver(int qty);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final EditText mEtQty;
    private final CheckBox mCbHedge;
    private final TextView mTvWaiver;
    private String mContractName = "";
    private String mOptionCount = "0";
    private onClickBtn mListener;

    private EsOptionDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.EsBaseDialog);
        mDialog.setContentView(R.layout.es_dialog_trade_qty);
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_title)).setText(R.string.es_trade_option_dialog_title);
        mEtQty = mDialog.findViewById(R.id.es_trade_qty_dialog_qty);
        mCbHedge = mDialog.findViewById(R.id.es_trade_qty_dialog_check);
        mTvWaiver = mDialog.findViewById(R.id.es_trade_qty_dialog_second_button);
        mTvWaiver.setText(R.string.es_trade_item_trade_position_button_waiver);
        mTvWaiver.setVisibility(View.VISIBLE);
        TextView exercise = mDialog.findViewById(R.id.es_trade_qty_dialog_confirm);
        exercise.setText(R.string.es_trade_item_trade_position_button_exercise);
        exercise.setOnClickListener(this);
        mTvWaiver.setOnClickListener(this);
        mDialog.findViewById(R.id.es_trade_qty_dialog_cancel).setOnClickListener(this);
    }

    public static EsOptionDialog build(Context context) {
        return new EsOptionDialog(context);
    }

    public EsOptionDialog setContractName(String contractName) {
        mContractName = contractName;
        return this;
    }

    /**
     * @param optionCount 可行权(可平)数量，也是默认数量
     */
    public EsOptionDialog setOptionCount(String optionCount) {
        mOptionCount = optionCount;
        // Pre-fills the field, so confirming without editing uses this count.
        mEtQty.setText(optionCount);
        return this;
    }

    public EsOptionDialog setHedgeCount(String hedgeCount) {
        mCbHedge.setText(mContext.getString(R.string.es_trade_option_dialog_auto_hedge, hedgeCount));
        return this;
    }

    public EsOptionDialog setIsCancelAutoExercise(boolean isCancelAutoExercise) {
        // Only the label changes; this button still ends in clickWaiver.
        mTvWaiver.setText(isCancelAutoExercise ? R.string.es_trade_option_dialog_cancel_auto
                : R.string.es_trade_item_trade_position_button_waiver);
        return this;
    }

    public EsOptionDialog setIsAutoHedge(boolean isAutoHedge) {
        // Hiding the box also stops a checked state from being reported, because onClick requires
        // the box to be visible.
        mCbHedge.setVisibility(isAutoHedge ? View.VISIBLE : View.GONE);
        return this;
    }

    public EsOptionDialog setListener(onClickBtn listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_content)).setText(mContext.getString(
                R.string.es_trade_option_dialog_content, mContractName, mOptionCount));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        // Cancel, or no listener, ends the click right after the dismiss, without reading the
        // field.
        if (mListener == null || v.getId() == R.id.es_trade_qty_dialog_cancel) {
            return;
        }
        String text = mEtQty.getText().toString();
        // An empty field counts as 0; for example "" gives 0 and "3" gives 3.
        int qty = text.isEmpty() ? 0 : Integer.parseInt(text);
        if (v.getId() == R.id.es_trade_qty_dialog_confirm) {
            mListener.clickExercise(qty, mCbHedge.getVisibility() == View.VISIBLE && mCbHedge.isChecked());
        } else {
            mListener.clickWaiver(qty);
        }
    }
}
