/*
 * Builds the popup menu for the chart screen and anchors it below a view, with its arrow under the
 * view's center. Construction inflates and sizes the window, looks up its rows, decides which rows
 * to show from EsKLineData, the quote login and the current trading account, then attaches click
 * handling. The order matters because each step uses views from the one before. Creating the popup
 * also dims the host activity window, and the dismiss listener restores it.
 */
package com.zenbenia.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsSPHelper;

/**
 * K线弹窗（商品资料查询，价格预警新闻关注，价格报警，条件单，止损）
 */
public class EsPriceMonitorPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView mTvSearch;
    private TextView mTvTCNews;
    private TextView mTvMonitor;
    private TextView mTvCondition;
    private TextView mTvStop;
    private LinearLayout mLlSearch;
    private LinearLayout mLlTCNews;
    private LinearLayout mLlMonitor;
    private LinearLayout mLlCondition;
    private LinearLayout mLlStop;
    private int mWidth;
    private int mHeight;
    private Activity context;
    public onItemClick onItemClick;
    private int mTriangelMarginRight;
    private FrameLayout mFlTrangle;
    private int mTriangleHeight;


    public EsPriceMonitorPopupWindow(Activity context, EsPriceMonitorPopupWindow.onItemClick itemClick) {
        super(context);
        this.context = context;
        onItemClick = itemClick;
        initPopupWindow();
        bindView();
        initView();
        bindViewOnClick();
    }

    /**
     * Public, so it can be run again to refresh labels and row visibility; the search row is never
     * hidden here.
     */
    public void initView(){
        if(EsKLineData.getInstance().getIsCanShowTcNews() ){
            // The label offers the opposite action: the open text when the news switch is off, the
            // close text when it is on.
            if(!EsKLineData.getInstance().getTCSwitch()){
                mTvTCNews.setText(R.string.es_kline_activity_price_warn_news_open);
            }else{
                mTvTCNews.setText(R.string.es_kline_activity_price_warn_news_close);
            }
            mLlTCNews.setVisibility(View.VISIBLE);
        }else{
            mLlTCNews.setVisibility(View.GONE);
        }

        QuoteLoginInfo quoteLoginInfo = EsDataApi.quoteLoginInfo();

        // The price alert row needs a quote login that succeeded with a non-empty login number,
        // and it is also hidden whenever EsKLineData reports isLand.
        if (quoteLoginInfo == null || quoteLoginInfo.getErrorCode() != 0
                || quoteLoginInfo.getLoginNo().isEmpty() || EsKLineData.getInstance().isLand()) {
            mLlMonitor.setVisibility(View.GONE);
        } else {
            mLlMonitor.setVisibility(View.VISIBLE);
        }

        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // The condition and stop rows need a current trading account; the stop row is also hidden
        // for accounts EsDataApi reports as isDipperTradeStar.
        if (account != null) {
            mLlCondition.setVisibility(View.VISIBLE);
            if(!EsDataApi.isDipperTradeStar(account)) {
                mLlStop.setVisibility(View.VISIBLE);
            } else {
                mLlStop.setVisibility(View.GONE);
            }

        } else {
            mLlCondition.setVisibility(View.GONE);
            mLlStop.setVisibility(View.GONE);
        }
    }

    private void bindViewOnClick() {
        mLlSearch.setOnClickListener(this);
        mLlTCNews.setOnClickListener(this);
        mLlMonitor.setOnClickListener(this);
        mLlCondition.setOnClickListener(this);
        mLlStop.setOnClickListener(this);
    }

    private void bindView() {
        mTvSearch = (TextView) contentView
                .findViewById(R.id.es_price_popup_window_search);
        mTvTCNews = (TextView) contentView
                .findViewById(R.id.es_price_popup_window_favorite);
        mTvMonitor = (TextView) contentView
                .findViewById(R.id.es_price_popup_window_monitor);
        mTvCondition = (TextView) contentView
                .findViewById(R.id.es_strategy_condition_popup_window);
        mTvStop = (TextView) contentView
                .findViewById(R.id.es_stop_open_popup_window);
        mLlSearch = (LinearLayout) contentView
                .findViewById(R.id.es_price_popup_window_search_ll);
        mLlTCNews = (LinearLayout) contentView
                .findViewById(R.id.es_price_popup_window_favorite_ll);
        mLlMonitor = (LinearLayout) contentView
                .findViewById(R.id.es_price_popup_window_monitor_ll);
        mLlCondition = (LinearLayout) contentView
                .findViewById(R.id.es_strategy_condition_popup_window_ll);
        mLlStop = (LinearLayout) contentView
                .findViewById(R.id.es_stop_open_popup_window_ll);
        mFlTrangle = (FrameLayout) contentView.findViewById(R.id.es_price_popup_window_fl_trangle);
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.es_price_monitor_popup_window, null);
        mWidth = context.getResources().getDimensionPixelOffset(R.dimen.x430);
        setContentView(contentView);
        // mTriangelMarginRight and mTriangleHeight feed the anchor arithmetic in
        // showAtDropDownLeft; no height is set here.
        mTriangelMarginRight = context.getResources().getDimensionPixelSize(R.dimen.x65);
        mTriangleHeight = context.getResources().getDimensionPixelOffset(R.dimen.y40);
        setWidth(mWidth);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Dimming happens at construction rather than on show, lowering the host window's alpha to
        // 0.8 or 0.4 depending on EsSPHelper.getTheme.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        if (EsSPHelper.getTheme(context)) {
            params.alpha = 0.8f;
        } else {
            params.alpha = 0.4f;
        }
        context.getWindow().setAttributes(params);
        // The host window's background becomes transparent, and the dismiss listener does not put
        // it back.
        context.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow()
                        .getAttributes();
                // Restores full opacity on every dismissal, including outside taps and the dismiss
                // in onClick.
                params.alpha = 1f;
                context.getWindow().setAttributes(params);

            }
        });
    }

    public void showAtDropDownLeft(View view) {
        //在指定View控件左下角并且对齐中心弹窗
        if (view.getVisibility() == View.GONE) {
            this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            //箭头距离右侧像素+箭头自身距离多余距离（两者间距）+popup窗口宽度
            this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth + view.getWidth()/2 + mTriangelMarginRight ,
                    location[1] + view.getHeight() - mTriangleHeight);
        }
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Matches the clicked view against the row ids; every click then dismisses, whichever
        // callback ran.
        if (id == mLlSearch.getId()) {
            onItemClick.onClickSearch();

        } else if (id == mLlTCNews.getId()) {
            onItemClick.onClickTCNews();

        } else if (id == mLlMonitor.getId()) {
            onItemClick.onClickMonitor();

        } else if (id == mLlCondition.getId()) {
            onItemClick.onClickCondition();

        } else if (id == mLlStop.getId()) {
            onItemClick.onClickStop();
        }

        dismiss();
    }

    /**
     * One callback per row, each called before the popup dismisses itself.
     */
    public interface onItemClick {
        void onClickSearch();

        void onClickTCNews();

        void onClickMonitor();

        void onClickCondition();

        void onClickStop();
    }
}
