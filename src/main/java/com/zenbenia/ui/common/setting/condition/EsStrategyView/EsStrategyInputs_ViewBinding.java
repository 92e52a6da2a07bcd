/*
 * Fills the EsStrategyInputs view's fields from its own children: contract and quantity entry,
 * price and time trigger rows, a bonus price condition, order price settings, stop-loss and
 * stop-profit rows, open/cover and validity choices, and the time-condition variants. Because the
 * one-argument constructor passes the view as both target and search root, it can only run once
 * that view's children exist. Seven bound views forward their clicks through debounced listeners
 * to the single target.onClick, which has to branch on the clicked view. unbind undoes everything
 * once and throws if it is called again.
 */
package com.zenbenia.ui.common.setting.condition.EsStrategyView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsCustomRelativeLayout;
import com.zenbenia.ui.view.EsFixEditText;
import com.zenbenia.ui.view.EsIconTextView;

public class EsStrategyInputs_ViewBinding implements Unbinder {
  /**
   * The view whose fields are filled in; it is nulled at the start of unbind, which turns a second
   * unbind into an exception.
   */
  private EsStrategyInputs target;

  /**
   * Each of the seven View fields below keeps one clickable view so unbind can detach its
   * listener. This one holds the bonus-condition button row.
   */
  private View view2131494187;

  /**
   * Holds the icon that closes the bonus condition.
   */
  private View view2131494109;

  /**
   * Holds the stop-loss strategy-type row.
   */
  private View view2131494196;

  /**
   * Holds the open row of the open/cover choice.
   */
  private View view2131494192;

  /**
   * Holds the cover row of the open/cover choice.
   */
  private View view2131494191;

  /**
   * Holds the "today" validity row.
   */
  private View view2131494201;

  /**
   * Holds the long-term validity row.
   */
  private View view2131494200;

  @UiThread
  public EsStrategyInputs_ViewBinding(EsStrategyInputs target) {
    // EsStrategyInputs is itself the root view, so lookups only search its own descendants and
    // never the enclosing activity.
    this(target, target);
  }

  /**
   * A missing or mistyped id throws partway through. Fields bound before that point stay set,
   * later ones stay null, and no binding object is returned, so there is nothing to unbind.
   */
  @UiThread
  public EsStrategyInputs_ViewBinding(final EsStrategyInputs target, View source) {
    this.target = target;

    View view;
    // Contract and quantity entries are each bound together with their surrounding
    // EsCustomRelativeLayout, as separate fields.
    target.mEditContract = Utils.findRequiredViewAsType(source, R.id.et_strategy_input_contract, "field 'mEditContract'", EditText.class);
    target.mCRLContract = Utils.findRequiredViewAsType(source, R.id.crl_strategy_input_contract, "field 'mCRLContract'", EsCustomRelativeLayout.class);
    target.mEditQty = Utils.findRequiredViewAsType(source, R.id.et_strategy_input_qty, "field 'mEditQty'", EditText.class);
    target.mCRLQty = Utils.findRequiredViewAsType(source, R.id.crl_strategy_input_qty, "field 'mCRLQty'", EsCustomRelativeLayout.class);
    // The price-and-time condition block, followed by the price-trigger row (mode, condition,
    // price) and then the time-trigger row (mode, time).
    target.mCRLPirceAndTime = Utils.findRequiredViewAsType(source, R.id.crl_strategy_conditions, "field 'mCRLPirceAndTime'", EsCustomRelativeLayout.class);
    target.mllPriceLimit = Utils.findRequiredViewAsType(source, R.id.ll_strategy_price_condition, "field 'mllPriceLimit'", LinearLayout.class);
    target.mTvPriceTriggMode = Utils.findRequiredViewAsType(source, R.id.tv_strategy_price_trigger_mode, "field 'mTvPriceTriggMode'", EditText.class);
    target.mTvPriceTriggCondition = Utils.findRequiredViewAsType(source, R.id.tv_strategy_price_trigger_condition, "field 'mTvPriceTriggCondition'", EditText.class);
    target.mTvConditionPrice = Utils.findRequiredViewAsType(source, R.id.et_strategy_price_trigger_price, "field 'mTvConditionPrice'", EsFixEditText.class);
    target.mllTimeLimit = Utils.findRequiredViewAsType(source, R.id.ll_strategy_time_condition, "field 'mllTimeLimit'", LinearLayout.class);
    target.mTvTimeTriggMode = Utils.findRequiredViewAsType(source, R.id.tv_strategy_time_trigger_mode, "field 'mTvTimeTriggMode'", EditText.class);
    target.mTvConditionTime = Utils.findRequiredViewAsType(source, R.id.et_strategy_time_trigger_time, "field 'mTvConditionTime'", EditText.class);
    // Clickable views use findRequiredView and then castView, because the untyped view is needed
    // both to attach the listener and to store it for unbind.
    view = Utils.findRequiredView(source, R.id.ll_strategy_bonus_condition_button, "field 'mllBonusButton' and method 'onClick'");
    target.mllBonusButton = Utils.castView(view, R.id.ll_strategy_bonus_condition_button, "field 'mllBonusButton'", LinearLayout.class);
    view2131494187 = view;
    // The listener captures the final target parameter rather than the field, so it keeps working
    // after unbind clears this.target until the listener itself is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bonus price condition has its own block with mode, condition and price inputs, in the
    // same shape as the main price trigger.
    target.mCRLBonusCondition = Utils.findRequiredViewAsType(source, R.id.crl_strategy_bonus_condition, "field 'mCRLBonusCondition'", EsCustomRelativeLayout.class);
    target.mTvBonusPriceTriggMode = Utils.findRequiredViewAsType(source, R.id.tv_strategy_bonus_trigger_mode, "field 'mTvBonusPriceTriggMode'", EditText.class);
    target.mTvBonusPriceTriggCondition = Utils.findRequiredViewAsType(source, R.id.tv_strategy_bonus_trigger_condition, "field 'mTvBonusPriceTriggCondition'", EditText.class);
    target.mTvBonusConditionPrice = Utils.findRequiredViewAsType(source, R.id.et_strategy_bonus_trigger_price, "field 'mTvBonusConditionPrice'", EsFixEditText.class);
    // The close-bonus icon is bound as a clickable view, so it shares the same onClick entry point
    // as the bonus button above.
    view = Utils.findRequiredView(source, R.id.icon_strategy_close_bonus, "field 'mIconCloseBonusButton' and method 'onClick'");
    target.mIconCloseBonusButton = Utils.castView(view, R.id.icon_strategy_close_bonus, "field 'mIconCloseBonusButton'", EsIconTextView.class);
    view2131494109 = view;
    // Same debounced forwarding as the other clickable views; only the view passed to onClick
    // distinguishes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Order-price settings for the condition order: a price-type input, a fixed-price input with
    // its row layout, and a plus-type and plus-point input with its row layout.
    target.mCRLConditionOrder = Utils.findRequiredViewAsType(source, R.id.crl_strategy_condition_order, "field 'mCRLConditionOrder'", EsCustomRelativeLayout.class);
    target.mTvConditionOrderPriceType = Utils.findRequiredViewAsType(source, R.id.tv_strategy_condition_order_price_type, "field 'mTvConditionOrderPriceType'", EditText.class);
    target.mTvConditionOrderPrice = Utils.findRequiredViewAsType(source, R.id.et_strategy_condition_order_fixed_price, "field 'mTvConditionOrderPrice'", EsFixEditText.class);
    target.mLlConditionOrderPrice = Utils.findRequiredViewAsType(source, R.id.ll_strategy_condition_order_fixed_price, "field 'mLlConditionOrderPrice'", LinearLayout.class);
    target.mTvConditionOrderPlusType = Utils.findRequiredViewAsType(source, R.id.tv_strategy_condition_order_plus_type, "field 'mTvConditionOrderPlusType'", EditText.class);
    target.mTvConditionOrderPoint = Utils.findRequiredViewAsType(source, R.id.et_strategy_condition_order_plus_point, "field 'mTvConditionOrderPoint'", EditText.class);
    target.mLlConditionOrderPlusPoint = Utils.findRequiredViewAsType(source, R.id.ll_strategy_condition_order_plus_point, "field 'mLlConditionOrderPlusPoint'", LinearLayout.class);
    // Bound as a TextView; the stop-loss section starts here.
    target.mTvModifyStopLoss = Utils.findRequiredViewAsType(source, R.id.ll_strategy_modify_stop_loss, "field 'mTvModifyStopLoss'", TextView.class);
    // The stop-loss strategy-type row is clickable and has a separate TextView showing the chosen
    // type.
    view = Utils.findRequiredView(source, R.id.ll_strategy_stoploss_strategy_type, "field 'mllStopLossStrategyType' and method 'onClick'");
    target.mllStopLossStrategyType = Utils.castView(view, R.id.ll_strategy_stoploss_strategy_type, "field 'mllStopLossStrategyType'", LinearLayout.class);
    view2131494196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStopLossStrategyType = Utils.findRequiredViewAsType(source, R.id.tv_strategy_stoploss_strategy_type, "field 'mTvStopLossStrategyType'", TextView.class);
    // The stop-loss price difference input and its container come first, then the order-price
    // type, fixed price and plus point, with their row layouts and the whole stop-loss row.
    target.mEditStopLossPriceDifference = Utils.findRequiredViewAsType(source, R.id.et_strategy_stoploss_price_difference, "field 'mEditStopLossPriceDifference'", EditText.class);
    target.mCRLStopLossPriceDifference = Utils.findRequiredViewAsType(source, R.id.crl_strategy_stoploss_price_difference, "field 'mCRLStopLossPriceDifference'", EsCustomRelativeLayout.class);
    target.mTvStopLossOrderPriceType = Utils.findRequiredViewAsType(source, R.id.tv_strategy_stoploss_order_price_type, "field 'mTvStopLossOrderPriceType'", EditText.class);
    target.mEditStopLossOrderPrice = Utils.findRequiredViewAsType(source, R.id.et_strategy_stoploss_order_fixed_price, "field 'mEditStopLossOrderPrice'", EditText.class);
    target.mEditStopLossOrderPoint = Utils.findRequiredViewAsType(source, R.id.et_strategy_stoploss_order_plus_point, "field 'mEditStopLossOrderPoint'", EditText.class);
    target.mLlStoplossPlusPoint = Utils.findRequiredViewAsType(source, R.id.ll_strategy_stoploss_plus_point, "field 'mLlStoplossPlusPoint'", LinearLayout.class);
    target.mCRLStopLossOrder = Utils.findRequiredViewAsType(source, R.id.crl_strategy_stoploss_order, "field 'mCRLStopLossOrder'", EsCustomRelativeLayout.class);
    target.mllStopLossRow = Utils.findRequiredViewAsType(source, R.id.ll_strategy_stoploss_row, "field 'mllStopLossRow'", LinearLayout.class);
    // The stop-profit group mirrors the stop-loss group field for field, except that it has no
    // strategy-type row or clickable view of its own.
    target.mEditStopProfitPriceDifference = Utils.findRequiredViewAsType(source, R.id.et_strategy_stopprofit_price_difference, "field 'mEditStopProfitPriceDifference'", EditText.class);
    target.mCRLStopProfitPriceDifference = Utils.findRequiredViewAsType(source, R.id.crl_strategy_stopprofit_price_difference, "field 'mCRLStopProfitPriceDifference'", EsCustomRelativeLayout.class);
    target.mTvStopProfitOrderPriceType = Utils.findRequiredViewAsType(source, R.id.tv_strategy_stopprofit_order_price_type, "field 'mTvStopProfitOrderPriceType'", EditText.class);
    target.mEditStopProfitOrderPrice = Utils.findRequiredViewAsType(source, R.id.et_strategy_stopprofit_order_fixed_price, "field 'mEditStopProfitOrderPrice'", EditText.class);
    target.mEditStopProfitOrderPoint = Utils.findRequiredViewAsType(source, R.id.et_strategy_stopprofit_order_plus_point, "field 'mEditStopProfitOrderPoint'", EditText.class);
    target.mLlStopProfitPlusPoint = Utils.findRequiredViewAsType(source, R.id.ll_strategy_stopprofit_plus_point, "field 'mLlStopProfitPlusPoint'", LinearLayout.class);
    target.mCRLStopProfitOrder = Utils.findRequiredViewAsType(source, R.id.crl_strategy_stopprofit_order, "field 'mCRLStopProfitOrder'", EsCustomRelativeLayout.class);
    target.mllStopProfitRow = Utils.findRequiredViewAsType(source, R.id.ll_strategy_stopprofit_row, "field 'mllStopProfitRow'", LinearLayout.class);
    // Open and cover each bind an icon and a row. Only the row gets a listener, so the icon has to
    // sit inside the row for taps on it to register.
    target.mIconOpen = Utils.findRequiredViewAsType(source, R.id.icon_strategy_open, "field 'mIconOpen'", EsIconTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_strategy_opencover_open, "field 'mLlOpen' and method 'onClick'");
    target.mLlOpen = Utils.castView(view, R.id.ll_strategy_opencover_open, "field 'mLlOpen'", LinearLayout.class);
    view2131494192 = view;
    // Open and cover rows both forward to target.onClick; the stored view reference lets unbind
    // detach each one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cover icon and row, bound in the same way as open.
    target.mIconCover = Utils.findRequiredViewAsType(source, R.id.icon_strategy_cover, "field 'mIconCover'", EsIconTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_strategy_opencover_cover, "field 'mLlCover' and method 'onClick'");
    target.mLlCover = Utils.castView(view, R.id.ll_strategy_opencover_cover, "field 'mLlCover'", LinearLayout.class);
    view2131494191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The offset block containing the open and cover rows.
    target.mCRLOffset = Utils.findRequiredViewAsType(source, R.id.crl_strategy_offset, "field 'mCRLOffset'", EsCustomRelativeLayout.class);
    // Validity choices follow the open/cover pattern: the today and long-term icons are plain
    // fields, and their rows are clickable.
    target.mIconToday = Utils.findRequiredViewAsType(source, R.id.icon_strategy_today, "field 'mIconToday'", EsIconTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_strategy_validtype_today, "field 'mLlValidToday' and method 'onClick'");
    target.mLlValidToday = Utils.castView(view, R.id.ll_strategy_validtype_today, "field 'mLlValidToday'", LinearLayout.class);
    view2131494201 = view;
    // Forwards taps on the "today" row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIconLong = Utils.findRequiredViewAsType(source, R.id.icon_strategy_long, "field 'mIconLong'", EsIconTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_strategy_validtype_longterm, "field 'mLlValidLong' and method 'onClick'");
    target.mLlValidLong = Utils.castView(view, R.id.ll_strategy_validtype_longterm, "field 'mLlValidLong'", LinearLayout.class);
    view2131494200 = view;
    // Forwards taps on the long-term row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The time-condition variants are bound without listeners, so any switching between them has
    // to happen in EsStrategyInputs code.
    target.mLlTimeConditionArrive = Utils.findRequiredViewAsType(source, R.id.et_strategy_time_strategy_type_arrive, "field 'mLlTimeConditionArrive'", LinearLayout.class);
    target.mLlTimeConditionAutoOpenMarket = Utils.findRequiredViewAsType(source, R.id.et_strategy_time_strategy_type_auto_open_market, "field 'mLlTimeConditionAutoOpenMarket'", LinearLayout.class);
    // The last binding. Any field added to this constructor also needs a matching null assignment
    // in unbind.
    target.mEtAutoOpenMarket = Utils.findRequiredViewAsType(source, R.id.tv_strategy_time_trigger_mode_auto_open_market, "field 'mEtAutoOpenMarket'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the field be cleared before the view's own fields are
    // nulled.
    EsStrategyInputs target = this.target;
    // The first unbind leaves target null, so every later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, which makes it easy to check that each
    // binding has a matching clear.
    target.mEditContract = null;
    target.mCRLContract = null;
    target.mEditQty = null;
    target.mCRLQty = null;
    target.mCRLPirceAndTime = null;
    target.mllPriceLimit = null;
    target.mTvPriceTriggMode = null;
    target.mTvPriceTriggCondition = null;
    target.mTvConditionPrice = null;
    target.mllTimeLimit = null;
    target.mTvTimeTriggMode = null;
    target.mTvConditionTime = null;
    target.mllBonusButton = null;
    target.mCRLBonusCondition = null;
    target.mTvBonusPriceTriggMode = null;
    target.mTvBonusPriceTriggCondition = null;
    target.mTvBonusConditionPrice = null;
    target.mIconCloseBonusButton = null;
    target.mCRLConditionOrder = null;
    target.mTvConditionOrderPriceType = null;
    target.mTvConditionOrderPrice = null;
    target.mLlConditionOrderPrice = null;
    target.mTvConditionOrderPlusType = null;
    target.mTvConditionOrderPoint = null;
    target.mLlConditionOrderPlusPoint = null;
    // The stop-loss section's fields are cleared from here, followed by the stop-profit section.
    target.mTvModifyStopLoss = null;
    target.mllStopLossStrategyType = null;
    target.mTvStopLossStrategyType = null;
    target.mEditStopLossPriceDifference = null;
    target.mCRLStopLossPriceDifference = null;
    target.mTvStopLossOrderPriceType = null;
    target.mEditStopLossOrderPrice = null;
    target.mEditStopLossOrderPoint = null;
    target.mLlStoplossPlusPoint = null;
    target.mCRLStopLossOrder = null;
    target.mllStopLossRow = null;
    target.mEditStopProfitPriceDifference = null;
    target.mCRLStopProfitPriceDifference = null;
    target.mTvStopProfitOrderPriceType = null;
    target.mEditStopProfitOrderPrice = null;
    target.mEditStopProfitOrderPoint = null;
    target.mLlStopProfitPlusPoint = null;
    target.mCRLStopProfitOrder = null;
    target.mllStopProfitRow = null;
    // The open/cover, validity and time-condition fields are cleared last.
    target.mIconOpen = null;
    target.mLlOpen = null;
    target.mIconCover = null;
    target.mLlCover = null;
    target.mCRLOffset = null;
    target.mIconToday = null;
    target.mLlValidToday = null;
    target.mIconLong = null;
    target.mLlValidLong = null;
    target.mLlTimeConditionArrive = null;
    target.mLlTimeConditionAutoOpenMarket = null;
    target.mEtAutoOpenMarket = null;

    // Each of the seven stored views has its listener detached before its reference is dropped.
    // All seven are non-null here, because the constructor can only have finished after assigning
    // every one of them.
    view2131494187.setOnClickListener(null);
    view2131494187 = null;
    view2131494109.setOnClickListener(null);
    view2131494109 = null;
    view2131494196.setOnClickListener(null);
    view2131494196 = null;
    // The open and cover rows are detached next, then the two validity rows.
    view2131494192.setOnClickListener(null);
    view2131494192 = null;
    view2131494191.setOnClickListener(null);
    view2131494191 = null;
    // Removing the last listeners releases their captured reference to the EsStrategyInputs view.
    view2131494201.setOnClickListener(null);
    view2131494201 = null;
    view2131494200.setOnClickListener(null);
    view2131494200 = null;
  }
}
