package com.zenbenia.ui;

/**
 * MVP中视图层的标记接口，由Fragment/Activity实现，Presenter通过它回调界面。
 */
public interface BaseView {
}
