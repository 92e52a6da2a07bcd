/*
 * Lays out one clickable cell per strategy name and starts a new horizontal row every four cells.
 * The detail and hide buttons share the same click handler as the cells. A click on a cell records
 * its index. Every click then dismisses the dialog and reports the view and the index to the
 * listener.
 */
package com.zenbenia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.ui.R;

import java.util.ArrayList;

/**
 * 期权策略列表对话框：每个策略一格(图标和名称)，每行四格，底部为"说明"和"关闭"。
 * 点击任一项都关闭对话框并回调监听者：策略格的tag为其序号，说明和关闭按钮的tag为各自的id。
 */
public class EsTaticListDialog extends Dialog implements View.OnClickListener {

    /**
     * Sets both the cells per row and each row's weight sum. Example: 6 names give two rows, with
     * 4 and 2 cells.
     */
    private static final int COLUMN_COUNT = 4;

    public interface LeaveMyDialogListener {
        /**
         * @param v           被点击的控件，按其tag区分策略格、说明和关闭
         * @param chooseIndex 所选策略的序号；点击按钮时为最近一次所选(默认0)
         */
        void onClick(View v, int chooseIndex);
    }

    private final LeaveMyDialogListener mListener;
    private int mChooseIndex = 0;

    public EsTaticListDialog(Context context, ArrayList<Integer> imgUrls, ArrayList<String> tacticNames,
                             LeaveMyDialogListener listener) {
        super(context, R.style.EsBaseDialog);
        mListener = listener;
        setContentView(R.layout.es_tatic_list_dialog);

        LinearLayout container = (LinearLayout) findViewById(R.id.es_tatic_list_dialog_ll_tactics);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout row = null;
        // The loop runs over tacticNames, so imgUrls needs at least as many entries, or get(i)
        // throws.
        for (int i = 0; i < tacticNames.size(); i++) {
            // A row is created at i = 0 before its first use, so row is never null when addView
            // runs.
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(COLUMN_COUNT);
                container.addView(row);
            }
            // Inflated with the row as parent but not attached, so the item takes the row's layout
            // params. It is added only after its icon and name are set.
            View item = inflater.inflate(R.layout.es_tatic_list_dialog_item, row, false);
            ((ImageView) item.findViewById(R.id.es_tatic_list_dialog_item_iv_icon)).setImageResource(imgUrls.get(i));
            ((TextView) item.findViewById(R.id.es_tatic_list_dialog_item_tv_name)).setText(tacticNames.get(i));
            // onClick reads this index tag back as the chosen index.
            item.setTag(i);
            item.setOnClickListener(this);
            row.addView(item);
        }

        View detail = findViewById(R.id.es_tatic_list_dialog_etv_detail);
        detail.setTag(R.id.es_tatic_list_dialog_etv_detail);
        detail.setOnClickListener(this);
        View hide = findViewById(R.id.es_tatic_list_dialog_etv_hide);
        hide.setTag(R.id.es_tatic_list_dialog_etv_hide);
        hide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, not by tag. Any other view is a cell, and its tag is
        // cast to Integer.
        if (v.getId() != R.id.es_tatic_list_dialog_etv_detail && v.getId() != R.id.es_tatic_list_dialog_etv_hide) {
            mChooseIndex = (Integer) v.getTag();
        }
        // Dismisses the dialog before the callback, and also when no listener is set.
        dismiss();
        if (mListener != null) {
            mListener.onClick(v, mChooseIndex);
        }
    }
}
