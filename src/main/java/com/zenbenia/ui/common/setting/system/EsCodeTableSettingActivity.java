/*
 * Settings screen for the local code table: a switch that persists whether the table is stored
 * locally, a row that starts a manual update, and a row that clears the local data. During a
 * manual update an overlay blocks the screen, and quoteEvent removes it when a connection outcome
 * arrives. The overlay's visibility is the only marker that an update is pending, shared by the
 * click handler and the event handler. EventBus registration lasts from the end of initWidget to
 * onDestroy.
 */
package com.zenbenia.ui.common.setting.system;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsCusSwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代码表设置：是否在本地保存代码表、手动更新和清除本地代码表。手动更新期间显示遮罩，
 * 直到接入服务器应答的行情事件到达。
 */
public class EsCodeTableSettingActivity extends EsBaseActivity {

    @BindView(R2.id.es_activity_code_table_toolbar)
    EsBaseToolBar mToolbar;
    @BindView(R2.id.es_activity_code_table_is_save_data)
    RelativeLayout mRlSaveData;
    @BindView(R2.id.es_activity_code_table_mannual_update)
    RelativeLayout mRlMannualUpdate;
    @BindView(R2.id.es_activity_code_table_clear_data)
    RelativeLayout mRlClearData;
    @BindView(R2.id.es_activity_code_table_is_save_data_switch_button)
    EsCusSwitchButton mSwitchButtonIsSaveCodeTable;
    @BindView(R2.id.es_activity_code_table_rl_overlay)
    RelativeLayout mRlOverLay;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_code_table_setting;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar.setSimpleBack(getString(R.string.es_code_table_activity_title));
        // The initial state is set before the listener is attached, so setting it does not write
        // the same value back through setIsSaveCodeDataLocally.
        mSwitchButtonIsSaveCodeTable.setChecked(CodeTable.getInstance().getIsSaveCodeDataLocally());
        mSwitchButtonIsSaveCodeTable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CodeTable.getInstance().setIsSaveCodeDataLocally(isChecked);
            }
        });
        mRlMannualUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 遮罩挡住操作，直到quoteEvent收到接入服务器的应答；尚未连接时无从更新
                mRlOverLay.setVisibility(View.VISIBLE);
                // A negative return is handled as an immediate failure: the overlay is taken down
                // here and a failure toast is shown, so the screen is not left blocked.
                if (CodeTable.getInstance().update() < 0) {
                    mRlOverLay.setVisibility(View.GONE);
                    ToastHelper.show(EsCodeTableSettingActivity.this, R.string.es_code_table_activity_update_failed);
                }
            }
        });
        mRlClearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CodeTable.getInstance().clearData();
                ToastHelper.show(EsCodeTableSettingActivity.this, R.string.es_code_table_activity_cleared);
            }
        });
        // quoteEvent reads mRlOverLay, which is already bound at this point. The matching
        // unregister happens in onDestroy, before super.onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // 1 连接成功、33 行情登录完成，代码表随之下发；3、4 连接失败，都结束等待
        int action = event.getAction();
        // Events that arrive while the overlay is hidden are ignored, so only a pending manual
        // update reacts. For example, action 33 with the overlay visible hides it and shows
        // "updated"; action 4 hides it and shows "update failed"; action 33 with the overlay
        // already gone does nothing.
        if (mRlOverLay.getVisibility() == View.VISIBLE && (action == 1 || action == 33 || action == 3 || action == 4)) {
            mRlOverLay.setVisibility(View.GONE);
            ToastHelper.show(this, action == 1 || action == 33 ? R.string.es_code_table_activity_updated
                    : R.string.es_code_table_activity_update_failed);
        }
    }
}
