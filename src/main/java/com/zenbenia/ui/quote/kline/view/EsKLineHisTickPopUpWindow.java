/*
 * Popup that shows one past trading day's intraday chart below the day K-line chart, with a date
 * title and previous, next and close buttons. It shares state with the day view in both
 * directions. Showing sets the day view's show-history flag and dismissing clears it, while
 * previous and next only call changeIndex on the day view. The popup changes its own date only
 * when updateData(HisQuoteData) is called, which subscribes to that day's minute quotes and points
 * the embedded EsKLineMinView at the date. The no-argument updateData refreshes that view for the
 * day already shown.
 */
package com.zenbenia.ui.quote.kline.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;

/**
 * 日K线上查看某一天的历史分时：弹窗盖住主图以下的区域，显示十字线选中那天的分时图，
 * 可前后切换日期。弹窗显示期间日K线不能滑动，十字线随手指移动并带动弹窗切换日期。
 */
public class EsKLineHisTickPopUpWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The day view owns the selected index. The popup reads its position through selectedIndexFlag
     * and moves it through changeIndex.
     */
    private final EsKLineDayView mDayView;
    private final EsKLineMinView mMinView;
    private final TextView mTvDate;
    private final TextView mTvPrevious;
    private final TextView mTvNext;
    /**
     * Day currently shown. It is null until the first updateData(HisQuoteData), and the refresh
     * methods do nothing while it is null.
     */
    private HisQuoteData mData;

    public EsKLineHisTickPopUpWindow(EsKLineDayView dayView) {
        super(dayView.getContext());
        mDayView = dayView;
        View contentView = LayoutInflater.from(dayView.getContext())
                .inflate(R.layout.es_kline_his_tick_popup_window, null);
        mTvDate = contentView.findViewById(R.id.es_kline_his_tick_tv_date);
        mTvPrevious = contentView.findViewById(R.id.es_kline_his_tick_tv_previous);
        mTvNext = contentView.findViewById(R.id.es_kline_his_tick_tv_next);
        // The minute chart is built in code and added to the chart container of the inflated
        // layout.
        mMinView = new EsKLineMinView(dayView.getContext());
        ((ViewGroup) contentView.findViewById(R.id.es_kline_his_tick_fl_chart)).addView(mMinView);
        mTvPrevious.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        contentView.findViewById(R.id.es_kline_his_tick_tv_close).setOnClickListener(this);
        setContentView(contentView);
        // The height is wrap-content until setHisTickHigh supplies the height of the area below
        // the main chart.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 弹窗高度随主图以下区域的高度变化
     */
    public void setHisTickHigh(float high) {
        setHeight((int) high);
        // PopupWindow applies a new height to a showing window only through update; setHeight
        // alone takes effect at the next show.
        if (isShowing()) {
            update(getWidth(), (int) high);
        }
    }

    /**
     * 显示 data 所在交易日的历史分时，并向行情请求该日的分时数据
     */
    public void updateData(HisQuoteData data) {
        mData = data;
        mTvDate.setText(String.valueOf(data.getTradeDate()));
        Contract contract = EsKLineData.getInstance().getContract();
        if (contract != null) {
            // With no contract selected, the subscription is skipped, but the title and the chart
            // date are still updated.
            EsDataApi.subMinQuote(contract.getContractNo(), data.getTradeDate());
        }
        mMinView.setHisTradeDate(data.getTradeDate());
        // A flag of -1 disables previous and a flag of 1 disables next; any other value leaves
        // both enabled.
        int flag = mDayView.selectedIndexFlag();
        mTvPrevious.setEnabled(flag != -1);
        mTvNext.setEnabled(flag != 1);
    }

    /**
     * 行情更新：选中的是最新一天时刷新
     */
    public void updateData() {
        if (mData != null) {
            mMinView.setBetData();
            setAdapterData(false);
        }
    }

    /**
     * 重新取分时数据(换交易日走 updateData(HisQuoteData))
     *
     * @param isNew 调用方只传 false
     */
    public void setAdapterData(boolean isNew) {
        // Refetches only after a day has been chosen.
        if (mData != null) {
            mMinView.setAdapterData();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mDayView.setShowHisFlag(true);
        EsKLineData.getInstance().showHisMinTick(true);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Every dismiss path clears the day view's flag, including the close button, which routes
        // here.
        mDayView.setShowHisFlag(false);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.es_kline_his_tick_tv_previous) {
            // The day view moves the selection; this popup's date changes only when
            // updateData(HisQuoteData) is called.
            mDayView.changeIndex(-1);
        } else if (id == R.id.es_kline_his_tick_tv_next) {
            mDayView.changeIndex(1);
        } else if (id == R.id.es_kline_his_tick_tv_close) {
            dismiss();
        }
    }
}
