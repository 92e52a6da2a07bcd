/*
 * Collects a self-hedging choice and quantity in a dialog built on the shared trade quantity
 * layout, with its radio group relabelled for option and future self-hedging. Setters store the
 * contract name, direction and count; the count also pre-fills the quantity field. show turns the
 * direction into display text and formats the content. Confirm reports a type letter and the
 * parsed quantity.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.ui.R;

/**
 * 自对冲对话框：选择期权自对冲(E)或期货自对冲(F)并输入数量，确认时回调所选的自对冲类型和数量
 */
public class EsSelfHedgingDialog implements View.OnClickListener {

    public interface onClickBtn {
        void confirm(char type, int qty);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final RadioButton mRbOption;
    private final EditText mEtQty;
    private String mContractName = "";
    private char mDirect;
    private String mOptionCount = "0";
    private onClickBtn mListener;

    private EsSelfHedgingDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.EsBaseDialog);
        mDialog.setContentView(R.layout.es_dialog_trade_qty);
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_title)).setText(R.string.es_trade_self_hedging_dialog_title);
        mDialog.findViewById(R.id.es_trade_qty_dialog_group).setVisibility(View.VISIBLE);
        mRbOption = mDialog.findViewById(R.id.es_trade_qty_dialog_first);
        mRbOption.setText(R.string.es_trade_item_trade_option_auto_close_order);
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_second)).setText(R.string.es_trade_item_trade_future_auto_close_order);
        mEtQty = mDialog.findViewById(R.id.es_trade_qty_dialog_qty);
        mDialog.findViewById(R.id.es_trade_qty_dialog_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.es_trade_qty_dialog_confirm).setOnClickListener(this);
    }

    public static EsSelfHedgingDialog build(Context context) {
        return new EsSelfHedgingDialog(context);
    }

    public EsSelfHedgingDialog setContractName(String contractName) {
        mContractName = contractName;
        return this;
    }

    public EsSelfHedgingDialog setDirect(char direct) {
        // If this is never called, the direction stays '\0' and show formats that value.
        mDirect = direct;
        return this;
    }

    public EsSelfHedgingDialog setOptionCount(String optionCount) {
        mOptionCount = optionCount;
        // Pre-fills the field, so confirming without editing uses this count.
        mEtQty.setText(optionCount);
        return this;
    }

    public EsSelfHedgingDialog setListener(onClickBtn listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_content)).setText(mContext.getString(
                R.string.es_trade_self_hedging_dialog_content, mContractName,
                EstarTransformation.Direct2LongShortString(mContext, mDirect), mOptionCount));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        mDialog.dismiss();
        // Cancel only closes the dialog, and confirm without a listener also reports nothing.
        if (v.getId() == R.id.es_trade_qty_dialog_confirm && mListener != null) {
            String text = mEtQty.getText().toString();
            // The type is 'E' when the first (option) button is checked and 'F' otherwise,
            // including when neither is checked. An empty field gives quantity 0.
            mListener.confirm(mRbOption.isChecked() ? 'E' : 'F', text.isEmpty() ? 0 : Integer.parseInt(text));
        }
    }
}
