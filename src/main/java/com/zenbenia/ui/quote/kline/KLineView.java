/*
 * Hosts the quote chart screen: it inflates a layout holding a period tab bar, a bet view and a
 * picture overlay, then places four pages (news, panel, minute chart and day chart) into a pager.
 * It also overlays a pulsing red point and a corner icon. Shared state lives in the EsKLineData
 * singleton: the current tab index, the landscape flag and the minute-tick or day-line mode, which
 * page switching, touch routing and event handling all read. Callers use startView to subscribe to
 * the default EventBus and reset the layout for the orientation, and stopView to unsubscribe.
 * While subscribed, KLineEvents from sender 2 are routed by action code to refresh data or redraw
 * areas of the active chart.
 */
package com.zenbenia.ui.quote.kline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.quote.kline.view.EsCustomViewPager;
import com.zenbenia.ui.quote.kline.view.EsKLineBetView;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;
import com.zenbenia.ui.quote.kline.view.EsKLineMinView;
import com.zenbenia.ui.quote.kline.view.EsKLineNewsView;
import com.zenbenia.ui.quote.kline.view.EsKLinePannelView;
import com.zenbenia.ui.quote.kline.view.EsKLinePeriodTabView;
import com.zenbenia.ui.quote.kline.view.EsKLineViewPagerAdapter;
import com.zenbenia.ui.util.ButtonUtils;
import com.zenbenia.ui.util.imageuitl.ImageLoader;
import com.zenbenia.ui.util.imageuitl.ProgressLoadListener;
import com.zenbenia.ui.view.EsIconTextView;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KLineView extends RelativeLayout {

    private static final String TAG = "KlineView";

    /**
     * Looked up in initViewPager; switchView does nothing while this is still null.
     */
    private EsCustomViewPager mKLineViewPage;
    private EsKLineViewPagerAdapter mBottomAdapter;

    private Context mContext;
    private EsKLineNewsView mNewsView;
    private EsKLinePannelView mPannelView;
    /**
     * The two charts and the pager's other pages are created in code rather than inflated; the
     * minute chart also reports the positions used to place the red point.
     */
    EsKLineMinView mKLineMinView;
    EsKLineDayView mKLineDayView;
    EsKLinePeriodTabView mPeriodTabView;
    EsKLineBetView mKLineBetView;
    /**
     * Added straight to this RelativeLayout, so it is placed by left and top margins taken from
     * the minute chart's callback.
     */
    private View mRedPointView;
    private EsIconTextView mIconTextViewFull;
    /**
     * Started by showRedPoint and cleared by hideRedPoint, so the pulse runs only while the point
     * is visible.
     */
    private ScaleAnimation mAnim;
    /**
     * The picture overlay: its container is shown once a news image has loaded and hidden again
     * when the picture is tapped.
     */
    private PhotoView mPvNewsPic;
    private RelativeLayout mRlNewsPicContainer;
    private ProgressBar mProgressBar;
    /**
     * May stay null; the period tab listener checks it before calling.
     */
    private KLineUIListener mListener;

    public KLineView(Context context) {
        this(context, null);
        mContext = context;
    }

    public KLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public KLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * The order matters. The tab, bet and picture views must be found, the minute chart built and
     * the icon created before initViewPager runs. This is because initViewPager puts mKLineMinView
     * in the page list and its switchView call sets the visibility of mPeriodTabView,
     * mKLineBetView and mIconTextViewFull.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.es_kline_view, this);
        mPeriodTabView = findViewById(R.id.es_kline_tab_view);
        mKLineBetView = findViewById(R.id.es_kline_bet_view);
        mRlNewsPicContainer = findViewById(R.id.es_kline_view_news_rl_pic);
        mPvNewsPic = findViewById(R.id.es_kline_view_news_iv_pic);

        // Also adds the red point as a child after the inflated layout, so it draws above the
        // pager.
        initMinView();

        mKLineDayView = new EsKLineDayView(getContext());

        initImageView();

        initViewPager();
        initPhotoView();

        // Runs after switchView, which may have hidden the point, so the final visibility follows
        // the minute-tick flag alone.
        switchMinOrDayView();

        // Lets children draw past their own bounds.
        setClipChildren(false);
    }

    /**
     * 设置UI回调
     */
    public void setKLineUIListener(KLineUIListener listener) {
        mListener = listener;
    }

    /**
     * 初始化分时图界面
     */
    private void initMinView() {
        mKLineMinView = new EsKLineMinView(getContext());
        initRedPoint();
        mKLineMinView.setOnMinViewRedPointCallback(
                new EsKLineMinView.OnRedPointCallback() {
                    @Override
                    public void onRedPointChange(Point point) {
                        if (mRedPointView == null || mRedPointView.getVisibility() == View
                                .GONE) {
                            return;
                        }
                        if (point != null && mKLineMinView
                                .isTouchPointInChartView(point.x, point.y)) {
                            // Margins centre the dot on the point. When the tab bar is visible,
                            // its height is added to the top. Example: point (200, 150), dot 10 px
                            // square, bar 40 px tall gives leftMargin 195 and topMargin 185.
                            LayoutParams layoutParams =
                                    (LayoutParams) mRedPointView
                                            .getLayoutParams();
                            layoutParams.leftMargin =
                                    point.x - mRedPointView.getWidth() / 2;

                            if (mPeriodTabView.getVisibility() == View.VISIBLE) {
                                layoutParams.topMargin =
                                        point.y + mPeriodTabView.getHeight() -
                                                mRedPointView
                                                        .getHeight() / 2;
                            } else {
                                layoutParams.topMargin =
                                        point.y - mRedPointView.getHeight() / 2;
                            }

                            mRedPointView.setLayoutParams(layoutParams);
                        } else {
                            hideRedPoint();
                        }

                    }

                    @Override
                    public void isPointShow(boolean flag) {
                        if (flag) {
                            showRedPoint();
                        } else {
                            hideRedPoint();
                        }
                    }
                });
    }

    /**
     * 初始化分时图上最新价的红点
     */
    private void initRedPoint() {
        Context context = getContext();
        mRedPointView = new View(context);
        mRedPointView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.es_kline_red_point));
        // The dimension is truncated to whole pixels and used for both sides of the square and for
        // the animation pivot.
        int viewSize = (int) getResources().getDimension(R.dimen.x10);
        LayoutParams params = new LayoutParams(viewSize, viewSize);
        addView(mRedPointView, params);
        // The pivot is given in pixels at the view's centre, so the dot grows from 1.0 to 1.4
        // around its middle over one second and then reverses, forever.
        mAnim = new ScaleAnimation(1, 1.4f, 1, 1.4f,
                viewSize / 2, viewSize / 2);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.REVERSE);

        // A new View is visible, so this call hides it, and the point starts hidden.
        hideRedPoint();
    }

    private void initImageView() {

        mIconTextViewFull = new EsIconTextView(getContext());
        mIconTextViewFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries sender 2, the same sender Event accepts. Its action 2100
                // matches no case there, so this view's own handler ignores it.
                KLineEvent kLineEvent = new KLineEvent.Builder()
                        .setSender(2)
                        .setAction(2100)
                        .buildEvent();

                EventBus.getDefault().post(kLineEvent);
            }
        });

        // Anchored to the bottom-right corner; the actual margins are set later by
        // setImageViewPosition.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        mIconTextViewFull.setLayoutParams(layoutParams);
        mIconTextViewFull.setTextColor(ContextCompat.getColor(getContext(), R.color.es_kline_full_screen));
        // The size is applied in raw pixels, so no further scaling is applied to it.
        mIconTextViewFull.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x90));
        addView(mIconTextViewFull);
    }

    private void initViewPager() {
        mKLineViewPage = findViewById(R.id.es_kline_bottom_pager_view);
        mKLineViewPage.setScroll(false);

        mPannelView = new EsKLinePannelView(getContext());

        mNewsView = new EsKLineNewsView(getContext());

        // The overlay container is made visible only inside update, so it appears only after the
        // bitmap has arrived.
        mNewsView.setListener(
                new EsKLineNewsView.ItemClickListener() {
                    @Override
                    public void onPicClick(String url) {
                        ImageLoader.getInstance()
                                .loadImage(url, mPvNewsPic,
                                        new ProgressLoadListener() {
                                            @Override
                                            public void update(Bitmap bitmap) {
                                                mPvNewsPic.setImageBitmap(bitmap);

                                                mRlNewsPicContainer.setVisibility(VISIBLE);
                                            }
                                        });
                    }
                });

        // These list positions are the page indexes used everywhere else: 0 is news, 1 is panel, 2
        // is the minute chart and 3 is the day chart. switchView, the tab-index checks and
        // onPageSelected all depend on them.
        List<View> mViews = new ArrayList<>();
        mViews.add(0, mNewsView);
        mViews.add(1, mPannelView);
        mViews.add(2, mKLineMinView);
        mViews.add(3, mKLineDayView);
        mPannelView.updateContract();

        mBottomAdapter = new EsKLineViewPagerAdapter(mViews);
        mKLineViewPage.setAdapter(mBottomAdapter);

        OnPageChangeListener listener = new OnPageChangeListener();
        mKLineViewPage.addOnPageChangeListener(listener);

        // Reopens the page last stored in the singleton and applies that page's bet, icon, tab and
        // red point visibility.
        switchView(EsKLineData.getInstance()
                .getTabCurrentIndex());
    }

    private void initPhotoView() {
        mPvNewsPic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only a tap that isButtonUtils does not count as a fast double click, keyed by
                // the view id, closes the overlay.
                if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                    mRlNewsPicContainer.setVisibility(GONE);
                }
            }

        });
    }

    /**
     * Every measure pass posts a new positioning run for the icon.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setImageViewPosition();
    }

    private void setImageViewPosition() {
        if (mIconTextViewFull == null) {
            return;
        }
        // Posting defers the work until the current pass ends, so the bet view height read below
        // is the laid-out height.
        mIconTextViewFull.post(new Runnable() {
            @Override
            public void run() {
                // Margins are recomputed from scratch on every run. In portrait the bet view
                // height is added so the icon sits above it. Example: if x60 resolves to 60 px and
                // the bet view is 120 px tall, bottomMargin is 180.
                int bottomMargin = (int) getResources().getDimension(R.dimen.x60);
                int rightMargin = (int) getResources()
                        .getDimension(R.dimen.x15);

                boolean isLand = EsKLineData.getInstance().isLand();
                if (isLand) {
                    setIconText(R.string.es_icon_portrait);
                } else {
                    setIconText(R.string.es_icon_landscape);
                    bottomMargin += mKLineBetView.getHeight();
                }

                float quoteWidth = 0.0f;
                // Only in minute mode with quotes shown is the minute chart's quote column width
                // added to the right margin, truncated to int, which shifts the icon left of that
                // column.
                if (EsKLineData.getInstance().isMinTick()
                        && EsKLineData.getInstance().isShowQuotes()) {
                    quoteWidth = mKLineMinView.getQuoteWidth();
                    rightMargin += (int) quoteWidth;
                }

                LayoutParams layoutParams = (LayoutParams)
                        mIconTextViewFull
                                .getLayoutParams();

                // Unchanged margins are not set again: setLayoutParams requests a layout, which
                // measures this view and posts this runnable again.
                if (layoutParams.rightMargin == rightMargin && layoutParams.bottomMargin == bottomMargin) {
                    return;
                }
                layoutParams.rightMargin = rightMargin;
                layoutParams.bottomMargin = bottomMargin;

                mIconTextViewFull.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Sets the icon only when it changes, since a new text requests a layout.
     */
    private void setIconText(int id) {
        // contentEquals compares the characters against whatever CharSequence the view currently
        // holds.
        String text = getResources().getString(id);
        if (!text.contentEquals(mIconTextViewFull.getText())) {
            mIconTextViewFull.setText(text);
        }
    }

    /**
     * 切换底部tab页面(2为分时图,3为日线图)
     */
    public void switchView(int position) {
        // The index is stored in the singleton right after the page change, so later tab-index
        // checks see the new page. Example: 2 in portrait shows the bet view and icon, hides the
        // tab bar and refreshes the minute data. 3 in landscape hides the bet view, shows the icon
        // and tab bar, and hides the point. 0 or 1 hides the bet view, icon and tab bar, and hides
        // the point.
        if (mKLineViewPage != null) {
            boolean isLand = EsKLineData.getInstance().isLand();
            mKLineViewPage.setCurrentItem(position);
            EsKLineData.getInstance().setTabCurrentIndex(position);
            if (position == 3
                    || position == 2) {
                if (!isLand) {
                    mKLineBetView.setVisibility(VISIBLE);
                } else {
                    mKLineBetView.setVisibility(GONE);
                }
                mIconTextViewFull.setVisibility(VISIBLE);
            } else {
                mKLineBetView.setVisibility(GONE);
                mIconTextViewFull.setVisibility(GONE);
            }

            if (position == 3) {
                mPeriodTabView.setVisibility(VISIBLE);

                //日线图时,需要隐藏闪烁点
                hideRedPoint();
            } else {
                mPeriodTabView.setVisibility(GONE);
            }

            //分时图数据需要重绘
            if (position == 2) {
                mKLineMinView.setAdapterData();
            } else {
                //当切换到newsView 和 pannelView时,需要隐藏闪烁点
                hideRedPoint();
            }
        }
    }

    /**
     * 分时图时显示闪烁点,否则隐藏
     */
    private void switchMinOrDayView() {
        // Called at the end of init, after switchView, so the point's starting visibility follows
        // the minute-tick flag.
        boolean flag = EsKLineData.getInstance().isMinTick();
        if (flag) {
            showRedPoint();
        } else {
            hideRedPoint();
        }
    }

    /**
     * 界面显示时注册EventBus消息并重置界面
     */
    public void startView() {
        // The isRegistered check keeps a second startView from registering the same subscriber
        // twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reapplies orientation-dependent visibility and configuration each time the view is
        // started.
        resetScreen();
    }

    /**
     * 界面不显示时解注册EventBus消息
     */
    public void stopView() {
        // Unregisters only when registered, so stopView can be called repeatedly or before
        // startView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 清除数据时KlineView数据也需要清除
     */
    public void resetView() {
        // The panel is always reset. Of the charts, only the one matching the current mode is
        // reset: the minute chart in minute-tick mode, otherwise the day chart.
        if (mPannelView != null) {
            mPannelView.resetView();
        }

        if (EsKLineData.getInstance().isMinTick() && mKLineMinView != null) {
            mKLineMinView.resetView();
        } else if (mKLineDayView != null) {
            mKLineDayView.resetView();
        }
    }

    /**
     * 隐藏没有行情权限的提示
     */
    public void hidePermissionContract() {
        if(mKLineMinView != null) {
            mKLineMinView.hidePermissionContract();
        }

        if(mKLineDayView != null) {
            mKLineDayView.hidePermissionContract();
        }
    }

    /**
     * 将触摸事件分发给当前显示的分时图或日线图
     */
    public void onKLineTouchEvent(MotionEvent event, boolean isCrossDraw, int action) {

        // The coordinates come from getX and getY, so they are relative to the view that received
        // the event.
        float touchRawX = event.getX();
        float touchRawY = event.getY();
        if (!EsKLineData.getInstance().isMinTick()) {
            //日线图界面下的十字线移动
            if (mKLineDayView != null) {
                // In day mode, y is shifted up by the tab bar height, and the caller's event is
                // moved in place with setLocation. Example: y 300 with a 40 px bar becomes 260.
                // The event is dispatched only if that point lies within the chart height and
                // inside its chart area.
                touchRawY = touchRawY - mPeriodTabView.getHeight();
                event.setLocation(touchRawX, touchRawY);
                if (touchRawY <= mKLineDayView.getViewHigh()
                        && mKLineDayView.isTouchPointInChartView(touchRawX, touchRawY)) {
                    mKLineDayView.onKLineTouchEvent(event, isCrossDraw);
                }
            }
        } else {
            //分时图界面下的十字线移动
            if (mKLineMinView != null && touchRawY <= mKLineMinView.getViewHigh() &&
                    mKLineMinView.isTouchPointInChartView(touchRawX, touchRawY)) {
                mKLineMinView.onKLineTouchEvent(event, isCrossDraw);
            }
        }
    }

    /**
     * K线图长按事件
     */
    public void setLongPress(boolean isLongPress) {
        // Routes the long-press state by the minute-tick flag alone.
        if (EsKLineData.getInstance().isMinTick()) {
            mKLineMinView.setLongPress(isLongPress);
        } else {
            mKLineDayView.setLongPress(isLongPress);
        }
    }

    /**
     * 当前是否在绘制十字线
     */
    public boolean isCrossDraw() {
        // Reports only the minute chart's cross-line state.
        if (mKLineMinView != null) {
            return mKLineMinView.getCrossDraw();
        }

        return false;
    }

    public boolean isTouchKLineChart(int x, int y) {
        if (mKLineMinView != null) {
            boolean flag = false;
            int height = getHeight();
            int width = getWidth();

            // True only on the day page, index 3, and only for points strictly inside this view.
            // Example: with width 1080, x 1080 or x 0 returns false.
            if (EsKLineData.getInstance().getTabCurrentIndex() == 3
                    && x > 0 && x < width && y > 0 && y < height) {
                flag = true;
            }

            return flag;
        }


        return false;
    }

    private void setContract() {
        // Bet data is refreshed first. The news page reloads its contract only while it is the
        // current tab.
        updateBetData();
        if (EsKLineData.getInstance()
                .getTabCurrentIndex() == 0 && mNewsView != null) {
            mNewsView.updateContract();
        }
    }

    private void updateBetData() {

        if(mKLineBetView != null) {
            mKLineBetView.updateContract();
        }

        // The panel refreshes only while it is the current page. The chart that receives bet data
        // is chosen by isDayLine, not by isMinTick.
        if (EsKLineData.getInstance().getTabCurrentIndex() == 1) {
            mPannelView.updateContract();
        }

        if (EsKLineData.getInstance().isDayLine()) {
            if(mKLineDayView != null) {
                mKLineDayView.setBetData();
            }
        } else {
            if(mKLineMinView != null) {
                mKLineMinView.setBetData();
            }
        }
    }

    private void updateHisData(char tickCycle) {
        if (EsKLineData.getInstance().isMinTick()) {
            // A cycle of 'D' is not applied to the minute chart, and 'T' is not passed to the day
            // chart. The panel is refreshed in every case.
            if (mKLineMinView != null && tickCycle != 'D') {
                mKLineMinView.setAdapterData();
            }
        } else {
            if (mKLineDayView != null && tickCycle != 'T') {
                mKLineDayView.updateHisData(tickCycle);
            }
        }

        if (mPannelView != null) {
            mPannelView.updateContract();
        }


    }


    private void updateHisMin() {
        // In day-line mode the day chart's history view is refreshed. Otherwise the minute chart
        // is refreshed only when minute-tick mode is also set.
        if (EsKLineData.getInstance().isDayLine()) {
            if (mKLineDayView != null) {
                mKLineDayView.updateHisView();
            }
        } else {
            if (EsKLineData.getInstance().isMinTick() && mKLineMinView != null) {
                mKLineMinView.setAdapterData();
            }
        }
    }


    private void resetScreen() {
        boolean isLand = EsKLineData.getInstance().isLand();

        int index = EsKLineData.getInstance().getTabCurrentIndex();

        // Uses the same rule as switchView: the bet view is visible only on page 2 or 3 in
        // portrait.
        boolean flag = index == 2 || index == 3;
        if (mKLineBetView != null) {
            mKLineBetView.setVisibility(flag && !isLand ? VISIBLE : GONE);
        }

        // The landscape flag is pushed into the tab bar and both charts so each can adjust its own
        // layout.
        if (mPeriodTabView != null) {
            mPeriodTabView.setViewLandscape(isLand);
        }

        if (mKLineMinView != null) {
            mKLineMinView.setKLineMinViewConfiguration(isLand);
        }

        if (mKLineDayView != null) {
            mKLineDayView.setKLineViewConfiguration(isLand);
        }

        if (mPeriodTabView != null) {
            mPeriodTabView.setOnKLineTabSelectListener(
                    new EsKLinePeriodTabView.KLineTabSelectListener() {
                        @Override
                        public void onPeriodTabSelected(int position) {
                            // The active chart is cleared before anything else. A negative
                            // position stops after this reset, without changing the period or
                            // notifying the listener.
                            resetView();
                            if (position >= 0) {
                                EsKLineData.getInstance()
                                        .changeCurrentPeriod(position);
                                EsKLineData.getInstance().setIsNewContract(false);

                                if(mListener != null) {
                                    // The switch is requested only in portrait and only when
                                    // EsDataApi.hasTCData is true for the current contract number;
                                    // otherwise it is hidden.
                                    if(!EsKLineData.getInstance().isLand() && EsDataApi.hasTCData(EsKLineData.getInstance().getContract().getContractNo())) {
                                        mListener.isShowTcSwitch(true);
                                    } else {
                                        mListener.isShowTcSwitch(false);
                                    }
                                }
                            }
                        }
                    });
        }

    }

    private void showRedPoint() {
        // The visibility guard keeps an already shown point from restarting its pulse.
        if (mRedPointView != null && mRedPointView.getVisibility() != View.VISIBLE) {
            mRedPointView.startAnimation(mAnim);

            mRedPointView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRedPoint() {
        // The animation is cleared along with hiding the view.
        if (mRedPointView != null && mRedPointView.getVisibility() != View.GONE) {
            mRedPointView.clearAnimation();
            mRedPointView.setVisibility(View.GONE);
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so the view changes below run there.
     * Events from any sender other than 2 are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KLineEvent kLineEvent) {
        if (kLineEvent.getSender() != 2) {
            return;
        }

        int action = kLineEvent.getAction();
        switch (action) {
            case 2000:
                setContract();
                break;
            case 2001:
                updateBetData();
                break;
            case 2002:
                // Expects getData to hold a Character, which is unboxed to the cycle char.
                updateHisData((Character) kLineEvent.getData());
                break;
            case 2003:
                updateHisMin();
                break;
            // After resetting, this case falls through to the redraw of the active chart's main
            // area, like 2107, 2109 and 2112.
            case 2106:
                resetView();
                // 重置后继续重绘主图区域
            case 2107:
            case 2109:
            case 2112:
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.invalidateMainRect();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.invalidateMainRect();
                    }
                }
                break;
            // Redraws only the line-tag area of the active chart.
            case 2108:
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.invalidateLineTagRect();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.invalidateLineTagRect();
                    }
                }
                break;
            case 2111:
                // Expects getData to hold a Short, which is unboxed before being passed on. Only
                // the day chart receives it, whatever the current mode.
                short quoteStatus = (Short) kLineEvent.getData();
                if (mKLineDayView != null) {
                    mKLineDayView.updateTimeCount(quoteStatus);
                }
                break;
            // Refreshes the data of whichever chart matches the current mode.
            case 2103:
                if (EsKLineData.getInstance().isMinTick()) {
                    if (mKLineMinView != null) {
                        mKLineMinView.setAdapterData();
                    }
                } else {
                    if (mKLineDayView != null) {
                        mKLineDayView.updateAdapter();
                    }
                }
                break;
            case 2101:
                resetScreen();
                break;
            // Codes not listed, including 2100 posted by the corner icon, are ignored here.
            default:
                break;

        }
    }

    /**
     * Only selecting page 0 has an effect: the news view is shown each time that page becomes
     * current.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    mNewsView.show();
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Implemented by the host and called from the period tab listener after a valid period change.
     */
    public interface KLineUIListener {

        void isShowTcSwitch(boolean flag);
    }
}
