/*
 * Binds three switch buttons of an EsSystemSettingActivity and forwards each switch's
 * checked-state changes to its own handler method on the activity. Each switch is kept in a
 * private field so unbind can remove its listener after the activity fields are cleared. The
 * switch views must be CompoundButtons, otherwise the casts that attach or remove listeners throw.
 * Each lookup throws if its view is missing, and a second unbind call throws.
 */
package com.zenbenia.ui.common.setting.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsCusSwitchButton;

public class EsSystemSettingActivity_ViewBinding implements Unbinder {
  private EsSystemSettingActivity target;

  /**
   * Kept only so unbind can detach the listener from this view after the activity's own field has
   * been set to null.
   */
  private View disconnectSwitchView;

  private View tradeSwitchView;

  private View messageSwitchView;

  @UiThread
  public EsSystemSettingActivity_ViewBinding(EsSystemSettingActivity target) {
    // Looks the switches up in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsSystemSettingActivity_ViewBinding(final EsSystemSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.es_activity_system_setting_switch_is_use_rington, "field 'mDisconnectSwitchRingtong' and method 'onCheckedChanged'");
    // castView checks the type for the activity field, while the listener below needs the same
    // view as a CompoundButton.
    target.mDisconnectSwitchRingtong = Utils.castView(view, R.id.es_activity_system_setting_switch_is_use_rington, "field 'mDisconnectSwitchRingtong'", EsCusSwitchButton.class);
    disconnectSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes the switch and its new checked state straight to the activity.
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_system_setting_switch_is_trade_use_rington, "field 'mTradeSwitchRingtong' and method 'onTradeCheckedChanged'");
    target.mTradeSwitchRingtong = Utils.castView(view, R.id.es_activity_system_setting_switch_is_trade_use_rington, "field 'mTradeSwitchRingtong'", EsCusSwitchButton.class);
    tradeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The trade switch has its own handler, separate from the disconnect switch's.
        target.onTradeCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_activity_system_setting_switch_is_message_use_rington, "field 'mMessageSwitchRingtong' and method 'onMessageCheckedChanged'");
    target.mMessageSwitchRingtong = Utils.castView(view, R.id.es_activity_system_setting_switch_is_message_use_rington, "field 'mMessageSwitchRingtong'", EsCusSwitchButton.class);
    messageSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The message switch also gets its own handler, so each switch is handled on its own.
        target.onMessageCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EsSystemSettingActivity target = this.target;
    // After the first unbind the target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisconnectSwitchRingtong = null;
    target.mTradeSwitchRingtong = null;
    target.mMessageSwitchRingtong = null;

    ((CompoundButton) disconnectSwitchView).setOnCheckedChangeListener(null);
    disconnectSwitchView = null;
    ((CompoundButton) tradeSwitchView).setOnCheckedChangeListener(null);
    tradeSwitchView = null;
    ((CompoundButton) messageSwitchView).setOnCheckedChangeListener(null);
    messageSwitchView = null;
  }
}
