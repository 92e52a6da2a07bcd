/*
 * Draws the expiry profit-and-loss curve of the option strategy held by the shared EsOpTacticData.
 * onDraw reads the price range and profit bounds from its EsOpPLDrawData, maps price to x and
 * profit to y, and draws a zero line labeled with the range's end prices. It then samples the
 * strategy's profit across the range. While attached, the view is registered with the default
 * EventBus and redraws when a message with action 28 arrives. The view holds no data, so each draw
 * shows the shared data as it is at that moment.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.bean.EsOpPLDrawData;
import com.zenbenia.ui.data.quote.EsOpTacticData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 期权策略的到期盈亏图：横轴为标的价格(作图数据的起始价到截止价)，纵轴为盈亏，
 * 零轴上方为盈利(红)，下方为亏损(绿)。策略数据变化(action 28)时重画。
 */
public class EsOpTacticProfitView extends EsBaseDrawView {

    // 曲线的采样点数
    private static final int SAMPLE_COUNT = 200;

    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProfitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EsOpTacticProfitView(Context context) {
        this(context, null);
    }

    public EsOpTacticProfitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAxisPaint.setColor(getColor(R.color.es_subTextColor));
        mAxisPaint.setStrokeWidth(1f);
        mProfitPaint.setColor(getColor(R.color.es_priceUpColor));
        mProfitPaint.setStyle(Paint.Style.STROKE);
        mProfitPaint.setStrokeWidth(3f);
        // Copies style and stroke width from the profit paint, so only the color differs.
        mLossPaint.set(mProfitPaint);
        mLossPaint.setColor(getColor(R.color.es_priceDownColor));
        mTextPaint.setColor(getColor(R.color.es_subTextColor));
        mTextPaint.setTextSize(getDimension(R.dimen.x30));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same object twice, so the check keeps a repeated attach
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * MAIN thread mode delivers on the main thread, where invalidate may be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        if (message.getAction() == 28) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EsOpTacticData tacticData = EsOpTacticData.getInstance(getContext());
        EsOpPLDrawData drawData = tacticData.getOpPLDrawData();
        float width = getWidth();
        float height = getHeight();
        double top = drawData.getMaxDrawProfit();
        double bottom = drawData.getMaxDrawLoss();
        double start = drawData.getStartPrice();
        double end = drawData.getEndPrice();
        // The negated comparisons also reject NaN bounds, since any comparison with NaN is false.
        if (!drawData.isValid() || width <= 0 || height <= 0 || !(top > bottom) || !(end > start)) {
            return;
        }

        // 零轴与价格区间两端的价格
        float zeroY = (float) (top / (top - bottom) * height);
        canvas.drawLine(0, zeroY, width, zeroY, mAxisPaint);
        Contract target = tacticData.getOpSeries().getTargetContract();
        // Without a target contract, the raw double is printed.
        String startText = target == null ? String.valueOf(start) : EsDataApi.formatPrice(target.getCommodity(), start);
        String endText = target == null ? String.valueOf(end) : EsDataApi.formatPrice(target.getCommodity(), end);
        // Both labels sit on the bottom edge with their baseline raised by the descent. The end
        // label is right-aligned by subtracting its width from the view width.
        canvas.drawText(startText, 0, height - mTextPaint.descent(), mTextPaint);
        canvas.drawText(endText, width - getTextWidth(mTextPaint, endText), height - mTextPaint.descent(), mTextPaint);

        // 盈亏曲线：零轴以上用盈利色，以下用亏损色
        Path profitPath = new Path();
        Path lossPath = new Path();
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i <= SAMPLE_COUNT; i++) {
            // There are 201 samples, i from 0 to 200, including both range ends. For start 10 and
            // end 20, i = 100 gives price 15.
            double price = start + (end - start) * i / SAMPLE_COUNT;
            double pl = tacticData.getLossAndProfit(price);
            float x = width * i / SAMPLE_COUNT;
            // Uses the same mapping as the zero line: top maps to y 0 and bottom to the view
            // height. With top 300, bottom -100 and height 400, the zero line lies at y 300 and a
            // profit of 100 at y 200.
            float y = (float) ((top - pl) / (top - bottom) * height);
            if (i > 0) {
                // Each segment is classed by the midpoint of its two y values. A smaller y is
                // higher on screen, so a midpoint at or above the zero line goes to the profit
                // path, and a segment crossing the axis is drawn whole in one color.
                Path path = (lastY + y) / 2 <= zeroY ? profitPath : lossPath;
                // Starting each segment with moveTo keeps the pieces separate, so neither path
                // draws bridging lines across the gaps held by the other.
                path.moveTo(lastX, lastY);
                path.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        canvas.drawPath(profitPath, mProfitPaint);
        canvas.drawPath(lossPath, mLossPaint);
    }
}
