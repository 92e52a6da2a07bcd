/*
 * ButterKnife binding that looks up ten views of KLineActivity by id and stores them in the
 * activity's fields. unbind sets those fields back to null. The constructor must run after the
 * activity's layout is set, and unbind can succeed only once per binding.
 */
package com.zenbenia.ui.quote.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsKlineNavButton;

/**
 * Binds the bottom navigation buttons, the flipper, the bottom bar, the toolbar, the progress bar
 * and the price-warning overlay into the activity. unbind clears them.
 */
public class KLineActivity_ViewBinding implements Unbinder {
  private KLineActivity target;

  @UiThread
  public KLineActivity_ViewBinding(KLineActivity target) {
    // Searches from the window's decor view, so the content view has to be in place before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KLineActivity_ViewBinding(KLineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is not found or the view has
    // another type. The quoted field name appears in its message.
    target.mNavBtnNews = Utils.findRequiredViewAsType(source, R.id.es_kline_navigation_news, "field 'mNavBtnNews'", EsKlineNavButton.class);
    target.mNavBtnPannel = Utils.findRequiredViewAsType(source, R.id.es_kline_navigation_pannel, "field 'mNavBtnPannel'", EsKlineNavButton.class);
    target.mNavBtnMin = Utils.findRequiredViewAsType(source, R.id.es_kline_navigation_min, "field 'mNavBtnMin'", EsKlineNavButton.class);
    target.mNavBtnKline = Utils.findRequiredViewAsType(source, R.id.es_kline_navigation_kline, "field 'mNavBtnKline'", EsKlineNavButton.class);
    target.mNavBtnTrade = Utils.findRequiredViewAsType(source, R.id.es_kline_navigation_trade, "field 'mNavBtnTrade'", EsKlineNavButton.class);
    target.mFlipperView = Utils.findRequiredViewAsType(source, R.id.es_kline_flipper, "field 'mFlipperView'", FlipperAndScrollView.class);
    target.mEsKlineBottomView = Utils.findRequiredViewAsType(source, R.id.es_kline_bottom_view, "field 'mEsKlineBottomView'", EsKlineBottomView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.es_kline_toolbar, "field 'mToolbar'", EsKlineToolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.es_kline_view_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mRlOverLay = Utils.findRequiredViewAsType(source, R.id.es_kline_view_over_lay, "field 'mRlOverLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KLineActivity target = this.target;
    // A second unbind throws because the first one nulled target. Clearing target before the
    // fields keeps this check valid.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected while the activity object is still
    // alive.
    target.mNavBtnNews = null;
    target.mNavBtnPannel = null;
    target.mNavBtnMin = null;
    target.mNavBtnKline = null;
    target.mNavBtnTrade = null;
    target.mFlipperView = null;
    target.mEsKlineBottomView = null;
    target.mToolbar = null;
    target.mProgressBar = null;
    target.mRlOverLay = null;
  }
}
