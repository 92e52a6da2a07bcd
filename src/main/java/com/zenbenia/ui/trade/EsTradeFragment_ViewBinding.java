/*
 * Connects an EsTradeFragment to its layout with ButterKnife. The constructor looks up each
 * required view in the source by id and assigns it to the matching fragment field. It also makes
 * taps on the money info bar call goMoneyDetail through a debounced listener. unbind nulls those
 * fields and detaches that listener. A second call to unbind throws.
 */
package com.zenbenia.ui.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.trade.view.EsTradeContractEditSets;
import com.zenbenia.ui.trade.view.EsTradeCoveredView;
import com.zenbenia.ui.trade.view.EsTradeMoneyInfoBar;
import com.zenbenia.ui.trade.view.EsTradeSimplePanel;
import com.zenbenia.ui.trade.view.EsTradeTabListsView;
import com.zenbenia.ui.trade.view.EsTradeThreeKeyView;
import com.zenbenia.ui.view.EsBaseToolBar;

public class EsTradeFragment_ViewBinding implements Unbinder {
  private EsTradeFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view later.
   */
  private View moneyInfoView;

  @UiThread
  public EsTradeFragment_ViewBinding(final EsTradeFragment target, View source) {
    this.target = target;

    View view;
    target.mEsBaseToolBar = Utils.findRequiredViewAsType(source, R.id.trade_base_toolbar, "field 'mEsBaseToolBar'", EsBaseToolBar.class);
    // Throws if the id is absent from the source. The quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.linear_layout_trade_money_info, "field 'mMoneyInfoBar' and method 'goMoneyDetail'");
    // Checks that the found view has the expected type before assigning it.
    target.mMoneyInfoBar = Utils.castView(view, R.id.linear_layout_trade_money_info, "field 'mMoneyInfoBar'", EsTradeMoneyInfoBar.class);
    moneyInfoView = view;
    // The debouncing listener drops rapid repeated taps, so goMoneyDetail is not run several times
    // for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goMoneyDetail();
      }
    });
    target.mSimplePanel = Utils.findRequiredViewAsType(source, R.id.linear_layout_trade_panel, "field 'mSimplePanel'", EsTradeSimplePanel.class);
    target.mContractEdits = Utils.findRequiredViewAsType(source, R.id.linear_layout_trade_edits, "field 'mContractEdits'", EsTradeContractEditSets.class);
    target.mCoveredView = Utils.findRequiredViewAsType(source, R.id.liner_layout_trade_covered, "field 'mCoveredView'", EsTradeCoveredView.class);
    target.mThreeKeyView = Utils.findRequiredViewAsType(source, R.id.linear_layout_trade_three_key, "field 'mThreeKeyView'", EsTradeThreeKeyView.class);
    target.mTabLists = Utils.findRequiredViewAsType(source, R.id.linear_layout_trade_tabListView, "field 'mTabLists'", EsTradeTabListsView.class);
    target.mLoginInitView = Utils.findRequiredViewAsType(source, R.id.es_trade_loading_login_init, "field 'mLoginInitView'", LinearLayout.class);
    target.mEditTextLots = Utils.findRequiredViewAsType(source, R.id.et_trade_lots, "field 'mEditTextLots'", EditText.class);
    target.mEditTextPrice = Utils.findRequiredViewAsType(source, R.id.et_trade_price, "field 'mEditTextPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsTradeFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks this binding as spent before the fields are released.
    this.target = null;

    target.mEsBaseToolBar = null;
    target.mMoneyInfoBar = null;
    target.mSimplePanel = null;
    target.mContractEdits = null;
    target.mCoveredView = null;
    target.mThreeKeyView = null;
    target.mTabLists = null;
    target.mLoginInitView = null;
    target.mEditTextLots = null;
    target.mEditTextPrice = null;

    // The anonymous listener captures the fragment, so removing it stops the view from keeping the
    // fragment alive.
    moneyInfoView.setOnClickListener(null);
    moneyInfoView = null;
  }
}
