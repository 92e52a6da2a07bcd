/*
 * Holds one indicator parameter as a name/value pair and converts it to and from its saved text
 * form.
 */
package com.zenbenia.ui.quote.kline.bean;

/**
 * 指标参数：名称与取值，如 SMA 的 "MA1" 为 "5"。
 * 保存到 SP 时写作 "名称:取值"，多个参数之间由 EsKLineData 以 '#' 分隔。
 */
public class KLineParam {

    private static final String SPLIT = ":";

    private final String mName;
    private final String mValue;

    public KLineParam(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * @return 保存用的字符串，如 "MA1:5"
     */
    public String getParamString() {
        return mName + SPLIT + mValue;
    }

    /**
     * 由 getParamString 的结果还原参数，格式不对时返回 null
     */
    public static KLineParam getParamObject(String paramString) {
        if (paramString == null) {
            return null;
        }
        // Splits at the first ':', so "MA1:5" gives MA1 and 5, and "a:b:c" gives name a and value
        // "b:c". ":5" and "MA1:" return null because the name or the value would be empty.
        int index = paramString.indexOf(SPLIT);
        if (index <= 0 || index == paramString.length() - 1) {
            return null;
        }
        return new KLineParam(paramString.substring(0, index), paramString.substring(index + 1));
    }
}
