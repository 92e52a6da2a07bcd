package com.zenbenia.ui;

/**
 * MVP中Presenter的基类，持有所绑定的视图。
 */
public abstract class BasePresenter<V> {

    protected V mView;

    /**
     * 绑定视图，之后通过mView回调界面
     */
    public void attactView(V view) {
        mView = view;
    }
}
