/*
 * Computes the line indicators for the one key an instance holds. calIndicators copies each bar's
 * open, high, low and close into arrays and parses the parameter strings into numbers. calLines
 * then builds one array per line, with one slot per bar. setValues stores each bar's slice into
 * its KLineEntity through the setter the key chooses. TA-Lib results pass through ta and align so
 * slot i belongs to bar i, with NaN where no value exists yet. ma starts after an input's leading
 * NaNs, so computed series can be averaged again.
 */
package com.zenbenia.ui.quote.kline.indicator;

import android.util.SparseArray;

import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.tictactec.ta.lib.Core;
import com.tictactec.ta.lib.MAType;
import com.tictactec.ta.lib.MInteger;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 其余指标键的计算，每个键一个实例：按参数算出每条线在每根K线上的值(还没有值的为 NaN，
 * 关闭的线为 null)，再写入 KLineEntity 中该键的位置。TA-Lib 有的函数用 TA-Lib 计算。
 * <p>
 * MA、EMA、EMA2：收盘价的简单、指数、双重指数平均，周期为 0 的线关闭。<br>
 * BOLL：MID=MA(C,N)，UPPER、LOWER 为 MID 加减 P 倍标准差。<br>
 * BBI：(MA(C,N1)+MA(C,N2)+MA(C,N3)+MA(C,N4))/4。<br>
 * CDP：CDP=(H+L+C)/3，PT=前一根的最高减最低；AH=MA(CDP+PT,N)，NH=MA(2*CDP-L,N)，
 * NL=MA(2*CDP-H,N)，AL=MA(CDP-PT,N)。<br>
 * MACD：DIF=EMA(C,Short)-EMA(C,Long)，DEA=EMA(DIF,M)，MACD=2*(DIF-DEA)。<br>
 * KD、KDJ：RSV=(C-LLV(L,N))/(HHV(H,N)-LLV(L,N))*100，K=(RSV+(M1-1)*K')/M1，D=(K+(M2-1)*D')/M2，
 * K、D 从 50 起，J=3*K-2*D。<br>
 * BIAS：(C-MA(C,N))/MA(C,N)*100，每个参数一条线。<br>
 * DMI：PDI、MDI 为 N 周期方向指标，ADX=MA(DX,M)，ADXR=(ADX+REF(ADX,M))/2。<br>
 * CCI：N 周期顺势指标。<br>
 * MTM：MTM=C-REF(C,P)，MAMTM=MA(MTM,W)。<br>
 * DDI：前后两根 H+L 比较，上升时 DMZ 为最高价、最低价变动的较大者，下降时 DMF 为它；
 * DDI=(SUM(DMZ,N)-SUM(DMF,N))/(SUM(DMZ,N)+SUM(DMF,N))，ADDI=SMA(DDI,N1,M)，AD=MA(ADDI,M1)。<br>
 * ARBR：AR=SUM(H-O,N)/SUM(O-L,N)*100，BR=SUM(MAX(0,H-REF(C,1)),N)/SUM(MAX(0,REF(C,1)-L),N)*100。
 */
public class LineCategory implements ICategory {

    /**
     * Chooses both the formula in calLines and the setter in setValues; a key matched by neither
     * gives no lines and leaves the entity untouched.
     */
    private final String mKey;

    LineCategory(String key) {
        mKey = key;
    }

    /**
     * Returns -1 if any argument is null and -2 if the data or parameters are empty; otherwise it
     * returns 0 after each bar's entity is written. entities must be at least as long as dataList
     * or the write loop throws. Null slots get a new KLineEntity, and existing ones keep other
     * keys' values because only this key's setters run.
     */
    @Override
    public int calIndicators(Core core, List<HisQuoteData> dataList, KLineEntity[] entities,
                             List<KLineParam> params) {
        if (null == dataList || null == entities || null == params) {
            return -1;
        }

        int dataCount = dataList.size();
        if (params.isEmpty() || dataCount == 0) {
            return -2;
        }

        double[] open = new double[dataCount];
        double[] high = new double[dataCount];
        double[] low = new double[dataCount];
        double[] close = new double[dataCount];
        for (int idx = 0; idx < dataCount; ++idx) {
            open[idx] = dataList.get(idx).getOpenPrice();
            high[idx] = dataList.get(idx).getHighPrice();
            low[idx] = dataList.get(idx).getLowPrice();
            close[idx] = dataList.get(idx).getClosePrice();
        }

        // Parameters are read by position, so their order fixes their meaning; for MACD, p[0],
        // p[1] and p[2] are the short, long and signal periods. A value that is not a number makes
        // parseDouble throw, and periods are later cast to int, so 5.7 acts as 5.
        double[] p = new double[params.size()];
        for (int i = 0; i < p.length; i++) {
            p[i] = Double.parseDouble(params.get(i).getValue());
        }

        double[][] lines = calLines(core, open, high, low, close, p);

        for (int idx = 0; idx < dataCount; ++idx) {
            if (entities[idx] == null) {
                entities[idx] = new KLineEntity();
            }
            setValues(entities[idx], lines, idx);
        }
        return 0;
    }

    private double[][] calLines(Core core, double[] open, double[] high, double[] low,
                                double[] close, double[] p) {
        int n = close.length;
        switch (mKey) {
            case EsKLineData.KEY_MA:
            case EsKLineData.KEY_EMA:
            case EsKLineData.KEY_EMA2: {
                MAType type = mKey.equals(EsKLineData.KEY_MA) ? MAType.Sma
                        : mKey.equals(EsKLineData.KEY_EMA) ? MAType.Ema : MAType.Dema;
                double[][] lines = new double[p.length][];
                for (int i = 0; i < p.length; i++) {
                    // A zero period leaves lines[i] null. setValues skips null lines, so the line
                    // is off without making the bar invalid, and the other lines keep the index of
                    // their parameter.
                    if ((int) p[i] != 0) {
                        lines[i] = ma(core, close, (int) p[i], type);
                    }
                }
                return lines;
            }
            case EsKLineData.KEY_BOLL: {
                double[] upper = new double[n];
                double[] mid = new double[n];
                double[] lower = new double[n];
                MInteger begin = new MInteger();
                MInteger length = new MInteger();
                // p[0] is the period, and p[1] serves as both the upper and the lower deviation
                // multiplier; the lines come out ordered MID, UPPER, LOWER.
                RetCode ret = core.bbands(0, n - 1, close, (int) p[0], p[1], p[1], MAType.Sma,
                        begin, length, upper, mid, lower);
                return new double[][]{align(ret, begin, length, mid), align(ret, begin, length, upper),
                        align(ret, begin, length, lower)};
            }
            case EsKLineData.KEY_BBI: {
                double[] bbi = new double[n];
                for (int i = 0; i < p.length; i++) {
                    double[] ma = ma(core, close, (int) p[i], MAType.Sma);
                    for (int idx = 0; idx < n; idx++) {
                        // Each average is divided by the number of periods before summing. A NaN
                        // in any of them makes the sum NaN, so BBI starts at the longest period;
                        // periods 3, 6, 12 and 24 give the first value at bar 23.
                        bbi[idx] += ma[idx] / p.length;
                    }
                }
                return new double[][]{bbi};
            }
            case EsKLineData.KEY_CDP: {
                double[][] lines = new double[4][n];
                for (int idx = 0; idx < n; idx++) {
                    double cdp = (high[idx] + low[idx] + close[idx]) / 3;
                    // Bar 0 has no previous bar, so PT, and with it AH and AL, is NaN there and ma
                    // starts those two lines one bar later. With N=3, NH and NL start at bar 2 and
                    // AH and AL at bar 3, so setValues marks bars valid only from bar 3.
                    double pt = idx == 0 ? Double.NaN : high[idx - 1] - low[idx - 1];
                    lines[0][idx] = cdp + pt;
                    lines[1][idx] = 2 * cdp - low[idx];
                    lines[2][idx] = 2 * cdp - high[idx];
                    lines[3][idx] = cdp - pt;
                }
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = ma(core, lines[i], (int) p[0], MAType.Sma);
                }
                return lines;
            }
            case EsKLineData.KEY_MACD: {
                double[] dif = new double[n];
                double[] dea = new double[n];
                double[] hist = new double[n];
                MInteger begin = new MInteger();
                MInteger length = new MInteger();
                RetCode ret = core.macd(0, n - 1, close, (int) p[0], (int) p[1], (int) p[2],
                        begin, length, dif, dea, hist);
                // DIF and DEA are aligned with the single begin and length TA-Lib returned, so
                // both start on the same bar, and MACD starts there too.
                dif = align(ret, begin, length, dif);
                dea = align(ret, begin, length, dea);
                double[] macd = new double[n];
                for (int idx = 0; idx < n; idx++) {
                    macd[idx] = 2 * (dif[idx] - dea[idx]);
                }
                return new double[][]{dif, dea, macd};
            }
            case EsKLineData.KEY_KD:
            case EsKLineData.KEY_KDJ: {
                int period = (int) p[0];
                // HHV and LLV over p[0] bars are NaN for the first p[0]-1 bars; NaN never equals
                // NaN, so RSV falls through to the division and is NaN there.
                double[] hhv = ta(n, (begin, length, out) -> core.max(0, n - 1, high, period,
                        begin, length, out));
                double[] llv = ta(n, (begin, length, out) -> core.min(0, n - 1, low, period,
                        begin, length, out));
                // KD has two lines and KDJ three; the loop below copies only the first
                // lines.length of K, D and J.
                double[][] lines = new double[mKey.equals(EsKLineData.KEY_KD) ? 2 : 3][n];
                // K and D start at 50, carry over from bar to bar and change only when RSV is a
                // number. With M1=3, a first RSV of 80 gives K=(80+2*50)/3=60; then M2=3 gives
                // D=(60+2*50)/3≈53.33.
                double k = 50;
                double d = 50;
                for (int idx = 0; idx < n; idx++) {
                    // 窗口内最高等于最低时 RSV 为 0；窗口未满时为 NaN
                    double rsv = hhv[idx] == llv[idx] ? 0 : (close[idx] - llv[idx]) / (hhv[idx] - llv[idx]) * 100;
                    if (!Double.isNaN(rsv)) {
                        k = (rsv + (p[1] - 1) * k) / p[1];
                        d = (k + (p[2] - 1) * d) / p[2];
                    }
                    double[] values = {k, d, 3 * k - 2 * d};
                    for (int i = 0; i < lines.length; i++) {
                        // Bars before the first full window are written as NaN even though k and d
                        // already hold 50.
                        lines[i][idx] = Double.isNaN(rsv) ? Double.NaN : values[i];
                    }
                }
                return lines;
            }
            case EsKLineData.KEY_BIAS: {
                double[][] lines = new double[p.length][n];
                for (int i = 0; i < p.length; i++) {
                    double[] ma = ma(core, close, (int) p[i], MAType.Sma);
                    for (int idx = 0; idx < n; idx++) {
                        lines[i][idx] = (close[idx] - ma[idx]) / ma[idx] * 100;
                    }
                }
                return lines;
            }
            case EsKLineData.KEY_DMI: {
                int period = (int) p[0];
                int m = (int) p[1];
                double[] pdi = ta(n, (begin, length, out) -> core.plusDI(0, n - 1, high, low, close,
                        period, begin, length, out));
                double[] mdi = ta(n, (begin, length, out) -> core.minusDI(0, n - 1, high, low, close,
                        period, begin, length, out));
                double[] dx = ta(n, (begin, length, out) -> core.dx(0, n - 1, high, low, close,
                        period, begin, length, out));
                // ADX is the m-bar SMA of DX, started after DX's leading NaNs. ADXR below needs
                // the ADX from m bars back, so it is NaN before index m and while that older ADX
                // is NaN.
                double[] adx = ma(core, dx, m, MAType.Sma);
                double[] adxr = new double[n];
                for (int idx = 0; idx < n; idx++) {
                    adxr[idx] = idx < m ? Double.NaN : (adx[idx] + adx[idx - m]) / 2;
                }
                return new double[][]{pdi, mdi, adx, adxr};
            }
            case EsKLineData.KEY_CCI: {
                int period = (int) p[0];
                return new double[][]{ta(n, (begin, length, out) -> core.cci(0, n - 1, high, low, close,
                        period, begin, length, out))};
            }
            case EsKLineData.KEY_MTM: {
                int period = (int) p[0];
                // TA-Lib momentum is the close minus the close p[0] bars earlier; MAMTM is its
                // p[1]-bar average.
                double[] mtm = ta(n, (begin, length, out) -> core.mom(0, n - 1, close, period,
                        begin, length, out));
                return new double[][]{mtm, ma(core, mtm, (int) p[1], MAType.Sma)};
            }
            case EsKLineData.KEY_DDI: {
                int period = (int) p[0];
                double[] dmz = new double[n];
                double[] dmf = new double[n];
                // Bar 0 has no previous bar, so both series start as NaN and the averages below
                // skip it.
                dmz[0] = Double.NaN;
                dmf[0] = Double.NaN;
                for (int idx = 1; idx < n; idx++) {
                    double move = Math.max(Math.abs(high[idx] - high[idx - 1]), Math.abs(low[idx] - low[idx - 1]));
                    double sum = high[idx] + low[idx];
                    double preSum = high[idx - 1] + low[idx - 1];
                    // Equal H+L on both bars puts 0 in both series; otherwise the move goes only
                    // to the rising or the falling side.
                    dmz[idx] = sum <= preSum ? 0 : move;
                    dmf[idx] = sum >= preSum ? 0 : move;
                }
                // 两个和之比等于两个平均之比
                dmz = ma(core, dmz, period, MAType.Sma);
                dmf = ma(core, dmf, period, MAType.Sma);
                double[] ddi = new double[n];
                double[] addi = new double[n];
                double last = Double.NaN;
                for (int idx = 0; idx < n; idx++) {
                    double all = dmz[idx] + dmf[idx];
                    // Until both averages exist their sum is NaN, and so is DDI; a window with no
                    // movement at all gives 0 instead of dividing by zero.
                    ddi[idx] = all == 0 ? 0 : (dmz[idx] - dmf[idx]) / all;
                    // SMA(X,N1,M)：Y=(M*X+(N1-M)*Y')/N1，从第一个值起
                    if (!Double.isNaN(ddi[idx])) {
                        last = Double.isNaN(last) ? ddi[idx] : (p[2] * ddi[idx] + (p[1] - p[2]) * last) / p[1];
                    }
                    // ADDI stays NaN until the first DDI, which seeds it. With N1=10 and M=1, a
                    // previous 0.5 and a DDI of 0.2 give (1*0.2+9*0.5)/10=0.47.
                    addi[idx] = last;
                }
                // The lines are DDI, ADDI and AD, where AD is the p[3]-bar average of ADDI.
                return new double[][]{ddi, addi, ma(core, addi, (int) p[3], MAType.Sma)};
            }
            case EsKLineData.KEY_ARBR: {
                double[][] sums = new double[4][n];
                for (int idx = 0; idx < n; idx++) {
                    sums[0][idx] = high[idx] - open[idx];
                    sums[1][idx] = open[idx] - low[idx];
                    // Bar 0 has no previous close, so the two BR series are NaN there and, after
                    // averaging, start one bar later than the AR series.
                    sums[2][idx] = idx == 0 ? Double.NaN : Math.max(0, high[idx] - close[idx - 1]);
                    sums[3][idx] = idx == 0 ? Double.NaN : Math.max(0, close[idx - 1] - low[idx]);
                }
                for (int i = 0; i < sums.length; i++) {
                    sums[i] = ma(core, sums[i], (int) p[0], MAType.Sma);
                }
                double[][] lines = new double[2][n];
                for (int idx = 0; idx < n; idx++) {
                    // A zero denominator sets NaN, which makes setValues mark the bar invalid for
                    // ARBR.
                    lines[0][idx] = sums[1][idx] == 0 ? Double.NaN : sums[0][idx] / sums[1][idx] * 100;
                    lines[1][idx] = sums[3][idx] == 0 ? Double.NaN : sums[2][idx] / sums[3][idx] * 100;
                }
                return lines;
            }
            default:
                // An unknown key gets no lines, and setValues has no setter for it either.
                return new double[0][];
        }
    }

    /**
     * 写入第 idx 根K线的值：各条开着的线都有值时有效，无效时列表为空
     */
    private void setValues(KLineEntity entity, double[][] lines, int idx) {
        // valid is true only if every non-null line has a number at idx. map holds line index to
        // value and is stored even when invalid, so MA-type keys keep the averages that already
        // exist; periods 5, 0 and 20 at bar 10 give map {0: MA5} with valid false. list holds the
        // values in line order and is emptied when invalid.
        boolean valid = true;
        SparseArray<Double> map = new SparseArray<>();
        ArrayList<Double> list = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                continue;
            }
            if (Double.isNaN(lines[i][idx])) {
                valid = false;
            } else {
                map.put(i, lines[i][idx]);
                list.add(lines[i][idx]);
            }
        }
        if (!valid) {
            list.clear();
        }

        switch (mKey) {
            case EsKLineData.KEY_MA:
                entity.setMAIndex(map);
                entity.setMAValid(valid);
                break;
            case EsKLineData.KEY_EMA:
                entity.setEMAIndex(map);
                entity.setEMAValid(valid);
                break;
            case EsKLineData.KEY_EMA2:
                entity.setEMA2Index(map);
                entity.setEMA2Valid(valid);
                break;
            case EsKLineData.KEY_BOLL:
                entity.setBOLLIndex(list);
                entity.setBOLLValid(valid);
                break;
            case EsKLineData.KEY_BBI:
                // BBI and CCI store one number, 0 when the bar is invalid; list.get(0) is reached
                // only when valid, where the single line has a value.
                entity.setBBIIndex(valid ? list.get(0) : 0);
                entity.setBBIValid(valid);
                break;
            case EsKLineData.KEY_CDP:
                entity.setCDPIndex(list);
                entity.setCDPValid(valid);
                break;
            case EsKLineData.KEY_MACD:
                entity.setMACDIndex(list);
                entity.setMACDValid(valid);
                break;
            case EsKLineData.KEY_KD:
                entity.setKDIndex(list);
                entity.setKDValid(valid);
                break;
            case EsKLineData.KEY_KDJ:
                entity.setKDJIndex(list);
                entity.setKDJValid(valid);
                break;
            case EsKLineData.KEY_BIAS:
                entity.setBIASIndex(list);
                entity.setBIASValid(valid);
                break;
            case EsKLineData.KEY_DMI:
                entity.setDMIIndex(list);
                entity.setDMIValid(valid);
                break;
            case EsKLineData.KEY_CCI:
                entity.setCCIIndex(valid ? list.get(0) : 0);
                entity.setCCIValid(valid);
                break;
            case EsKLineData.KEY_MTM:
                entity.setMTMIndex(list);
                entity.setMTMValid(valid);
                break;
            case EsKLineData.KEY_DDI:
                entity.setDDIIndex(list);
                entity.setDDIValid(valid);
                break;
            case EsKLineData.KEY_ARBR:
                entity.setARBRIndex(list);
                entity.setARBRValid(valid);
                break;
            default:
                break;
        }
    }

    /**
     * 一次 TA-Lib 调用，结果放在对应的K线下标上
     */
    private interface TaCall {
        RetCode call(MInteger begin, MInteger length, double[] out);
    }

    /**
     * Allocates a count-sized buffer, runs the call and returns the result shifted onto bar
     * indexes.
     */
    private static double[] ta(int count, TaCall call) {
        double[] out = new double[count];
        MInteger begin = new MInteger();
        MInteger length = new MInteger();
        return align(call.call(begin, length, out), begin, length, out);
    }

    /**
     * TA-Lib 的结果从 out[0] 起，属于第 begin 根K线；移到K线下标上，其余为 NaN
     */
    private static double[] align(RetCode ret, MInteger begin, MInteger length, double[] out) {
        // For 10 bars and a 5-bar SMA, TA-Lib gives begin 4 and length 6: out[0..5] moves to
        // values[4..9] and values[0..3] stay NaN. Any return code other than Success leaves every
        // slot NaN.
        double[] values = new double[out.length];
        Arrays.fill(values, Double.NaN);
        if (ret == RetCode.Success) {
            System.arraycopy(out, 0, values, begin.value, length.value);
        }
        return values;
    }

    /**
     * TA-Lib 的 period 周期均线，从 data 第一个有值的位置算起
     */
    private static double[] ma(Core core, double[] data, int period, MAType type) {
        // Skips leading NaNs so the first requested window holds no NaN; input that is NaN only at
        // bar 0, with period 3, gives first 1 and start 3.
        int first = 0;
        while (first < data.length && Double.isNaN(data[first])) {
            first++;
        }
        int start = first + period - 1;
        return ta(data.length, (begin, length, out) -> core.movingAverage(start, data.length - 1, data,
                period, type, begin, length, out));
    }
}
