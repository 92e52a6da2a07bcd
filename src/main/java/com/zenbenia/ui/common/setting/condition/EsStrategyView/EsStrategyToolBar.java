/*
 * Toolbar for the conditional-order entry screen; it adds nothing to EsBaseToolBar, and its three
 * constructors pass their arguments straight to the parent so it works from code or XML.
 */
package com.zenbenia.ui.common.setting.condition.EsStrategyView;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbenia.ui.view.EsBaseToolBar;

/**
 * 条件单下单界面的工具栏：返回、合约名称(点击换合约)、条件单列表
 */
public class EsStrategyToolBar extends EsBaseToolBar {

    public EsStrategyToolBar(Context context) {
        super(context);
    }

    public EsStrategyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EsStrategyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
