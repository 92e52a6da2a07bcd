package com.zenbenia.ui.common.setting.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbenia.ui.R;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCusSwitchButton;

/**
 * Connects an EsCodeTableSettingActivity to its layout by looking up six views by id in a source
 * view and storing them in the activity's fields. unbind clears those fields and the link to the
 * activity. Each lookup throws if its view is missing or of the wrong type, and a second unbind
 * call throws as well.
 */
public class EsCodeTableSettingActivity_ViewBinding implements Unbinder {
  private EsCodeTableSettingActivity target;

  @UiThread
  public EsCodeTableSettingActivity_ViewBinding(EsCodeTableSettingActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsCodeTableSettingActivity_ViewBinding(EsCodeTableSettingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_toolbar, "field 'mToolbar'", EsBaseToolBar.class);
    target.mRlSaveData = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_is_save_data, "field 'mRlSaveData'", RelativeLayout.class);
    target.mRlMannualUpdate = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_mannual_update, "field 'mRlMannualUpdate'", RelativeLayout.class);
    target.mRlClearData = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_clear_data, "field 'mRlClearData'", RelativeLayout.class);
    target.mSwitchButtonIsSaveCodeTable = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_is_save_data_switch_button, "field 'mSwitchButtonIsSaveCodeTable'", EsCusSwitchButton.class);
    target.mRlOverLay = Utils.findRequiredViewAsType(source, R.id.es_activity_code_table_rl_overlay, "field 'mRlOverLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsCodeTableSettingActivity target = this.target;
    // The target is cleared first so a repeated unbind fails instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRlSaveData = null;
    target.mRlMannualUpdate = null;
    target.mRlClearData = null;
    target.mSwitchButtonIsSaveCodeTable = null;
    target.mRlOverLay = null;
  }
}
