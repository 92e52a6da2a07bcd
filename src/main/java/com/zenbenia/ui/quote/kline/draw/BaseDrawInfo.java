/*
 * Base for the indicator drawers. It sets up six line paints with distinct skin colors and one
 * shared text size, a default candle half width, a parameter label builder and a stroke setter.
 * Its getSubMaxValue, getSubMinValue and setLineWidth match IKLineDraw, so subclasses that
 * implement the interface inherit them. LineDraw picks among the six paints by line index.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;
import android.graphics.Paint;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 各指标绘制共用的部分：六条指标线的画笔(颜色依次区分各条线)、K线宽度、
 * 参数说明文字和线宽设置。没有持仓量坐标系的指标其取值范围为 0。
 */
public abstract class BaseDrawInfo {

    protected Paint mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mFourthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mFifthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSixthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 一根K线宽度的一半，指标点以它为半径
     */
    protected float mCandleWidth;

    protected BaseDrawInfo() {
        // Colors are read from the skin resources once, at construction. A drawer built before a
        // skin change keeps the old colors until it is created again.
        Context context = EsBaseApi.getContext();
        mMinPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_first));
        mMidPaint.setColor(SkinCompatResources.getColor(context, R.color.es_klineMaMid));
        mMaxPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_third));
        mFourthPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_fourth));
        mFifthPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_fifth));
        mSixthPaint.setColor(SkinCompatResources.getColor(context, R.color.es_kline_line_sixth));
        float textSize = context.getResources().getDimension(R.dimen.x34);
        for (Paint paint : new Paint[]{mMinPaint, mMidPaint, mMaxPaint, mFourthPaint, mFifthPaint, mSixthPaint}) {
            paint.setTextSize(textSize);
        }
        // Half of the x10 dimension. MainDraw replaces it through setCandleWidth, while the other
        // drawers keep this default.
        mCandleWidth = context.getResources().getDimension(R.dimen.x10) / 2;
    }

    /**
     * 参数说明，如 "SMA(5,10,20) "；没有参数时为空串
     */
    protected String getParamsString(String key, List<KLineParam> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        // Lists parameter values, not names. Key "SMA" with values 5, 10 and 20 gives
        // "SMA(5,10,20) ", and the trailing space separates it from the first line label.
        StringBuilder builder = new StringBuilder(key).append('(');
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(params.get(i).getValue());
        }
        return builder.append(") ").toString();
    }

    /**
     * Only the six line paints change; paints a subclass creates for itself keep their stroke.
     */
    public void setLineWidth(float width) {
        mMinPaint.setStrokeWidth(width);
        mMidPaint.setStrokeWidth(width);
        mMaxPaint.setStrokeWidth(width);
        mFourthPaint.setStrokeWidth(width);
        mFifthPaint.setStrokeWidth(width);
        mSixthPaint.setStrokeWidth(width);
    }

    /**
     * Default for drawers without a second axis: both bounds are 0.
     */
    public double getSubMaxValue(HisQuoteData point, KLineEntity pointEntity) {
        return 0;
    }

    public double getSubMinValue(HisQuoteData point, KLineEntity pointEntity) {
        return 0;
    }
}
