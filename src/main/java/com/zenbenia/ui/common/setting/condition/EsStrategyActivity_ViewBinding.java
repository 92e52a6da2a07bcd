/*
 * Finds the strategy screen's toolbar, panel, input block, buy and sell buttons and
 * offset-quantity rows under a root view and stores them in the EsStrategyActivity fields. The
 * constructor can only succeed once the activity's layout has been set, because each lookup throws
 * if its id is absent or the view has the wrong type. Both buttons send their clicks through
 * debounced listeners to the same target.onClick, which has to tell them apart by the view it
 * receives. unbind reverses all of this once: it clears every field, detaches both listeners, and
 * throws if it is called again.
 */
package com.zenbenia.ui.common.setting.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyInputs;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyPanel;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyToolBar;

public class EsStrategyActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private EsStrategyActivity target;

  /**
   * The buy button, kept so that unbind can remove the listener set on it.
   */
  private View view2131494475;

  /**
   * The sell button, kept for the same reason.
   */
  private View view2131494476;

  @UiThread
  public EsStrategyActivity_ViewBinding(EsStrategyActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's view
    // tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsStrategyActivity_ViewBinding(final EsStrategyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view is not of the requested class.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.trade_strategy_toolbar, "field 'mToolBar'", EsStrategyToolBar.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.trade_strategy_simple_panel, "field 'mPanel'", EsStrategyPanel.class);
    target.mInputs = Utils.findRequiredViewAsType(source, R.id.trade_strategy_inputs, "field 'mInputs'", EsStrategyInputs.class);
    view = Utils.findRequiredView(source, R.id.trade_strategy_button_buy, "field 'mBtnBuy' and method 'onClick'");
    target.mBtnBuy = Utils.castView(view, R.id.trade_strategy_button_buy, "field 'mBtnBuy'", TextView.class);
    view2131494475 = view;
    // The debounced listener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.trade_strategy_button_sell, "field 'mBtnSell' and method 'onClick'");
    target.mBtnSell = Utils.castView(view, R.id.trade_strategy_button_sell, "field 'mBtnSell'", TextView.class);
    view2131494476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOffsetLL = Utils.findRequiredViewAsType(source, R.id.trade_strategy_offset_qty, "field 'mOffsetLL'", LinearLayout.class);
    target.mOffsetBuy = Utils.findRequiredViewAsType(source, R.id.trade_strategy_offset_qty_buy, "field 'mOffsetBuy'", TextView.class);
    target.mOffsetSell = Utils.findRequiredViewAsType(source, R.id.trade_strategy_offset_qty_sell, "field 'mOffsetSell'", TextView.class);
    target.mLlOffsetQtyBuy = Utils.findRequiredViewAsType(source, R.id.trade_strategy_offset_qty_ll_buy, "field 'mLlOffsetQtyBuy'", LinearLayout.class);
    target.mLlOffsetQtySell = Utils.findRequiredViewAsType(source, R.id.trade_strategy_offset_qty_ll_sell, "field 'mLlOffsetQtySell'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsStrategyActivity target = this.target;
    // Clearing target before the fields means a later unbind throws here instead of nulling
    // everything a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mPanel = null;
    target.mInputs = null;
    target.mBtnBuy = null;
    target.mBtnSell = null;
    target.mOffsetLL = null;
    target.mOffsetBuy = null;
    target.mOffsetSell = null;
    target.mLlOffsetQtyBuy = null;
    target.mLlOffsetQtySell = null;

    // Removing the listeners releases the anonymous listeners' captured reference to the activity,
    // so a button that is still held somewhere cannot keep the activity alive.
    view2131494475.setOnClickListener(null);
    view2131494475 = null;
    view2131494476.setOnClickListener(null);
    view2131494476 = null;
  }
}
