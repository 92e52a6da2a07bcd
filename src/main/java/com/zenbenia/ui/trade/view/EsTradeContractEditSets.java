/*
 * The child views are looked up in onFinishInflate, so this control works only when inflated from
 * a layout that contains those ids as descendants. Created in code, the fields stay null. Taps on
 * the contract, lots and price fields, and changes to the T+1 box, all go to the single callback.
 * This view opens no keyboard itself. The setters only write the displayed text.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 下单板的合约、手数、价格三个输入框(点击时分别打开合约、手数、价格键盘)和港股T+1选项；
 * 输入框写在交易页面的布局中，作为本控件的子控件
 */
public class EsTradeContractEditSets extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public interface ITradeContractEditSetsDataListener {
        void chooseContract();

        void chooseQty();

        void choosePrice();

        void setTradeBoardAddOne(boolean isAddOne);
    }

    private TextView mEditContract;
    private TextView mEditLots;
    private TextView mEditPrice;
    private CheckBox mCheckPlusOne;
    private ITradeContractEditSetsDataListener mCallback;

    public EsTradeContractEditSets(Context context) {
        super(context);
    }

    public EsTradeContractEditSets(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditContract = findViewById(R.id.et_trade_contract);
        mEditLots = findViewById(R.id.et_trade_lots);
        mEditPrice = findViewById(R.id.et_trade_price);
        mCheckPlusOne = findViewById(R.id.cb_trade_edits_plus_one);
        mEditContract.setOnClickListener(this);
        mEditLots.setOnClickListener(this);
        mEditPrice.setOnClickListener(this);
        mCheckPlusOne.setOnCheckedChangeListener(this);
    }

    public void setCallback(ITradeContractEditSetsDataListener callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps on the three fields do nothing.
        if (mCallback == null) {
            return;
        }
        if (v == mEditContract) {
            mCallback.chooseContract();
        } else if (v == mEditLots) {
            mCallback.chooseQty();
        } else if (v == mEditPrice) {
            mCallback.choosePrice();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also fires when refreshPlusOneLayout unchecks a ticked box, because setChecked
        // notifies the listener whenever the state changes, so the callback learns T+1 was
        // switched off.
        if (mCallback != null) {
            mCallback.setTradeBoardAddOne(isChecked);
        }
    }

    public void setContractOnEdit(String contractName) {
        mEditContract.setText(contractName);
    }

    public void setLots(long lots) {
        mEditLots.setText(String.valueOf(lots));
    }

    /**
     * Returns the raw text shown, which may be empty or whatever setLots last wrote.
     */
    public String getLotsStr() {
        return mEditLots.getText().toString();
    }

    /**
     * 交易所支持T+1时显示T+1选项；换合约时取消勾选
     */
    public void refreshPlusOneLayout(boolean isPlusOne) {
        // Unchecked before the visibility change, so a hidden option is never left ticked.
        mCheckPlusOne.setChecked(false);
        mCheckPlusOne.setVisibility(isPlusOne ? VISIBLE : GONE);
    }
}
