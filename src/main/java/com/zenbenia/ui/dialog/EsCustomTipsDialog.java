/*
 * A dialog subclass that shows a title, a content text and a single button; the button closes the
 * dialog and then calls the optional listener.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenbenia.ui.R;

/**
 * 提示对话框：标题、内容和一个"知道了"按钮，点击按钮关闭并通知监听者。
 */
public class EsCustomTipsDialog extends Dialog {

    public interface EsCustomTipsDialogListener {
        void onCancel();
    }

    private EsCustomTipsDialogListener mCancelListener;

    public EsCustomTipsDialog(Context context, String title, String content) {
        super(context, R.style.EsBaseDialog);
        setContentView(R.layout.es_view_custom_tips_dialog);
        ((TextView) findViewById(R.id.es_base_custom_tips_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.es_base_custom_tips_dialog_content)).setText(content);
        findViewById(R.id.es_base_custom_tips_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reaches onCancel; closing the dialog any other way does not
                // call the listener.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
            }
        });
    }

    public static EsCustomTipsDialog create(Context context, String title, String content) {
        return new EsCustomTipsDialog(context, title, content);
    }

    /**
     * May be set after construction or even after showing, because the field is read only at click
     * time.
     */
    public void setCancelListener(EsCustomTipsDialogListener listener) {
        mCancelListener = listener;
    }
}
