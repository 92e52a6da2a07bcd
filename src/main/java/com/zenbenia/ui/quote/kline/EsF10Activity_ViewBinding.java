/*
 * Finds EsF10Activity's back icon and F10 view in a view tree, stores them in the activity's
 * fields and routes clicks on the back icon to back(); unbind undoes both and may be called only
 * once per binding.
 */
package com.zenbenia.ui.quote.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.quote.kline.view.EsKLineF10View;
import com.zenbenia.ui.view.EsIconTextView;

public class EsF10Activity_ViewBinding implements Unbinder {
  private EsF10Activity target;

  /**
   * Holds the back view so unbind can still detach its click listener after the activity's fields
   * have been set to null.
   */
  private View view2131493241;

  @UiThread
  public EsF10Activity_ViewBinding(EsF10Activity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required views will not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsF10Activity_ViewBinding(final EsF10Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.es_activity_f10_back, "field 'mEtvBack' and method 'back'");
    target.mEtvBack = Utils.castView(view, R.id.es_activity_f10_back, "field 'mEtvBack'", EsIconTextView.class);
    view2131493241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mF10View = Utils.findRequiredViewAsType(source, R.id.es_activity_f10_view, "field 'mF10View'", EsKLineF10View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsF10Activity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtvBack = null;
    target.mF10View = null;

    view2131493241.setOnClickListener(null);
    view2131493241 = null;
  }
}
