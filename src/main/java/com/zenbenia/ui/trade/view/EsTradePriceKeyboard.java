/*
 * Wraps a numeric price keyboard view in a full-width popup whose height fits the keyboard. Each
 * setter and query passes straight through to the EsTradePriceKeyboardView it holds. The popup
 * registers itself as the view's done listener, so pressing done dismisses it.
 */
package com.zenbenia.ui.trade.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EsTradePriceKeyboard extends PopupWindow implements EsTradePriceKeyboardView.TradePriceKeyboardDismissListener {
    private EsTradePriceKeyboardView mView;

    //创建数字软键盘

    public EsTradePriceKeyboard(Context context, TextView target, char type) {
        // Width matches the parent and height wraps the keyboard view's content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView = new EsTradePriceKeyboardView(context, target, type);
        // Registering as the done listener lets onDoneClick dismiss this popup.
        mView.setDoneListener(this);
        this.setContentView(mView);
    }

    public EsTradePriceKeyboard(Context context, TextView target) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built through the view's simple factory, which takes no type argument, unlike the first
        // constructor.
        mView = EsTradePriceKeyboardView.EsTradePriceKeyboardViewSimple(context, target);
        mView.setDoneListener(this);
        this.setContentView(mView);
    }

    public boolean didSetSpecialPrice() {
        return mView.didSetSpecialPrice();
    }

    public int getSpecialPriceId() {
        return mView.getSpecialPriceId();
    }

    public int getExceedPriceId() {
        return mView.getExceedPriceId();
    }

    public void setSpecialPrice(String price) {
        mView.setSpecialPrice(price);
    }

    public void EnableMarketPrice(boolean enable) {
        mView.EnableMarketPrice(enable);
    }

    public void EnableDecimalPoint(boolean enable) {
        mView.EnableDecimalPoint(enable);
    }

    public void enableGTC(boolean enable) {
        mView.enableGTC(enable);
    }

    public void EnablePriceWarn(boolean enable) {
        mView.EnablePriceWarn(enable);
    }

    public void setReturnRange(boolean show) {
        mView.setReturnRange(show);
    }

    public void setIsPriceLinkage(boolean show) {
        // Forwards to a view method with a different name, setPriceLinkage.
        mView.setPriceLinkage(show);
    }

    public void setIsParam(boolean isFoucus, boolean isParam) {
        mView.setIsParam(isFoucus, isParam);
    }

    public void setReInput(boolean input) {
        mView.setReInput(input);
    }

    public void setListener(EsTradePriceKeyboardView.TradePriceKeyboardListener listener) {
        mView.setListener(listener);
    }

    public void setIsOptionCombination(boolean isCombination) {
        mView.setIsOptionCombination(isCombination);
    }

    public void setEdit(TextView view) {
        mView.setEdit(view);
    }

    @Override
    public void onDoneClick() {
        dismiss();
    }

    /**
     * Returns the same view instance the popup displays, so changes made through it show up
     * directly.
     */
    public EsTradePriceKeyboardView getView() {
        return mView;
    }
}
