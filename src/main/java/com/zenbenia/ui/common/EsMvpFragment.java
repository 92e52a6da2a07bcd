/*
 * Adds a presenter, created in onCreate and given this fragment.
 */
package com.zenbenia.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenbenia.ui.BasePresenter;

/**
 * 带Presenter的Fragment基类，Presenter在界面创建(initWidget)之前生成。
 */
public abstract class EsMvpFragment<P extends BasePresenter> extends EsBaseFragment {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so initWidget already sees an attached presenter;
        // createPresenter must not return null.
        mPresenter = createPresenter();
        mPresenter.attactView(this);
    }

    protected abstract P createPresenter();
}
