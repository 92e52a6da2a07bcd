/*
 * Connects EsQuoteFragment to its layout through Butter Knife: the constructor looks up each view
 * by id, stores it in the matching fragment field, and attaches debounced click listeners that
 * call changeProfitAndLossShow, changeTurnOver and turnToSort. unbind reverses this, clearing the
 * fields and detaching the listeners, which is why the fragment checks several views for null
 * before using them.
 */
package com.zenbenia.ui.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

public class EsQuoteFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private EsQuoteFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2131493929;

  private View view2131493927;

  private View view2131493946;

  @UiThread
  public EsQuoteFragment_ViewBinding(final EsQuoteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name in the message if the id is missing or the
    // view has another type.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.quote_base_toolbar, "field 'mToolBar'", EsBaseToolBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_quote_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mChooseCommodityView = Utils.findRequiredViewAsType(source, R.id.es_rv_quote_commodity_select, "field 'mChooseCommodityView'", RecyclerView.class);
    target.mRlNewest = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_rl_newest, "field 'mRlNewest'", LinearLayout.class);
    target.mTvContractNameDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name_double, "field 'mTvContractNameDouble'", TextView.class);
    target.mTvLastDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_last_double, "field 'mTvLastDouble'", TextView.class);
    target.mTvPositionDouble = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_position_double, "field 'mTvPositionDouble'", TextView.class);
    target.mTvContractNameSingle = Utils.findRequiredViewAsType(source, R.id.es_quote_header_single_tv_contract_name, "field 'mTvContractNameSingle'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_up_and_down, "field 'mRlUpAndDown' and method 'changeProfitAndLossShow'");
    target.mRlUpAndDown = Utils.castView(view, R.id.es_quote_header_single_rl_up_and_down, "field 'mRlUpAndDown'", LinearLayout.class);
    view2131493929 = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another handled
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfitAndLossShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.es_quote_header_single_rl_hold_turnover, "field 'mRlTurnOver' and method 'changeTurnOver'");
    target.mRlTurnOver = Utils.castView(view, R.id.es_quote_header_single_rl_hold_turnover, "field 'mRlTurnOver'", LinearLayout.class);
    view2131493927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTurnOver();
      }
    });
    target.mLlSort = Utils.findRequiredViewAsType(source, R.id.es_quote_header_sort_ll, "field 'mLlSort'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.es_quote_sort_main, "field 'mSortMainQuote' and method 'turnToSort'");
    target.mSortMainQuote = Utils.castView(view, R.id.es_quote_sort_main, "field 'mSortMainQuote'", EsIconTextView.class);
    view2131493946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToSort();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    EsQuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views bound here are cleared; header views found by bindIncludeView keep their
    // references.
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mChooseCommodityView = null;
    target.mRlNewest = null;
    target.mTvContractNameDouble = null;
    target.mTvLastDouble = null;
    target.mTvPositionDouble = null;
    target.mTvContractNameSingle = null;
    target.mRlUpAndDown = null;
    target.mRlTurnOver = null;
    target.mLlSort = null;
    target.mSortMainQuote = null;

    // Detaching the listeners stops the views from calling into the fragment after unbind.
    view2131493929.setOnClickListener(null);
    view2131493929 = null;
    view2131493927.setOnClickListener(null);
    view2131493927 = null;
    view2131493946.setOnClickListener(null);
    view2131493946 = null;
  }
}
