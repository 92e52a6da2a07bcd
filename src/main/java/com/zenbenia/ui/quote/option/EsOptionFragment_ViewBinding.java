/*
 * Looks up each view of the option fragment's layout by resource id and stores it in the matching
 * field of the fragment, then clears those fields again when unbind is called. The constructor
 * does every lookup in one pass beneath the given root view, so that root must contain every
 * listed id. findRequiredViewAsType throws IllegalStateException naming the field if an id is
 * missing or the view has a different type, so a layout change surfaces at bind time rather than
 * later. The single target reference is the only state, and it records whether the bindings are
 * still live.
 */
package com.zenbenia.ui.quote.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsObservableHorizontalScrollView;
import com.zenbenia.ui.view.EsOptionHeaderView;

public class EsOptionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set by the constructor and set to null by unbind,
   * which is how a second unbind is detected.
   */
  private EsOptionFragment target;

  /**
   * Must run on the UI thread as the annotation states, since it reads the view tree; source is
   * the root view that every lookup searches beneath.
   */
  @UiThread
  public EsOptionFragment_ViewBinding(EsOptionFragment target, View source) {
    this.target = target;

    // Toolbar, buy and sell labels, contract number text, header view and commodity selector come
    // first; each quoted third argument is only the text put in the error message when a lookup
    // fails.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.es_quote_option_favorite_base_toolbar, "field 'mToolBar'", EsBaseToolBar.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy, "field 'mTvBuy'", TextView.class);
    target.mTvSell = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_sell, "field 'mTvSell'", TextView.class);
    target.tv_contract_no = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_contract_no, "field 'tv_contract_no'", TextView.class);
    target.mOptionHeaderView = Utils.findRequiredViewAsType(source, R.id.es_view_option_header, "field 'mOptionHeaderView'", EsOptionHeaderView.class);
    target.mChooseCommodityView = Utils.findRequiredViewAsType(source, R.id.es_rv_quote_commodity_select, "field 'mChooseCommodityView'", RecyclerView.class);
    // The buy and sell sides each get their own observable horizontal scroll view field, bound
    // with that exact type.
    target.hsv_buy = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_hsv_buy, "field 'hsv_buy'", EsObservableHorizontalScrollView.class);
    target.hsv_sell = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_hsv_sell, "field 'hsv_sell'", EsObservableHorizontalScrollView.class);
    // Three lists are bound here, mRvCall, mRvPut and mRvStrike; each must be a RecyclerView in
    // the layout, or binding fails with IllegalStateException.
    target.mRvCall = Utils.findRequiredViewAsType(source, R.id.es_rv_option_list, "field 'mRvCall'", RecyclerView.class);
    target.mRvPut = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_rv_option_weakness_list, "field 'mRvPut'", RecyclerView.class);
    target.mRvStrike = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_rv_exercise_price, "field 'mRvStrike'", RecyclerView.class);
    // From here down to mTvBuyLastPrice come the buy-side fields, starting with the container
    // mLlBuyLeft and followed by single TextView cells.
    target.mLlBuyLeft = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_buy_left, "field 'mLlBuyLeft'", LinearLayout.class);
    target.mTvBuyPosition = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_position, "field 'mTvBuyPosition'", TextView.class);
    target.mTvBuyChange = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_change, "field 'mTvBuyChange'", TextView.class);
    target.mTvBuyChangePercent = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_change_percent, "field 'mTvBuyChangePercent'", TextView.class);
    target.mTvBuyPreSettlePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_pre_settle_price, "field 'mTvBuyPreSettlePrice'", TextView.class);
    target.mTvBuyVolume = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_volume, "field 'mTvBuyVolume'", TextView.class);
    target.mTvBuyGamma = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_gamma, "field 'mTvBuyGamma'", TextView.class);
    target.mTvBuyDelta = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_delta, "field 'mTvBuyDelta'", TextView.class);
    target.mTvBuyImpliedVolatility = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_implied_volatility, "field 'mTvBuyImpliedVolatility'", TextView.class);
    target.mTvBuySellAmount = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_sell_amount, "field 'mTvBuySellAmount'", TextView.class);
    target.mTvBuySellPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_sell_price, "field 'mTvBuySellPrice'", TextView.class);
    target.mTvBuyBuyAmount = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_buy_amount, "field 'mTvBuyBuyAmount'", TextView.class);
    target.mTvBuyBuyPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_buy_price, "field 'mTvBuyBuyPrice'", TextView.class);
    target.mTvBuyOptionNewvol = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_option_newvol, "field 'mTvBuyOptionNewvol'", TextView.class);
    target.mTvBuyLastPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_buy_last_price, "field 'mTvBuyLastPrice'", TextView.class);
    // Strike price area: a container and its text view.
    target.mLlStrikePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_strike_price, "field 'mLlStrikePrice'", LinearLayout.class);
    target.mTvStrikePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_strike_price, "field 'mTvStrikePrice'", TextView.class);
    // Put-side fields follow, starting with the container mLlSellRight; field names and ids must
    // stay exactly as spelled on both the fragment and the layout, or the lookup or assignment
    // breaks.
    target.mLlSellRight = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_sell_right, "field 'mLlSellRight'", LinearLayout.class);
    target.mTvPutLastPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_last_price, "field 'mTvPutLastPrice'", TextView.class);
    target.mTvPutOptionNewvol = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_option_newvol, "field 'mTvPutOptionNewvol'", TextView.class);
    target.mTvPutBuyPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_buy_price, "field 'mTvPutBuyPrice'", TextView.class);
    target.mTvPutBuyAmouont = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_buy_amount, "field 'mTvPutBuyAmouont'", TextView.class);
    target.mTvPutSellPrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_sell_price, "field 'mTvPutSellPrice'", TextView.class);
    target.mTvPutSellAmount = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_sell_amouont, "field 'mTvPutSellAmount'", TextView.class);
    target.mTvPutImpliedVolatility = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_implied_volatility, "field 'mTvPutImpliedVolatility'", TextView.class);
    target.mTvPutDelta = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_delta, "field 'mTvPutDelta'", TextView.class);
    target.mTvPutGamma = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_gamma, "field 'mTvPutGamma'", TextView.class);
    target.mTvPutTurnover = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_turnover, "field 'mTvPutTurnover'", TextView.class);
    target.mTvPutPreSettlePrice = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_pre_settle_price, "field 'mTvPutPreSettlePrice'", TextView.class);
    target.mTvPutChange = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_change, "field 'mTvPutChange'", TextView.class);
    target.mTvPutChangePercent = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_change_percent, "field 'mTvPutChangePercent'", TextView.class);
    target.mTvPutPosition = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_tv_put_option_position, "field 'mTvPutPosition'", TextView.class);
    // Three outer containers for the call, strike and put areas are bound last.
    target.mLlCallMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_buy_main, "field 'mLlCallMain'", LinearLayout.class);
    target.mLlStrikeMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_strike_price_main, "field 'mLlStrikeMain'", LinearLayout.class);
    target.mLlPutMain = Utils.findRequiredViewAsType(source, R.id.es_fragment_option_ll_put_main, "field 'mLlPutMain'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor set, so the fragment no longer holds these views after
   * unbind; the CallSuper annotation obliges any overriding subclass to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    EsOptionFragment target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the nulling below after the field itself has
    // been cleared.
    this.target = null;

    // Fields are nulled in the order they were bound; every field assigned in the constructor
    // needs a matching line here, or the fragment keeps that view after unbind.
    target.mToolBar = null;
    target.mTvBuy = null;
    target.mTvSell = null;
    target.tv_contract_no = null;
    target.mOptionHeaderView = null;
    target.mChooseCommodityView = null;
    target.hsv_buy = null;
    target.hsv_sell = null;
    target.mRvCall = null;
    target.mRvPut = null;
    target.mRvStrike = null;
    target.mLlBuyLeft = null;
    // Buy-side cells, mirroring the constructor's buy block.
    target.mTvBuyPosition = null;
    target.mTvBuyChange = null;
    target.mTvBuyChangePercent = null;
    target.mTvBuyPreSettlePrice = null;
    target.mTvBuyVolume = null;
    target.mTvBuyGamma = null;
    target.mTvBuyDelta = null;
    target.mTvBuyImpliedVolatility = null;
    target.mTvBuySellAmount = null;
    target.mTvBuySellPrice = null;
    target.mTvBuyBuyAmount = null;
    target.mTvBuyBuyPrice = null;
    target.mTvBuyOptionNewvol = null;
    target.mTvBuyLastPrice = null;
    target.mLlStrikePrice = null;
    target.mTvStrikePrice = null;
    target.mLlSellRight = null;
    // Put-side cells, mirroring the constructor's put block.
    target.mTvPutLastPrice = null;
    target.mTvPutOptionNewvol = null;
    target.mTvPutBuyPrice = null;
    target.mTvPutBuyAmouont = null;
    target.mTvPutSellPrice = null;
    target.mTvPutSellAmount = null;
    target.mTvPutImpliedVolatility = null;
    target.mTvPutDelta = null;
    target.mTvPutGamma = null;
    target.mTvPutTurnover = null;
    target.mTvPutPreSettlePrice = null;
    target.mTvPutChange = null;
    target.mTvPutChangePercent = null;
    target.mTvPutPosition = null;
    // After these three containers are cleared, the fragment holds no view reference set by this
    // binding.
    target.mLlCallMain = null;
    target.mLlStrikeMain = null;
    target.mLlPutMain = null;
  }
}
