/*
 * Wraps a lots keyboard view in a full-width, content-height popup and forwards the setters to
 * that view. The view's done callback closes the popup.
 */
package com.zenbenia.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.ui.trade.view.EsTradeLotsKeyboardView;

/**
 * 手数键盘弹出框：包装EsTradeLotsKeyboardView，点击完成时关闭
 */
public class EsTradeLotsKeyboard extends PopupWindow implements EsTradeLotsKeyboardView.TradeLotsKeyboardDismissListener {
    private EsTradeLotsKeyboardView mView;

    public EsTradeLotsKeyboard(Context context, TextView target) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView = new EsTradeLotsKeyboardView(context, target);
        // The popup registers itself as the done listener, which is how onDoneClick is reached.
        mView.setDoneListener(this);
        this.setContentView(mView);
    }

    public void setListener(EsTradeLotsKeyboardView.TradeLotsKeyboardListener listener) {
        mView.setListener(listener);
    }

    public void setReInput(boolean input) {
        mView.setReInput(input);
    }

    public void showOpenQty(long buyCount, long sellCount) {
        mView.refreshCanOpenQty(buyCount, sellCount);
    }

    public void showTips(boolean show) {
        mView.showTips(show);
    }

    @Override
    public void onDoneClick() {
        dismiss();
    }
}
