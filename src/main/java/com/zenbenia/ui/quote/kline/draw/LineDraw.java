/*
 * Draws an indicator made of several value lines. It reads line i for its key from KLineEntity and
 * draws it with mPaints[i]. Line count and names come from the constructor's names, or from the
 * key's saved parameters when none are given. drawTranslated joins each bar's values to the
 * previous bar's, except the stick line, which becomes a bar from zero. drawTopValue writes the
 * labelled values. The range methods give per-bar bounds, merged with the price range on the main
 * chart.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;

import java.util.List;
import java.util.Locale;

import skin.support.content.res.SkinCompatResources;

/**
 * 由几条线组成的指标的绘制，主图或副图：第 i 条线的值是 KLineEntity 中该指标键的第 i 个值，
 * 用第 i 支画笔画出，区域上方显示 "指标(参数) 线名:值"，颜色与线一致。
 * 主图的值按合约价格格式显示，取值范围包含K线的最高最低价，竖屏时第一排只显示前 3 条线；
 * 副图的值保留三位小数。柱线(如 MACD)从 0 轴画起，正值用上涨色，负值用下跌色。
 * 没有给出线名时线名取参数名，参数为 0 的线不画(均线)。EMPTY 没有线。
 */
public class LineDraw extends BaseDrawInfo implements IKLineDraw {

    private final String mKey;
    private final boolean mIsMain;
    // 柱线的下标，没有为 -1
    private final int mStick;
    private final String[] mNames;
    /**
     * Same six paints as BaseDrawInfo, in order, so the line number indexes both the value and its
     * color.
     */
    private final Paint[] mPaints = {mMinPaint, mMidPaint, mMaxPaint, mFourthPaint, mFifthPaint, mSixthPaint};
    private final Paint mUpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDownPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    LineDraw(Context context, String key, boolean isMain, int stick, String... names) {
        mKey = key;
        mIsMain = isMain;
        mStick = stick;
        mNames = names;
        mUpPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_up_green));
        mDownPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_main_draw_price_down_green));
    }

    private List<KLineParam> getParams() {
        return EsKLineData.getInstance().getParamsOfKey(mKey);
    }

    private int getLineCount(List<KLineParam> params) {
        // Names win when given. Otherwise the parameter count is used, and 0 when there are
        // neither names nor parameters.
        return mNames.length > 0 || params == null ? mNames.length : params.size();
    }

    private boolean isLineOn(List<KLineParam> params, int line) {
        // Named lines are always shown. A parameter line is hidden when its value parses to 0, so
        // MA parameters 5, 10 and 0 draw only two lines. A value that is not a number throws
        // NumberFormatException.
        return mNames.length > 0 || Double.parseDouble(params.get(line).getValue()) != 0;
    }

    /**
     * 第 line 条线在 entity 中的值，没有值时为 null
     */
    private Double getValue(KLineEntity entity, int line) {
        if (entity == null) {
            return null;
        }
        List<Double> values;
        // MA, EMA, EMA2 and RSI return the list element as it is, with no validity flag. BBI, WR
        // and CCI have one value regardless of line. Other keys yield null when the valid flag is
        // off or line is past the list.
        switch (mKey) {
            case EsKLineData.KEY_MA:
                return entity.getMAIndex().get(line);
            case EsKLineData.KEY_EMA:
                return entity.getEMAIndex().get(line);
            case EsKLineData.KEY_EMA2:
                return entity.getEMA2Index().get(line);
            case EsKLineData.KEY_RSI:
                return entity.getRSIIndex().get(line);
            case EsKLineData.KEY_BBI:
                return entity.isBBIValid() ? entity.getBBIIndex() : null;
            case EsKLineData.KEY_WR:
                return entity.isWRValid() ? entity.getWRIndex() : null;
            case EsKLineData.KEY_CCI:
                return entity.isCCIValid() ? entity.getCCIIndex() : null;
            case EsKLineData.KEY_BOLL:
                values = entity.isBOLLValid() ? entity.getBOLLIndex() : null;
                break;
            case EsKLineData.KEY_CDP:
                values = entity.isCDPValid() ? entity.getCDPIndex() : null;
                break;
            case EsKLineData.KEY_MACD:
                values = entity.isMACDValid() ? entity.getMACDIndex() : null;
                break;
            case EsKLineData.KEY_KD:
                values = entity.isKDValid() ? entity.getKDIndex() : null;
                break;
            case EsKLineData.KEY_KDJ:
                values = entity.isKDJValid() ? entity.getKDJIndex() : null;
                break;
            case EsKLineData.KEY_SLOWKD:
                values = entity.isSLOWKDValid() ? entity.getSLOWKDIndex() : null;
                break;
            case EsKLineData.KEY_BIAS:
                values = entity.isBIASValid() ? entity.getBIASIndex() : null;
                break;
            case EsKLineData.KEY_DMI:
                values = entity.isDMIValid() ? entity.getDMIIndex() : null;
                break;
            case EsKLineData.KEY_PSY:
                values = entity.isPSYValid() ? entity.getPSYIndex() : null;
                break;
            case EsKLineData.KEY_MTM:
                values = entity.isMTMValid() ? entity.getMTMIndex() : null;
                break;
            case EsKLineData.KEY_DDI:
                values = entity.isDDIValid() ? entity.getDDIIndex() : null;
                break;
            case EsKLineData.KEY_ARBR:
                values = entity.isARBRValid() ? entity.getARBRIndex() : null;
                break;
            default:
                values = null;
                break;
        }
        return values != null && line < values.size() ? values.get(line) : null;
    }

    @Override
    public void drawTranslated(float lastX, float curX, @NonNull Canvas canvas,
                               @NonNull EsKLineDayView view, int position) {
        // Parameters are fetched on every draw, so the drawer follows whatever EsKLineData holds
        // at that moment.
        List<KLineParam> params = getParams();
        KLineEntity curPoint = view.getAdapterKLineEntity(position);
        KLineEntity lastPoint = view.getAdapterKLineEntity(position - 1);
        for (int i = 0; i < getLineCount(params); i++) {
            Double cur = getValue(curPoint, i);
            if (cur == null || !isLineOn(params, i)) {
                continue;
            }
            // The stick line is a bar from the zero axis to the value, as wide as mCandleWidth,
            // which is half a candle body. Values of 0 or above use the up color. min and max
            // order top and bottom, since negative values lie below the axis.
            if (i == mStick) {
                float zero = (float) view.getChildBaseY();
                float y = (float) view.getChildY(cur);
                canvas.drawRect(curX - mCandleWidth / 2, Math.min(zero, y), curX + mCandleWidth / 2,
                        Math.max(zero, y), cur >= 0 ? mUpPaint : mDownPaint);
                continue;
            }
            // 第一根可见K线不与它前一根相连
            Double last = getValue(lastPoint, i);
            if (last == null || position == view.getStartIndex()) {
                continue;
            }
            // The view maps main lines with the price axis and other lines with the sub chart
            // axis.
            if (mIsMain) {
                view.drawMainLine(canvas, mPaints[i], lastX, last, curX, cur);
            } else {
                view.drawChildLine(canvas, mPaints[i], lastX, last, curX, cur);
            }
        }
    }

    @Override
    public void drawTopValue(@NonNull Canvas canvas, @NonNull EsKLineDayView view, int position,
                             float startX, float startY) {
        List<KLineParam> params = getParams();
        KLineEntity point = view.getAdapterKLineEntity(position);
        EsKLineData kLineData = EsKLineData.getInstance();
        // 第二排从第 4 条线起，不带参数说明
        boolean isSecondLine = kLineData.getIsSecondLineTopValue();
        String paramsString = isSecondLine ? "" : getParamsString(mKey, params);
        for (int i = isSecondLine ? 3 : 0; i < getLineCount(params); i++) {
            // In portrait the main chart's first row stops after three lines; the second row
            // starts at index 3.
            if (mIsMain && !isSecondLine && !kLineData.isLand() && i >= 3) {
                return;
            }
            if (!isLineOn(params, i)) {
                continue;
            }
            // 没有值时显示 0
            Double value = getValue(point, i);
            double curValue = value == null ? 0d : value;
            // Only the first drawn item carries the parameter prefix, because paramsString is
            // cleared after it. Main values use the contract's price format, others three
            // decimals, so 12.3456 shows as "12.346".
            String text = paramsString + (mNames.length > 0 ? mNames[i] : params.get(i).getName()) + ":"
                    + (mIsMain ? EsDataApi.formatPrice(kLineData.getContract().getCommodity(), curValue)
                    : String.format(Locale.CHINA, "%.3f", curValue)) + "   ";
            canvas.drawText(text, startX, startY, mPaints[i]);
            // Measuring with mMinPaint is correct for every line because all six paints share one
            // text size.
            startX += mMinPaint.measureText(text);
            paramsString = "";
        }
    }

    /**
     * 主图包含K线的最高最低价；副图有柱线时包含 0 轴，没有值时为 0
     */
    private double getRange(HisQuoteData point, KLineEntity pointEntity, boolean isMax) {
        // On the main chart, a bar with no quote data returns at once without looking at indicator
        // values.
        if (mIsMain && point == null) {
            return isMax ? Double.MIN_VALUE : Double.MAX_VALUE;
        }
        // The start value is what the range must include: the high or low on the main chart, 0 on
        // a sub chart with a stick line, otherwise nothing. For MACD values DIF 1.2, DEA 0.8 and
        // MACD -0.4, max is 1.2 and min -0.4. A sub chart with no values returns 0.
        Double range = mIsMain ? (Double) (isMax ? point.getHighPrice() : point.getLowPrice())
                : mStick >= 0 ? (Double) 0d : null;
        List<KLineParam> params = getParams();
        for (int i = 0; i < getLineCount(params); i++) {
            Double value = getValue(pointEntity, i);
            if (value != null && isLineOn(params, i)) {
                range = range == null ? value : isMax ? Math.max(range, value) : Math.min(range, value);
            }
        }
        return range == null ? 0 : range;
    }

    @Override
    public double getMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        return getRange(point, pointEntity, true);
    }

    @Override
    public double getMinValue(HisQuoteData point, KLineEntity pointEntity) {
        return getRange(point, pointEntity, false);
    }
}
