/*
 * Builds a horizontal strip of K-line period tabs and a second row of four TC tabs, and keeps both
 * in step with the shared EsKLineData instance. Construction inflates the layout, wires the four
 * fixed TC text views and adds one tab item per period taken from EsKLineData. Taps go through
 * onClick, which sends period items to changeItem and other text views to switchTCPeriod.
 * changeItem stores the new index in EsKLineData, notifies the listener, scrolls the tab to the
 * middle and recomputes the height. Each height pass replays the stored TC selection, which issues
 * a fresh TC report query, and onLayout re-centres the selected tab after every layout.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsKLineData;

import java.util.ArrayList;

/**
 * Describe: k线周期TabView
 */
public class EsKLinePeriodTabView extends RelativeLayout implements View.OnClickListener {

    /**
     * Scroll view that holds the period items; amendPosition scrolls it to centre the selected
     * tab.
     */
    private HorizontalScrollView mView;
    /**
     * Period items in the same order as EsKLineData's period list, so a child index here is also a
     * period index.
     */
    private LinearLayout mllContainer;

    private KLineTabSelectListener mListener;
    /**
     * When true, onClick ignores every tap on both rows.
     */
    private boolean mIsForbidden;

    private LinearLayout mParentContainer;
    /**
     * Holds the four TC text views; a view's child index here is the TC index stored in
     * EsKLineData.
     */
    private LinearLayout mLlTCContainer;

    /**
     * Last orientation passed to setViewLandscape, reused when a tab change recomputes the height.
     */
    private boolean mIsLand;

    public EsKLinePeriodTabView(Context context) {
        super(context);
        init();
    }

    public EsKLinePeriodTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsKLinePeriodTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with a null parent and sets MATCH_PARENT params itself, then adds the result to
     * this view, which is why the later findViewById calls on this view reach the inflated
     * children.
     */
    private void init() {
        mParentContainer = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.es_kline_view_peroid, null, false);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mParentContainer.setLayoutParams(layoutParams);
        addView(mParentContainer);

        mView = mParentContainer.findViewById(R.id.es_kline_view_period_hscrollview);
        mLlTCContainer = findViewById(R.id.ll_tc_period_container);
        mllContainer = findViewById(R.id.ll_kline_period_container);
        findViewById(R.id.es_kline_view_period_tv_high_frequency).setOnClickListener(this);
        findViewById(R.id.es_kline_view_period_tv_today).setOnClickListener(this);
        findViewById(R.id.es_kline_view_period_tv_short_period).setOnClickListener(this);
        findViewById(R.id.es_kline_view_period_tv_long_period).setOnClickListener(this);

        // Tabs are built from EsKLineData during construction, before any listener can be set.
        setItems(EsKLineData.getInstance().getKLinePeriods());
    }

    /**
     * 设置监听
     * @param listener 监听
     */
    public void setOnKLineTabSelectListener(KLineTabSelectListener listener) {
        mListener = listener;
    }

    public interface KLineTabSelectListener {
        void onPeriodTabSelected(int position);
    }

    /**
     * 设置k线周期
     * @param periods 周期集合
     */
    private void setItems(ArrayList<KLinePeriod> periods) {
        if (periods == null) {
            return;
        }
        // 遍历所有周期
        for (int i = 0; i < periods.size(); ++i) {
            // 获取当前周期
            KLinePeriod period = periods.get(i);
            EsKLinePeriodTabItem item = new EsKLinePeriodTabItem(getContext());
            item.setOnClickListener(this);
            item.setText(getPeriodName(period));
            mllContainer.addView(item);
            // 判断是否选中当前周期
            if (i == EsKLineData.getInstance().getSelectedPeriodIndex()) {
                item.setSelected(true);
                if (mListener != null) {
                    mListener.onPeriodTabSelected(-1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 如果禁用，则直接退出
        if (mIsForbidden) {
            return;
        }
        // Period items are tested first, so only a TextView that is not a period item is treated
        // as a TC tab.
        if (v instanceof EsKLinePeriodTabItem) {
            changeItem(v);
        } else if (v instanceof TextView) {
            switchTCPeriod(v);
        }

    }

    /**
     * 切换周期item
     * @param view 周期item
     */
    private void changeItem(View view) {
        // The position in the container is the period index; indexOfChild gives -1 for a view that
        // is not a child.
        int index = mllContainer.indexOfChild(view);
        int oldIndex = EsKLineData.getInstance().getSelectedPeriodIndex();
        // 判断是否是当前周期
        if (index != oldIndex) {
            // 设置未选中
            if (oldIndex >= 0 && oldIndex < mllContainer.getChildCount()) {
                mllContainer.getChildAt(oldIndex).setSelected(false);
            }
            // 设置当前选中的周期
            EsKLineData.getInstance().setSelectedPeriodIndex(index);
            // EsKLineData is updated before the listener runs, so the listener can read the new
            // index from it.
            view.setSelected(true);
            // 通知监听
            if (mListener != null) {
                mListener.onPeriodTabSelected(index);
            }

            // 调整x坐标
            amendPosition(index);
            // 调整高度
            setTabViewHeight(mIsLand);
        }
    }

    /**
     * 调整选中位置
     * @param index 选中的k线周期下标
     */
    private void amendPosition(int index) {
        // 获取当前选中的k线周期视图
        View child = mllContainer.getChildAt(index);
        // getChildAt returns null for an out-of-range index such as -1, and then nothing scrolls.
        if (child != null) {
            int width = mView.getWidth();
            // Puts the tab's centre mid-view: with a 400 px scroll view and a 100 px tab at x 500,
            // the centre is 550 and the target 350; HorizontalScrollView clamps targets beyond its
            // range, so edge tabs stop at the ends.
            int x = (int)child.getX() + (child.getWidth() / 2);
            mView.smoothScrollTo(x - width / 2, 0);
        }
    }

    /**
     * 切换TC周期
     * @param view TC周期对应的视图
     */
    private void  switchTCPeriod(View view) {
        // The tapped view's place in mLlTCContainer is the TC index, and it is saved through
        // EsKLineData.
        int index = mLlTCContainer.indexOfChild(view);
        EsKLineData.getInstance().setSelectedTCIndex(getContext(), index);
        // All TC tabs are cleared before one is selected, so at most one stays selected.
        for (int i = 0; i < mLlTCContainer.getChildCount(); i++) {
            mLlTCContainer.getChildAt(i).setSelected(false);
        }
        mLlTCContainer.getChildAt(index).setSelected(true);
        // Index 0 to 3 maps to the codes F, D, S and M; any other index keeps F.
        int period = 'F';
        switch (index) {
            case 0:
                period = 'F';
                break;
            case 1:
                period = 'D';
                break;
            case 2:
                period = 'S';
                break;
            case 3:
                period = 'M';
                break;
        }
        // A contract number containing MAIN is queried as is; any other number is first resolved
        // to its main contract number by EsBaseApi.
        if (EsKLineData.getInstance().getContract().getContractNo().contains("MAIN")) {
            EsDataApi.qryTCReport(EsKLineData.getInstance().getContract().getContractNo(), (char) period);
        } else {
            EsDataApi.qryTCReport(EsBaseApi.getMainContractNo(EsKLineData.getInstance().getContract().getContractNo()),
                    (char) period);
        }

    }

    /**
     * 设置横竖屏
     * @param isLandscape 是否为横屏
     */
    public void setViewLandscape(boolean isLandscape) {
        mIsLand = isLandscape;
        setTabViewHeight(mIsLand);
        if (mllContainer == null) {
            return;
        }
        // The cast holds because setItems adds only EsKLinePeriodTabItem children.
        for (int i = 0; i < mllContainer.getChildCount(); i++) {
            ((EsKLinePeriodTabItem) mllContainer.getChildAt(i)).setViewLandscape(isLandscape);
        }
    }

    /**
     * 设置周期TabView高度
     * @param isLandscape true横屏 false竖屏
     */
    private void setTabViewHeight(boolean isLandscape) {
        // This cast requires the view to sit in a LinearLayout parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // Landscape uses x72; portrait uses the taller x161 only when the contract is a main
        // contract and the TC switch is on, and x80 otherwise.
        if (isLandscape) {
            params.height = (int) getResources().getDimension(R.dimen.x72);
        } else if (EsBaseApi.isMainContract(EsKLineData.getInstance().getContract().getContractNo()) &&
                EsKLineData.getInstance().getTCSwitch()) {
            params.height = (int) getResources().getDimension(R.dimen.x161);
        } else {
            params.height = (int) getResources().getDimension(R.dimen.x80);
        }

        setLayoutParams(params);
        // A stored TC index above -1 is replayed on every height update, so each orientation
        // change or tab change re-selects that TC tab and queries its report again.
        if (EsKLineData.getInstance().getSelectedTCIndex() > -1) {
            switchTCPeriod(mLlTCContainer.getChildAt(EsKLineData.getInstance().getSelectedTCIndex()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on each layout pass, so the selected tab is re-centred once widths are known.
        amendPosition(EsKLineData.getInstance().getSelectedPeriodIndex());
    }

    /**
     * 获取周期名称
     * @param period k线周期对象
     * @return 周期名称
     */
    private String getPeriodName(KLinePeriod period) {
        if (period == null) {
            return "";
        }
        // 获取周期类型ID
        int index = period.getPeriodName();
        // Type ids 0 and 1 map to fixed strings; every other id is built from the slice and the
        // converted type text.
        if (index == 0) {
            return getContext().getString(R.string.es_kline_period_minute_chart);
        } else if (index == 1) {
            return getContext().getString(R.string.es_kline_period_day_line);
        } else {
            // Type id 2 always shows the slice, so slice 1 gives "1" plus the type text; other ids
            // drop a slice of 1 and show only the type text, while slice 5 gives "5" plus the type
            // text.
            if (index == 2) {
                return period.getKLineShowSlice() + EsUIApi.convertKLinePeriodType(
                        getContext(), period.getKLineShowType());
            } else if (period.getKLineShowSlice() != 1) {
                return period.getKLineShowSlice() + EsUIApi.convertKLinePeriodType(
                        getContext(), period.getKLineShowType());
            } else {
                return EsUIApi.convertKLinePeriodType(getContext(), period.getKLineShowType());
            }
        }
    }

    /**
     * 设置是否禁用
     * @param isForbidden true 禁用 false 不禁用
     */
    public void setForbidden(boolean isForbidden) {
        // Only onClick reads this flag; setViewLandscape and layout passes still run while it is
        // true.
        mIsForbidden = isForbidden;
    }
}
