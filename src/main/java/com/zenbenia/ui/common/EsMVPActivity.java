/*
 * Adds a presenter to the base screen setup.
 */
package com.zenbenia.ui.common;

import android.os.Bundle;

import com.zenbenia.ui.BasePresenter;

/**
 * 带Presenter的界面基类，Presenter在initData之前创建。
 */
public abstract class EsMVPActivity<P extends BasePresenter> extends EsBaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, which runs initData and initWidget, so
        // both hooks can use mPresenter.
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();
}
