package com.zenbenia.ui.quote;

/**
 * 列表的排序方式：点击表头时依次切换。
 */
public enum SortType {
    /** 不排序，保持原有顺序 */
    DEFAULT,
    /** 正序 */
    POSITIONSEQ,
    /** 倒序 */
    REVERSEDORDER
}
