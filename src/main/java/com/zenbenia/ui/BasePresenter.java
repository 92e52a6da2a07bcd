/*
 * Base for presenters: it keeps the bound view and offers empty register and unRegister hooks for
 * subclasses.
 */
package com.zenbenia.ui;

/**
 * MVP中Presenter的基类，持有所绑定的视图。
 */
public abstract class BasePresenter<V> {

    /**
     * The view is null until attactView is called.
     */
    protected V mView;

    /**
     * 绑定视图，之后通过mView回调界面
     */
    public void attactView(V view) {
        mView = view;
    }

    /**
     * 界面显示时注册所需的事件监听；基类没有要注册的，子类按需覆盖
     */
    protected void register() {
    }

    /**
     * 界面隐藏时取消register中的注册
     */
    protected void unRegister() {
    }
}
