/*
 * Holds what the time-share and candlestick views share: paints, an item count kept in step with a
 * KLineAdapter, the current quote from EsKLineData, and the touch state behind the cross-hair and
 * the selected drawing line. The outer container calls onKLineTouchEvent for touches and
 * setLongPress for long presses. In draw-line mode a touch only moves the selected line. Otherwise
 * events go to the scale and gesture detectors, and the cross-hair is shown or hidden through the
 * abstract drawCross. The visible price range fields feed the cost-price check, the out-of-range
 * toast and the selected line's reset.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.adapter.KLineAdapter;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseDrawView;

import java.util.Locale;

/**
 * 分时图与K线图共用的部分：画笔、数据源(KLineAdapter)、行情、手势(点击、滑动、缩放，
 * 长按由外层容器通过 setLongPress 交给本视图)、十字线与画线模式下选中线的位置，
 * 以及虚线、数值格式化等绘制工具。
 */
public abstract class EsKLineBaseView extends EsBaseDrawView implements
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mBottomBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSupportLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mResistanceLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mPivotLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected TextPaint mTCValuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mHighPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLowPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mExpendBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mTimeCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCostPriceRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCostPriceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 折叠按钮的宽高及其中三角形的宽高
     */
    protected float IconWidth;
    protected float IconHeight;
    protected float triangleWidth;
    protected float triangleHeight;

    protected QuoteBetData mBetData;

    /**
     * 主图当前可见范围的最大、最小价格
     */
    protected double mMainMaxValue;
    protected double mMainMinValue;

    /**
     * Copy of the adapter's count, refreshed by setAdapter and by each observer callback.
     */
    protected int mItemCount;
    private KLineAdapter mAdapter;

    protected OverScroller mScroller;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    protected boolean mIsLand;
    protected boolean mDrawCross;
    protected boolean mIsLongPress;
    protected boolean mIsMultiTouch;
    protected boolean mIsTouch;
    /**
     * Read through isScrollEnable and isScaleEnable; nothing in this class changes them.
     */
    protected boolean mScrollEnable = true;
    protected boolean mScaleEnable = true;
    protected boolean mIsHidePermissionContract;

    /**
     * 按下时十字线正显示：这次点击只用来收起十字线，不切换指标
     */
    protected boolean mNotChangeActionDown;
    /**
     * 本次按下期间出现过长按：抬起时不再当作点击
     */
    protected boolean mIsPresent;

    /**
     * 十字线横线的位置
     */
    protected float mLongPressY;
    /**
     * 画线模式下选中线的位置，小于 0 表示尚未放置
     */
    protected float mSelectedLineY = -1;

    private float mDownX;
    private float mDownY;
    private boolean mIsMoved;
    private boolean mIsCrossOnDown;

    /**
     * Range seen on the last isModifyDrawLinePrice call; both start at 0.
     */
    private double mLastMainMaxValue;
    private double mLastMainMinValue;
    /**
     * Set once the out-of-range toast has shown, so it shows once. notShowLineToast clears it when
     * draw-line mode is off or no line is selected.
     */
    private boolean mIsLineToastShown;

    /**
     * Both a change and an invalidation re-read the count and redraw.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = mAdapter.getCount();
            notifyChanged();
        }

        @Override
        public void onInvalidated() {
            mItemCount = mAdapter.getCount();
            notifyChanged();
        }
    };

    public EsKLineBaseView(Context context) {
        this(context, null);
    }

    public EsKLineBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, this);
        // 长按由外层容器识别后通过 setLongPress 传入
        mGestureDetector.setIsLongpressEnabled(false);
        mScaleDetector = new ScaleGestureDetector(context, this);
        IconWidth = getDimension(R.dimen.x80);
        IconHeight = getDimension(R.dimen.x30);
        triangleWidth = getDimension(R.dimen.x20);
        triangleHeight = getDimension(R.dimen.x10);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mSelectedLinePaint.setStyle(Paint.Style.STROKE);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        // First quote snapshot; setBetData and resetView fetch it again.
        mBetData = EsKLineData.getInstance().getBetData();
    }

    /**
     * The previous adapter is unregistered so its changes stop redrawing this view. The new
     * adapter must not be null, since it is registered at once.
     */
    public void setAdapter(KLineAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mItemCount = mAdapter.getCount();
    }

    /**
     * Null before setAdapter; otherwise it is the adapter's item for the position.
     */
    public HisQuoteData getItem(int position) {
        return mAdapter == null ? null : mAdapter.getItem(position);
    }

    /**
     * 数据变化后重新计算并重绘
     */
    public void notifyChanged() {
        invalidate();
    }

    /**
     * 行情变化时取最新行情重绘
     */
    public void setBetData() {
        mBetData = EsKLineData.getInstance().getBetData();
        invalidate();
    }

    /**
     * 清除十字线、长按及选中线的位置，保留数据(画线模式、横竖屏切换)；新周期由重新加载数据替换
     */
    public void resetView() {
        mDrawCross = false;
        mIsLongPress = false;
        mSelectedLineY = -1;
        mIsHidePermissionContract = false;
        mBetData = EsKLineData.getInstance().getBetData();
        invalidate();
    }

    /**
     * 没有行情权限：只画网格，不画数据
     */
    public void hidePermissionContract() {
        mIsHidePermissionContract = true;
        invalidate();
    }

    public float getViewHigh() {
        return mHeight;
    }

    public boolean getCrossDraw() {
        return mDrawCross;
    }

    public float getLongPressY() {
        return mLongPressY;
    }

    public void invalidateLineTagRect() {
        invalidate();
    }

    public boolean isScrollEnable() {
        return mScrollEnable;
    }

    public boolean isScaleEnable() {
        return mScaleEnable;
    }

    /**
     * 显示或收起十字线
     *
     * @param drawCross 是否显示
     * @param x         触点X
     * @param y         触点Y
     */
    public abstract void drawCross(boolean drawCross, float x, float y);

    public abstract boolean isTouchPointInChartView(float x, float y);

    /**
     * 外层容器识别到长按：在最后按下的位置显示十字线，之后的移动带着十字线走
     */
    public void setLongPress(boolean isLongPress) {
        // The flag is stored in every mode, but the cross-hair appears only outside draw-line
        // mode, at the last ACTION_DOWN point. mIsPresent then stops the coming ACTION_UP from
        // closing it as a tap.
        mIsLongPress = isLongPress;
        if (isLongPress && !EsKLineData.getInstance().isDrawLineModel()) {
            mIsPresent = true;
            drawCross(true, mDownX, mDownY);
        }
    }

    /**
     * 外层容器转来的触摸事件
     *
     * @param isCrossDraw 外层是否正在快速滑动(本视图按自己的手势处理，不看此值)
     */
    public void onKLineTouchEvent(MotionEvent event, boolean isCrossDraw) {
        // getActionMasked lets a second finger show up as ACTION_POINTER_DOWN whichever pointer
        // index it has.
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        // Returning here keeps draw-line touches away from the detectors and the cross-hair.
        // ACTION_UP is ignored, so the line stays where the finger left it.
        if (EsKLineData.getInstance().isDrawLineModel()) {
            // 画线模式：手指上下移动选中的线
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                mSelectedLineY = y;
                invalidate();
            }
            return;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            mIsTouch = true;
            mIsMoved = false;
            mIsPresent = false;
            mDownX = x;
            mDownY = y;
            // Both record whether the cross-hair was showing at the press; a tap closes only a
            // cross-hair that was already open then.
            mNotChangeActionDown = mDrawCross;
            mIsCrossOnDown = mDrawCross;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouch = false;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mIsMultiTouch = true;
        }

        // Both detectors see every event outside draw-line mode; the listener callbacks in this
        // class do nothing or return false.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);

        if (action == MotionEvent.ACTION_MOVE) {
            // A move beyond the x10 dimension on either axis counts as a drag and stops the
            // tap-close on ACTION_UP.
            if (Math.abs(x - mDownX) > getDimension(R.dimen.x10) || Math.abs(y - mDownY) > getDimension(R.dimen.x10)) {
                mIsMoved = true;
            }
            // The cross-hair follows the finger only during a one-finger long press; a second
            // finger holds it still until ACTION_UP or ACTION_CANCEL.
            if (mIsLongPress && !mIsMultiTouch) {
                drawCross(true, x, y);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // 点击(未移动、非长按)收起十字线
            if (!mIsMoved && !mIsPresent && !mIsMultiTouch && mIsCrossOnDown) {
                drawCross(false, x, y);
            }
            // Long-press and multi-touch end with the gesture; CANCEL clears them too but does not
            // close the cross-hair.
            mIsLongPress = false;
            mIsMultiTouch = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mIsLongPress = false;
            mIsMultiTouch = false;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 第 index 个数据点的时间文字：日以上周期为 年/月/日，其它为 月/日 时:分
     */
    public String getShowDateTime(int index) {
        HisQuoteData data = getItem(index);
        // Null without an adapter, an item at index, or a timestamp.
        if (data == null || data.getDateTimeStamp() == null) {
            return null;
        }
        KLinePeriod period = EsKLineData.getInstance().getCurrentPeriods();
        // Period type 'D' outside min-tick mode uses format 22 alone; other periods join format 23
        // and format 10 with a space.
        if (period != null && period.getKLineType() == 'D' && !EsKLineData.getInstance().isMinTick()) {
            return EsDataApi.formatTime(data.getDateTimeStamp(), 22);
        }
        return EsDataApi.formatTime(data.getDateTimeStamp(), 23) + " "
                + EsDataApi.formatTime(data.getDateTimeStamp(), 10);
    }

    public void drawDashLine(Canvas canvas, Paint paint, float startX, float startY, float stopX, float stopY) {
        // Works on a copy so the caller's paint keeps its style and effect; dashes are the x10
        // dimension long, with gaps half that.
        Paint dashPaint = new Paint(paint);
        dashPaint.setStyle(Paint.Style.STROKE);
        float dash = getDimension(R.dimen.x10);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dash, dash / 2}, 0));
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        canvas.drawPath(path, dashPaint);
    }

    /**
     * 画线模式下被选中的线：实线加右侧价格
     */
    protected void drawSelectedLine(Canvas canvas, Paint paint, float startX, float stopX, int y) {
        // The price text takes the line paint's color, ends at stopX and sits the x5 dimension
        // above the line. It is skipped while no line is selected or no quote is loaded.
        canvas.drawLine(startX, y, stopX, y, paint);
        DrawLine line = EsKLineData.getInstance().getSelectedLine();
        if (line != null && mBetData != null) {
            String price = mBetData.price2String(line.getPrice());
            Paint textPaint = new Paint(mTextPaint);
            textPaint.setColor(paint.getColor());
            canvas.drawText(price, stopX - textPaint.measureText(price), y - getDimension(R.dimen.x5), textPaint);
        }
    }

    protected String formatInt(long value) {
        return String.valueOf(value);
    }

    protected String formatDouble(double value) {
        // Two decimals in the default locale, so the decimal mark can be a comma.
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    /**
     * 价格和数量都有效且价格落在主图可见范围内时才画成本线
     */
    protected boolean shouldDrawCostPrice(Double price, Long qty) {
        // Bounds are inclusive: with a visible range of 100 to 110, a price of 110 is drawn and
        // 110.5 is not. A null, zero or negative price or quantity skips the line.
        return price != null && qty != null && price > 0 && qty > 0
                && price >= mMainMinValue && price <= mMainMaxValue;
    }

    /**
     * 画线模式下选中线的价格不在可见范围内时提示一次
     */
    protected void notShowLineToast() {
        DrawLine line = EsKLineData.getInstance().getSelectedLine();
        if (!EsKLineData.getInstance().isDrawLineModel() || line == null) {
            mIsLineToastShown = false;
            return;
        }
        double price = line.getPrice();
        // A price of 0 or below gives no toast; once shown, the toast stays silent until the reset
        // above.
        if (price > 0 && (price > mMainMaxValue || price < mMainMinValue) && !mIsLineToastShown) {
            mIsLineToastShown = true;
            ToastHelper.show(getContext(), R.string.es_kline_draw_line_out_of_range);
        }
    }

    /**
     * 可见价格范围变化时，选中线按它的价格重新定位，保持价格不变
     */
    protected void isModifyDrawLinePrice() {
        // Exact comparison: any change updates the stored range, in any mode. Only in draw-line
        // mode is mSelectedLineY set to -1, which marks the line as not yet placed.
        if (mLastMainMaxValue != mMainMaxValue || mLastMainMinValue != mMainMinValue) {
            mLastMainMaxValue = mMainMaxValue;
            mLastMainMinValue = mMainMinValue;
            if (EsKLineData.getInstance().isDrawLineModel()) {
                mSelectedLineY = -1;
            }
        }
    }
}
