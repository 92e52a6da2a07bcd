/*
 * Edits the K-line period list held in EsKLineData, which PeriodAdapter reads directly, so there
 * is no copy to keep in step. Tapping a row toggles it in mCheckedPeriods; while any are checked
 * the delete bar replaces the add button, and delete or cancel empties the set. Long-press starts
 * a drag whose moves are written through movePeriod. add builds a KLinePeriod from a dialog and
 * saves it, and reSet restores the defaults. Every change ends in refresh(), which sets the bar
 * visibility, pulls the selected period index back into range and redraws the list.
 */
package com.zenbenia.ui.common.setting.quote.kline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsIconTextView;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * K线周期设置：长按拖动调整顺序，点选后删除，添加新周期，或恢复默认周期。
 * 周期列表保存在 EsKLineData 中。
 */
public class EsPeriodSettingActivity extends EsBaseActivity implements
        SlideAndDragListView.OnDragDropListener {

    @BindView(R.id.es_activity_period_setting_iv_back)
    EsIconTextView itv_back;
    @BindView(R.id.es_activity_period_setting_tv_reset)
    TextView tv_reset;
    @BindView(R.id.es_activity_period_setting_sadl_period)
    SlideAndDragListView sadl_period;
    @BindView(R.id.es_activity_period_setting_tv_add)
    TextView tv_add;
    @BindView(R.id.es_activity_period_setting_tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.es_activity_period_setting_tv_delete)
    TextView tv_delete;
    @BindView(R.id.es_activity_period_setting_ll_delete)
    LinearLayout ll_delete;

    /**
     * 选中待删除的周期
     */
    private final List<KLinePeriod> mCheckedPeriods = new ArrayList<>();
    private PeriodAdapter mAdapter;

    /**
     * 周期选择对话框中的类型，与其中单选按钮的顺序一致
     */
    private static final char[] PERIOD_TYPES = {'M', 'H', 'D', 'W', 'O'};

    @Override
    protected int getContentView() {
        return R.layout.es_activity_period_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        // 周期列表在 EsKLineData 初始化时从设置中读出
        if (EsKLineData.getInstance().getKLinePeriods().isEmpty()) {
            // An empty period list is taken as not yet initialised.
            EsKLineData.getInstance().init(this);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mAdapter = new PeriodAdapter();
        sadl_period.setMenu(new Menu(false));
        sadl_period.setAdapter(mAdapter);
        sadl_period.setOnDragDropListener(this);
        sadl_period.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLinePeriod period = getPeriods().get(position);
                // remove returns false when the period was not checked, so one tap checks a row
                // and the next unchecks it. Membership follows KLinePeriod equality through remove
                // and contains.
                if (!mCheckedPeriods.remove(period)) {
                    mCheckedPeriods.add(period);
                }
                refresh();
            }
        });
        sadl_period.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                sadl_period.startDrag(position);
                // Returning true consumes the long click, so the item click does not also toggle
                // the row.
                return true;
            }
        });
        refresh();
    }

    private ArrayList<KLinePeriod> getPeriods() {
        return EsKLineData.getInstance().getKLinePeriods();
    }

    private void refresh() {
        boolean isDeleting = !mCheckedPeriods.isEmpty();
        ll_delete.setVisibility(isDeleting ? View.VISIBLE : View.GONE);
        tv_add.setVisibility(isDeleting ? View.GONE : View.VISIBLE);
        // 删除后选中的周期可能超出列表
        if (EsKLineData.getInstance().getSelectedPeriodIndex() >= getPeriods().size()) {
            // For example, with five periods and index 4 selected, deleting two leaves three and 4
            // >= 3, so the selection falls back to the first period.
            EsKLineData.getInstance().setSelectedPeriodIndex(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void back() {
        finish();
    }

    public void reSet() {
        // Checked periods are dropped because the defaults replace the list they were taken from.
        mCheckedPeriods.clear();
        EsKLineData.getInstance().resetPeriod(this);
        refresh();
    }

    public void add() {
        final View view = getLayoutInflater().inflate(R.layout.es_dialog_period_add, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.es_period_setting_add_title)
                .setView(view)
                .setNegativeButton(R.string.es_base_view_cancel, null)
                .setPositiveButton(R.string.es_base_view_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RadioGroup group = view.findViewById(R.id.es_dialog_period_add_rg_type);
                        EditText etSlice = view.findViewById(R.id.es_dialog_period_add_et_slice);
                        // With no button checked the id is -1, the lookup finds no view and
                        // typeIndex becomes -1. Any non-radio child in the group would also shift
                        // this index.
                        int typeIndex = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                        int slice;
                        try {
                            slice = Integer.parseInt(etSlice.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            // Empty, non-numeric or out-of-int-range text becomes 0 and is
                            // rejected below, as is any negative slice.
                            slice = 0;
                        }
                        if (typeIndex < 0 || slice <= 0) {
                            ToastHelper.show(EsPeriodSettingActivity.this, R.string.es_period_setting_add_invalid);
                            return;
                        }
                        // The checked button's child index picks the type from PERIOD_TYPES: index
                        // 0 gives 'M' and index 4 gives 'O'. The buttons in es_dialog_period_add
                        // must keep this order.
                        EsKLineData.getInstance().savePeriod(EsPeriodSettingActivity.this,
                                new KLinePeriod(PERIOD_TYPES[typeIndex], slice));
                        refresh();
                    }
                })
                .show();
    }

    public void cancel() {
        mCheckedPeriods.clear();
        refresh();
    }

    public void delete() {
        // 从后往前删，前面的下标不受影响
        ArrayList<KLinePeriod> periods = getPeriods();
        // Removing at i shifts only later items, so walking backward keeps every index still to be
        // visited valid.
        for (int i = periods.size() - 1; i >= 0; i--) {
            if (mCheckedPeriods.contains(periods.get(i))) {
                EsKLineData.getInstance().removePeriod(this, i);
            }
        }
        mCheckedPeriods.clear();
        refresh();
    }

    @Override
    public void onDragViewStart(int beginPosition) {
    }

    @Override
    public void onDragDropViewMoved(int fromPosition, int toPosition) {
        // Each move during the drag is written to the stored list at once, while refresh runs only
        // on the drop.
        EsKLineData.getInstance().movePeriod(this, toPosition, fromPosition);
    }

    @Override
    public void onDragViewDown(int finalPosition) {
        refresh();
    }

    private class PeriodAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getPeriods().size();
        }

        @Override
        public Object getItem(int position) {
            return getPeriods().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.es_item_period_setting, parent, false);
            }
            KLinePeriod period = getPeriods().get(position);
            // Row text is the slice number followed by the type text; for example, slice 5 gives
            // "5" plus whatever convertKLinePeriodType returns for its type.
            String name = period.getKLineShowSlice() + EsUIApi.convertKLinePeriodType(
                    EsPeriodSettingActivity.this, period.getKLineShowType());
            ((TextView) convertView.findViewById(R.id.es_item_period_setting_tv_name)).setText(name);
            ((CheckBox) convertView.findViewById(R.id.es_item_period_setting_cb)).setChecked(
                    mCheckedPeriods.contains(period));
            return convertView;
        }
    }
}
