package com.zenbenia.ui.quote.kline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.NewsTCContract;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.adapter.KLineDayAdapter;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.draw.DrawFactory;
import com.zenbenia.ui.quote.kline.draw.IKLineDraw;
import com.zenbenia.ui.quote.kline.draw.MainDraw;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.ToastHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class EsKLineDayView extends EsKLineBaseView {

    private static final String TAG = "EsKLineMinView";
    /**
     * Key of the volume indicator in the ordered parameter list. initIndexData splits the list
     * around it: main indicator keys come before it and child indicator keys come after it.
     */
    private static final String CJL = "CJL";
    /**
     * Length in milliseconds of the 0..1 animator. While it runs, calculateValue uses the animated
     * fraction to pull mStopIndex toward mStartIndex, so the visible bars appear from left to
     * right.
     */
    private static final long ANIMATION_DURATION = 500;// 动画时长
    private Context mContext;
    /**
     * These defaults are overwritten by init and setKLineViewConfiguration. setGridRows and
     * setGridColumns clamp both counts to at least 1, because drawGird divides the area width and
     * height by them.
     */
    private int mGridRows = 4;                 // 纵向网格行数
    private int mGridColumns = 4;              // 横向网格列数
    /**
     * The three ratios are only relative weights, because initRect divides each by their sum. With
     * 0.299, 0.107 and 0.172 the sum is 0.578, so the areas get about 51.7%, 18.5% and 29.8% of
     * the free height.
     */
    private float mMainHeightRadio;            // 主视图高度比例
    private float mVolumeHeightRadio;          // 成交量视图高度比例
    private float mChildHeightRadio;           // 副视图高度比例

    /**
     * Set by calculateMainTopValue to 0, one mTopPadding or two, depending on the TC switch and on
     * whether the main title takes two lines. initRect starts the main Rect below it.
     */
    private float mMainTopPadding;             // 画图表顶部的小距离
    /**
     * Height of each area's title strip. initRect subtracts one strip for every area after the
     * first, and drawTopValue puts the baseline of each area's title inside the strip above that
     * area.
     */
    private float mTopPadding;
    private float mBottomPadding;
    private float mTextLeftPadding;           // 文字左边预留的间隙
    private float mStartPadding;               // 视图左右两侧预留的间隙
    /**
     * calculateValue recomputes all six range values on every frame, from sentinels of plus and
     * minus Float.MAX_VALUE, using only the bars that are visible.
     */
    private double mVolumeMaxValue;            // 成交量视图区域最大值
    private double mVolumeMinValue;            // 成交量视图区域最小值
    private double mChildMaxValue;             // 副视图区域最大值
    private double mChildMinValue;             // 副视图区域最小值
    private double mPositionMaxValue;          // 持仓量视图区域最大值
    private double mPositionMinValue;          // 持仓量视图区域最小值
    /**
     * Bar spacing in unscaled data coordinates: getX(i) is i * mPointWidth. The canvas scale by
     * mScaleX in drawKLine turns it into on-screen pixels.
     */
    private float mPointWidth;                 // 每个数据点的宽度
    /**
     * Set in notifyChanged to (mItemCount - 1) * mPointWidth, the distance from the first to the
     * last bar centre. isFullScreen and getMinTranslateX compare it with the drawable width.
     */
    private float mDataLen;                    // 数据总长度

    /**
     * View-pixel bounds of the tick button drawn under the crosshair in drawKLine. isClickButton
     * tests taps against them, so they always hold the position from the last frame that drew the
     * button.
     */
    private float mButtonLeft;
    private float mButtonRight;
    private float mButtonTop;
    private float mButtonBottom;

    /**
     * initRect rebuilds all three Rects on every measure and every fold toggle. Zero-height Rects
     * stand for hidden areas, so the code can read them without null checks after the first
     * layout.
     */
    protected Rect mMainRect;                  // 主图区域Rect
    protected Rect mVolumeRect;// 成交量视图的高度Rect
    protected Rect mChildRect; // 副图内容Rect
    /**
     * Pixels per value unit, which is area height divided by the value range. A value v maps to
     * top + (max - v) * unit. A mMainUnitY of 0 means there is no main range, and it turns off
     * candle drawing and price labels.
     */
    private double mMainUnitY = 1;     // 主视图纵向单位坐标值
    private double mVolumeUnitY = 1;     // 成交量视图纵向单位坐标值
    private double mPositionUnitY = 1;     // 持仓量视图纵向单位坐标值
    private double mChildUnitY = 1;     // 次图纵向单位坐标值
    /**
     * calculateValue sets it to -1 whenever the crosshair is off. drawCross and changeIndex clamp
     * it to the visible range.
     */
    private int mSelectedIndex = 0;           // 选中项的索引
    private int mStartIndex = 0;           // 可见的第一条数据的引索
    private int mStopIndex = 0;            // 可见的最后一条数据的引索
    private int mHighPosition = 0;         // 可见的最高点的引索
    private int mLowPosition = 0;          // 可见最低点的引索

    /**
     * Data-space offset added to every bar x before the canvas is scaled. Gestures never write it
     * directly: it always comes from mScrollX through setTranslateXFromScrollX.
     */
    private float mTranslateX = 0;                     // 当前滑动的距离
    /**
     * Kept within getMinScrollX..getMaxScrollX by scrollTo and checkAndFixScrollX. A value of 0
     * shows the newest bar at the right edge.
     */
    protected int mScrollX = 0; // X轴滑动位置，即Scroller.getCurrX()
    /**
     * onDraw reloads it from EsKLineData on every frame, and onScale clamps it to [mScaleXMin,
     * mScaleXMax] before storing it back there, so the shared value is the one in use.
     */
    protected float mScaleX = 1.0f;
    /**
     * Set by initIndexData: an area shows when at least one of its indicators is enabled or absent
     * from the config. mIsShowEmpty marks the main key EMPTY, which hides the main indicator and
     * its title but keeps the candles.
     */
    private boolean mIsShowMain = false;
    private boolean mIsShowVolumn = false;
    private boolean mIsShowSub = false;
    private boolean mIsShowEmpty = false;
    /**
     * Seconds value drawn at the lower right of the main area, only for one-minute periods (show
     * type 'M', slice 1). updateTimeCount sets it under the same check.
     */
    private short mTimeCount = 0;
    /**
     * Candle renderer drawn whatever main indicator is chosen. mBaseViewDraw points to the same
     * object through the interface, and setThemeColor and setBaseDrawStyle style it through this
     * typed field.
     */
    private MainDraw mBaseMainDraw;
    private IKLineDraw mBaseViewDraw;
    private IKLineDraw mMainDraw;
    private IKLineDraw mVolumeDraw;            // 成交量绘制
    private IKLineDraw mChildDraw;             // 副图绘制
    /**
     * Assigned nowhere in this class, so getMinScrollX returns 0 and scrolling stops when the
     * newest bar reaches the right edge.
     */
    private float mOverScrollRange = 0;        // 滑动超出区域，过度滑动
    protected float mScaleXMin = 0.5f;
    protected float mScaleXMax = 8;
    private KLineDayAdapter mDayAdapter;

    protected ValueAnimator mValueAnimator;

    private EsKLineHisTickPopUpWindow mPopupWindow;

    /**
     * Indicator visibility config read from preferences. A key mapped to false disables that
     * indicator, and a missing key counts as enabled. If the stored string is null, empty or not
     * valid JSON, it stays an empty object and every indicator counts as enabled.
     */
    private JSONObject mJson;

    /**
     * Latest TC data delivered to newsEvent. It is null until the first event arrives, and
     * drawTCLine and drawTCValue return early while it is null.
     */
    private NewsTCContract mTCData;

    /**
     * Set through setShowHisFlag. While it is true, scrolling is disabled, drawCross only turns on
     * long-press mode, and initRect skips the redistribution of heights for hidden areas.
     */
    private boolean mIsShowHis;
    /**
     * onLeftSlide only calls addHeaderData while this is false, and onRightSlide clears it when
     * the user scrolls past the newest bar.
     */
    private boolean isRefreshing;

    public EsKLineDayView(Context context) {
        this(context, null);
    }

    public EsKLineDayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain to this one, so init runs once per instance, after the base class has
     * created the paints that init configures.
     */
    public EsKLineDayView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here. initIndexData must run before initDraw, because initDraw reads mJson and
     * the visibility flags. initDraw creates mBaseMainDraw, which setThemeColor and
     * setBaseDrawStyle then style. The adapter is installed before anything reads data.
     */
    private void init(Context context) {
        mContext = context;
        initIndexData();
        setWillNotDraw(false);
        mDayAdapter = new KLineDayAdapter();
        setAdapter(mDayAdapter);
        // mBetData is the shared quote snapshot. drawGird and drawHighLowPosition use it to format
        // prices, and drawLastPriceLine uses it for the last price.
        mBetData = EsKLineData.getInstance().getBetData();
        // 网格数及各区域高度比例
        mGridRows = 4;
        mGridColumns = 4;
        mMainHeightRadio = 0.299f;
        mVolumeHeightRadio = 0.107f;
        mChildHeightRadio = 0.172f;
        mTextLeftPadding = 5f;
        mBottomPadding = getDimension(R.dimen.x45);
        mTopPadding = getResources().getDimension(R.dimen.x58);
        mPointWidth = getDimension(R.dimen.x13);
        mStartPadding = getDimension(R.dimen.x20);
        EsKLineData.getInstance().initParams(mContext);
        initDraw();
        setThemeColor();
        setTextSize(getDimension(R.dimen.x34));
        setBaseDrawStyle();
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mSupportLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mResistanceLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mPivotLinePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mTCValuePaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mHighPointPaint.setStrokeWidth(getDimension(R.dimen.x3));
        mLowPointPaint.setStrokeWidth(getDimension(R.dimen.x3));
        mSupportLinePaint.setTextSize(getDimension(R.dimen.x25));
        mResistanceLinePaint.setTextSize(getDimension(R.dimen.x25));
        mPivotLinePaint.setTextSize(getDimension(R.dimen.x25));
        mTCValuePaint.setTextSize(getDimension(R.dimen.x40));
        mHighPointPaint.setTextSize(getDimension(R.dimen.x32));
        mLowPointPaint.setTextSize(getDimension(R.dimen.x32));
        mExpendBgPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTrianglePaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTimeCountPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mTimeCountPaint.setTextSize(getDimension(R.dimen.x32));
        mCostPriceRectPaint.setStrokeWidth(getDimension(R.dimen.x2));
        mCostPriceRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCostPriceRectPaint.setColor(getColor(R.color.es_subTextColor));
        mCostPriceRectPaint.setAlpha(120);
        mCostPriceTextPaint.setTextSize(getResources().getDimension(R.dimen.x30));
        mCostPriceTextPaint.setStrokeWidth(getDimension(R.dimen.x1));
        mCostPriceTextPaint.setColor(getColor(R.color.es_white));
        // The listener only invalidates. calculateValue reads the animated fraction on each
        // resulting frame, so the bars grow in over 500 ms without any other state change.
        mValueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        mValueAnimator.setDuration(ANIMATION_DURATION);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                invalidate();
            }
        });
        initPopupWindow();
        // Makes newsEvent a main-thread subscriber. The matching unregister is in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    private void initIndexData() {
        String configString = EsSPHelper.getIndexConfig(mContext);
        mJson = new JSONObject();
        // If the config is null, empty or fails to parse, mJson stays empty, and every has() check
        // below fails, which enables all three areas.
        if (configString != null && !configString.isEmpty()) {
            try {
                mJson = new JSONObject(configString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<String> allParamsKey = EsKLineData.getInstance().getAllParamsKey();
        List<String> typeParamsKey = new ArrayList<>();
        // The list is split around CJL. Main candidates are the keys from position 0 up to but
        // excluding position index - 1, and child candidates are everything after CJL. Example:
        // with [MA, BOLL, SAR, CJL, MACD], index is 3, so main is [MA, BOLL] and child is [MACD].
        // CJL must be at position 1 or later, otherwise subList gets a negative bound and throws.
        int index = allParamsKey.indexOf(CJL);
        List<String> mainParams = new ArrayList<>(allParamsKey.subList(0, index - 1));
        typeParamsKey.add(allParamsKey.get(index));
        List<String> subParams = new ArrayList<>(allParamsKey.subList(index + 1, allParamsKey.size()));

        // One enabled or unconfigured main indicator is enough to show the main area, and the loop
        // stops there. A value that is not a boolean throws JSONException, which is logged, and
        // the loop moves on to the next key.
        for (String str : mainParams) {
            if (!mJson.has(str)) {
                mIsShowMain = true;
                break;
            } else {
                try {
                    if (mJson.getBoolean(str)) {
                        mIsShowMain = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A missing volume key shows the volume area. A present key shows it only when it is true,
        // and a non-boolean value leaves it hidden after logging.
        String str = typeParamsKey.get(0);
        if (mJson.has(str)) {
            try {
                if (mJson.getBoolean(str)) {
                    mIsShowVolumn = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mIsShowVolumn = true;
        }

        // Same rule as for the main indicators: the child area shows as soon as one child key is
        // missing from the config or mapped to true.
        for (String subStr : subParams) {
            if (!mJson.has(subStr)) {
                mIsShowSub = true;
                break;
            } else {
                try {
                    if (mJson.getBoolean(subStr)) {
                        mIsShowSub = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Publishes the volume visibility to the shared EsKLineData so other components can see
        // whether the volume area is configured on.
        EsKLineData.getInstance().setIsHasVolumeInParamConfig(mIsShowVolumn);
    }

    /**
     * Builds the draw objects from the saved parameter keys. setMainDraw, setVolDraw and
     * setChildDraw each keep the previous object when DrawFactory returns null, so an unknown key
     * leaves the field unchanged (null on first use).
     */
    private void initDraw() {
        mBaseMainDraw = new MainDraw(getContext());
        mBaseViewDraw = mBaseMainDraw;
        String key = EsKLineData.getInstance().getMainParamsKey();
        // For a saved main key of EMPTY, mMainDraw is built from the previous key instead.
        // calculateValue still needs a main draw to find the price range, while mIsShowEmpty hides
        // that draw's lines and title.
        if (key.equals("EMPTY")) {
            mIsShowEmpty = true;
        }
        if (mIsShowEmpty) {
            setMainDraw(EsKLineData.getInstance().getPreviousMainParamsKey());
        } else {
            setMainDraw(key);
        }

        // If the saved main indicator has since been switched off in the config, changeMainParam
        // moves on to the next key that is not disabled.
        if (mIsShowMain && !mIsShowEmpty) {
            try {
                if (mJson.has(key) && !mJson.getBoolean(key)) {
                    changeMainParam();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mIsShowVolumn) {
            setVolDraw(EsKLineData.getInstance().getVolumeParamsKey());
        }
        if (mIsShowSub) {
            try {
                // Same for the child area: a saved child key disabled in the config is skipped
                // through changeChildParam, and otherwise the saved key is used as it is.
                if (mJson.has(EsKLineData.getInstance().getChildParamsKey()) && !mJson.getBoolean(EsKLineData.getInstance().getChildParamsKey())) {
                    changeChildParam();
                } else {
                    setChildDraw(EsKLineData.getInstance().getChildParamsKey());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the sizes from the specs without looking at their mode, shortens the height by x3 in
     * landscape, and rebuilds the Rects. Because of this, every layout pass refreshes the areas
     * from the current size and flags.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int) mWidth, (int) mHeight);
        if (EsKLineData.getInstance().isLand()) {
            mHeight = mHeight - getDimension(R.dimen.x3);
        }
        setMeasuredDimension((int) mWidth, (int) mHeight);
        initRect();
    }

    /**
     * getMinTranslateX depends on mWidth, so mTranslateX is derived again from the unchanged
     * mScrollX to keep the same bars in view after a resize.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setTranslateXFromScrollX(mScrollX);
    }

    protected void initRect() {
        // 主图高度
        float mainHeight;
        // 成交量视图高度
        float volumeHeight;
        // 副视图高度
        float childHeight;

        // Free height is the total minus the bottom time strip, minus one title strip for each
        // area after the first, minus the main title padding. Example in portrait: mHeight 1000,
        // bottom 45, strip 58, main padding 58 gives 1000 - 45 - 2 * 58 - 58 = 781.
        float displayHeight = mHeight;
        int defaultChildCount = 3;
        if (mVolumeHeightRadio == 0) {
            defaultChildCount = 2;
        }

        displayHeight -= mBottomPadding;

        // 去除各区域所占用的头部高度
        displayHeight -= (defaultChildCount - 1) * mTopPadding;
        // 主图及时间高度
        displayHeight -= mMainTopPadding;

        // 根据设置的主图、成交量、副图所占比例分别决定其实际高度
        mainHeight = displayHeight * mMainHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);
        volumeHeight = displayHeight * mVolumeHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);
        childHeight = displayHeight * mChildHeightRadio / (mMainHeightRadio + mVolumeHeightRadio + mChildHeightRadio);

        // Main bottom before this layout, or 0 on the first call. It is compared at the end so
        // that the popup height is updated only when the main area actually moved.
        float mainRectHeight = mMainRect != null ? mMainRect.bottom : 0;

        // Outside TC mode and the history view, the heights follow which areas show. When folded,
        // main takes everything above the time strip. With volume only, main also takes the child
        // share plus one strip. With child only in portrait, main also takes the volume share.
        // With neither area shown, main takes everything.
        if (!EsKLineData.getInstance().isInTcMode() && !mIsShowHis) {
            if (!EsKLineData.getInstance().isShowDaySub()) {
                // 只显示主图
                mainHeight = mHeight - mBottomPadding - mMainTopPadding;
                volumeHeight = 0;
                childHeight = 0;
            } else if (mIsShowVolumn && !mIsShowSub) {
                mainHeight = mainHeight + childHeight + mTopPadding;
                childHeight = 0;
            } else if (!mIsShowVolumn && mIsShowSub) {
                // In landscape the volume ratio is 0, so volumeHeight is already 0 and there is no
                // share to move into the main area.
                if (!mIsLand) {
                    mainHeight = mainHeight + volumeHeight + mTopPadding;
                }
                volumeHeight = 0;
            } else if (!mIsShowVolumn) {
                mainHeight = mHeight - mBottomPadding - mMainTopPadding;
                volumeHeight = 0;
                childHeight = 0;
            }
        }

        // 主图及时间
        if (mIsShowMain && !mIsShowEmpty) {
            mMainRect = new Rect((int) mStartPadding, (int) mMainTopPadding, (int) (mWidth - mStartPadding), (int) (mMainTopPadding + mainHeight));
        } else {
            mMainRect = new Rect((int) mStartPadding, 0, (int) (mWidth - mStartPadding), (int) (mainHeight + mMainTopPadding));
        }

        // 成交量视图区域
        if (mVolumeHeightRadio == 0) {
            mVolumeRect = new Rect((int) mStartPadding, mMainRect.bottom, (int) (mWidth - mStartPadding), mMainRect.bottom);
        } else {
            mVolumeRect = new Rect((int) mStartPadding, (int) (mMainRect.bottom + mTopPadding), (int) (mWidth - mStartPadding), (int) (mMainRect.bottom + volumeHeight + mTopPadding));
        }

        // 副图区域
        if (volumeHeight == 0 && childHeight != 0) {
            mChildRect = new Rect((int) mStartPadding, (int) (mMainRect.bottom + mTopPadding), (int) (mWidth - mStartPadding), (int) (mMainRect.bottom + mTopPadding + childHeight));
        } else if (childHeight == 0 && volumeHeight != 0) {
            mChildRect = new Rect((int) mStartPadding, mVolumeRect.bottom, (int) (mWidth - mStartPadding), mVolumeRect.bottom);
        } else if (volumeHeight == 0 && childHeight == 0) {
            mChildRect = new Rect((int) mStartPadding, mMainRect.bottom, (int) (mWidth - mStartPadding), mMainRect.bottom);
        } else {
            mChildRect = new Rect((int) mStartPadding, (int) (mVolumeRect.bottom + mTopPadding), (int) (mWidth - mStartPadding), (int) (mVolumeRect.bottom + childHeight + mTopPadding));
        }
        // The popup covers the part of the view below the main area, so its height is refreshed
        // only when the main bottom has moved.
        if (mPopupWindow != null && mainRectHeight != mMainRect.bottom) {
            mPopupWindow.setHisTickHigh(getHisTicKViewHigh());
        }
    }


    //绘制网格等背景
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is reloaded from shared state on every frame, so any value stored through
        // EsKLineData.setScale applies at the next draw.
        mScaleX = EsKLineData.getInstance().getScale();

        // Before layout, or when the main area gets no height, nothing is drawn, not even the
        // background.
        if (mWidth == 0 || mMainRect.height() == 0) {
            return;
        }

        // isNormal turns false only for a main contract with the TC switch on, in portrait, with a
        // TC entry selected and TC data present. In that layout the area below the main chart
        // holds TC text instead of the lower charts, and the tick popup is closed.
        boolean isNormal = true;
        Contract contract = EsKLineData.getInstance().getContract();
        if (EsBaseApi.isMainContract(contract.getContractNo())
                && EsKLineData.getInstance().getTCSwitch() && !EsKLineData.getInstance().isLand()
                && EsKLineData.getInstance().getSelectedTCIndex() > -1 && EsDataApi.hasTCData(
                contract.getContractNo())) {
            isNormal = false;
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }

        // Runs on every frame until the loaded bars are wide enough to fill the drawable width, as
        // decided by isFullScreen.
        if (!isFullScreen()) {
            mDayAdapter.addHeaderData();
        }

        boolean isShowSub = EsKLineData.getInstance().isShowDaySub();

        drawBackground(canvas, isNormal);
        // 计算价格参数
        calculateValue();

        canvas.save();
        canvas.scale(1, 1f);

        // 画线时需要把缩放个去掉
        float lineWidth = getDimension(R.dimen.x3);
        // When zoomed in, indicator lines get x3 divided by the scale, which offsets the
        // horizontal canvas scale in drawKLine. When zoomed out they keep x3. Example: at scale 2
        // the width passed in is x3 / 2.
        if (getScaleX() < 1) {
            setLineWidth(lineWidth);
        } else {
            setLineWidth(lineWidth / getScaleX());
        }

        // 绘制折叠icon
        drawIcon(canvas, isNormal, isShowSub);

        // 绘制网格等背景
        drawGird(canvas, isNormal, isShowSub);

        if (mIsHidePermissionContract) {//无权限时网格等背景绘制出来，但TC数据，K线图图不绘制
            return;
        }

        // 绘制支撑压力线
        drawTCLine(canvas);

        // 绘制左上角字符
        drawTopValue(canvas, isNormal, isShowSub);

        // 绘制K线等视图
        drawKLine(canvas, isNormal, isShowSub);

        // 绘制TC数据
        drawTCValue(canvas);

        // Matches the save above. drawKLine also restores its own translate and scale before it
        // draws the price lines, so those lines are in view pixels.
        canvas.restore();
    }

    // 绘制折叠icon
    private void drawIcon(Canvas canvas, boolean isNormal, boolean isShowSub) {
        // Draws nothing in the TC layout or in draw-line mode, so the fold tab appears only in the
        // normal chart.
        if (!isNormal) {
            return;
        }

        if (EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        // When expanded with a lower area, the tab hangs below the main bottom and its triangle
        // points down from x10 below that edge. Otherwise the tab sits above the main bottom and
        // the triangle points up. The tab is centred on half the main width measured from x 0, the
        // same centre that isTouchPointInIcon tests.
        if (isShowSub && (mIsShowVolumn || mIsShowSub)) {
            RectF rect = new RectF(mMainRect.width() / 2.0f - IconWidth / 2.0f, mMainRect.bottom,
                    mMainRect.width() / 2.0f + IconWidth / 2.0f,
                    mMainRect.bottom + IconHeight);
            Path path = new Path();
            path.moveTo(mMainRect.width() / 2.0f + triangleWidth / 2.0f, mMainRect.bottom + getDimension(R.dimen.x10));
            path.lineTo(mMainRect.width() / 2.0f, mMainRect.bottom + getDimension(R.dimen.x10) + triangleHeight);
            path.lineTo(mMainRect.width() / 2.0f - triangleWidth / 2.0f, mMainRect.bottom + getDimension(R.dimen.x10));
            path.close();
            canvas.drawRoundRect(rect, getDimension(R.dimen.x5), getDimension(R.dimen.x5), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        } else {
            RectF rect = new RectF(mMainRect.width() / 2.0f - IconWidth / 2.0f, mMainRect.bottom - IconHeight,
                    mMainRect.width() / 2.0f + IconWidth / 2.0f,
                    mMainRect.bottom);
            Path path = new Path();
            path.moveTo(mMainRect.width() / 2.0f + triangleWidth / 2.0f, mMainRect.bottom - getDimension(R.dimen.x10));
            path.lineTo(mMainRect.width() / 2.0f, mMainRect.bottom - getDimension(R.dimen.x10) - triangleHeight);
            path.lineTo(mMainRect.width() / 2.0f - triangleWidth / 2.0f, mMainRect.bottom - getDimension(R.dimen.x10));
            path.close();
            canvas.drawRoundRect(rect, getDimension(R.dimen.x5), getDimension(R.dimen.x5), mExpendBgPaint);
            canvas.drawPath(path, mTrianglePaint);
        }

    }

    // TC数据显示在K线图下面空白处
    private void drawTCValue(Canvas canvas) {
        // Draws nothing without TC data, in landscape, or with the TC switch off, the same guard
        // as drawTCLine.
        if (mTCData == null || EsKLineData.getInstance().isLand() || !EsKLineData.getInstance().getTCSwitch()) {
            return;
        }

        // 截取交易策略
        String strategy = subString(mTCData.getNewsTcReport(), "交易策略", "备选策略");
        strategy = strategy.trim();
        // 截取备选策略
        String reservedStrategy = subString(mTCData.getNewsTcReport(), "备选策略", "技术点评");
        reservedStrategy = reservedStrategy.trim();
        // 截取点评
        String tcComment = subString(mTCData.getNewsTcReport(), "技术点评", "支撑位和阻力位");
        tcComment = tcComment.trim();
        // 交易策略时间
        String strategyTime = mTCData.getNewsTcTime();
        if (strategy.isEmpty()) {
            strategy = ": 无";
        }

        if (reservedStrategy.isEmpty()) {
            reservedStrategy = ": 无";
        }

        if (tcComment.isEmpty()) {
            tcComment = ": 无";
        }

        if (strategyTime.isEmpty()) {
            strategyTime = "无";
        }

        // Every block is a StaticLayout wrapped to the view width minus the x40 left margin and
        // minus bounds.width(). Each block is drawn below the blocks above it by adding up their
        // layout heights.
        StringBuilder builder = new StringBuilder(getString(R.string.es_tc_news_trade_strategy));
        builder.append(strategy);
        Rect bounds = new Rect();
        Rect rectFrame = new Rect();
        // bounds is measured once from the start of the strategy text, and its width is reused as
        // the extra right margin for all four layouts.
        mTCValuePaint.getTextBounds(builder.toString(), 0,
                getString(R.string.es_tc_news_trade).length() - 1, bounds);
        StaticLayout strategyLayout = new StaticLayout(builder.toString(), mTCValuePaint, (int) (mWidth - getDimension(R.dimen.x40) - bounds.width()), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        // The text starts under the time strip below the main area, which is where drawBackground
        // paints that strip in this layout.
        float bottomResidue = mMainRect.bottom + mBottomPadding;
        Paint.FontMetrics fontMetrics = mSupportLinePaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        // Vertical offset from the support paint's metrics: (descent - ascent - bottom - top) / 2.
        // Example: ascent -28, descent 7, top -30, bottom 8 gives (35 - 8 + 30) / 2 = 28.5.
        float offY = (fontTotalHeight - fontMetrics.bottom - fontMetrics.top) / 2.0f;
        canvas.save();
        canvas.translate(getDimension(R.dimen.x40), bottomResidue + (getDimension(R.dimen.x40) + offY) * 1);
        strategyLayout.draw(canvas);
        canvas.restore();

        //备选策略
        StringBuilder reservedBulider = new StringBuilder(getString(R.string.es_tc_news_backup_strategy));
        reservedBulider.append(reservedStrategy);
        mTCValuePaint.getTextBounds(reservedBulider.toString(), 0,
                reservedBulider.toString().length() - 1, rectFrame);
        StaticLayout reservedLayout = new StaticLayout(reservedBulider.toString(), mTCValuePaint, (int) (mWidth - getDimension(R.dimen.x40) - bounds.width()), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        canvas.save();
        canvas.translate(getDimension(R.dimen.x40), bottomResidue + (getDimension(R.dimen.x40) + offY) * 1
                + strategyLayout.getHeight());
        reservedLayout.draw(canvas);
        canvas.restore();


        // 技术点评
        StringBuilder commentBuilder = new StringBuilder(getString(R.string.es_tc_news_comment));
        commentBuilder.append(tcComment);
        // Width of the first character of the comment. It is used to estimate how many characters
        // fit on one wrapped line.
        mTCValuePaint.getTextBounds(commentBuilder.toString(), 0,
                1, rectFrame);
        int charWidth = rectFrame.width();

        mTCValuePaint.getTextBounds(commentBuilder.toString(), 0,
                commentBuilder.toString().length() - 1, rectFrame);
        // The comment is cut to fit the space above the child bottom: lines = remaining height /
        // text height, and characters = lines * wrap width / character width. Example: 300 px
        // left, text 30 px high, wrap 900 px, character 30 px gives 10 lines and 10 * 900 / 30 =
        // 300 characters.
        int line = (int) (mChildRect.bottom - rectFrame.height() - (bottomResidue + (getDimension(R.dimen.x40) + offY) * 1
                + strategyLayout.getHeight() + reservedLayout.getHeight())) / rectFrame.height();
        int charNum = line * ((int) (mWidth - getDimension(R.dimen.x40) - bounds.width())) / charWidth;
        // Clamped to the comment length and to 0, so substring stays in range even when no space
        // is left or the text is shorter than the estimate.
        charNum = Math.min(commentBuilder.toString().length(), charNum);
        if (charNum < 0) {
            charNum = 0;
        }
        StaticLayout commentLayout = new StaticLayout(commentBuilder.toString().substring(0, charNum), mTCValuePaint, (int) (mWidth - getDimension(R.dimen.x40) - bounds.width()), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        canvas.save();
        canvas.translate(getDimension(R.dimen.x40), bottomResidue + (getDimension(R.dimen.x40) + offY) * 1
                + strategyLayout.getHeight() + reservedLayout.getHeight());
        commentLayout.draw(canvas);
        canvas.restore();

        // 交易策略时间
        StringBuilder strategyTimeBuilder = new StringBuilder(getString(R.string.es_tc_news_strategy_time));
        // The strategy time is the last block, placed below the strategy, the alternative strategy
        // and the trimmed comment.
        strategyTimeBuilder.append(" : ").append(strategyTime);
        mTCValuePaint.getTextBounds(strategyTimeBuilder.toString(), 0,
                strategyTimeBuilder.toString().length() - 1, rectFrame);
        StaticLayout strategyTimeLayout = new StaticLayout(strategyTimeBuilder.toString(), mTCValuePaint, (int) (mWidth - getDimension(R.dimen.x40) - bounds.width()), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);

        canvas.save();
        canvas.translate(getDimension(R.dimen.x40), bottomResidue + (getDimension(R.dimen.x40) + offY) * 1
                + strategyLayout.getHeight() + reservedLayout.getHeight() + commentLayout.getHeight());
        strategyTimeLayout.draw(canvas);
        canvas.restore();
    }

    // 画TC支撑压力线
    private void drawTCLine(Canvas canvas) {
        // Draws nothing without TC data, in landscape, or with the TC switch off. Otherwise each
        // level is a full-width dashed line with a right-aligned label.
        if (mTCData == null || EsKLineData.getInstance().isLand() || !EsKLineData.getInstance().getTCSwitch()) {
            return;
        }

        Paint.FontMetrics fontMetrics = mSupportLinePaint.getFontMetrics();
        float fontTotalHeig = fontMetrics.descent - fontMetrics.ascent;
        float offY = (fontTotalHeig - fontMetrics.bottom - fontMetrics.top) / 2.0f;

        Rect textRect = new Rect();

        double support1 = mTCData.getNewsSupport1();
        double support2 = mTCData.getNewsSupport2();
        double support3 = mTCData.getNewsSupport3();
        double resistance1 = mTCData.getNewsResistance1();
        double resistance2 = mTCData.getNewsResistance2();
        double resistance3 = mTCData.getNewsResistance3();
        double pivot = mTCData.getNewsPivot();
        double lastPrice = mTCData.getNewsLast();

        //支撑线文字画在支撑线上，字一样高，测量SUP得到高度
        mSupportLinePaint.getTextBounds("SUP", 0, 2, textRect);
        float supTvHeight = textRect.height();
        //绘制SUP3
        if (support3 > mMainMinValue && support3 < mMainMaxValue) {
            double y = getMainY(support3);
            String strSup3 = "SUP3: " + support3;
            drawDashLine(canvas, mSupportLinePaint, 0, (float) y, mWidth, (float) y);
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strSup3, mWidth - mTextLeftPadding - mSupportLinePaint.measureText(strSup3), strY,
                        mSupportLinePaint);
            }
        }

        //绘制SUP2
        if (support2 > mMainMinValue && support2 < mMainMaxValue) {
            double y = getMainY(support2);
            drawDashLine(canvas, mSupportLinePaint, 0, (float) y, mWidth, (float) y);
            String strSup2 = "SUP2: " + support2;
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strSup2, mWidth - mTextLeftPadding - mSupportLinePaint.measureText(strSup2), strY,
                        mSupportLinePaint);
            }
        }

        //绘制SUP
        if (support1 > mMainMinValue && support1 < mMainMaxValue && support1 != pivot) {
            double y = getMainY(support1);
            // 画SUP支撑线
            drawDashLine(canvas, mSupportLinePaint, 0, (float) y, mWidth, (float) y);
            String strSup = "SUP1: " + support1;
            // SUP字符串起始位置
            float strX = mWidth - mTextLeftPadding - mSupportLinePaint.measureText(strSup);
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strSup, strX, strY, mSupportLinePaint);
            }
        }

        //绘制RES1
        if (resistance1 > mMainMinValue && resistance1 < mMainMaxValue && resistance1 != pivot) {
            double y = getMainY(resistance1);
            // 画RES阻力线
            drawDashLine(canvas, mResistanceLinePaint, 0, (float) y, mWidth, (float) y);
            String strRes = "RES1: " + resistance1;
            // RES字符串起始位置
            float strX = mWidth - mTextLeftPadding - mResistanceLinePaint.measureText(strRes);
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strRes, strX, strY, mResistanceLinePaint);
            }

        }

        //绘制RES2
        if (resistance2 > mMainMinValue && resistance2 < mMainMaxValue) {
            double y = getMainY(resistance2);
            drawDashLine(canvas, mResistanceLinePaint, 0, (float) y, mWidth, (float) y);
            String strRes2 = "RES2: " + resistance2;
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strRes2, mWidth - mTextLeftPadding - mResistanceLinePaint.measureText(strRes2), strY,
                        mResistanceLinePaint);
            }
        }

        //绘制RES3
        if (resistance3 > mMainMinValue && resistance3 < mMainMaxValue) {
            double y = getMainY(resistance3);
            drawDashLine(canvas, mResistanceLinePaint, 0, (float) y, mWidth, (float) y);
            String strRes3 = "RES3: " + resistance3;
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strRes3, mWidth - mTextLeftPadding - mResistanceLinePaint.measureText(strRes3), strY,
                        mResistanceLinePaint);
            }
        }

        //绘制PIVOT 枢轴
        float strX = 0f;
        if (pivot > mMainMinValue && pivot < mMainMaxValue) {
            double y = getMainY(pivot);
            String strPivot = "PIVOT: " + pivot;
            // PIVOT字符串起始位置
            strX = mWidth - mTextLeftPadding - mPivotLinePaint.measureText(strPivot);
            // 画PIVOT线
            drawDashLine(canvas, mPivotLinePaint, 0, (float) y, mWidth, (float) y);
            float strY = (float) (y - fontTotalHeig + offY);
            if (strY > mMainRect.top + supTvHeight) {
                canvas.drawText(strPivot, mWidth - mTextLeftPadding - mPivotLinePaint.measureText(strPivot), strY,
                        mPivotLinePaint);
            }
        }

        //最新价格描红 渐变 箭头 背景透明度 #0BA325  #B6222F
        if (lastPrice > support1 && lastPrice < resistance1) {
            double y = getMainY(pivot);
            if (pivot == resistance1) {
                Rect rect = new Rect((int) (strX - getDimension(R.dimen.x40)), (int) (float) y, (int) (strX),
                        (int) (float) (y + getDimension(R.dimen.x40)));
                if (rect.bottom <= mMainRect.bottom && rect.top >= mMainRect.top) {
                    int color1 = Color.parseColor("#000BA325");
                    int color2 = Color.parseColor("#CC0BA325");
                    GradientDrawable gradientDrawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setBounds(rect);
                    gradientDrawable.draw(canvas);
                    int color3 = Color.parseColor("#CC0BA325");
                    int color4 = Color.parseColor("#FF0BA325");
                    Shader shader = new LinearGradient(rect.left - getDimension(R.dimen.x20),
                            rect.bottom, (rect.left + rect.right) / 2f, rect.bottom + getDimension(R.dimen.x22), new int[]{color3, color4}, null, Shader.TileMode.CLAMP);
                    mResistanceLinePaint.setShader(shader);
                    Path path = new Path();
                    path.moveTo(rect.left - getDimension(R.dimen.x20), rect.bottom);
                    path.lineTo(rect.right + getDimension(R.dimen.x20), rect.bottom);
                    path.lineTo((float) ((rect.left + rect.right) * 0.5), rect.bottom + getDimension(R.dimen.x22));
                    path.close();
                    canvas.drawPath(path, mResistanceLinePaint);
                }
            } else if (pivot == support1) {
                Rect rect = new Rect((int) (strX - getDimension(R.dimen.x40)), (int) (float) (y - getDimension(R.dimen.x40)),
                        (int) (strX), (int) (float) y);
                if (rect.top >= mMainRect.top && rect.bottom <= mMainRect.bottom) {
                    int color1 = Color.parseColor("#CCB6222F");
                    int color2 = Color.parseColor("#00B6222F");
                    GradientDrawable gradientDrawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setBounds(rect);
                    gradientDrawable.draw(canvas);
                    int color3 = Color.parseColor("#CCB6222F");
                    int color4 = Color.parseColor("#FFB6222F");
                    Shader shader = new LinearGradient(rect.left - getDimension(R.dimen.x20),
                            rect.top, (rect.left + rect.right) / 2f, rect.top - getDimension(R.dimen.x22), new int[]{color3, color4}, null, Shader.TileMode.CLAMP);
                    mSupportLinePaint.setShader(shader);
                    Path path = new Path();
                    path.moveTo(rect.left - getDimension(R.dimen.x20), rect.top);
                    path.lineTo(rect.right + getDimension(R.dimen.x20), rect.top);
                    path.lineTo((float) ((rect.left + rect.right) * 0.5), rect.top - getDimension(R.dimen.x22));
                    path.close();
                    canvas.drawPath(path, mSupportLinePaint);
                }
            }
        }
    }

    /**
     * In the normal layout the time strip fills the bottom of the view. In the TC layout a strip
     * of the same height sits right under the main area, matching where drawGird writes the time
     * labels in that case.
     */
    private void drawBackground(Canvas canvas, boolean isNormal) {
        if (isNormal) {
            // 绘制背景
            canvas.drawRect(0, mHeight - mBottomPadding, mWidth, mHeight, mBottomBackgroundPaint);
        } else {
            canvas.drawRect(0, mMainRect.bottom, mWidth, mMainRect.bottom + mBottomPadding, mBottomBackgroundPaint);
        }
    }

    // 计算所有坐标相关参数如：mStartIndex, mStopIndex、mSelectedIndex中等相关信息
    private void calculateValue() {
        // -1 means no selection. drawKLine's final readout requires mSelectedIndex >= 0, and
        // drawTopValue then uses mStopIndex only while the crosshair is off.
        if (!mDrawCross) {
            mSelectedIndex = -1;
        }

        // With no bars, the ranges, units and indices from the last frame are kept, and drawKLine
        // and drawGird check mItemCount themselves.
        if (mItemCount == 0) {
            return;
        }

        // The sentinels start at plus and minus Float.MAX_VALUE, so the first visible bar replaces
        // them through Math.max and Math.min.
        mVolumeMaxValue = -Float.MAX_VALUE;
        mVolumeMinValue = Float.MAX_VALUE;

        mPositionMaxValue = -Float.MAX_VALUE;
        mPositionMinValue = Float.MAX_VALUE;

        mChildMaxValue = -Float.MAX_VALUE;
        mChildMinValue = Float.MAX_VALUE;
        // 根据屏幕左右边界换算出可见数据的起止索引
        mStartIndex = indexOfTranslateX(xToTranslateX(mStartPadding));
        mStopIndex = indexOfTranslateX(xToTranslateX(mWidth - mStartPadding));
        BigDecimal maxValue = null;
        BigDecimal minValue = null;
        double mHighPrice = 0;
        double mLowPrice = 0;
        // A null item ends the method at once. The main range and all unit values then keep their
        // previous values, and the animation clamp below is skipped.
        for (int i = mStartIndex; i <= mStopIndex; i++) {
            HisQuoteData HisQuoteData = getItem(i);
            KLineEntity entity = getAdapterKLineEntity(i);
            if (HisQuoteData == null) {
                return;
            } else {
                if (entity == null) {
                    entity = new KLineEntity();
                }
            }

            // The main range is collected in BigDecimal. Each bar's max is merged with the running
            // max and its min with the running min, and the first bar starts both values.
            if (mMainDraw != null) {
                BigDecimal max = getMaxValue(HisQuoteData, entity);
                BigDecimal min = getMinValue(HisQuoteData, entity);
                if (maxValue != null) {
                    max = maxValue.max(max);
                }
                if (minValue == null) {
                    maxValue = max;
                    minValue = min;
                } else {
                    minValue = minValue.min(min);
                    maxValue = max;
                }
            }

            if (mVolumeDraw != null) {
                double volume_max_value = mVolumeDraw.getMaxValue(HisQuoteData, entity);
                double volume_min_value = mVolumeDraw.getMinValue(HisQuoteData, entity);
                mVolumeMaxValue = Math.max(mVolumeMaxValue, volume_max_value);
                mVolumeMinValue = Math.min(mVolumeMinValue, volume_min_value);

                // 有成交量区域时，持仓量在成交量区域内计算
                if (mVolumeHeightRadio != 0) {
                    double position_max_value = mVolumeDraw.getSubMaxValue(HisQuoteData, entity);
                    double position_min_value = mVolumeDraw.getSubMinValue(HisQuoteData, entity);
                    mPositionMaxValue = Math.max(mPositionMaxValue, position_max_value);
                    mPositionMinValue = Math.min(mPositionMinValue, position_min_value);
                }
            }
            if (mChildDraw != null) {
                double child_max_value = mChildDraw.getMaxValue(HisQuoteData, entity);
                double child_min_value = mChildDraw.getMinValue(HisQuoteData, entity);
                mChildMaxValue = Math.max(mChildMaxValue, child_max_value);
                mChildMinValue = Math.min(mChildMinValue, child_min_value);

                if (mVolumeHeightRadio == 0) {//没有成交量区域时，转换副图内的持仓的计算
                    double position_max_value2 = mChildDraw.getSubMaxValue(HisQuoteData, entity);
                    double position_min_value2 = mChildDraw.getSubMinValue(HisQuoteData, entity);
                    mPositionMaxValue = Math.max(mPositionMaxValue, position_max_value2);
                    mPositionMinValue = Math.min(mPositionMinValue, position_min_value2);
                }
            }
            // 记录最高价所在的位置（i）
            if (i == mStartIndex) {
                mHighPrice = HisQuoteData.getHighPrice();
                mLowPrice = HisQuoteData.getLowPrice();
                mHighPosition = i;
                mLowPosition = i;
            }

            if (mHighPrice < HisQuoteData.getHighPrice()) {
                mHighPrice = HisQuoteData.getHighPrice();
                mHighPosition = i;
            }

            // 记录最低价所在的位置（i）
            if (mLowPrice > HisQuoteData.getLowPrice()) {
                mLowPrice = HisQuoteData.getLowPrice();
                mLowPosition = i;
            }
        }

        // With no main draw, maxValue stays null and a unit of 0 turns off candles and price
        // labels. Example: range 4000..4100 in a 404 px area gives 4.04 px per price unit. A flat
        // range divides by 0 and gives an infinite unit, which is why drawGird checks max > min
        // before writing labels.
        if (maxValue == null || minValue == null) {
            mMainUnitY = 0;
        } else {
            mMainUnitY = mMainRect.height() * 1.0 / (maxValue.subtract(minValue)).doubleValue();
            mMainMaxValue = maxValue.doubleValue();
            mMainMinValue = minValue.doubleValue();
        }
        // Volume and child units use the float sentinels when the matching draw is null, which
        // makes the range huge and the unit tiny. drawKLine also skips a flat range.
        mVolumeUnitY = mVolumeRect.height() * 1.0f / (mVolumeMaxValue - mVolumeMinValue);
        if (mVolumeHeightRadio == 0) {
            //mChildRect内添加了持仓量的绘制
            mPositionUnitY = mChildRect.height() * 1.0f / (mPositionMaxValue - mPositionMinValue);
        } else {
            //mVolumeRect内添加了持仓量的绘制
            mPositionUnitY = mVolumeRect.height() * 1.0f / (mPositionMaxValue - mPositionMinValue);
        }

        //次图纵向单位坐标值
        mChildUnitY = mChildRect.height() * 1.0f / (mChildMaxValue - mChildMinValue);

        // 不显示划线价的tab切换时toast
        notShowLineToast();
        // 修改划线价格
        isModifyDrawLinePrice();

        // During the animation only part of the visible bars is kept. With fraction 0.5 and
        // indices 100..160, mStopIndex becomes 100 + round(0.5 * 60) = 130. The ranges above were
        // taken over all 160 indices, so the scale stays fixed while bars appear.
        if (mValueAnimator.isRunning()) {
            // 缩放时候的动态效果
            float currentValue = (float) mValueAnimator.getAnimatedValue();
            mStopIndex = mStartIndex + Math.round(currentValue * (mStopIndex - mStartIndex));
        }
    }

    /**
     * If the current main indicator is disabled in the config, the range comes from the bar's high
     * instead of the indicator, so an indicator that is not shown does not widen the price scale.
     * The config is read again on every call, once per visible bar.
     */
    private BigDecimal getMaxValue(HisQuoteData HisQuoteData, KLineEntity entity) {
        boolean isChange = true;
        try {
            String key = EsKLineData.getInstance().getMainParamsKey();
            if (mJson.has(key)) {
                isChange = mJson.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isChange) {
            return BigDecimal.valueOf(mMainDraw.getMaxValue(HisQuoteData, entity));
        } else {
            return BigDecimal.valueOf(HisQuoteData.getHighPrice());
        }

    }

    /**
     * Mirror of getMaxValue: the indicator's min when it is enabled or not configured, otherwise
     * the bar's low.
     */
    private BigDecimal getMinValue(HisQuoteData HisQuoteData, KLineEntity entity) {
        boolean isChange = true;
        try {
            String key = EsKLineData.getInstance().getMainParamsKey();
            if (mJson.has(key)) {
                isChange = mJson.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isChange) {
            return BigDecimal.valueOf(mMainDraw.getMinValue(HisQuoteData, entity));
        } else {
            return BigDecimal.valueOf(HisQuoteData.getLowPrice());
        }
    }


    // 绘制网格、各区域的横线及最大最小值、时间轴
    private void drawGird(Canvas canvas, boolean isNormal, boolean isShowSub) {
        float padding = getDimension(R.dimen.x5);

        // Border lines are drawn only when expanded: the top edge, the main bottom, and either the
        // volume bottom (normal) or a line one strip below the child bottom (TC layout).
        if (isShowSub) {
            canvas.drawLine(0, 0, mWidth, 0, mGridPaint);
            canvas.drawLine(0, mMainRect.bottom, mWidth, mMainRect.bottom, mGridPaint);
            if (mIsShowVolumn || mIsShowSub) {
                if (isNormal) {
                    canvas.drawLine(0, mVolumeRect.bottom, mWidth, mVolumeRect.bottom, mGridPaint);
                } else {
                    canvas.drawLine(0, mChildRect.bottom + mTopPadding, mWidth,
                            mChildRect.bottom + mTopPadding, mGridPaint);
                }
            }
        }

        // The main area is cut into mGridRows equal bands. Example: 404 px over 4 rows gives rows
        // at top, top + 101, top + 202 and top + 303.
        float rowSpace = mMainRect.height() / (float) mGridRows;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        float offsetY = (fontHeight - fontMetrics.bottom - fontMetrics.top) / 2.0f;

        // 画背景网格
        for (int i = 0; i <= mGridRows - 1; i++) {
            // With no data, only one dashed line at the main top is drawn, with no price labels.
            if (mItemCount == 0) {
                drawDashLine(canvas, mGridPaint, 0, mMainRect.top, mWidth, mMainRect.top);
                break;
            }

            float y = rowSpace * i + mMainRect.top;
            if (mMainUnitY == 0) {
                drawDashLine(canvas, mGridPaint, 0, y, mWidth, y);
            } else {
                // Each row's price is read at its y and cut down to a tick multiple by
                // getMainValue. Rows after the first are redrawn at that price's y, so the lines
                // sit on tick prices and may move down by less than one tick's height.
                double price = getMainValue(y);
                // 网格线
                if (i != 0) {
                    // 根据value算出y
                    y = (float) getMainY(price);
                }
                drawDashLine(canvas, mGridPaint, 0, y, mWidth, y);
                // 网格上方显示最大值
                if (i == 0) {
                    String maxText = mBetData.price2String(mMainMaxValue);
                    if (maxText != null && mMainMaxValue > mMainMinValue) {
                        canvas.drawText(maxText, mTextLeftPadding, mMainRect.top + offsetY, mTextPaint);
                    }
                } else {
                    String valueMax = mBetData.price2String(price);
                    if (valueMax != null && mMainMaxValue > mMainMinValue) {
                        canvas.drawText(valueMax, mTextLeftPadding, y - fontHeight + offsetY, mTextPaint);
                    }
                }

            }
        }

        // The visible minimum is written just above the main bottom, under the same non-flat range
        // check as the other price labels.
        if (mMainMaxValue > mMainMinValue) {
            // 网格下方显示最小值
            canvas.drawText(mBetData.price2String(mMainMinValue), mTextLeftPadding, mMainRect.bottom
                    - fontHeight + offsetY, mTextPaint);
        }

        // 成交量及副图的网格线和最大最小值
        if (isNormal && isShowSub) {
            // Volume labels are formatted as integers and child labels as decimals. Both need the
            // normal, expanded layout, some data and a non-flat range.
            if (mIsShowVolumn) {
                drawDashLine(canvas, mGridPaint, 0, mVolumeRect.top, mWidth, mVolumeRect.top);
                if (mItemCount != 0) {
                    if (mVolumeHeightRadio != 0 && mVolumeMaxValue > mVolumeMinValue) {
                        // 成交量视图最大最小值
                        String maxValue = formatInt((long) mVolumeMaxValue);
                        canvas.drawText(maxValue, mTextLeftPadding, mVolumeRect.top + offsetY, mTextPaint);
                        String minValue = formatInt((long) mVolumeMinValue);
                        canvas.drawText(minValue, mTextLeftPadding, mVolumeRect.bottom - padding, mTextPaint);
                    }
                }
            }

            // 副图最大最小值
            if (mIsShowSub) {
                drawDashLine(canvas, mGridPaint, 0, mChildRect.top, mWidth, mChildRect.top);
                // 副图底部灰色界限
                canvas.drawLine(0, mChildRect.bottom, mWidth, mChildRect.bottom, mGridPaint);
                if (mItemCount != 0) {
                    if (mChildMaxValue > mChildMinValue) {
                        // 副图最大最小值
                        String childMax = formatDouble(mChildMaxValue);
                        canvas.drawText(childMax, mTextLeftPadding, mChildRect.top + offsetY, mTextPaint);
                        String childMin = formatDouble(mChildMinValue);
                        canvas.drawText(childMin, mTextLeftPadding, mChildRect.bottom - padding, mTextPaint);
                    }
                }
            }

        }

        // 时间分割线
        float columnSpace = (mWidth - mStartPadding * 2) / mGridColumns;

        // stopX is the x of the last visible bar plus half a bar plus the padding. It is used only
        // when data does not fill the screen.
        float startX = mStartPadding;
        float stopX = getX(mStopIndex) + mPointWidth / 2 + mStartPadding;
        float y = mMainRect.bottom + offsetY;

        // Time labels go under the child area in the normal, expanded layout. Otherwise they go
        // just under the main area.
        if (isNormal && isShowSub) {
            y = mChildRect.bottom + offsetY;
        }

        // This translateX is only a running x for the middle labels and is not mTranslateX. Labels
        // are spaced evenly by the start label's width. Example: width 1080, 4 columns, label
        // width 160: space = (1080 - 5 * 160) / 4 = 70, so labels start at 0, 230, 460 and 690,
        // and the end label starts at 920.
        float translateX = 0, textWidth = 0, space = 0;
        for (int i = 0; i <= mGridColumns; i++) {
            // With no data, no time labels are drawn. The two ends are skipped, and only the
            // interior dashed verticals are drawn from startX.
            if (mItemCount == 0) {
                if (i == 0 || i == mGridColumns) {
                    continue;
                }
                startX += i * columnSpace;
            } else {
                if (i == 0) {
                    // 起点时间
                    String timeStart = getShowDateTime(mStartIndex);
                    textWidth = mTextPaint.measureText(timeStart);
                    space = (mWidth - (mGridColumns + 1) * textWidth) / mGridColumns;
                    canvas.drawText(timeStart, 0, y, mTextPaint);
                    translateX += textWidth;
                    continue;
                }
                if (i == mGridColumns) {
                    // 终点时间
                    String timeEnd = getShowDateTime(mStopIndex);
                    canvas.drawText(timeEnd, mWidth - textWidth, y, mTextPaint);
                    continue;
                }
                // When the data does not fill the screen, only one divider is drawn, at the last
                // bar in view pixels. Its label is centred on it, moved left to end at the right
                // edge, or placed at x = label width when the divider is within 1.5 label widths
                // of the left edge. The loop then ends.
                if (!isFullScreen()) {
                    // 数据未撑满一屏时，只在最后一个点画分割线和时间
                    if (mItemCount > 1) {
                        startX = stopX * mScaleX;
                        drawDashLine(canvas, mGridPaint, startX, mMainRect.top, startX, mMainRect.bottom);
                        // 画成交量底色及副视图Y轴
                        if (isNormal) {
                            drawDashLine(canvas, mGridPaint, startX, mVolumeRect.top, startX, mVolumeRect.bottom);
                            drawDashLine(canvas, mGridPaint, startX, mChildRect.top, startX, mChildRect.bottom);
                        }
                        String lastTime = getShowDateTime(indexOfTranslateX(xToTranslateX(startX)));

                        if (lastTime != null) {
                            if (startX + textWidth / 2 > mWidth) {
                                canvas.drawText(lastTime, mWidth - textWidth, y, mTextPaint);
                            } else if (startX < 3 * textWidth / 2.0f) {
                                canvas.drawText(lastTime, textWidth, y, mTextPaint);
                            } else {
                                canvas.drawText(lastTime, startX - textWidth / 2, y, mTextPaint);
                            }
                        }
                    }
                    break;
                }
                // When full, divider i is taken from bar index i * columnSpace / mPointWidth. The
                // label under it shows the time of the bar nearest that x, but is placed in the
                // even layout, not under the divider.
                startX = getX((int) (i * columnSpace / mPointWidth)) + mStartPadding;
                String timeMiddle = getShowDateTime(indexOfTranslateX(xToTranslateX(startX)));
                if (timeMiddle != null) {
                    canvas.drawText(timeMiddle, translateX + space, y, mTextPaint);
                    translateX = translateX + space + textWidth;
                }
            }
            // 中间时间分竖线
            drawDashLine(canvas, mGridPaint, startX, mMainRect.top, startX, mMainRect.bottom);
            if (isNormal) {
                drawDashLine(canvas, mGridPaint, startX, mVolumeRect.top, startX, mVolumeRect.bottom);
                drawDashLine(canvas, mGridPaint, startX, mChildRect.top, startX, mChildRect.bottom);
            }
        }

        final KLinePeriod period = EsKLineData.getInstance().getCurrentPeriods();
        // For one-minute periods the seconds value from updateTimeCount is drawn at the lower
        // right of the main area, one font height above its bottom.
        if (period != null && period.getKLineShowType() == 'M' && period.getKLineShowSlice() == 1) {
            Paint.FontMetrics fm = mTimeCountPaint.getFontMetrics();
            float fontHeightTemp = fm.descent - fm.ascent;
            String str = (int) mTimeCount + getString(R.string.es_pickerview_seconds);
            float strLen = mTextPaint.measureText(str);

            canvas.drawText(str, mWidth - strLen,
                    mMainRect.bottom - fontHeightTemp, mTimeCountPaint);
        }
    }

    /**
     * 绘制K线及各指标
     */
    private void drawKLine(Canvas canvas, boolean isNormal, boolean isShowSub) {
        // Without data there is nothing to draw. The crosshair, tick button, price lines and
        // readout are skipped as well.
        if (mItemCount == 0) {
            return;
        }

        // 按滑动距离和缩放比例变换坐标轴
        canvas.save();
        // Translate, then scale, so a data x maps to (x + mTranslateX) * mScaleX, the same formula
        // as translateXToX. Draw objects can then work entirely in unscaled data x from getX.
        canvas.translate(mTranslateX * mScaleX, 0);
        canvas.scale(mScaleX, 1);
        // High and low labels on bars right of the middle of the visible range end at the bar, and
        // the others start at the bar, so labels stay inside the chart.
        int middleIndex = (mStartIndex + mStopIndex) / 2;

        for (int i = mStartIndex; i <= mStopIndex; i++) {
            float curX = getX(i);
            float lastX = curX;
            // lastX is the previous bar's x, used to connect indicator lines. The first visible
            // bar uses its own x, so no segment reaches back to an index that was not checked.
            if (i != 0 && i != mStartIndex) {
                lastX = getX(i - 1); // 前一个点的X值
            }

            // A zero main unit skips candles and the main indicator, but the volume and child
            // areas below are still drawn.
            if (mMainUnitY != 0) {
                if (mBaseViewDraw != null) {
                    mBaseViewDraw.drawTranslated(lastX, curX, canvas, this, i);
                    // 画最高最低价文字
                    HisQuoteData HisQuoteData = getAdapterHisQuoteData(i);
                    if (mHighPosition == i) {
                        if (i > middleIndex) {
                            drawHighLowPosition(canvas, HisQuoteData.getHighPrice(),
                                    curX, mHighPointPaint, true);
                        } else {
                            drawHighLowPosition(canvas, HisQuoteData.getHighPrice(),
                                    curX, mHighPointPaint, false);
                        }
                    }
                    if (mLowPosition == i) {
                        if (i > middleIndex) {
                            drawHighLowPosition(canvas, HisQuoteData.getLowPrice(),
                                    curX, mLowPointPaint, true);
                        } else {
                            drawHighLowPosition(canvas, HisQuoteData.getLowPrice(),
                                    curX, mLowPointPaint, false);
                        }
                    }
                }
                if (mIsShowMain && !mIsShowEmpty) {
                    // In TC mode the main indicator is hidden while the candles stay, so the TC
                    // levels are not crowded by indicator lines.
                    if (mMainDraw != null && !EsKLineData.getInstance().isInTcMode()) {
                        mMainDraw.drawTranslated(lastX, curX, canvas, this, i);
                    }
                }
            }

            // 显示成交量视图
            if (mIsShowVolumn) {
                // The volume draw needs a non-zero ratio and a non-flat range, because a flat
                // range would give an infinite unit. It is also skipped while folded or in the TC
                // layout.
                if (mVolumeDraw != null && mVolumeHeightRadio != 0 && mVolumeMaxValue != mVolumeMinValue) {
                    // 折叠缩小不绘制
                    if (isNormal && isShowSub) {
                        mVolumeDraw.drawTranslated(lastX, curX, canvas, this, i);
                    }
                }
            }

            // 显示附图
            if (mIsShowSub) {
                // The child draw follows the same rule: it is skipped for a flat range, while
                // folded, or in the TC layout.
                if (mChildDraw != null && mChildMaxValue != mChildMinValue) {
                    // 折叠缩小不绘制
                    if (isNormal && isShowSub) {
                        mChildDraw.drawTranslated(lastX, curX, canvas, this, i);
                    }
                }
            }
        }

        // getItem(-1) is reached when the crosshair is off, and the mDrawCross check is what keeps
        // the crosshair from being drawn then.
        HisQuoteData HisQuoteData = getItem(mSelectedIndex);
        // 绘制选中线 开关控制
        if (mDrawCross && HisQuoteData != null) {
            float x = getX(mSelectedIndex);
            // The vertical line is broken around the selected candle, from the area top to 3 px
            // above the high and from 3 px below the low to the area bottom, so the candle body
            // stays visible.
            float highY = (float) getMainY(HisQuoteData.getHighPrice());
            float lowY = (float) getMainY(HisQuoteData.getLowPrice());

            //缩小时选中线宽度维持原来样式
            float iniLineWidth = getDimension(R.dimen.x3);
            // Vertical lines are drawn in the scaled canvas, so their width is divided by the
            // scale when zoomed in to keep the same on-screen width.
            if (getScaleX() < 1) {
                setSelectedLineWidth(iniLineWidth);
            } else {
                setSelectedLineWidth(iniLineWidth / getScaleX());
            }

            if (mMainUnitY == 0) {
                canvas.drawLine(x, mMainRect.top, x, mMainRect.bottom, mSelectedLinePaint);
            } else {
                // 选中线在K线最高最低价处断开
                canvas.drawLine(x, mMainRect.top, x, highY - 3, mSelectedLinePaint);
                canvas.drawLine(x, lowY + 3, x, mMainRect.bottom, mSelectedLinePaint);
            }
            // 画成交量底色及副视图Y轴
            if (isNormal) {
                canvas.drawLine(x, mVolumeRect.top, x, mVolumeRect.bottom, mSelectedLinePaint);
                canvas.drawLine(x, mChildRect.top, x, mChildRect.bottom, mSelectedLinePaint);
            }

            // 画横线
            //缩小时选中线宽度维持原来样式
            if (getScaleX() < 1) {
                setSelectedLineWidth(iniLineWidth * getScaleX());
            } else {
                setSelectedLineWidth(iniLineWidth);
            }

            // Spans data x from -mTranslateX to mWidth / mScaleX - mTranslateX, which the
            // translate and scale map exactly to view x 0..mWidth. This draws a full-width line at
            // the long-press y.
            canvas.drawLine(-mTranslateX, mLongPressY, mWidth / mScaleX - mTranslateX, mLongPressY, mSelectedLinePaint);

            // 日K选中线下方的查看分笔按钮
            if (isNormal && isDayLine() && !mIsShowHis && !mIsLand && isShowSub) {
                // The width is x200 divided by the scale, so it ends up x200 on screen after the
                // canvas scale. The button is centred on the bar, then shifted to stay within the
                // view's data-x range xToTranslateX(0)..xToTranslateX(mWidth).
                float iniWidth = getDimension(R.dimen.x200) / getScaleX();
                float rectHeight = getDimension(R.dimen.x50);
                float left = x - iniWidth / 2;
                float right = x + iniWidth / 2;
                float maxTranslateX = xToTranslateX(0);
                float minTranslateX = xToTranslateX(mWidth);
                if (left < maxTranslateX) {
                    left = maxTranslateX;
                    right = left + iniWidth;
                } else if (right > minTranslateX) {
                    right = minTranslateX;
                    left = right - iniWidth;
                }
                // The stored bounds are converted back to view pixels, so isClickButton can
                // compare them directly with touch coordinates.
                mButtonLeft = translateXToX(left);
                mButtonRight = translateXToX(right);
                float top = (mMainRect.bottom);
                float bottom = top + rectHeight;
                mButtonTop = top;
                mButtonBottom = bottom;
                Paint paint = new Paint(mBackgroundPaint);
                paint.setColor(getColor(R.color.es_blueTextColor));
                canvas.drawRect(left, top, right, bottom, paint);
                Paint textPaint = new Paint(mTextPaint);
                textPaint.setColor(getColor(R.color.es_view_price_text_color));
                // Shrinks the glyphs horizontally by the inverse scale, so the label is not
                // stretched by the canvas scale. Its x is centred using the width measured with
                // that shrink.
                textPaint.setTextScaleX(1 / getScaleX());
                String printStr = getString(R.string.es_kline_day_view_tick);
                float baseLine1 = top + getTextBaseLine(0, rectHeight, textPaint.getFontMetrics());
                canvas.drawText(printStr, (left + right - getTextWidth(textPaint, printStr)) / 2, baseLine1, textPaint);
            }
        }
        // The following price lines are drawn in plain view pixels, because their x runs from
        // padding to width and ignores scroll and zoom.
        canvas.restore();

        // 绘制最新价线
        drawLastPriceLine(canvas);
        // 绘制持仓线
        drawPositionPriceLine(canvas);
        //绘制做单价位置线
        drawDrawPriceLine(canvas);

        //划线模式内画图的时候不绘制指示文字信息
        canvas.save();
        // In draw-line mode the crosshair readout is left out. The save is matched by the restore
        // on both paths.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            canvas.restore();
            return;
        }

        // The candle readout for the selected bar is drawn into the main title strip. It is left
        // out in the history view and when nothing is selected.
        if (!mIsShowHis && mDrawCross && mBaseViewDraw != null && mSelectedIndex >= 0) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float baseLine = getTextBaseLine(0, mTopPadding, fontMetrics);
            mBaseViewDraw.drawTopValue(canvas, this, mSelectedIndex, mTextLeftPadding,
                    mMainRect.top + baseLine - mTopPadding);
        }
    }

    private void drawPositionPriceLine(Canvas canvas) {
        HashMap<String, Double> costPriceMap = EsKLineData.getInstance().getCostPrice();
        HashMap<String, Long> costQtyMap = EsKLineData.getInstance().getCostQtyMap();

        // Both maps must exist. Either entry may still be null, and shouldDrawCostPrice receives
        // it as it is.
        if (costPriceMap == null || costQtyMap == null) {
            return;
        }

        Double longDoubleCostPrice = costPriceMap.get("Cost_Price_Long");
        Double shortDoubleCostPrice = costPriceMap.get("Cost_Price_Short");

        Long longCostQty = costQtyMap.get("Cost_Qty_Long");
        Long shortCostQty = costQtyMap.get("Cost_Qty_Short");

        Paint.FontMetrics fontMetrics = mCostPriceTextPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;

        // Each side gets a dashed line at its cost price, a translucent box below it, and a label
        // built from direction, quantity, unit and formatted price. Example with mTextLeftPadding
        // 5: the box runs from x 10 to 50 plus the text width, and the text starts at x 25, one
        // font height below the line.
        if (shouldDrawCostPrice(longDoubleCostPrice, longCostQty)) {
            String costPrice = EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), longDoubleCostPrice);
            String content = getString(R.string.es_trade_methods_direct_long) + longCostQty +
                    getString(R.string.es_tradeNotify_qty) + " " + costPrice;
            float strWidth = getTextWidth(mCostPriceTextPaint, content);
            drawDashLine(canvas, mTextPaint, mTextLeftPadding, (float) getMainY(longDoubleCostPrice),
                    mWidth - mTextLeftPadding, (float) getMainY(longDoubleCostPrice));
            canvas.drawRect(mTextLeftPadding * 2, (float) getMainY(longDoubleCostPrice),
                    mTextLeftPadding * 10 + strWidth, (float) (getMainY(longDoubleCostPrice) + fontHeight * 1.2), mCostPriceRectPaint);
            canvas.drawText(content, mTextLeftPadding * 5, (float) (getMainY(longDoubleCostPrice) + fontHeight),
                    mCostPriceTextPaint);
        }

        if (shouldDrawCostPrice(shortDoubleCostPrice, shortCostQty)) {
            String costPrice = EsDataApi.formatPrice(EsKLineData.getInstance().getContract().getCommodity(), shortDoubleCostPrice);
            String content = getString(R.string.es_trade_methods_direct_short) + shortCostQty +
                    getString(R.string.es_tradeNotify_qty) + " " + costPrice;
            float strWidth = getTextWidth(mCostPriceTextPaint, content);
            drawDashLine(canvas, mTextPaint, mTextLeftPadding, (float) getMainY(shortDoubleCostPrice),
                    mWidth - mTextLeftPadding, (float) getMainY(shortDoubleCostPrice));
            canvas.drawRect(mTextLeftPadding * 2, (float) getMainY(shortDoubleCostPrice),
                    mTextLeftPadding * 10 + strWidth, (float) (getMainY(shortDoubleCostPrice) + fontHeight * 1.2), mCostPriceRectPaint);
            canvas.drawText(content, mTextLeftPadding * 5, (float) (getMainY(shortDoubleCostPrice) + fontHeight),
                    mCostPriceTextPaint);
        }
    }

    private void drawHighLowPosition(Canvas canvas, Double HisQuoteData,
                                     float curX, Paint paint, boolean reverse) {
        // Both point paints come from the base class, and this check keeps the method from drawing
        // when either is missing.
        if (mHighPointPaint == null || mLowPointPaint == null) {
            return;
        }

        // The dashes always point at the bar. Bars on the right half get price followed by dashes,
        // ending at the bar; the others get dashes followed by price, starting at the bar.
        String price = mBetData.price2String(HisQuoteData);
        String verticalAlignLine = price + "- - -";
        String verticalFillLine = "- - -" + price;
        float len = getTextWidth(paint, verticalAlignLine);
        float fontHeight = paint.getFontMetrics().top;
        float fontLowHeightLow = paint.getFontMetrics().bottom;
        if (paint == mHighPointPaint) {
            canvas.save();
            // Undoes the horizontal canvas scale so the text is not stretched, and multiplies the
            // bar x by the scale to keep the same spot. Example: data x 130 at scale 2 becomes 260
            // before the translation set up in drawKLine.
            canvas.scale(1 / mScaleX, 1);
            if (reverse) {
                // The baseline of the high label is y - top, and top is negative, so the text
                // hangs just below the high. For the low label the baseline is y - bottom, so the
                // text sits just above the low.
                canvas.drawText(verticalAlignLine, curX * mScaleX - len, (float) getMainY(HisQuoteData) - fontHeight, paint);
            } else {
                canvas.drawText(verticalFillLine, curX * mScaleX, (float) getMainY(HisQuoteData) - fontHeight, paint);
            }

            canvas.restore();
        } else if (paint == mLowPointPaint) {
            canvas.save();
            canvas.scale(1 / mScaleX, 1);
            if (reverse) {
                canvas.drawText(verticalAlignLine, curX * mScaleX - len, (float) getMainY(HisQuoteData) - fontLowHeightLow, paint);

            } else {
                canvas.drawText(verticalFillLine, curX * mScaleX, (float) getMainY(HisQuoteData) - fontLowHeightLow, paint);

            }
            canvas.restore();

        }

    }

    // 绘制最新价线
    private void drawLastPriceLine(Canvas canvas) {
        if (mBetData == null) {
            return;
        }
        double mBetLine = mBetData.getLastPrice();
        // Copies the grid paint so that setting the orange color does not change the paint used
        // for the grid.
        Paint paint = new Paint(mGridPaint);
        // The last price line is drawn only when the last price lies inside the visible range and
        // the preference for showing it is on.
        if (mBetLine >= mMainMinValue && mBetLine <= mMainMaxValue) {
            if (EsSPHelper.getIsShowLastPrice(getContext())) {
                double y = getMainY(mBetLine);
                paint.setColor(getColor(R.color.es_orange));
                drawDashLine(canvas, paint, mTextLeftPadding, (float) y, mWidth - mTextLeftPadding, (float) y);
            }
        }
    }

    /**
     * 绘制交易相关价格线
     *
     * @param canvas 画布
     */
    private void drawDrawPriceLine(Canvas canvas) {
        // 未开放交易的屏蔽所有线和买入点和文字
        if (!EsBaseApi.isContainTrade()) {
            return;
        }
        // One copied paint is reused for every line, with its color set from each line before
        // drawing, so the grid paint keeps its own color.
        Paint paint = new Paint(mGridPaint);
        ArrayList<DrawLine> drawLines = EsKLineData.getInstance().getDrawLines();
        boolean showDrawLine = EsSPHelper.getIsShowDrawLine(getContext());
        for (DrawLine drawLine : drawLines) {
            if (drawLine == null) {
                continue;
            }

            double price = drawLine.getPrice();
            paint.setColor(getColor(drawLine.getColor()));
            // In draw-line mode, the selected line on tab 3 is drawn at getSelectedLineY, which
            // also writes the matching price back to the line. Other shown lines are solid.
            // Outside that mode, lines are dashed and may carry an order box.
            if (EsKLineData.getInstance().isDrawLineModel()) {
                if (drawLine.isSelected() && EsKLineData.getInstance().getTabCurrentIndex() == 3) {
                    drawSelectedLine(canvas, paint, mTextLeftPadding, mWidth - mTextLeftPadding, getSelectedLineY());
                    continue;
                }

                if (drawLine.isShow() && price >= mMainMinValue && price <= mMainMaxValue && showDrawLine) {
                    double selectY = getMainY(drawLine.getPrice());
                    canvas.drawLine(mTextLeftPadding, (float) selectY, mWidth - mTextLeftPadding, (float) selectY, paint);
                }
            } else {
                // 画绘制的线
                if (drawLine.isShow() && price >= mMainMinValue && price <= mMainMaxValue && showDrawLine) {
                    double selectY = getMainY(drawLine.getPrice());
                    drawDashLine(canvas, paint, mTextLeftPadding, (float) selectY, mWidth - mTextLeftPadding, (float) selectY);

                    //成本Icon
                    long qty;
                    // The quantity comes from the attached order when there is one, and otherwise
                    // from the stored default quantity for the contract's commodity.
                    if (drawLine.getOrderData() != null) {
                        qty = drawLine.getOrderData().getOrderQty().longValue();
                    } else {
                        qty = EsSPHelper.getCommodityNumByNo(getContext(),
                                EsKLineData.getInstance().getContract().getCommodity().getCommodityNo());
                    }
                    if (shouldDrawCostPrice(price, qty)) {
                        OrderData orderData = drawLine.getOrderData();
                        // Direction and offset texts are added only for lines that carry an order.
                        // The quantity and unit are always included.
                        String tip = (orderData != null ? EstarTransformation.Direct2BuySellString(getContext(), orderData.getDirect()) + EstarTransformation.Offset2String(getContext(), orderData.getOffset()) : "") + "" + qty + getString(R.string.es_tradeNotify_qty);
                        float strWidth = getTextWidth(mCostPriceTextPaint, tip);
                        Paint.FontMetrics fontMetrics = mCostPriceTextPaint.getFontMetrics();
                        float fontHeight = fontMetrics.bottom - fontMetrics.top;
                        canvas.drawRect(mTextLeftPadding * 2, (float) getMainY(price),
                                mTextLeftPadding * 10 + strWidth, (float) (getMainY(price) + fontHeight * 1.2), mCostPriceRectPaint);
                        canvas.drawText(tip, mTextLeftPadding * 5, (float) (getMainY(price) + fontHeight),
                                mCostPriceTextPaint);
                    }
                }
            }
        }

    }

    // 绘制左上角字符串
    private void drawTopValue(Canvas canvas, boolean isNormal, boolean isShowSub) {
        // 十字线显示时取选中项，否则取最后一个可见项
        int index = mStopIndex;
        if (mDrawCross) {
            index = mSelectedIndex;
        }

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float baseLine = getTextBaseLine(0, mTopPadding, fontMetrics);
        // An index of -1, meaning a crosshair with no selection, draws no titles at all.
        if (index >= 0) {
            if (mMainDraw != null && mMainRect.top != 0 && mIsShowMain && !mIsShowEmpty) {
                // For a two-line title, the first pass draws in the upper strip, since
                // mMainTopPadding is then two strips. The second pass draws one strip lower with
                // the second-line flag set. The flag is cleared afterwards in both branches.
                if (EsKLineData.getInstance().drawDoubleTopValue()) {
                    mMainDraw.drawTopValue(canvas, this, index, mTextLeftPadding, mMainRect.top + baseLine - mMainTopPadding);
                    EsKLineData.getInstance().SetSecondLineTopValue(true);
                    mMainDraw.drawTopValue(canvas, this, index, mTextLeftPadding, mMainRect.top + baseLine - mTopPadding);
                } else {
                    mMainDraw.drawTopValue(canvas, this,
                            index, mTextLeftPadding, mMainRect.top + baseLine - mTopPadding);
                }

                EsKLineData.getInstance().SetSecondLineTopValue(false);
            }

            if (mVolumeDraw != null && mVolumeHeightRadio != 0) {
                // 折叠缩小不绘制
                if (isNormal && isShowSub) {
                    if (mIsShowVolumn) {
                        mVolumeDraw.drawTopValue(
                                canvas, this,
                                index, mTextLeftPadding, mVolumeRect.top + baseLine - mTopPadding);
                    }
                }
            }

            if (mChildDraw != null) {
                // 折叠缩小不绘制
                if (isNormal && isShowSub) {
                    if (mIsShowSub) {
                        mChildDraw.drawTopValue(
                                canvas, this,
                                index, mTextLeftPadding, mChildRect.top + baseLine - mTopPadding);
                    }
                }
            }

        }
    }

    /**
     * View的X轴坐标转为平移后的X轴坐标
     *
     * @param translateX View的X轴坐标
     * @return 平移后的X轴坐标
     */
    public float xToTranslateX(float translateX) {
        // Inverse of translateXToX. Example: mTranslateX -100, scale 2: view x 220 becomes 100 +
        // 110 = 210, and translateXToX(210) gives (210 - 100) * 2 = 220 again.
        return -mTranslateX + translateX / mScaleX;
    }

    /**
     * 平移后的X轴坐标转为View的X轴坐标
     *
     * @param x 平移后的X轴坐标
     * @return View的X轴坐标
     */
    public float translateXToX(float x) {
        return (x + mTranslateX) * mScaleX;
    }

    /**
     * 根据X轴坐标值获取当前的引索
     *
     * @param x X轴坐标值
     * @return 当前X轴坐标值对应的引索值
     */
    public int indexOfTranslateX(float x) {
        // Searches the loaded bars. With no items, end is -1 and the search returns 0.
        return indexOfTranslateX(x, 0, mItemCount - 1);
    }

    /**
     * 使用二分法获取引索
     *
     * @param x     值
     * @param start 开始
     * @param end   结束
     * @return 对应的引索
     */
    private int indexOfTranslateX(float x, int start, int end) {
        // Binary search on x = i * mPointWidth that returns the nearest bar. Ties go to the right
        // bar, because the comparison is strict. Example: x 110 with width 13 falls between 104
        // (bar 8) and 117 (bar 9) and returns 8. An x outside the data returns the first or last
        // index.
        if (end <= start) {
            return start;
        }
        if (end - start == 1) {
            float startValue = getX(start);
            float endValue = getX(end);
            return Math.abs(x - startValue) < Math.abs(x - endValue) ? start : end;
        }
        int mid = start + (end - start) / 2;
        float midValue = getX(mid);
        if (x < midValue) {
            return indexOfTranslateX(x, start, mid);
        } else if (x > midValue) {
            return indexOfTranslateX(x, mid, end);
        } else {
            return mid;
        }
    }

    /**
     * 根据引索转化为当前点的x坐标值
     *
     * @param position 位置
     * @return X坐标值
     */
    public float getX(int position) {
        return position * mPointWidth;
    }

    /**
     * 根据值转化为Y轴坐标
     *
     * @param value 值
     * @return Y轴坐标
     */
    public double getMainY(double value) {
        // Example: max 4100, value 4050, unit 4, top 58 gives 50 * 4 + 58 = 258. The difference is
        // cast to float before it is multiplied.
        return (float) (mMainMaxValue - value) * mMainUnitY + mMainRect.top;
    }

    /**
     * 获取主图的值
     *
     * @param y Y轴坐标
     * @return 对应的值
     */
    protected double getMainValue(float y) {
        // With a zero unit, every y reads as the top value, which also keeps the division below
        // from running.
        if (mMainUnitY == 0) {
            return mMainMaxValue;
        }
        // 按最小变动价位取整
        double tickPrice = EsKLineData.getInstance().getTickPrice();
        // Inverse of getMainY, cut to a whole number of ticks. Example: y 260, top 58, unit 4, max
        // 4100, tick 1: 4100 - 50.5 = 4049.5, which becomes 4049.
        return (int) ((mMainMaxValue - ((y - mMainRect.top) / mMainUnitY)) / tickPrice) * tickPrice;
    }

    /**
     * 画main区域的子线
     *
     * @param startX     开始X
     * @param startValue 对应的值
     * @param stopX      结束位置X
     * @param stopValue  结束位置值
     */
    public void drawMainLine(Canvas canvas, Paint paint, float startX,
                       double startValue, float stopX, double stopValue) {
        // Helper for draw objects: both values go through getMainY, and x is used in the canvas's
        // current, translated and scaled, coordinates.
        canvas.drawLine(startX, (float) getMainY(startValue), stopX, (float) getMainY(stopValue), paint);
    }


    /**
     * 画的volumn区域的线
     *
     * @param startX     开始X
     * @param startValue 对应的值
     * @param stopX      结束位置X
     * @param stopValue  结束位置值
     */
    public void drawVolumeLine(Canvas canvas, Paint paint, float startX,
                               double startValue, float stopX, double stopValue) {
        // Maps both values through getPositionY, the scale of the position series, which lives in
        // the volume area or, with a zero volume ratio, in the child area.
        canvas.drawLine(startX, (float) getPositionY(startValue), stopX, (float) getPositionY(stopValue), paint);
    }


    /**
     * 画的child区域的线
     *
     * @param startX     开始X
     * @param startValue 对应的值
     * @param stopX      结束位置X
     * @param stopValue  结束位置值
     */
    public void drawChildLine(Canvas canvas, Paint paint, float startX,
                              double startValue, float stopX, double stopValue) {
        canvas.drawLine(startX, (float) getChildY(startValue), stopX, (float) getChildY(stopValue), paint);
    }


    /**
     * With a zero volume ratio, volume values share the child scale, matching where initRect
     * leaves room for them.
     */
    public double getVolumeY(double value) {
        if (mVolumeHeightRadio == 0) {
            return getChildY(value);
        } else {
            return (float) (mVolumeMaxValue - value) * mVolumeUnitY + mVolumeRect.top;
        }
    }

    /**
     * Inverse of getVolumeY, used by getLongPressStringValue to read the value under the
     * crosshair.
     */
    public double getVolumeValue(float y) {
        if (mVolumeHeightRadio == 0) {
            return getChildValue(y);
        } else {
            return mVolumeMaxValue - (y - mVolumeRect.top) / mVolumeUnitY;
        }
    }

    /**
     * Uses the position range from calculateValue, in whichever area holds it, with the same top +
     * (max - v) * unit form as the other areas.
     */
    public double getPositionY(double value) {
        if (mVolumeHeightRadio == 0) {
            return (mPositionMaxValue - value) * mPositionUnitY + mChildRect.top;
        } else {
            return (mPositionMaxValue - value) * mPositionUnitY + mVolumeRect.top;
        }
    }


    public double getChildY(double value) {
        return (float) (mChildMaxValue - value) * mChildUnitY + mChildRect.top;
    }


    // 副图Y坐标对应的值
    public double getChildValue(float y) {
        // Inverse of getChildY. A flat child range gives an infinite unit here, and the division
        // then returns the max value.
        return mChildMaxValue - (y - mChildRect.top) / mChildUnitY;
    }

    /**
     * 成交量视图基线坐标值
     *
     * @return 成交量视图基线的Y值
     */
    public double getVolumeBaseY() {
        // Baseline for volume bars: the child minimum when volume is drawn in the child area,
        // otherwise the volume minimum.
        if (mVolumeHeightRadio == 0) {
            return getChildY(mChildMinValue);
        } else {
            return getVolumeY(mVolumeMinValue);
        }
    }


    /**
     * y of the value 0 in the child area. It lies outside the area when the visible child range
     * does not include 0.
     */
    public double getChildBaseY() {
        return getChildY(0);
    }


    public void drawGirdDashLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        drawDashLine(canvas, mGridPaint, startX, startY, stopX, stopY);
    }


    /**
     * 设置主图指标
     */
    public void setMainDraw(String params) {
        // A null result from the factory leaves the current main draw in place, so an unknown key
        // never clears the field.
        IKLineDraw drawTemp = DrawFactory.createDraw(getContext(), params);
        if (drawTemp != null) {
            mMainDraw = drawTemp;
        }
    }

    /**
     * 设置成交量指标
     */
    public void setVolDraw(String params) {
        IKLineDraw drawTemp = DrawFactory.createDraw(getContext(), params);
        if (drawTemp != null) {
            mVolumeDraw = drawTemp;
        }
    }

    /**
     * 设置副视图
     *
     * @param name 指标名字
     */
    public void setChildDraw(String name) {
        IKLineDraw drawTemp = DrawFactory.createDraw(getContext(), name);
        if (drawTemp != null) {
            mChildDraw = drawTemp;
        }
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
    }

    // 指标线宽度
    public void setLineWidth(float width) {
        // Only the indicator draws get the width. The candle renderer keeps the widths set in
        // setBaseDrawStyle.
        if (mMainDraw != null) {
            mMainDraw.setLineWidth(width);
        }
        if (mVolumeDraw != null) {
            mVolumeDraw.setLineWidth(width);
        }
        if (mChildDraw != null) {
            mChildDraw.setLineWidth(width);
        }
    }

    public void setBaseDrawStyle() {
        // K线宽度
        mBaseMainDraw.setCandleWidth(getDimension(R.dimen.x10));
        // K线线宽度
        mBaseMainDraw.setCandleLineWidth(getDimension(R.dimen.x4));
        // 选中选中框字体大小
        mBaseMainDraw.setSelectorTextSize(getDimension(R.dimen.x34));
        // 选中框的选中框价格大小
        mBaseMainDraw.setSelectorPriceSize(getDimension(R.dimen.x36));
    }

    private void setThemeColor() {
        mTextPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));
        mBottomBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_bottom_background_paint));
        mHighPointPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_main_draw_price_up_green));
        mLowPointPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_main_draw_price_down_green));
        mGridPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_grid_paint));
        mSupportLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_klineMaMid));
        mResistanceLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_activity_tatic_order_strategy_profit_way_value_green));
        mPivotLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_tc_pivot_line));
        mTCValuePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_tc_value_paint));
        mSelectedLinePaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_line_frame));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_kline_view_background_color));
        mTrianglePaint.setColor(getColor(R.color.es_viewBkColor));
        mExpendBgPaint.setColor(getColor(R.color.es_kline_quotes_expend_bg));
        mTimeCountPaint.setColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));

        mBaseMainDraw.setSelectorTextColor(SkinCompatResources.getColor(getContext(), R.color.es_text_paint));
        mBaseMainDraw.setSelectorBackgroundColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_background_color));
        mBaseMainDraw.setSelectFramePaintColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_line_frame));
        mBaseMainDraw.setSelectorPriceColor(SkinCompatResources.getColor(getContext(), R.color.es_selector_price_text_color));
    }

    // 选中指示线宽度
    public void setSelectedLineWidth(float width) {
        mSelectedLinePaint.setStrokeWidth(width);
    }

    /**
     * Sets the grid and area ratios for the orientation, recalculates the child data, and rebuilds
     * the child draw and the title padding. The Rects change at the next initRect, normally the
     * next measure.
     */
    public void setKLineViewConfiguration(boolean isLand) {
        mIsLand = isLand;
        // 根据横竖屏设置网格及各区域高度比例
        if (isLand) {
            setGridRows(3);
            setGridColumns(8);
            mMainHeightRadio = 0.6f;
            mVolumeHeightRadio = 0.0f;
            mChildHeightRadio = 0.3f;
        } else {
            setGridColumns(4);
            setGridRows(4);
            mMainHeightRadio = 0.299f;
            mVolumeHeightRadio = 0.107f;
            mChildHeightRadio = 0.172f;
        }
        mDayAdapter.calculateData(EsKLineData.getInstance().getChildParamsKey());
        setChildDraw(EsKLineData.getInstance().getChildParamsKey());
        calculateMainTopValue();
    }

    // 主图标题动态设置和画的范围动态调整
    private void calculateMainTopValue() {
        // No title padding for a main contract with the TC switch on. Otherwise it is two strips
        // for a two-line title and one strip otherwise.
        Contract contract = EsKLineData.getInstance().getContract();
        if (contract != null && EsBaseApi.isMainContract(contract.getContractNo()) &&
                EsKLineData.getInstance().getTCSwitch()) {
            mMainTopPadding = 0;
        } else {
            if (EsKLineData.getInstance().drawDoubleTopValue()) {
                mMainTopPadding = mTopPadding * 2;
            } else {
                mMainTopPadding = mTopPadding;
            }
        }
    }

    public void setGridRows(int gridRows) {
        if (gridRows < 1) {
            gridRows = 1;
        }
        mGridRows = gridRows;
    }

    public void setGridColumns(int gridColumns) {
        if (gridColumns < 1) {
            gridColumns = 1;
        }
        mGridColumns = gridColumns;
    }

    public boolean isDayLine() {
        return EsKLineData.getInstance().isDayLine();
    }

    private boolean isClickButton(float x, float y) {
        // Only hits while the crosshair is on for day lines. It uses the button bounds stored
        // during the last drawKLine.
        return mDrawCross && isDayLine() && x >= mButtonLeft && x <= mButtonRight
                && y >= mButtonTop && y <= mButtonBottom;
    }

    @Override
    public void drawCross(boolean drawCross, float x, float y) {
        // Does nothing without data or in draw-line mode, so drag gestures for drawn lines do not
        // move the crosshair.
        if (mItemCount == 0 || EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }

        // In the history view this only turns on long-press mode and leaves mDrawCross as it is,
        // so the crosshair keeps its current on/off state.
        if (mIsShowHis) {
            mIsLongPress = true;
        } else {
            // 点击才会触发，moving 手指抬起不会触发
            if (isClickButton(x, y) && !mIsLand && !drawCross) {
                openHisTickWindow();
                return;
            }
            mDrawCross = drawCross;
        }


        calculateSelectedX(x);
        float beforeLongY = mLongPressY;
        // y is snapped so the horizontal line never sits in a gap between areas. In the gap below
        // main, it goes to the main bottom if the previous y was at or above it, and to the volume
        // top otherwise. In the lower gap, it goes to the child top when coming from below and to
        // the volume bottom otherwise.
        if (y < mMainRect.top) {
            mLongPressY = mMainRect.top;
        } else if (y > mMainRect.bottom && y < mVolumeRect.top) {// 两个区域之间的间隙
            if (beforeLongY <= mMainRect.bottom) {
                mLongPressY = mMainRect.bottom;
            } else {
                mLongPressY = mVolumeRect.top;
            }
        } else if (y > mVolumeRect.bottom && y < mChildRect.top) {// 成交量与副视图之间的间隙
            if (beforeLongY >= mChildRect.top) {
                mLongPressY = mChildRect.top;
            } else {
                mLongPressY = mVolumeRect.bottom;
            }
        } else if (y > mChildRect.bottom) {
            mLongPressY = mChildRect.bottom;
        } else {
            mLongPressY = y;
        }
        invalidate();
    }

    private void calculateSelectedX(float x) {
        int index = mSelectedIndex;
        // The selection is clamped to the visible range. When it actually changes and the popup is
        // open, the popup is updated to the new bar.
        mSelectedIndex = indexOfTranslateX(xToTranslateX(x));
        if (mSelectedIndex < mStartIndex) {
            mSelectedIndex = mStartIndex;
        } else if (mSelectedIndex > mStopIndex) {
            mSelectedIndex = mStopIndex;
        }

        // 改变当前查看的tick
        if (mPopupWindow != null && mPopupWindow.isShowing() && index != mSelectedIndex) {
            HisQuoteData item = getItem(mSelectedIndex);
            if (item != null) {
                mPopupWindow.updateData(item);
            }
        }

    }

    public boolean canDrawCross() {
        return mDrawCross;
    }

    /**
     * 图表相对位移
     *
     * @return 主图顶部预留的高度
     */
    public float getTopPadding() {
        // Same padding rule as calculateMainTopValue, except that TC mode is tested here instead
        // of the main-contract TC switch.
        if (EsKLineData.getInstance().isInTcMode()) {
            return 0;
        } else {
            if (EsKLineData.getInstance().drawDoubleTopValue()) {
                return mTopPadding * 2;
            } else {
                return mTopPadding;
            }
        }

    }

    public int getSelectIndex() {
        return mSelectedIndex;
    }

    public String getLongPressStringValue() {
        return getLongPressStringValue(mLongPressY);
    }

    public String getLongPressStringValue(float y) {
        // Areas are tested from top to bottom, so on a shared edge the upper area wins. A y
        // outside every area gives a formatted 0.
        if (mMainRect != null && y >= mMainRect.top && y <= mMainRect.bottom) {
            double mainValue = getMainValue(y);
            return mBetData.price2String(mainValue);
        }

        if (mVolumeRect != null && y >= mVolumeRect.top && y <= mVolumeRect.bottom) {
            double volValue = getVolumeValue(y);
            return formatInt((long) volValue);
        }

        if (mChildRect != null && y >= mChildRect.top && y <= mChildRect.bottom) {
            double childValue = getChildValue(y);
            return formatDouble(childValue);
        }

        return formatDouble(0.0);
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    public int getMaxScrollX() {
        // Full screen example: 101 bars of 13 give mDataLen 1300; width 1080, padding 20, scale 1:
        // min = -1300 + 1060 - 6.5 = -246.5, max = 26.5, so the result is 273. When the data does
        // not fill the screen, min equals max and the result is 0.
        return Math.round(getMaxTranslateX() - getMinTranslateX());
    }

    public int getMinScrollX() {
        return (int) -(mOverScrollRange / mScaleX);
    }

    // 平移到最右端
    private float getMinTranslateX() {
        // At scroll 0 the newest bar sits half a bar inside the right padding. In the example
        // above, (1300 - 246.5) * 1 = 1053.5 = 1080 - 20 - 6.5.
        if (!isFullScreen()) {
            // 起始绘制为一个点，而点在正中间，所以需要减半
            return mStartPadding + mPointWidth / 2f;
        }
        // 主要是最右边少一个点
        return -mDataLen + (mWidth - mStartPadding) / mScaleX - mPointWidth / 2f;
    }


    private float getMaxTranslateX() {
        // At maximum scroll the oldest bar, at x 0, is drawn at 26.5, half a bar inside the left
        // padding.
        return mStartPadding + mPointWidth / 2f;
    }

    @Override
    public void notifyChanged() {
        // Updates the data length, clamps the scroll and derives the offset again, so new or
        // removed bars keep the view within bounds.
        if (mItemCount != 0) {
            // 数据摆满屏幕宽度还是有部分空余间隔
            mDataLen = (mItemCount - 1) * mPointWidth;
            checkAndFixScrollX();
            setTranslateXFromScrollX(mScrollX);
        } else {
            // 没有可显示的单元
            setScrollX(0);// 滚到原来的位置
        }
        invalidate();
    }

    /**
     * 检查并纠正mScrollX,防止越界，否则滑动不能正常进行
     */
    protected void checkAndFixScrollX() {
        // The scroller is stopped when a clamp happens, so a running fling does not keep pushing
        // against the limit.
        if (mScrollX < getMinScrollX()) {
            mScrollX = getMinScrollX();
            mScroller.forceFinished(true);
        } else if (mScrollX > getMaxScrollX()) {
            mScrollX = getMaxScrollX();
            mScroller.forceFinished(true);
        }
    }

    /**
     * 通过{@link #mScrollX}给{@link #mTranslateX}赋值
     */
    private void setTranslateXFromScrollX(float scrollX) {
        // Scroll 0 maps to getMinTranslateX, the newest bar on the right, and larger scroll values
        // move toward older bars.
        mTranslateX = scrollX + getMinTranslateX();
    }

    /**
     * 是否撑满K线图一屏
     */
    protected boolean isFullScreen() {
        // Example: drawable width 1040 at scale 1 needs at least 1040 of data length, so 1300
        // fills the screen. At scale 0.5 it needs 2080, so it does not.
        return mDataLen >= (mWidth - mStartPadding * 2) / mScaleX;
    }

    /**
     * Advances the shared main key until it finds one that is not disabled in the config,
     * recomputes the adapter data for it and replaces the draw. Reaching EMPTY hides the main
     * indicator and its title.
     */
    private void changeMainParam() throws JSONException {
        String key;
        do {
            key = EsKLineData.getInstance().getNextMainParamsKey();
        } while (mJson.has(key) && !mJson.getBoolean(key));
        if (key != null && !key.isEmpty() && mDayAdapter != null) {
            if (key.equals("EMPTY")) {
                mIsShowEmpty = true;
            } else {
                mIsShowEmpty = false;
            }
            mDayAdapter.calculateData(key);
            setMainDraw(key);
            if (mMainRect != null) {
                invalidate(mMainRect);
            } else {
                invalidate();
            }
        }

    }

    private void changeVolumeParam() {
        // Unlike the main and child keys, the next volume key is used without checking the config.
        String key = EsKLineData.getInstance().getNextVolumeParamsKey();
        if (key != null && !key.isEmpty() && mDayAdapter != null) {
            mDayAdapter.calculateData(key);
            setVolDraw(key);
            invalidate(mVolumeRect);
        }
    }

    /**
     * Advances the shared child key past keys disabled in the config, then recomputes the data and
     * redraws only the child area once it has been laid out.
     */
    private void changeChildParam() throws JSONException {
        String key;
        do {
            key = EsKLineData.getInstance().getNextChildParamsKey();
        } while (mJson.has(key) && !mJson.getBoolean(key));
        if (key != null && !key.isEmpty() && mDayAdapter != null) {
            mDayAdapter.calculateData(key);
            setChildDraw(key);
            if (mChildRect != null) {
                invalidate(mChildRect);
            } else {
                invalidate();
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return super.onSingleTapUp(e);
        }

        // Taps are ignored in draw-line mode, while presented or in TC mode. A pending
        // mNotChangeActionDown swallows exactly one tap and is then cleared.
        if (!mNotChangeActionDown && !mIsPresent && !EsKLineData.getInstance().isInTcMode()) {
            float y = e.getY();
            // 点击收起、展开按钮
            if (isTouchPointInIcon(e.getX(), e.getY())) {
                // 修改展开收起状态
                if (EsKLineData.getInstance().isShowDaySub()) {
                    EsKLineData.getInstance().setShowDaySub(false);
                } else {
                    EsKLineData.getInstance().setShowDaySub(true);
                }
                initRect();
                notifyChanged();
                // 配置指标显示toast
                if (!mIsShowVolumn && !mIsShowSub) {
                    ToastHelper.show(mContext, R.string.es_kline_day_view_config_index);
                }
                return true;
            }

            // A tap inside an area cycles that area's indicator and saves the keys. For the main
            // area, the title padding and Rects are rebuilt, because moving to or from EMPTY
            // changes the main top.
            if (y >= mMainRect.top && y <= mMainRect.bottom) {
                if (mIsShowMain) {
                    try {
                        changeMainParam();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    calculateMainTopValue();
                    initRect();
                    EsKLineData.getInstance().saveCurrentParamsKey(mContext);
                }
            } else if (y >= mVolumeRect.top && y <= mVolumeRect.bottom) {
                changeVolumeParam();
                EsKLineData.getInstance().saveCurrentParamsKey(mContext);
            } else if (y >= mChildRect.top && y <= mChildRect.bottom) {
                try {
                    changeChildParam();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                EsKLineData.getInstance().saveCurrentParamsKey(mContext);
            }
        } else if (mNotChangeActionDown) {
            mNotChangeActionDown = false;
        }

        return false;
    }

    public boolean isTouchPointInIcon(float x, float y) {
        if (EsKLineData.getInstance().isInTcMode()) {
            return false;
        }

        // Folded or without lower areas, the tab sits above the main bottom, and the hit box is
        // given x20 of vertical slack above the time strip. Otherwise it is tested around the
        // hanging tab with the same slack. Both widths get x10 extra on each side.
        if (!mIsShowVolumn && !mIsShowSub || !EsKLineData.getInstance().isShowDaySub()) {
            return y > mHeight - mBottomPadding - getDimension(R.dimen.x20) - IconHeight &&
                    y <= mHeight - mBottomPadding + getDimension(R.dimen.x20) &&
                    x >= mMainRect.width() / 2 - getDimension(R.dimen.x10) - triangleWidth / 2.0f &&
                    x <= mMainRect.width() / 2 + getDimension(R.dimen.x10) + triangleWidth / 2.0f;
        }

        return y > mMainRect.bottom - getDimension(R.dimen.x20) &&
                y <= mMainRect.bottom + getDimension(R.dimen.x20) + IconHeight &&
                x >= mMainRect.width() / 2 - getDimension(R.dimen.x10) - IconWidth / 2.0f &&
                x <= mMainRect.width() / 2 + getDimension(R.dimen.x10) + IconWidth / 2.0f;
    }

    @Override
    public void computeScroll() {
        // A running fling is stopped as soon as the finger is down, so touch and fling never move
        // the chart together.
        if (mScroller.computeScrollOffset()) {
            if (!mIsTouch) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            } else {
                mScroller.forceFinished(true);
            }
        }
    }

    @Override
    public void scrollBy(@Px int x, @Px int y) {
        // The pixel distance is converted to data units before it is subtracted. Example:
        // distanceX 40 at scale 2 lowers mScrollX by 20, toward newer bars.
        scrollTo(mScrollX - Math.round(x / mScaleX), 0);
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        if (!isScrollEnable()) {
            mScroller.forceFinished(true);
            return;
        }
        int oldX = mScrollX;
        mScrollX = x;
        int maxScrollX = getMaxScrollX();
        if (mScrollX < getMinScrollX()) {
            mScrollX = getMinScrollX();
            onRightSlide();
            mScroller.forceFinished(true);
        } else if (mScrollX > maxScrollX * 2 / 3) {
            // 接近最左端时加载更多历史数据
            if (mScrollX > maxScrollX) {
                mScrollX = maxScrollX;
                mScroller.forceFinished(true);
            }
            onLeftSlide();
        }
        // onScrollChanged here derives mTranslateX again, so the new scroll position is drawn at
        // the next frame.
        onScrollChanged(mScrollX, 0, oldX, 0);
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        setTranslateXFromScrollX(mScrollX);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags scroll only without a long press or a multi-touch, so the crosshair and pinch
        // gestures do not also move the chart.
        if (!mIsLongPress && !mIsMultiTouch) {
            scrollBy(Math.round(distanceX), 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The velocity is scaled to data units like scrollBy. The limits are unbounded because
        // scrollTo clamps every step of the fling.
        if (!mIsTouch && isScrollEnable()) {
            mScroller.fling(mScrollX, 0, Math.round(velocityX / mScaleX), 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (isScaleEnable() && !mIsLongPress) {
            // The pinch factor multiplies the current scale. A value past either limit is clamped
            // and stored, and only a value inside the range also fixes the scroll and redraws
            // right away.
            mScaleX *= detector.getScaleFactor();
            if (mScaleX < mScaleXMin) {
                mScaleX = mScaleXMin;
                EsKLineData.getInstance().setScale(mContext, mScaleX);
            } else if (mScaleX > mScaleXMax) {
                mScaleX = mScaleXMax;
                EsKLineData.getInstance().setScale(mContext, mScaleX);
            } else {
                EsKLineData.getInstance().setScale(mContext, mScaleX);
                checkAndFixScrollX();
                setTranslateXFromScrollX(mScrollX);
                invalidate();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean isTouchPointInChartView(float x, float y) {
        if (EsKLineData.getInstance().isInTcMode()) {
            // In TC mode only the main area and the strip below it count as chart, so touches on
            // the TC text fall outside.
            return y >= 0 && y <= (mMainRect.bottom + mBottomPadding) && x >= 0 && x <= mWidth;
        }

        return y >= 0 && y <= mHeight && x >= 0 && x <= mWidth;
    }

    // 这里向左滑动来显示右侧数据， 手势视向右滑动。
    public void onLeftSlide() {
        // While not refreshing, more history is requested from the adapter. Otherwise scrolling
        // and scaling are turned back on.
        if (!isRefreshing && mDayAdapter != null) {
            mDayAdapter.addHeaderData();
        } else {
            // 放开滑动和缩放
            mScrollEnable = true;
            mScaleEnable = true;
        }
    }

    // 这里向右滑动来显示左侧数据， 手势视向左滑动。
    public void onRightSlide() {
        isRefreshing = false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void resetView() {
        super.resetView();
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void initPopupWindow() {
        mPopupWindow = new EsKLineHisTickPopUpWindow(this);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup, whatever the reason, tells EsKLineData that the history tick
                // view is no longer shown.
                EsKLineData.getInstance().showHisMinTick(false);
            }
        });
    }

    private void openHisTickWindow() {
        // Opens only when not already showing and the selected bar exists. The popup is filled
        // before it is shown, anchored to the bottom of the window.
        if (!mPopupWindow.isShowing()) {
            HisQuoteData item = getItem(mSelectedIndex);
            if (item != null) {
                mPopupWindow.updateData(item);
                mPopupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    public float getHisTicKViewHigh() {
        // x296 plus everything below the main bottom, which initRect updates whenever that bottom
        // moves.
        return getDimension(R.dimen.x296) + mHeight - mMainRect.bottom;
    }

    public void setShowHisFlag(boolean flag) {
        mIsShowHis = flag;
        // Scrolling is disabled for as long as the history view is on.
        mScrollEnable = !flag;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void changeIndex(int distance) {
        // Moves the selection by a step and clamps it to the visible range. Only the region down
        // to the main bottom is redrawn, and the open popup follows the new bar.
        mSelectedIndex = mSelectedIndex + distance;
        if (mSelectedIndex >= mStopIndex) {
            mSelectedIndex = mStopIndex;
        } else if (mSelectedIndex <= mStartIndex) {
            mSelectedIndex = mStartIndex;
        }
        invalidate(0, 0, (int) mWidth, mMainRect.bottom);

        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            HisQuoteData item = getItem(mSelectedIndex);
            if (item != null) {
                mPopupWindow.updateData(item);
            }
        }
    }

    public int selectedIndexFlag() {
        // -1 at the left end of the visible range, 1 at the right end, 0 otherwise. Callers can
        // use it to tell when the next step would pass an edge.
        if (mSelectedIndex == mStartIndex) {
            return -1;
        } else if (mSelectedIndex == mStopIndex) {
            return 1;
        } else {
            return 0;
        }
    }

    public void updateHisView() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Refreshes the popup's adapter data only while it is showing.
            mPopupWindow.setAdapterData(false);
        }
    }

    private int getSelectedLineY() {
        DrawLine selectedLine = EsKLineData.getInstance().getSelectedLine();
        // A negative y means not placed yet: it starts at the line's price, or at the area centre
        // when the price is not positive. A line not moved since and inside the area is drawn at
        // its price, which stays as it is (y and back would cut it down a tick).
        if (mSelectedLineY < 0) {
            if (selectedLine.getPrice() > 0) {
                double y = getMainY(selectedLine.getPrice());
                if (y >= mMainRect.top && y <= mMainRect.bottom) {
                    return (int) y;
                }
                mSelectedLineY = (float) y;
            } else {
                mSelectedLineY = mMainRect.centerY();
            }
        }

        // Placed or dragged lines are clamped to the main area, then the price at that y, cut down
        // to a whole tick, is written back to the line, so dragging changes the price in tick
        // steps.
        if (mSelectedLineY < mMainRect.top) {
            mSelectedLineY = mMainRect.top;
        } else if (mSelectedLineY > mMainRect.bottom) {
            mSelectedLineY = mMainRect.bottom;
        }

        double price = getMainValue(mSelectedLineY);
        selectedLine.setPrice(price);
        return (int) mSelectedLineY;
    }

    public void updateHisData(char kLineType) {
        if (mDayAdapter != null) {
            // With loaded data that fills the screen, an update for the current period type calls
            // addHeaderData and a null type calls updateData; other types do nothing. With no data
            // or a partial screen, the data is set again.
            if (mDayAdapter.getCount() > 0 && isFullScreen()) {
                if (EsKLineData.getInstance().getCurrentPeriods().getKLineType() == kLineType) {
                    mDayAdapter.addHeaderData();
                } else if (kLineType == '\0') {
                    mDayAdapter.updateData();
                }
            } else {
                mDayAdapter.setData();
            }
        }
    }

    public void updateAdapter() {
        if (mDayAdapter != null) {
            // 新周期从空开始，不和上一周期的K线混在一起
            mDayAdapter.clearData();
            mDayAdapter.notifyDataSetChanged();
            mDayAdapter.setData();
        }
    }

    public void invalidateMainRect() {
        // Redraws only the main area, and only after the first layout has created it.
        if (mMainRect != null) {
            invalidate(mMainRect);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setBetData() {
        // The popup is refreshed only when the newest visible bar is selected, since only that bar
        // changes with a new quote.
        super.setBetData();
        if (mPopupWindow != null && mPopupWindow.isShowing() && mSelectedIndex == mStopIndex) {
            mPopupWindow.updateData();
        }
    }

    public HisQuoteData getAdapterHisQuoteData(int position) {
        // Indices outside the adapter return null, which lets calculateValue and drawKLine read
        // past the end safely.
        if (mDayAdapter != null && position >= 0 && position < mDayAdapter.getCount()) {
            return mDayAdapter.getItem(position);
        }
        return null;
    }

    public KLineEntity getAdapterKLineEntity(int position) {
        if (mDayAdapter != null && position >= 0 && position < mDayAdapter.getCount()) {
            return mDayAdapter.getEntityItem(position);
        }
        return null;
    }

    public String subString(String str, String firstStr, String secondStr) {
        // Both markers must be present, and the first occurrence of each is used. Example:
        // "xxSTARTabcEND" with START and END gives "abc". If either marker is missing, the result
        // is empty.
        int startIndex = str.indexOf(firstStr);
        int endIndex = str.indexOf(secondStr);

        if (startIndex < 0) {
            return "";
        }

        if (endIndex < 0) {
            return "";
        }

        String result = str.substring(startIndex, endIndex).substring(firstStr.length());

        return result;
    }

    public void updateTimeCount(short count) {
        final KLinePeriod period = EsKLineData.getInstance().getCurrentPeriods();
        // Stored only for one-minute periods, the same check drawGird uses before showing the
        // value, and each stored value triggers a redraw.
        if (period != null && period.getKLineShowType() == 'M' && period.getKLineShowSlice() == 1) {
            mTimeCount = count;
            invalidate();
        }
    }

    /**
     * 接收资讯事件
     *
     * @param event 资讯事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsEvent(NewsEvent event) {
        // Events with action 125 carry NewsTCContract data, which replaces mTCData and triggers a
        // redraw. Any other action is ignored.
        if (event.getAction() == 125) {
            NewsTCContract tcData = (NewsTCContract) event.getData();
            mTCData = tcData;
            invalidate();
        }
    }
}
