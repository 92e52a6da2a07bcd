/*
 * Wraps a platform Dialog rather than extending it, looking up its views once in the constructor
 * and keeping them in final fields. Setters write straight into those views, so text and
 * visibility changes take effect even while the dialog is showing. The two listeners are read only
 * when a click happens. setShowDialog keeps the mIsShowDialog flag and the check box in step,
 * which lets show skip the window while isSelectCheckBox still reports the saved choice.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 通用确认对话框：标题、内容、可选的副标题链接和"不再提示"勾选框、取消和确认两个按钮。
 * 设置方法可以连写，最后调用show()。点击任一按钮先关闭对话框再回调监听。
 * setShowDialog(false)表示用户已选择不再提示：show()不显示对话框而直接按确认处理，
 * 此时isSelectCheckBox()为true，调用方据此保存的"不再提示"不会被改回。
 */
public class EsCustomDialog {

    public interface EsDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface EsDialogClickSubTitleListener {
        void onClick();
    }

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mTvSubTitle;
    private final CheckBox mCheckBox;
    private final TextView mTvCancel;
    private final TextView mTvConfirm;

    private boolean mIsShowDialog = true;
    private EsDialogClickListener mClickListener;
    private EsDialogClickSubTitleListener mSubTitleListener;

    private EsCustomDialog(Context context) {
        mDialog = new Dialog(context, R.style.EsBaseDialog);
        mDialog.setContentView(R.layout.es_view_custom_dialog);
        mTvTitle = (TextView) mDialog.findViewById(R.id.es_base_custom_dialog_title);
        mTvContent = (TextView) mDialog.findViewById(R.id.es_base_custom_dialog_content);
        mTvSubTitle = (TextView) mDialog.findViewById(R.id.es_base_custom_dialog_sub_title);
        mCheckBox = (CheckBox) mDialog.findViewById(R.id.es_base_custom_dialog_checkbox);
        mTvCancel = (TextView) mDialog.findViewById(R.id.es_base_custom_dialog_cancel);
        mTvConfirm = (TextView) mDialog.findViewById(R.id.ed_base_custom_dialog_confirm);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then the listener runs; confirm below keeps the same
                // order.
                mDialog.dismiss();
                if (mClickListener != null) {
                    mClickListener.onCancel();
                }
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mClickListener != null) {
                    mClickListener.onConfirm();
                }
            }
        });
        mTvSubTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the sub-title leaves the dialog open, unlike the two buttons.
                if (mSubTitleListener != null) {
                    mSubTitleListener.onClick();
                }
            }
        });
    }

    public static EsCustomDialog create(Context context) {
        return new EsCustomDialog(context);
    }

    public EsCustomDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public EsCustomDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    /**
     * @param gravity 内容文字的对齐方式，如Gravity.CENTER
     */
    public EsCustomDialog setContentGravity(int gravity) {
        mTvContent.setGravity(gravity);
        return this;
    }

    /**
     * 不显示标题，只显示内容
     */
    public EsCustomDialog hideTitle() {
        // GONE rather than INVISIBLE, so the title takes no space.
        mTvTitle.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置副标题(显示在内容下方，可点击)
     */
    public EsCustomDialog setSubTitle(String subTitle) {
        mTvSubTitle.setText(subTitle);
        // The sub-title becomes visible only through this setter, and no method here hides it
        // again.
        mTvSubTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public EsCustomDialog setConfirm(String confirm) {
        mTvConfirm.setText(confirm);
        return this;
    }

    public EsCustomDialog setCancel(String cancel) {
        mTvCancel.setText(cancel);
        return this;
    }

    /**
     * 显示勾选框及其文字(如"不再提示")
     */
    public EsCustomDialog setCheckbox(String text) {
        mCheckBox.setText(text);
        mCheckBox.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param isShowDialog false 表示不再提示：show()直接回调onConfirm，勾选框视为已勾选
     */
    public EsCustomDialog setShowDialog(boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
        // The check box mirrors the flag inversely: setShowDialog(false) checks it and
        // setShowDialog(true) unchecks it, overriding any earlier user tick.
        mCheckBox.setChecked(!isShowDialog);
        return this;
    }

    public EsCustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public EsCustomDialog setClickListener(EsDialogClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public EsCustomDialog setClickSubTitleListener(EsDialogClickSubTitleListener listener) {
        mSubTitleListener = listener;
        return this;
    }

    /**
     * Reads the check box live, so it reflects both a user tick and a setShowDialog(false) call.
     */
    public boolean isSelectCheckBox() {
        return mCheckBox.isChecked();
    }

    public void show() {
        // With the flag false and no listener set, show does nothing at all.
        if (mIsShowDialog) {
            mDialog.show();
        } else if (mClickListener != null) {
            mClickListener.onConfirm();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
