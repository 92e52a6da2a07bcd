/*
 * Intraday chart that splits the view into a main price area, an optional volume area below it, an
 * optional five-level order book on the right and a time strip at the bottom, rebuilding these
 * rectangles on every draw. Data comes through a KLineAdapter filled by setAdapterData. It holds
 * either the current multi-day session from the shared EsKLineData or, once setHisTradeDate gives
 * a positive date, that single day, which also hides the order book and the red point. Each draw
 * first derives a price range centred on a base price in calculateValue, then draws through
 * getPointX and getPriceY. A long press sets the crosshair, while taps cycle the day count or
 * toggle the order book.
 */
package com.zenbenia.ui.quote.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.QuoteField;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.adapter.KLineAdapter;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsSPHelper;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 分时图：价格线与均价线(以昨结算为中轴，上下对称)、成交量柱、右侧五档盘口，
 * 底部为时间轴；可显示 1 到 5 天(点击时间轴切换)。给定交易日时只显示该日的历史分时。
 * 最新价的位置通过 OnRedPointCallback 交给外层画闪烁点。
 */
public class EsKLineMinView extends EsKLineBaseView {

    /**
     * Upper bound of the day-count cycle in onSingleTapUp.
     */
    private static final int MAX_DATE_COUNT = 5;

    /**
     * 最新价闪烁点的回调
     */
    public interface OnRedPointCallback {
        /**
         * @param point 最新价在本视图中的位置
         */
        void onRedPointChange(Point point);

        void isPointShow(boolean flag);
    }

    private final KLineAdapter mAdapter = new KLineAdapter();
    private OnRedPointCallback mRedPointCallback;
    /**
     * Last point sent to the callback, where (-1, -1) means none. updateRedPoint compares against
     * it to skip repeat posts for an unchanged point.
     */
    private final Point mRedPoint = new Point(-1, -1);

    private Paint mPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAvgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect mMainRect = new Rect();
    private Rect mVolumeRect = new Rect();
    private Rect mQuoteRect = new Rect();
    /**
     * Height of the top info row. It sets the main area's top, and half of it is the gap above the
     * volume area.
     */
    private float mTopPadding;
    private float mBottomPadding;

    /**
     * Centre of the price range, set in calculateValue from the pre-settle price or, failing that,
     * the first drawable close.
     */
    private double mBasePrice;
    /**
     * Largest volume among drawable items, which maps to the full height of the volume area; zero
     * means no bars are drawn.
     */
    private double mMaxVolume;
    /**
     * Item picked by the crosshair, kept within 0 to item count minus one by indexOfX; it is -1
     * until the first crosshair.
     */
    private int mSelectedIndex = -1;

    /**
     * 大于 0 时只显示这一交易日的历史分时
     */
    private long mHisTradeDate;
    /**
     * Dates labelled under each day's column, filled only when more than one day is shown.
     */
    private List<String> mDates = new ArrayList<>();

    public EsKLineMinView(Context context) {
        this(context, null);
    }

    public EsKLineMinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EsKLineMinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clears the will-not-draw flag so that onDraw runs.
        setWillNotDraw(false);
        setAdapter(mAdapter);
        mTopPadding = getDimension(R.dimen.x50);
        mBottomPadding = getDimension(R.dimen.x45);
        float lineWidth = getDimension(R.dimen.x3);
        mTextPaint.setTextSize(getDimension(R.dimen.x32));
        mTextPaint.setColor(SkinCompatResources.getColor(context, R.color.es_text_paint));
        mGridPaint.setColor(SkinCompatResources.getColor(context, R.color.es_grid_paint));
        mGridPaint.setStrokeWidth(getDimension(R.dimen.es_kline_grid_line_width));
        mBackgroundPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_view_background_color));
        mBottomBackgroundPaint.setColor(SkinCompatResources.getColor(context, R.color.es_bottom_background_paint));
        mSelectedLinePaint.setColor(SkinCompatResources.getColor(context, R.color.es_selector_line_frame));
        mSelectedLinePaint.setStrokeWidth(lineWidth);
        mPricePaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_first));
        mPricePaint.setStyle(Paint.Style.STROKE);
        mPricePaint.setStrokeWidth(lineWidth);
        mAvgPaint.setColor(SkinCompatResources.getColor(context, R.color.es_klineMaMid));
        mAvgPaint.setStyle(Paint.Style.STROKE);
        mAvgPaint.setStrokeWidth(lineWidth);
        mUpPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_up_green));
        mUpPaint.setTextSize(getDimension(R.dimen.x32));
        mDownPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_down_green));
        mDownPaint.setTextSize(getDimension(R.dimen.x32));
    }

    public void setOnMinViewRedPointCallback(OnRedPointCallback callback) {
        mRedPointCallback = callback;
    }

    /**
     * 重新取分时数据
     */
    public void setAdapterData() {
        // Without a contract nothing is loaded and the previous data stays.
        if (EsKLineData.getInstance().getContract() == null) {
            return;
        }
        mBetData = EsKLineData.getInstance().getBetData();
        if (mHisTradeDate > 0) {
            mAdapter.setData(mHisTradeDate);
        } else {
            // For a single day the labels are cleared, so drawTimeLabels falls back to start and
            // end times.
            mDates = EsKLineData.getInstance().getDateCount() > 1
                    ? EsKLineData.getInstance().getMinDate() : new ArrayList<String>();
            mAdapter.setData();
        }
    }

    /**
     * 显示某个交易日的历史分时(历史分时弹窗用)
     */
    public void setHisTradeDate(long tradeDate) {
        mHisTradeDate = tradeDate;
        // Switching to a history day drops any crosshair left from the previous day.
        mDrawCross = false;
        setAdapterData();
    }

    private boolean isShowQuotes() {
        // For a history day the order book stays hidden whatever the shared setting says.
        return mHisTradeDate <= 0 && EsKLineData.getInstance().isShowQuotes();
    }

    public float getQuoteWidth() {
        return isShowQuotes() ? getDimension(R.dimen.x276) : 0;
    }

    public void setKLineMinViewConfiguration(boolean isLand) {
        mIsLand = isLand;
        requestLayout();
        invalidate();
    }

    public void invalidateMainRect() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Takes whatever size the parent offers, regardless of the measure mode, and keeps it for
        // initRect.
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    private void initRect() {
        // The order book width is taken off the right edge; when the book is hidden the chart runs
        // to the full width.
        int right = (int) (mWidth - getQuoteWidth());
        int chartBottom = (int) (mHeight - mBottomPadding);
        boolean showVolume = EsKLineData.getInstance().isShowVolume();
        // With volume shown, the main area takes 70% of the height between the top padding and the
        // time strip; e.g. top 50 and chart bottom 450 give a main bottom of 50 + 400 * 0.7 = 330.
        int mainBottom = showVolume ? (int) (mTopPadding + (chartBottom - mTopPadding) * 0.7f) : chartBottom;
        mMainRect.set(0, (int) mTopPadding, right, mainBottom);
        // The volume area starts half a top padding below the main area. Without volume it
        // collapses to an empty rectangle at the main bottom.
        mVolumeRect.set(0, showVolume ? (int) (mainBottom + mTopPadding / 2) : mainBottom, right, chartBottom);
        mQuoteRect.set(right, 0, (int) mWidth, (int) mHeight);
    }

    /**
     * 横轴上的总点数：每日分时桶数乘以天数，数据更多时以数据为准
     */
    private int getSlotCount() {
        int perDay = EsKLineData.getInstance().getCalTimeBucketSize();
        int days = mHisTradeDate > 0 ? 1 : EsKLineData.getInstance().getDateCount();
        // Fixed slots keep early-session points at their time position instead of stretching them
        // across the width; e.g. 240 buckets a day over 2 days gives 480 slots even with only 100
        // items.
        return Math.max(perDay * days, mItemCount);
    }

    private float getPointX(int index) {
        int slots = getSlotCount();
        // Slot 0 lands on the left edge and the last slot on the right edge; max(..., 1) avoids
        // dividing by zero with a single slot.
        return mMainRect.left + index * (float) mMainRect.width() / Math.max(slots - 1, 1);
    }

    private int indexOfX(float x) {
        int slots = getSlotCount();
        // Inverse of getPointX, rounded to the nearest slot, then clamped to existing items, so a
        // touch past the last point selects the last item.
        int index = Math.round((x - mMainRect.left) * Math.max(slots - 1, 1) / Math.max(mMainRect.width(), 1));
        return Math.max(0, Math.min(index, mItemCount - 1));
    }

    private double getPriceY(double price) {
        // Linear map with the maximum at the top edge and the minimum at the bottom edge.
        return mMainRect.top + (mMainMaxValue - price) * mMainRect.height() / (mMainMaxValue - mMainMinValue);
    }

    private double getPriceValue(float y) {
        double value = mMainMaxValue - (y - mMainRect.top) * (mMainMaxValue - mMainMinValue) / mMainRect.height();
        double tick = EsKLineData.getInstance().getTickPrice();
        // Snaps to the nearest tick; e.g. 100.37 with tick 0.5 gives round(200.74) = 201, times
        // 0.5 = 100.5.
        return tick > 0 ? Math.round(value / tick) * tick : value;
    }

    private static boolean isDrawable(HisQuoteData data) {
        // Items failing this test are skipped in every loop, so gaps in the data never pull the
        // lines down to zero.
        return data != null && data.isValidity() && data.getClosePrice() > 0;
    }

    /**
     * 以昨结算(没有时取第一个价格)为中轴，上下取最大偏离，得到纵向价格范围
     */
    private void calculateValue() {
        // The pre-settle price is the centre when present; otherwise the loop takes the first
        // drawable close.
        mBasePrice = mBetData != null ? mBetData.getPreSettlePrice() : 0;
        double maxDiff = 0;
        mMaxVolume = 0;
        for (int i = 0; i < mItemCount; i++) {
            HisQuoteData data = getItem(i);
            if (!isDrawable(data)) {
                continue;
            }
            if (mBasePrice <= 0) {
                mBasePrice = data.getClosePrice();
            }
            // The largest distance of a close or an average from the base becomes the half-range,
            // keeping the base in the middle; e.g. base 100 with closes between 97 and 102 gives
            // half-range 3 and a range of 97 to 103.
            maxDiff = Math.max(maxDiff, Math.abs(data.getClosePrice() - mBasePrice));
            if (data.getAvgPrice() > 0) {
                maxDiff = Math.max(maxDiff, Math.abs(data.getAvgPrice() - mBasePrice));
            }
            if (data.getVolume() != null) {
                mMaxVolume = Math.max(mMaxVolume, data.getVolume().doubleValue());
            }
        }
        if (maxDiff == 0) {
            // A flat or empty series still needs a nonzero range for getPriceY, so it uses the
            // larger of one tick and 1% of the base.
            maxDiff = Math.max(EsKLineData.getInstance().getTickPrice(), mBasePrice * 0.01);
        }
        mMainMaxValue = mBasePrice + maxDiff;
        mMainMinValue = mBasePrice - maxDiff;
        notShowLineToast();
        isModifyDrawLinePrice();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first measure.
        if (mWidth == 0 || mHeight == 0) {
            return;
        }
        // Because the rectangles are rebuilt each frame, a change to volume or order-book
        // visibility shows on the next invalidate.
        initRect();
        canvas.drawRect(0, 0, mWidth, mHeight, mBackgroundPaint);
        canvas.drawRect(0, mHeight - mBottomPadding, mWidth, mHeight, mBottomBackgroundPaint);
        drawGrid(canvas);
        if (isShowQuotes()) {
            drawQuotes(canvas);
        }
        // Background, grid and order book still draw with no data or for a hidden contract, and
        // the red point is withdrawn.
        if (mIsHidePermissionContract || mItemCount == 0) {
            updateRedPoint(null);
            return;
        }
        // The range must be set before anything that maps prices to y.
        calculateValue();
        drawPriceLabels(canvas);
        drawLines(canvas);
        drawTimeLabels(canvas);
        drawDrawPriceLine(canvas);
        drawTopValue(canvas);
        if (mDrawCross) {
            drawCrossLine(canvas);
        }
    }

    private void drawGrid(Canvas canvas) {
        for (int i = 0; i <= 4; i++) {
            // Five horizontal lines split the main area into four equal bands.
            float y = mMainRect.top + mMainRect.height() * i / 4f;
            drawDashLine(canvas, mGridPaint, mMainRect.left, y, mMainRect.right, y);
        }
        if (EsKLineData.getInstance().isShowVolume()) {
            canvas.drawLine(mVolumeRect.left, mVolumeRect.top, mVolumeRect.right, mVolumeRect.top, mGridPaint);
        }
        // 多日分时的日分隔线
        int days = mHisTradeDate > 0 ? 1 : EsKLineData.getInstance().getDateCount();
        for (int d = 1; d < days; d++) {
            float x = mMainRect.left + mMainRect.width() * d / (float) days;
            // Day dividers run through both the main and the volume areas.
            drawDashLine(canvas, mGridPaint, x, mMainRect.top, x, mVolumeRect.bottom);
        }
    }

    private void drawPriceLabels(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        String max = mBetData != null ? mBetData.price2String(mMainMaxValue) : String.valueOf(mMainMaxValue);
        String min = mBetData != null ? mBetData.price2String(mMainMinValue) : String.valueOf(mMainMinValue);
        canvas.drawText(max, getDimension(R.dimen.x5), mMainRect.top - fm.ascent, mUpPaint);
        canvas.drawText(min, getDimension(R.dimen.x5), mMainRect.bottom - fm.descent, mDownPaint);
        if (mBasePrice > 0) {
            // Because the range is symmetric, the same percentage marks the top and, negated, the
            // bottom; e.g. max 103 on base 100 gives 3% and -3%.
            String percent = formatDouble((mMainMaxValue - mBasePrice) * 100 / mBasePrice) + "%";
            canvas.drawText(percent, mMainRect.right - mUpPaint.measureText(percent) - getDimension(R.dimen.x5),
                    mMainRect.top - fm.ascent, mUpPaint);
            canvas.drawText("-" + percent, mMainRect.right - mDownPaint.measureText("-" + percent) - getDimension(R.dimen.x5),
                    mMainRect.bottom - fm.descent, mDownPaint);
        }
    }

    /**
     * 价格线、均价线和成交量柱，并记下最新价的位置
     */
    private void drawLines(Canvas canvas) {
        Path pricePath = new Path();
        Path avgPath = new Path();
        boolean first = true;
        boolean firstAvg = true;
        float lastX = -1;
        float lastY = -1;
        // Each volume bar is coloured against the previous drawable close, and the first bar is
        // compared with the base price.
        double preClose = mBasePrice;
        // Bars take 60% of one slot's width, but never less than one pixel.
        float barWidth = Math.max(mMainRect.width() / (float) Math.max(getSlotCount(), 1) * 0.6f, 1f);
        for (int i = 0; i < mItemCount; i++) {
            HisQuoteData data = getItem(i);
            if (!isDrawable(data)) {
                continue;
            }
            float x = getPointX(i);
            float y = (float) getPriceY(data.getClosePrice());
            // The first drawable point starts the path, so items skipped before it leave no line
            // from the origin.
            if (first) {
                pricePath.moveTo(x, y);
                first = false;
            } else {
                pricePath.lineTo(x, y);
            }
            // The average line skips points without an average and joins their neighbours across
            // the gap.
            if (data.getAvgPrice() > 0) {
                float avgY = (float) getPriceY(data.getAvgPrice());
                if (firstAvg) {
                    avgPath.moveTo(x, avgY);
                    firstAvg = false;
                } else {
                    avgPath.lineTo(x, avgY);
                }
            }
            if (EsKLineData.getInstance().isShowVolume() && mMaxVolume > 0 && data.getVolume() != null) {
                // Bar height is volume over the maximum; e.g. volume 50 with max 200 fills a
                // quarter of the volume area.
                float top = (float) (mVolumeRect.bottom - data.getVolume().doubleValue() * mVolumeRect.height() / mMaxVolume);
                canvas.drawRect(x - barWidth / 2, top, x + barWidth / 2, mVolumeRect.bottom,
                        data.getClosePrice() >= preClose ? mUpPaint : mDownPaint);
            }
            preClose = data.getClosePrice();
            lastX = x;
            lastY = y;
        }
        canvas.drawPath(pricePath, mPricePaint);
        canvas.drawPath(avgPath, mAvgPaint);
        // The red point goes to the last drawable point and is never shown for a history day.
        updateRedPoint(lastX >= 0 && mHisTradeDate <= 0 ? new Point((int) lastX, (int) lastY) : null);
    }

    private void drawTimeLabels(Canvas canvas) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseLine = getTextBaseLine(mHeight - mBottomPadding, mHeight, fm);
        // With several days, each date is centred under its day's column instead of showing start
        // and end times.
        if (mDates.size() > 1 && mHisTradeDate <= 0) {
            float dayWidth = mMainRect.width() / (float) mDates.size();
            for (int d = 0; d < mDates.size(); d++) {
                String date = mDates.get(d);
                float x = mMainRect.left + dayWidth * d + (dayWidth - mTextPaint.measureText(date)) / 2;
                canvas.drawText(date, x, baseLine, mTextPaint);
            }
            return;
        }
        String start = getTimeText(0);
        // When no time is available at an end, getTimeText gives null and that end stays blank.
        String end = getTimeText(mItemCount - 1);
        if (start != null) {
            canvas.drawText(start, mMainRect.left, baseLine, mTextPaint);
        }
        if (end != null) {
            canvas.drawText(end, mMainRect.right - mTextPaint.measureText(end), baseLine, mTextPaint);
        }
    }

    private String getTimeText(int index) {
        HisQuoteData data = getItem(index);
        if (data == null || data.getDateTimeStamp() == null) {
            return null;
        }
        return EsDataApi.formatTime(data.getDateTimeStamp(), 10);
    }

    /**
     * 右侧五档盘口：卖五到卖一，买一到买五
     */
    private void drawQuotes(Canvas canvas) {
        canvas.drawLine(mQuoteRect.left, mQuoteRect.top, mQuoteRect.left, mQuoteRect.bottom, mGridPaint);
        QuoteField[] asks = EsKLineData.getInstance().getAskQuoteField();
        QuoteField[] bids = EsKLineData.getInstance().getBidQuoteField();
        float rowHeight = mQuoteRect.height() / 10f;
        float padding = getDimension(R.dimen.x5);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int row = 0; row < 10; row++) {
            boolean isAsk = row < 5;
            // Rows 0 to 4 are ask levels 5 down to 1 and rows 5 to 9 are bid levels 1 to 5, so the
            // best prices meet in the middle; e.g. row 0 is ask 5 and row 5 is bid 1.
            int level = isAsk ? 5 - row : row - 4;
            QuoteField field = null;
            QuoteField[] fields = isAsk ? asks : bids;
            // A level beyond the array length still shows its label, with -- as the quantity.
            if (fields != null && fields.length >= level) {
                field = fields[level - 1];
            }
            float baseLine = getTextBaseLine(mQuoteRect.top + rowHeight * row, mQuoteRect.top + rowHeight * (row + 1), fm);
            String label = getContext().getString(isAsk ? R.string.es_kline_min_view_ask : R.string.es_kline_min_view_bid, level);
            canvas.drawText(label, mQuoteRect.left + padding, baseLine, mTextPaint);
            String qty = "--";
            if (field != null && field.getQty() != null && field.getPrice() > 0) {
                String price = mBetData != null ? mBetData.price2String(field.getPrice()) : String.valueOf(field.getPrice());
                // Prices below the base use the fall colour, and all others the rise colour.
                Paint pricePaint = mBasePrice > 0 && field.getPrice() < mBasePrice ? mDownPaint : mUpPaint;
                canvas.drawText(price, mQuoteRect.left + mQuoteRect.width() * 0.3f, baseLine, pricePaint);
                qty = EsQuoteUtil.dealLargeQty(getContext(), field.getQty());
            }
            canvas.drawText(qty, mQuoteRect.right - padding - mTextPaint.measureText(qty), baseLine, mTextPaint);
            // After row 4, a line divides the asks from the bids.
            if (row == 4) {
                float y = mQuoteRect.top + rowHeight * 5;
                canvas.drawLine(mQuoteRect.left, y, mQuoteRect.right, y, mGridPaint);
            }
        }
    }

    /**
     * 画线下单的价格线；画线模式下选中的线跟随手指
     */
    private void drawDrawPriceLine(Canvas canvas) {
        ArrayList<DrawLine> drawLines = EsKLineData.getInstance().getDrawLines();
        // Lines are drawn only when trading is available and the shared list exists.
        if (!EsBaseApi.isContainTrade() || drawLines == null) {
            return;
        }
        boolean isDrawModel = EsKLineData.getInstance().isDrawLineModel();
        // A copy of the grid paint, so recolouring it per line leaves the grid paint unchanged.
        Paint paint = new Paint(mGridPaint);
        for (DrawLine line : drawLines) {
            if (line == null) {
                continue;
            }
            paint.setColor(getColor(line.getColor()));
            // 同日K线图：只在分时页签上由本图移动选中的线
            if (isDrawModel && line.isSelected() && EsKLineData.getInstance().isMinTick()) {
                // A negative mSelectedLineY means the line is not yet placed, so it starts at the
                // line's price or at the middle of the main area.
                if (mSelectedLineY < 0) {
                    mSelectedLineY = line.getPrice() > 0 ? (float) getPriceY(line.getPrice()) : mMainRect.centerY();
                }
                // On every draw, the finger position is clamped to the main area and written back
                // to the line as a tick-rounded price.
                mSelectedLineY = Math.max(mMainRect.top, Math.min(mSelectedLineY, mMainRect.bottom));
                line.setPrice(getPriceValue(mSelectedLineY));
                drawSelectedLine(canvas, paint, mMainRect.left, mMainRect.right, (int) mSelectedLineY);
            } else if (line.isShow() && line.getPrice() >= mMainMinValue && line.getPrice() <= mMainMaxValue
                    && EsSPHelper.getIsShowDrawLine(getContext())) {
                // Other lines are drawn only when shown, within the visible range and enabled in
                // preferences.
                float y = (float) getPriceY(line.getPrice());
                drawDashLine(canvas, paint, mMainRect.left, y, mMainRect.right, y);
            }
        }
    }

    /**
     * 顶部一行：选中点(或最后一点)的时间、价格、均价和成交量
     */
    private void drawTopValue(Canvas canvas) {
        // Without the crosshair, the last item is used, stepping back to the last drawable one;
        // with the crosshair, the selected item is used as it is.
        int index = mDrawCross ? mSelectedIndex : mItemCount - 1;
        HisQuoteData data = getItem(index);
        while (!mDrawCross && index > 0 && !isDrawable(data)) {
            data = getItem(--index);
        }
        if (!isDrawable(data) || mBetData == null) {
            return;
        }
        String text = getTimeText(index) + "  " + getString(R.string.es_kline_min_view_price)
                + mBetData.price2String(data.getClosePrice()) + "  " + getString(R.string.es_kline_min_view_avg)
                + mBetData.price2String(data.getAvgPrice()) + "  " + getString(R.string.es_kline_min_view_volume)
                + (data.getVolume() == null ? "0" : data.getVolume().toString());
        canvas.drawText(text, getDimension(R.dimen.x5), getTextBaseLine(0, mTopPadding, mTextPaint.getFontMetrics()), mTextPaint);
    }

    private void drawCrossLine(Canvas canvas) {
        if (mSelectedIndex < 0 || mSelectedIndex >= mItemCount) {
            return;
        }
        float x = getPointX(mSelectedIndex);
        canvas.drawLine(x, mMainRect.top, x, mVolumeRect.bottom, mSelectedLinePaint);
        // The horizontal line follows the finger but stays inside the main area, and its label is
        // that y turned into a tick-rounded price.
        float y = Math.max(mMainRect.top, Math.min(mLongPressY, mMainRect.bottom));
        canvas.drawLine(mMainRect.left, y, mMainRect.right, y, mSelectedLinePaint);
        if (mBetData != null) {
            String price = mBetData.price2String(getPriceValue(y));
            canvas.drawText(price, mMainRect.left + getDimension(R.dimen.x5), y - getDimension(R.dimen.x5), mTextPaint);
        }
    }

    private void updateRedPoint(final Point point) {
        // Copied to a local so the posted task keeps using this callback even if it is replaced
        // before it runs.
        final OnRedPointCallback callback = mRedPointCallback;
        if (callback == null) {
            return;
        }
        // The point is hidden while the crosshair is drawn.
        final boolean show = point != null && !mDrawCross;
        // An unchanged visible point posts nothing, while hide notices are always posted.
        if (point != null && point.equals(mRedPoint) && show) {
            return;
        }
        mRedPoint.set(point == null ? -1 : point.x, point == null ? -1 : point.y);
        // 回调会改动外层布局，放到本次绘制之后
        post(new Runnable() {
            @Override
            public void run() {
                callback.isPointShow(show);
                if (show) {
                    callback.onRedPointChange(point);
                }
            }
        });
    }

    @Override
    public void drawCross(boolean drawCross, float x, float y) {
        // Ignored when there is no data or in draw-line mode.
        if (mItemCount == 0 || EsKLineData.getInstance().isDrawLineModel()) {
            return;
        }
        mDrawCross = drawCross;
        mSelectedIndex = indexOfX(x);
        mLongPressY = y;
        // Resetting the stored point makes the next updateRedPoint post again, so the point comes
        // back after the crosshair ends.
        mRedPoint.set(-1, -1);
        invalidate();
    }

    @Override
    public boolean isTouchPointInChartView(float x, float y) {
        return x >= 0 && x <= mWidth && y >= 0 && y <= mHeight;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (EsKLineData.getInstance().isDrawLineModel()) {
            return false;
        }
        // When mNotChangeActionDown is set, the tap only clears it and is otherwise ignored.
        if (mNotChangeActionDown) {
            mNotChangeActionDown = false;
            return false;
        }
        // Time-axis and order-book taps are off for a history day and while mIsPresent is set.
        if (mIsPresent || mHisTradeDate > 0) {
            return false;
        }
        if (e.getY() >= mHeight - mBottomPadding) {
            // 点击时间轴：分时天数在 1 到 5 天之间循环
            int count = EsKLineData.getInstance().getDateCount() % MAX_DATE_COUNT + 1;
            EsKLineData.getInstance().setDateCount(count);
            setAdapterData();
            return true;
        }
        if (e.getX() >= mQuoteRect.left && isShowQuotes() && !EsKLineData.getInstance().isLand()) {
            // 点击盘口收起，收起后点击右边缘再展开
            EsKLineData.getInstance().setShowQuotes(false);
        } else if (!isShowQuotes() && e.getX() >= mWidth - getDimension(R.dimen.x80)) {
            EsKLineData.getInstance().setShowQuotes(true);
        } else {
            return false;
        }
        // Only order-book toggles reach this point; initRect applies the new width on the next
        // draw.
        invalidate();
        return true;
    }
}
