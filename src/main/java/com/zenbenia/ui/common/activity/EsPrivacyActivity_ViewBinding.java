/*
 * Connects EsPrivacyActivity's cancel and confirm buttons, web view, toolbar and choice row to its
 * layout, and sends taps on the two buttons to the activity's cancel and confirm methods. Each
 * required lookup throws if its id is absent from the layout. Both clickable views are kept on the
 * binding so that unbind can detach their listeners after it nulls every field it assigned.
 */
package com.zenbenia.ui.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;

public class EsPrivacyActivity_ViewBinding implements Unbinder {
  private EsPrivacyActivity target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public EsPrivacyActivity_ViewBinding(EsPrivacyActivity target) {
    // Looks the views up in the window's decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsPrivacyActivity_ViewBinding(final EsPrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps so the same view can both fill the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.es_activity_privacy_tv_cancel, "field 'mTvCancel' and method 'cancel'");
    target.mTvCancel = Utils.castView(view, R.id.es_activity_privacy_tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // Debouncing drops rapid repeat taps, so cancel and confirm each run once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_privacy_tv_confirm, "field 'mTvConfirm' and method 'confirm'");
    target.mTvConfirm = Utils.castView(view, R.id.es_activity_privacy_tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    // These three views get no listeners, so they are only assigned here and nulled in unbind.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.es_activity_privacy_web_content, "field 'mWebView'", WebView.class);
    target.baseToolBar = Utils.findRequiredViewAsType(source, R.id.es_privacy_toolbar, "field 'baseToolBar'", EsBaseToolBar.class);
    target.mLlChoose = Utils.findRequiredViewAsType(source, R.id.es_activity_privacy_ll_choose, "field 'mLlChoose'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsPrivacyActivity target = this.target;
    // A second unbind fails loudly because target is nulled just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mWebView = null;
    target.baseToolBar = null;
    target.mLlChoose = null;

    // Clearing both listeners drops their references to the activity along with the stored views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
