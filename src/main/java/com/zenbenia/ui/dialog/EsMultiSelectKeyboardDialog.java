/*
 * Presents a list of names as a button grid in a dialog pinned to the bottom of the screen at full
 * width. Grid taps and the search button both go through select, which reports the choice and then
 * dismisses. Every way of closing, the close button and a selection included, reaches the single
 * dismiss listener, so each selection is followed by OnDismiss.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenbenia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择键盘：屏幕底部的对话框，以按钮网格列出给定的名称(如自选合约)，另有"搜索"和"关闭"。
 * 选中第i个名称回调OnSelect(i)，点击搜索回调OnSelect(-1)，之后对话框关闭；关闭时回调OnDismiss。
 */
public class EsMultiSelectKeyboardDialog extends Dialog {

    /**
     * 点击搜索时OnSelect收到的序号
     */
    public static final int SELECT_SEARCH = -1;

    public interface OnEsMultiSelectKeyboardDialogListener {
        void OnSelect(int selected, EsMultiSelectKeyboardDialog dialog);

        void OnDismiss(EsMultiSelectKeyboardDialog dialog);
    }

    private OnEsMultiSelectKeyboardDialogListener mListener;

    public EsMultiSelectKeyboardDialog(Context context, List<String> items) {
        super(context, R.style.EsBaseDialog);
        setContentView(R.layout.es_view_multi_select_keyboard_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Spans the full screen width, while the height follows the content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        GridView gridView = (GridView) findViewById(R.id.es_multi_select_keyboard_grid);
        gridView.setAdapter(new ArrayAdapter<>(context, R.layout.es_view_multi_select_keyboard_item,
                items == null ? new ArrayList<String>() : items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the index in the given list, because the adapter shows
                // that list in order.
                select(position);
            }
        });
        findViewById(R.id.es_multi_select_keyboard_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 cannot clash with a grid position, which is never negative.
                select(SELECT_SEARCH);
            }
        });
        findViewById(R.id.es_multi_select_keyboard_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports only OnDismiss, never OnSelect.
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.OnDismiss(EsMultiSelectKeyboardDialog.this);
                }
            }
        });
    }

    public void setListener(OnEsMultiSelectKeyboardDialogListener listener) {
        mListener = listener;
    }

    private void select(int position) {
        if (mListener != null) {
            // OnSelect runs before dismiss, so the dialog is still showing inside the callback and
            // OnDismiss follows it.
            mListener.OnSelect(position, this);
        }
        dismiss();
    }
}
