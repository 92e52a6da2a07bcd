/*
 * System settings screen with three ringtone switches (disconnect, trade and message), an
 * interface language row and an entry to the code-table settings. initWidget reads each switch's
 * state from EsSPHelper or EsSPHelperProxy, and the three on…Changed methods write each value back
 * through the matching setter. LANGUAGE_TYPES fixes both the set and the order of the language
 * choices. chooseLanguage builds a dialog from that array, then saves and applies the selection
 * and refreshes mTvLanguage.
 */
package com.zenbenia.ui.common.setting.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.EsLanguageHelper;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCusSwitchButton;

/**
 * 系统设置：断线、成交、消息三个提示音开关，界面语言，以及代码表设置入口。
 */
public class EsSystemSettingActivity extends EsBaseActivity {

    /**
     * 语言选项的顺序
     */
    private static final int[] LANGUAGE_TYPES = {EsLanguageHelper.LOCALE_DEFAULT,
            EsLanguageHelper.LOCALE_ENGLISH, EsLanguageHelper.LOCALE_CHINA,
            EsLanguageHelper.LOCALE_HONGKONG};

    @BindView(R2.id.es_activity_system_setting_switch_is_use_rington)
    EsCusSwitchButton mDisconnectSwitchRingtong;
    @BindView(R2.id.es_activity_system_setting_switch_is_trade_use_rington)
    EsCusSwitchButton mTradeSwitchRingtong;
    @BindView(R2.id.es_activity_system_setting_switch_is_message_use_rington)
    EsCusSwitchButton mMessageSwitchRingtong;

    /**
     * Kept as a field because the dialog callback in chooseLanguage updates this label after a
     * choice is made.
     */
    private TextView mTvLanguage;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_system_setting;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolbar = findViewById(R.id.es_activity_system_setting_toolbar);
        toolbar.setSimpleBack(getString(R.string.es_system_setting_activity_title));

        // The switches pair with the handlers below: disconnect uses setIsUseRington, trade uses
        // setIsTradeUseRington, and message uses setIsUseMessageRington on the proxy class.
        mDisconnectSwitchRingtong.setChecked(EsSPHelper.getIsUseRington(this));
        mTradeSwitchRingtong.setChecked(EsSPHelper.getIsTradeUseRington(this));
        mMessageSwitchRingtong.setChecked(EsSPHelperProxy.getIsUseMessageRington(this));

        mTvLanguage = findViewById(R.id.es_activity_system_setting_tv_language);
        // The label shows the stored favourite language, which is the same value chooseLanguage
        // compares against to preselect a dialog item.
        mTvLanguage.setText(EsLanguageHelper.getLaguageStrByType(this,
                EsLanguageHelper.getFavoriteLanguage(this)));
        findViewById(R.id.es_activity_system_setting_rl_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage();
            }
        });
        findViewById(R.id.es_activity_system_setting_rl_code_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EsSystemSettingActivity.this, EsCodeTableSettingActivity.class));
            }
        });
    }

    /**
     * Persists the disconnect-ringtone switch; the value is read back by getIsUseRington the next
     * time initWidget runs.
     */
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        EsSPHelper.setIsUseRington(this, isChecked);
    }

    /**
     * Persists the trade ringtone switch, which initWidget reads back through
     * getIsTradeUseRington.
     */
    void onTradeCheckedChanged(CompoundButton button, boolean isChecked) {
        EsSPHelper.setIsTradeUseRington(this, isChecked);
    }

    /**
     * The message ringtone setting goes through EsSPHelperProxy, not EsSPHelper, and so does its
     * read in initWidget.
     */
    void onMessageCheckedChanged(CompoundButton button, boolean isChecked) {
        EsSPHelperProxy.setIsUseMessageRington(this, isChecked);
    }

    /**
     * 选择界面语言：保存后立即切换，之后打开的界面按新语言加载
     */
    private void chooseLanguage() {
        // items is built in parallel with LANGUAGE_TYPES, so the dialog's index `which` maps
        // straight to LANGUAGE_TYPES[which].
        String[] items = new String[LANGUAGE_TYPES.length];
        // If the stored favourite matches no entry, the first entry (LOCALE_DEFAULT) stays
        // preselected. If it matches LOCALE_CHINA, the loop sets checked to 2.
        int checked = 0;
        int current = EsLanguageHelper.getFavoriteLanguage(this);
        for (int i = 0; i < LANGUAGE_TYPES.length; i++) {
            items[i] = EsLanguageHelper.getLaguageStrByType(this, LANGUAGE_TYPES[i]);
            if (LANGUAGE_TYPES[i] == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.es_system_setting_activity_language)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int type = LANGUAGE_TYPES[which];
                        // The choice is saved first and then applied to the application context.
                        // Apart from mTvLanguage, nothing on this screen is reloaded here.
                        EsLanguageHelper.saveFavoriteLanguage(EsSystemSettingActivity.this, type);
                        EsLanguageHelper.switchLanguage(getApplicationContext(), type);
                        mTvLanguage.setText(EsLanguageHelper.getLaguageStrByType(
                                EsSystemSettingActivity.this, type));
                    }
                }).show();
    }
}
