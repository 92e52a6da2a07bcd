/*
 * Binds the parameter-configure RelativeLayout of an EsChartSettingActivity to its mRlParamConfig
 * field and sends debounced clicks on it to configue(); unbind() undoes both. The constructor must
 * run before unbind(), which may succeed only once.
 */
package com.zenbenia.ui.common.setting.quote.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;

public class EsChartSettingActivity_ViewBinding implements Unbinder {
  private EsChartSettingActivity target;

  private View view2131493196;

  @UiThread
  public EsChartSettingActivity_ViewBinding(EsChartSettingActivity target) {
    // The decor view is the lookup root, so the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsChartSettingActivity_ViewBinding(final EsChartSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent from source.
    view = Utils.findRequiredView(source, R.id.es_activity_chart_setting_rl_parameter_configure, "field 'mRlParamConfig' and method 'configue'");
    target.mRlParamConfig = Utils.castView(view, R.id.es_activity_chart_setting_rl_parameter_configure, "field 'mRlParamConfig'", RelativeLayout.class);
    // Kept so unbind() can detach the listener.
    view2131493196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EsChartSettingActivity target = this.target;
    // A second call fails here because the first nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlParamConfig = null;

    // Drops the listener, which holds the target.
    view2131493196.setOnClickListener(null);
    view2131493196 = null;
  }
}
