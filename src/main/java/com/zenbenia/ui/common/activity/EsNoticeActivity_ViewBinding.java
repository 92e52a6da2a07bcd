/*
 * Connects EsNoticeActivity's web view and confirm button to the views of its layout, and routes
 * taps on the button to the activity's confirm method. The binding keeps the confirm view so that
 * unbind can detach its listener and clear the activity's fields when the screen goes away.
 */
package com.zenbenia.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;

public class EsNoticeActivity_ViewBinding implements Unbinder {
  private EsNoticeActivity target;

  private View confirmView;

  @UiThread
  public EsNoticeActivity_ViewBinding(EsNoticeActivity target) {
    // Looks the views up in the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsNoticeActivity_ViewBinding(final EsNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.es_notice_webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.es_activity_notice_tv_confirm, "field 'mTvConfirm' and method 'confirm'");
    target.mTvConfirm = Utils.castView(view, R.id.es_activity_notice_tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    // The debouncing listener drops rapid repeat taps, so confirm runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EsNoticeActivity target = this.target;
    // A second unbind fails loudly because target is nulled below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTvConfirm = null;

    // Removing the listener drops its reference to the activity along with the stored view.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
