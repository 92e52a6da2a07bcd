/*
 * Asks for a covered lock or unlock quantity in a dialog built on the shared trade quantity
 * layout, whose radio group is shown and relabelled for lock and unlock. Setters only store values
 * that show reads, so they must be called before show. A confirm click hands the typed text to
 * onLock or onUnLock, depending on the first radio button.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbenia.ui.R;

import java.math.BigInteger;

/**
 * 备兑锁定/解锁对话框：显示合约、可锁和可解锁数量，选择锁定或解锁并输入数量
 */
public class EsCoveredDialog implements View.OnClickListener {

    public interface EsDialogClickListener {
        void onUnLock(String unLockNumber);

        void onLock(String lockNumber);
    }

    private final Context mContext;
    private final Dialog mDialog;
    private final RadioButton mRbLock;
    private final EditText mEtQty;
    private String mContractName = "";
    private BigInteger mCanLockedQty = BigInteger.ZERO;
    private BigInteger mCanUnLockedQty = BigInteger.ZERO;
    private EsDialogClickListener mListener;

    private EsCoveredDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context, R.style.EsBaseDialog);
        mDialog.setContentView(R.layout.es_dialog_trade_qty);
        // Shows the shared layout's radio group; its first button means lock and its second means
        // unlock.
        mDialog.findViewById(R.id.es_trade_qty_dialog_group).setVisibility(View.VISIBLE);
        mRbLock = mDialog.findViewById(R.id.es_trade_qty_dialog_first);
        mRbLock.setText(R.string.es_trade_covered_dialog_lock);
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_second)).setText(R.string.es_trade_covered_dialog_unlock);
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_title)).setText(R.string.es_trade_covered_dialog_title);
        mEtQty = mDialog.findViewById(R.id.es_trade_qty_dialog_qty);
        mDialog.findViewById(R.id.es_trade_qty_dialog_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.es_trade_qty_dialog_confirm).setOnClickListener(this);
    }

    public static EsCoveredDialog create(Context context) {
        return new EsCoveredDialog(context);
    }

    public EsCoveredDialog setContractName(String contractName) {
        mContractName = contractName;
        return this;
    }

    public EsCoveredDialog setCanLockedQty(BigInteger qty) {
        mCanLockedQty = qty;
        return this;
    }

    public EsCoveredDialog setCanUnLockedQty(BigInteger qty) {
        mCanUnLockedQty = qty;
        return this;
    }

    public EsCoveredDialog setClickListener(EsDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        ((TextView) mDialog.findViewById(R.id.es_trade_qty_dialog_content)).setText(mContext.getString(
                R.string.es_trade_covered_dialog_content, mContractName, mCanLockedQty, mCanUnLockedQty));
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog, cancel included; only confirm with a listener set
        // reports anything.
        mDialog.dismiss();
        if (v.getId() == R.id.es_trade_qty_dialog_confirm && mListener != null) {
            // The raw text, which may be empty, is passed on, and any parsing is left to the
            // listener.
            String qty = mEtQty.getText().toString();
            // Any state other than lock checked, including no radio checked, reports an unlock.
            if (mRbLock.isChecked()) {
                mListener.onLock(qty);
            } else {
                mListener.onUnLock(qty);
            }
        }
    }
}
