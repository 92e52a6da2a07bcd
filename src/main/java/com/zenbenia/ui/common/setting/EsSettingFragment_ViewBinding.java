/*
 * Binds the views of an inflated settings layout to fields of an EsSettingFragment and forwards
 * their taps to the fragment's handler methods, using Butter Knife's Utils lookups and
 * DebouncingOnClickListener. The constructor looks up each required view by id under the source
 * view, casts it to the field's declared type and stores it on the target. For each clickable view
 * it also keeps the view in a private field and attaches a listener that calls the target. A later
 * single call to unbind reverses this: it nulls every field it set on the target, detaches every
 * listener it attached and drops its own references.
 */
package com.zenbenia.ui.common.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;

/**
 * As an Unbinder, this class exposes unbind as the one teardown step that pairs with the
 * constructor. An instance is single use: once unbound it cannot be bound again, so binding a
 * fresh view tree needs a new instance.
 */
public class EsSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private EsSettingFragment target;

  /**
   * Each viewNNN field holds one view that received a click listener, so unbind can detach that
   * listener later. Views bound only as fields, such as mLlAccountDetail, get no such field
   * because nothing needs undoing on them beyond nulling the target's field.
   */
  private View view2131493522;

  private View view2131494001;

  private View view2131493543;

  private View view2131493534;

  private View view2131493524;

  private View view2131493535;

  private View view2131493525;

  private View view2131493533;

  private View view2131493529;

  private View view2131493532;

  private View view2131493521;

  private View view2131493528;

  private View view2131493526;

  private View view2131493530;

  private View view2131493527;

  private View view2131493531;

  private View view2131493520;

  private View view2131493523;

  private View view2131493518;

  private View view2131493538;

  private View view2131493842;

  /**
   * Must run on the main thread because it reads views and sets listeners on them. Every lookup is
   * required: Butter Knife's findRequiredView throws IllegalStateException if the id is absent
   * under source, and castView throws if the view is not of the requested class. Either failure
   * aborts the constructor partway, leaving earlier fields already set on the target.
   */
  @UiThread
  public EsSettingFragment_ViewBinding(final EsSettingFragment target, View source) {
    this.target = target;

    // The one local is reused for each lookup, so the same instance is cast, stored on the target
    // and given the listener before the next lookup replaces it.
    View view;
    // The description string appears only in the exception message on failure, naming the field
    // and method that needed this view.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_account_num, "field 'mLlAccountNum' and method 'onViewClicked'");
    target.mLlAccountNum = Utils.castView(view, R.id.es_fragment_login_rl_account_num, "field 'mLlAccountNum'", LinearLayout.class);
    view2131493522 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has reset its
    // shared enabled flag. A quick double tap, even across two different bound views, therefore
    // reaches the fragment's handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on because many rows share onViewClicked, and that method must
        // tell them apart by the view it receives.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_textView_loginDetail, "field 'mTextViewDetail' and method 'onViewClicked'");
    target.mTextViewDetail = Utils.castView(view, R.id.es_textView_loginDetail, "field 'mTextViewDetail'", TextView.class);
    view2131494001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound for display only: no listener is set, so no private reference is kept.
    target.mLlAccountDetail = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_ll_accouont_detail, "field 'mLlAccountDetail'", LinearLayout.class);
    // The view is cast to Button, not TextView, despite the field name. A layout where this id is
    // another class fails at castView.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_tv_login, "field 'mTvLogin' and method 'jumpLoginPage'");
    target.mTvLogin = Utils.castView(view, R.id.es_fragment_login_tv_login, "field 'mTvLogin'", Button.class);
    view2131493543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // jumpLoginPage takes no argument, so the tapped view is not forwarded.
        target.jumpLoginPage();
      }
    });
    target.mTvNetWorkState = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_tv_network_state, "field 'mTvNetWorkState'", TextView.class);
    // Tapping this row calls LoginMultiAccount, not the shared onViewClicked.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_trade_login, "field 'mRlTradeLogin' and method 'LoginMultiAccount'");
    target.mRlTradeLogin = Utils.castView(view, R.id.es_fragment_login_rl_trade_login, "field 'mRlTradeLogin'", RelativeLayout.class);
    view2131493534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.LoginMultiAccount();
      }
    });
    // This row has its own no-argument handler, charSetting.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_char_setting, "field 'mCharSetting' and method 'charSetting'");
    target.mCharSetting = Utils.castView(view, R.id.es_fragment_login_rl_char_setting, "field 'mCharSetting'", RelativeLayout.class);
    view2131493524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.charSetting();
      }
    });
    // From here through mRlAbout, every row uses the shared onViewClicked. Adding a row here also
    // needs a matching case in that method and a matching release in unbind.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_trade_setting, "field 'mRlTradeSetting' and method 'onViewClicked'");
    target.mRlTradeSetting = Utils.castView(view, R.id.es_fragment_login_rl_trade_setting, "field 'mRlTradeSetting'", RelativeLayout.class);
    view2131493535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_condition_order, "field 'mRlConditionOrder' and method 'onViewClicked'");
    target.mRlConditionOrder = Utils.castView(view, R.id.es_fragment_login_rl_condition_order, "field 'mRlConditionOrder'", RelativeLayout.class);
    view2131493525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_stop_trade, "field 'mRlStopTrade' and method 'onViewClicked'");
    target.mRlStopTrade = Utils.castView(view, R.id.es_fragment_login_rl_stop_trade, "field 'mRlStopTrade'", RelativeLayout.class);
    view2131493533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_price_warn, "field 'mRlPriceWarn' and method 'onViewClicked'");
    target.mRlPriceWarn = Utils.castView(view, R.id.es_fragment_login_rl_price_warn, "field 'mRlPriceWarn'", RelativeLayout.class);
    view2131493529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_stop_open, "field 'mRlStopLossOpen' and method 'onViewClicked'");
    target.mRlStopLossOpen = Utils.castView(view, R.id.es_fragment_login_rl_stop_open, "field 'mRlStopLossOpen'", RelativeLayout.class);
    view2131493532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_about_trade, "field 'mRlTradeAbout' and method 'onViewClicked'");
    target.mRlTradeAbout = Utils.castView(view, R.id.es_fragment_login_rl_about_trade, "field 'mRlTradeAbout'", RelativeLayout.class);
    view2131493521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_message, "field 'mRlMessage' and method 'onViewClicked'");
    target.mRlMessage = Utils.castView(view, R.id.es_fragment_login_rl_message, "field 'mRlMessage'", RelativeLayout.class);
    view2131493528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_estar, "field 'mRlEstarLogin' and method 'onViewClicked'");
    target.mRlEstarLogin = Utils.castView(view, R.id.es_fragment_login_rl_estar, "field 'mRlEstarLogin'", RelativeLayout.class);
    view2131493526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_sdk, "field 'mRlOpenAccount' and method 'onViewClicked'");
    target.mRlOpenAccount = Utils.castView(view, R.id.es_fragment_login_rl_sdk, "field 'mRlOpenAccount'", RelativeLayout.class);
    view2131493530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_feedback, "field 'mRlOFeedback' and method 'onViewClicked'");
    target.mRlOFeedback = Utils.castView(view, R.id.es_fragment_login_rl_feedback, "field 'mRlOFeedback'", RelativeLayout.class);
    view2131493527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_setting, "field 'mRlSetting' and method 'onViewClicked'");
    target.mRlSetting = Utils.castView(view, R.id.es_fragment_login_rl_setting, "field 'mRlSetting'", RelativeLayout.class);
    view2131493531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_about, "field 'mRlAbout' and method 'onViewClicked'");
    target.mRlAbout = Utils.castView(view, R.id.es_fragment_login_rl_about, "field 'mRlAbout'", RelativeLayout.class);
    view2131493520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The skin row goes to its own no-argument handler, changeSkin.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_rl_change_skin, "field 'mRlChangeSkin' and method 'changeSkin'");
    target.mRlChangeSkin = Utils.castView(view, R.id.es_fragment_login_rl_change_skin, "field 'mRlChangeSkin'", RelativeLayout.class);
    view2131493523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeSkin();
      }
    });
    // Without a requested type, the result is a plain View and is assigned with no cast.
    target.mUnderLineBelowMessage = Utils.findRequiredView(source, R.id.es_fragment_login_view_below_message_underline, "field 'mUnderLineBelowMessage'");
    target.mUnderLine = Utils.findRequiredView(source, R.id.es_view_loginDetail, "field 'mUnderLine'");
    // The next five text views are display-only lookups with no listener.
    target.mTvAccountNum = Utils.findRequiredViewAsType(source, R.id.es_login_has_login_num_txt, "field 'mTvAccountNum'", TextView.class);
    target.mTvabout = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_tv_about, "field 'mTvabout'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_tv_message, "field 'tv_message'", TextView.class);
    target.mTvCondition = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_etv_condition_order, "field 'mTvCondition'", TextView.class);
    target.mTvStoplp = Utils.findRequiredViewAsType(source, R.id.es_fragment_login_etv_stop_trade, "field 'mTvStoplp'", TextView.class);
    // The outer container is clickable and routes to container(). It keeps a private reference so
    // unbind can clear that listener.
    view = Utils.findRequiredView(source, R.id.es_fragment_login_ll_container, "field 'mLlContainer' and method 'container'");
    target.mLlContainer = Utils.castView(view, R.id.es_fragment_login_ll_container, "field 'mLlContainer'", LinearLayout.class);
    view2131493518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.container();
      }
    });
    // The ScrollView is also clickable and calls svContainer().
    view = Utils.findRequiredView(source, R.id.es_fragment_login_sv_container, "field 'mSvContainer' and method 'svContainer'");
    target.mSvContainer = Utils.castView(view, R.id.es_fragment_login_sv_container, "field 'mSvContainer'", ScrollView.class);
    view2131493538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.svContainer();
      }
    });
    // This header gets a listener but no field on the target. view2131493842 is the only reference
    // to it, and unbind needs that reference to detach the listener.
    view = Utils.findRequiredView(source, R.id.es_login_rl_header, "method 'onViewClicked'");
    view2131493842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation. A second call throws instead of
   * repeating the teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    EsSettingFragment target = this.target;
    // The null check makes repeat calls fail loudly rather than silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the field nulling, so even if a later step throws, any further
    // unbind call still fails at the check above. The local copy keeps the fragment reachable for
    // the rest of this method.
    this.target = null;

    // Nulling each bound field stops the fragment from holding views from the unbound layout. This
    // list must match every field the constructor set, including the header's absence from it.
    target.mLlAccountNum = null;
    target.mTextViewDetail = null;
    target.mLlAccountDetail = null;
    target.mTvLogin = null;
    target.mTvNetWorkState = null;
    target.mRlTradeLogin = null;
    target.mCharSetting = null;
    target.mRlTradeSetting = null;
    target.mRlConditionOrder = null;
    target.mRlStopTrade = null;
    target.mRlPriceWarn = null;
    target.mRlStopLossOpen = null;
    target.mRlTradeAbout = null;
    target.mRlMessage = null;
    target.mRlEstarLogin = null;
    target.mRlOpenAccount = null;
    target.mRlOFeedback = null;
    target.mRlSetting = null;
    target.mRlAbout = null;
    target.mRlChangeSkin = null;
    target.mUnderLineBelowMessage = null;
    target.mUnderLine = null;
    target.mTvAccountNum = null;
    target.mTvabout = null;
    target.tv_message = null;
    target.mTvCondition = null;
    target.mTvStoplp = null;
    target.mLlContainer = null;
    target.mSvContainer = null;

    // Each anonymous listener captured the final target parameter. Setting the listener to null
    // breaks that path from a view back to the fragment; nulling the private field then drops this
    // binder's own reference to the view.
    view2131493522.setOnClickListener(null);
    view2131493522 = null;
    view2131494001.setOnClickListener(null);
    view2131494001 = null;
    view2131493543.setOnClickListener(null);
    view2131493543 = null;
    view2131493534.setOnClickListener(null);
    view2131493534 = null;
    view2131493524.setOnClickListener(null);
    view2131493524 = null;
    view2131493535.setOnClickListener(null);
    view2131493535 = null;
    view2131493525.setOnClickListener(null);
    view2131493525 = null;
    view2131493533.setOnClickListener(null);
    view2131493533 = null;
    view2131493529.setOnClickListener(null);
    view2131493529 = null;
    view2131493532.setOnClickListener(null);
    view2131493532 = null;
    view2131493521.setOnClickListener(null);
    view2131493521 = null;
    view2131493528.setOnClickListener(null);
    view2131493528 = null;
    view2131493526.setOnClickListener(null);
    view2131493526 = null;
    view2131493530.setOnClickListener(null);
    view2131493530 = null;
    view2131493527.setOnClickListener(null);
    view2131493527 = null;
    view2131493531.setOnClickListener(null);
    view2131493531 = null;
    view2131493520.setOnClickListener(null);
    view2131493520 = null;
    view2131493523.setOnClickListener(null);
    view2131493523 = null;
    view2131493518.setOnClickListener(null);
    view2131493518 = null;
    view2131493538.setOnClickListener(null);
    view2131493538 = null;
    // The header comes last, matching its binding order in the constructor. Every view that got a
    // listener there is released in this sequence.
    view2131493842.setOnClickListener(null);
    view2131493842 = null;
  }
}
