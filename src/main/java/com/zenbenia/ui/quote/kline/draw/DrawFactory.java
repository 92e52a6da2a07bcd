package com.zenbenia.ui.quote.kline.draw;

import android.content.Context;

import com.zenbenia.ui.data.quote.EsKLineData;

/**
 * 按指标键创建绘制类。没有绘制类的指标键返回 null，调用方保留原来的绘制。
 */
public class DrawFactory {

    public static IKLineDraw createDraw(Context context, String key) {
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
            default:
                return null;
        }
    }
}
