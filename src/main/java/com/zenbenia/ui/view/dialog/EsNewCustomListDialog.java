/*
 * Lists a copy of the given strings and reports the user's choice to the listener. A click on a
 * row and a click on the cancel button each call the listener first and then dismiss the dialog.
 * The two setters change flags that the adapter reads and then refresh the list, so the check mark
 * can be set before or after the dialog is shown.
 */
package com.zenbenia.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsIconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择对话框：标题下列出选项，点击一项回调useSelectValue(选项文字, 序号)后关闭。
 * 切换账号时(setIsSwitchAccount)当前选中项(setDefaultCheckIndex)后面显示勾。
 * isShowCancel为true时底部有取消按钮，点击回调onClick后关闭。
 */
public class EsNewCustomListDialog extends Dialog {

    public interface LeaveMyDialogListener {
        void useSelectValue(String result, int position);

        void onClick(View v);
    }

    /**
     * Holds a copy of the items taken in the constructor, so later changes to the caller's list
     * are not seen; a null list gives an empty dialog.
     */
    private final List<String> mItems = new ArrayList<>();
    private final LeaveMyDialogListener mListener;
    private final ItemAdapter mAdapter = new ItemAdapter();
    private boolean mIsSwitchAccount;
    /**
     * -1 matches no row, so no mark shows until an index is set.
     */
    private int mCheckIndex = -1;

    public EsNewCustomListDialog(Context context, String title, List<String> items,
                                 boolean isShowCancel, LeaveMyDialogListener listener) {
        super(context, R.style.EsBaseDialog);
        mListener = listener;
        if (items != null) {
            mItems.addAll(items);
        }
        // The findViewById calls below look inside this layout, so they must run after it is set.
        setContentView(R.layout.es_view_new_custom_list_dialog);
        ((TextView) findViewById(R.id.es_new_custom_list_dialog_title)).setText(title);

        ListView listView = (ListView) findViewById(R.id.es_new_custom_list_dialog_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The adapter maps each row position to the same index of mItems, so position
                    // can be used directly.
                    mListener.useSelectValue(mItems.get(position), position);
                }
                // The dialog closes even when no listener was given.
                dismiss();
            }
        });

        View cancel = findViewById(R.id.es_new_custom_list_dialog_cancel);
        // GONE also removes the button's space from the layout.
        cancel.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void setIsSwitchAccount(boolean isSwitchAccount) {
        mIsSwitchAccount = isSwitchAccount;
        // The refresh redraws the visible rows, so a change made while the dialog is showing moves
        // the mark at once.
        mAdapter.notifyDataSetChanged();
    }

    public void setDefaultCheckIndex(int index) {
        mCheckIndex = index;
        mAdapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so the text and the mark are set on every call, not only when
                // a row is first inflated.
                convertView = getLayoutInflater().inflate(R.layout.es_view_new_custom_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.es_new_custom_list_item_text)).setText(mItems.get(position));
            EsIconTextView check = (EsIconTextView) convertView.findViewById(R.id.es_new_custom_list_item_check);
            // The mark needs both settings: with switch-account on and index 2, only row 2 shows
            // it. INVISIBLE rather than GONE keeps the mark's space in every row.
            check.setVisibility(mIsSwitchAccount && position == mCheckIndex ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
