/*
 * Connects the activity's view fields to views in its layout and sends clicks on the four tab rows
 * to the activity's handlers. unbind undoes all of it. The constructor finds each view by id
 * through Utils, which raises an error built from the given description if the view is missing or
 * of the wrong type. The four clickable rows are also kept in fields so unbind can remove their
 * listeners. unbind works once, and a second call throws.
 */
package com.zenbenia.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;

public class EsCompanyListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind fail.
   */
  private EsCompanyListActivity target;

  private View view2131493219;

  private View view2131493221;

  private View view2131493222;

  private View view2131493220;

  @UiThread
  public EsCompanyListActivity_ViewBinding(EsCompanyListActivity target) {
    // The decor view is the root, so ids are looked up across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsCompanyListActivity_ViewBinding(final EsCompanyListActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.es_activity_company_rl_formal, "field 'mRlFormal' and method 'chooseFormal'");
    target.mRlFormal = Utils.castView(view, R.id.es_activity_company_rl_formal, "field 'mRlFormal'", RelativeLayout.class);
    view2131493220 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so fast repeated
    // taps run chooseFormal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseFormal();
      }
    });
    target.mTvFormalTrade = Utils.findRequiredViewAsType(source, R.id.es_activity_password_tv_formal_trade, "field 'mTvFormalTrade'", TextView.class);
    view = Utils.findRequiredView(source, R.id.es_activity_company_rl_informal, "field 'mRlInFormal' and method 'chooseInFormal'");
    target.mRlInFormal = Utils.castView(view, R.id.es_activity_company_rl_informal, "field 'mRlInFormal'", RelativeLayout.class);
    view2131493221 = view;
    // Same pattern as the formal row, with the row kept so unbind can detach its listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseInFormal();
      }
    });
    target.mTvInFormalTrade = Utils.findRequiredViewAsType(source, R.id.es_activity_password_tv_informal_trade, "field 'mTvInFormalTrade'", TextView.class);
    target.mFormalUnder = Utils.findRequiredView(source, R.id.es_activity_password_view_formal_trade_underline, "field 'mFormalUnder'");
    target.mInFormalUnder = Utils.findRequiredView(source, R.id.es_activity_password_view_informal_trade_underline, "field 'mInFormalUnder'");
    view = Utils.findRequiredView(source, R.id.es_activity_company_rl_foreign_future, "field 'mRlForeign' and method 'foreignFuture'");
    target.mRlForeign = Utils.castView(view, R.id.es_activity_company_rl_foreign_future, "field 'mRlForeign'", RelativeLayout.class);
    view2131493219 = view;
    // Foreign future row: the click calls foreignFuture, which reselects the future axis and
    // rebuilds the list.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.foreignFuture();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_company_rl_local_future, "field 'mRlLocal' and method 'localFuture'");
    target.mRlLocal = Utils.castView(view, R.id.es_activity_company_rl_local_future, "field 'mRlLocal'", RelativeLayout.class);
    view2131493222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localFuture();
      }
    });
    // The tab TextViews get no listener here, so clicks reach the handlers only through their
    // rows.
    target.mTvForeign = Utils.findRequiredViewAsType(source, R.id.es_activity_company_tv_foreign_future, "field 'mTvForeign'", TextView.class);
    target.mTvLocal = Utils.findRequiredViewAsType(source, R.id.es_activity_company_tv_local_future, "field 'mTvLocal'", TextView.class);
    target.mLlFuture = Utils.findRequiredViewAsType(source, R.id.es_activity_company_ll_future, "field 'mLlFuture'", LinearLayout.class);
    target.mLlTrade = Utils.findRequiredViewAsType(source, R.id.es_activity_company_ll_trade, "field 'mLlTrade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsCompanyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call.
    this.target = null;

    target.mRlFormal = null;
    target.mTvFormalTrade = null;
    target.mRlInFormal = null;
    target.mTvInFormalTrade = null;
    target.mFormalUnder = null;
    target.mInFormalUnder = null;
    target.mRlForeign = null;
    target.mRlLocal = null;
    target.mTvForeign = null;
    target.mTvLocal = null;
    target.mLlFuture = null;
    target.mLlTrade = null;

    // Removing the listeners means the rows no longer hold listener objects that reference the
    // activity.
    view2131493220.setOnClickListener(null);
    view2131493220 = null;
    view2131493221.setOnClickListener(null);
    view2131493221 = null;
    view2131493219.setOnClickListener(null);
    view2131493219 = null;
    view2131493222.setOnClickListener(null);
    view2131493222 = null;
  }
}
