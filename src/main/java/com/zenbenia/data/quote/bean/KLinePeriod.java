package com.zenbenia.data.quote.bean;

/**
 * K 线周期。显示类型：\u0001 分时，T 分笔，S 秒，M 分钟，H 小时，D 日，W 周，O 月；
 * 请求历史行情时小时折算为分钟，周、月折算为日
 */
public class KLinePeriod {
    private final char kLineShowType;
    private final int kLineShowSlice;

    public KLinePeriod(char kLineShowType, int kLineShowSlice) {
        this.kLineShowType = kLineShowType;
        this.kLineShowSlice = kLineShowSlice;
    }

    /**
     * 由 getPeriodString 的结果还原周期，例如 "M15"
     */
    public static KLinePeriod getPeriodObject(String periodString) {
        if (periodString == null || periodString.isEmpty()) {
            return new KLinePeriod('D', 1);
        }
        int slice = 1;
        try {
            slice = Integer.parseInt(periodString.substring(1));
        } catch (NumberFormatException ignored) {
        }
        return new KLinePeriod(periodString.charAt(0), slice);
    }

    public String getPeriodString() {
        return String.valueOf(kLineShowType) + kLineShowSlice;
    }

    public char getKLineShowType() {
        return kLineShowType;
    }

    public int getKLineShowSlice() {
        return kLineShowSlice;
    }

    public char getKLineType() {
        switch (kLineShowType) {
            case 'H':
                return 'M';
            case 'W':
            case 'O':
                return 'D';
            default:
                return kLineShowType;
        }
    }

    public int getKLineSlice() {
        switch (kLineShowType) {
            case 'H':
                return kLineShowSlice * 60;
            case 'W':
                return kLineShowSlice * 7;
            case 'O':
                return kLineShowSlice * 30;
            default:
                return kLineShowSlice;
        }
    }

    /**
     * 名称类型：0 分时，1 日线，2 分钟(总显示数量)，3 其它
     */
    public int getPeriodName() {
        if (kLineShowType == '\u0001') {
            return 0;
        } else if (kLineShowType == 'D' && kLineShowSlice == 1) {
            return 1;
        } else if (kLineShowType == 'M') {
            return 2;
        }
        return 3;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KLinePeriod)) {
            return false;
        }
        KLinePeriod period = (KLinePeriod) obj;
        return kLineShowType == period.kLineShowType && kLineShowSlice == period.kLineShowSlice;
    }

    @Override
    public int hashCode() {
        return kLineShowType * 31 + kLineShowSlice;
    }
}
