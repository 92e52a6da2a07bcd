/*
 * Wires an EsPeriodSettingActivity to its layout with ButterKnife. The constructor looks up each
 * required view under the given root and stores it in the activity's fields. It also attaches
 * debounced click listeners that forward taps on back, reset, add, cancel and delete to the
 * matching activity methods. unbind reverses this by nulling the activity's view fields and
 * detaching the five listeners; it works once per binding, since a second call throws.
 */
package com.zenbenia.ui.common.setting.quote.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsIconTextView;
import com.yydcdut.sdlv.SlideAndDragListView;

public class EsPeriodSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind treats null here as a sign it has already
   * run.
   */
  private EsPeriodSettingActivity target;

  /**
   * These five fields each keep a clicked view so unbind can remove its listener; the list view
   * and delete layout get no listener and are not kept.
   */
  private View view2131493293;

  private View view2131493299;

  private View view2131493296;

  private View view2131493297;

  private View view2131493298;

  @UiThread
  public EsPeriodSettingActivity_ViewBinding(EsPeriodSettingActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsPeriodSettingActivity_ViewBinding(final EsPeriodSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.es_activity_period_setting_iv_back, "field 'itv_back' and method 'back'");
    target.itv_back = Utils.castView(view, R.id.es_activity_period_setting_iv_back, "field 'itv_back'", EsIconTextView.class);
    view2131493293 = view;
    // DebouncingOnClickListener drops clicks that follow a handled one before the main thread runs
    // again, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_period_setting_tv_reset, "field 'tv_reset' and method 'reSet'");
    target.tv_reset = Utils.castView(view, R.id.es_activity_period_setting_tv_reset, "field 'tv_reset'", TextView.class);
    view2131493299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSet();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, throwing if the view
    // is not a SlideAndDragListView.
    target.sadl_period = Utils.findRequiredViewAsType(source, R.id.es_activity_period_setting_sadl_period, "field 'sadl_period'", SlideAndDragListView.class);
    view = Utils.findRequiredView(source, R.id.es_activity_period_setting_tv_add, "field 'tv_add' and method 'add'");
    target.tv_add = Utils.castView(view, R.id.es_activity_period_setting_tv_add, "field 'tv_add'", TextView.class);
    view2131493296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_period_setting_tv_cancel, "field 'tv_cancel' and method 'cancel'");
    target.tv_cancel = Utils.castView(view, R.id.es_activity_period_setting_tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131493297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_period_setting_tv_delete, "field 'tv_delete' and method 'delete'");
    target.tv_delete = Utils.castView(view, R.id.es_activity_period_setting_tv_delete, "field 'tv_delete'", TextView.class);
    view2131493298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.es_activity_period_setting_ll_delete, "field 'll_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsPeriodSettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-null view fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes that guard fire on any later call.
    this.target = null;

    target.itv_back = null;
    target.tv_reset = null;
    target.sadl_period = null;
    target.tv_add = null;
    target.tv_cancel = null;
    target.tv_delete = null;
    target.ll_delete = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    view2131493293.setOnClickListener(null);
    view2131493293 = null;
    view2131493299.setOnClickListener(null);
    view2131493299 = null;
    view2131493296.setOnClickListener(null);
    view2131493296 = null;
    view2131493297.setOnClickListener(null);
    view2131493297 = null;
    view2131493298.setOnClickListener(null);
    view2131493298 = null;
  }
}
