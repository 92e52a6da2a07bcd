/*
 * Maps an indicator key to a drawer. A few keys have their own classes, and the rest share
 * LineDraw. LineDraw is configured by whether it draws on the main chart, which line index is
 * drawn as bars (-1 for none), and the line names shown in the value row.
 */
package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;

import com.zenbenia.ui.data.quote.EsKLineData;

/**
 * 按指标键创建绘制类，EsKLineData 的每个指标键都有。未知的指标键返回 null，调用方保留原来的绘制。
 */
public class DrawFactory {

    public static IKLineDraw createDraw(Context context, String key) {
        // Needed because a switch on a null String throws NullPointerException.
        if (key == null) {
            return null;
        }
        switch (key) {
            case EsKLineData.KEY_SMA:
                return new SMADraw();
            case EsKLineData.KEY_SAR:
                return new SARDraw(context);
            case EsKLineData.KEY_SP:
                return new SPDraw();
            case EsKLineData.KEY_PUBU:
                return new PUBUDraw();
            case EsKLineData.KEY_TRIX:
                return new TRIXDraw();
            case EsKLineData.KEY_CJL:
                return new VolumeDraw(context);
            // 均线的线名取参数名；EMPTY 只有K线
            case EsKLineData.KEY_MA:
            case EsKLineData.KEY_EMA:
            case EsKLineData.KEY_EMA2:
            case EsKLineData.KEY_EMPTY:
                // With no names, LineDraw takes its names and line count from the saved parameters
                // of the key and hides lines whose parameter is 0.
                return new LineDraw(context, key, true, -1);
            case EsKLineData.KEY_BOLL:
                // true places these lines on the price chart, so each bar's range is merged with
                // its high and low price.
                return new LineDraw(context, key, true, -1, "MID", "UPPER", "LOWER");
            case EsKLineData.KEY_BBI:
                return new LineDraw(context, key, true, -1, "BBI");
            case EsKLineData.KEY_CDP:
                return new LineDraw(context, key, true, -1, "AH", "NH", "NL", "AL");
            case EsKLineData.KEY_MACD:
                // Index 2 draws the third value, MACD, as bars from the zero axis, while DIF and
                // DEA stay lines. DDI below uses index 0, so its DDI value becomes the bars.
                return new LineDraw(context, key, false, 2, "DIF", "DEA", "MACD");
            case EsKLineData.KEY_KD:
            case EsKLineData.KEY_SLOWKD:
                // KD and SLOWKD share the same names; LineDraw reads different values for each
                // key.
                return new LineDraw(context, key, false, -1, "K", "D");
            case EsKLineData.KEY_KDJ:
                return new LineDraw(context, key, false, -1, "K", "D", "J");
            case EsKLineData.KEY_RSI:
                return new LineDraw(context, key, false, -1, "RSI1", "RSI2", "RSI3");
            case EsKLineData.KEY_WR:
                return new LineDraw(context, key, false, -1, "WR");
            case EsKLineData.KEY_BIAS:
                return new LineDraw(context, key, false, -1, "BIAS1", "BIAS2", "BIAS3");
            case EsKLineData.KEY_DMI:
                return new LineDraw(context, key, false, -1, "PDI", "MDI", "ADX", "ADXR");
            case EsKLineData.KEY_CCI:
                return new LineDraw(context, key, false, -1, "CCI");
            case EsKLineData.KEY_PSY:
                return new LineDraw(context, key, false, -1, "PSY", "PSYMA");
            case EsKLineData.KEY_MTM:
                return new LineDraw(context, key, false, -1, "MTM", "MAMTM");
            case EsKLineData.KEY_DDI:
                return new LineDraw(context, key, false, 0, "DDI", "ADDI", "AD");
            case EsKLineData.KEY_ARBR:
                return new LineDraw(context, key, false, -1, "AR", "BR");
            default:
                return null;
        }
    }
}
