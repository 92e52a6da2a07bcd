/*
 * Chart settings screen with two parts. One row opens EsPeriodSettingActivity, and configue()
 * shows a dialog listing every indicator key from EsKLineData. Each row in that dialog has a
 * checkbox and a text. The checkbox state lives in a JSON object mapping key to boolean, saved as
 * a string through EsSPHelper's index config. The text shows the key's parameters and opens an
 * edit dialog that writes back through saveKLineParam. initData makes sure EsKLineData is
 * initialised so the key list exists. mConfig is reloaded each time configue runs, and the whole
 * object is saved again on every toggle.
 */
package com.zenbenia.ui.common.setting.quote.kline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.quote.kline.bean.KLineParam;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图表设置：指标参数配置(每个指标的开关与参数，开关存在指标配置中，参数存在 EsKLineData 中)
 * 和K线周期设置的入口。
 */
public class EsChartSettingActivity extends EsBaseActivity {

    @BindView(R.id.es_activity_chart_setting_rl_parameter_configure)
    RelativeLayout mRlParamConfig;

    /**
     * Parsed index config, null until configue runs; isKeyOn and setKeyOn use it, so they are only
     * reached from the adapter that configue builds after filling it.
     */
    private JSONObject mConfig;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_chart_setting;
    }

    @Override
    protected void initData() {
        super.initData();
        // 指标及其参数在 EsKLineData 初始化时读出
        if (EsKLineData.getInstance().getAllParamsKey() == null) {
            // A null key list is taken as not yet initialised; configue hands the list to
            // ParamAdapter, whose getCount calls size on it.
            EsKLineData.getInstance().init(this);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        EsBaseToolBar toolBar = findViewById(R.id.es_activity_chart_setting_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_chart_setting_title));
        findViewById(R.id.es_activity_chart_setting_rl_period).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EsChartSettingActivity.this, EsPeriodSettingActivity.class));
            }
        });
    }

    /**
     * 指标参数配置：勾选决定指标是否参与切换，点击名称修改参数
     */
    public void configue() {
        try {
            String config = EsSPHelper.getIndexConfig(this);
            // A missing, empty or unparsable config becomes an empty object, which makes every
            // indicator read as on.
            mConfig = config == null || config.isEmpty() ? new JSONObject() : new JSONObject(config);
        } catch (JSONException e) {
            mConfig = new JSONObject();
        }
        ListView listView = new ListView(this);
        final ParamAdapter adapter = new ParamAdapter(EsKLineData.getInstance().getAllParamsKey());
        listView.setAdapter(adapter);
        // The confirm button only closes the dialog, because toggles and parameter edits are
        // already saved as they happen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.es_chart_setting_param_title)
                .setView(listView)
                .setPositiveButton(R.string.es_base_view_confirm, null)
                .show();
    }

    /**
     * A key absent from the config is on, and a present value that optBoolean cannot read as a
     * boolean also counts as on. For example, with config {"X":false}, X is off and every other
     * key is on.
     */
    private boolean isKeyOn(String key) {
        // 配置中没有的指标视为打开
        return !mConfig.has(key) || mConfig.optBoolean(key, true);
    }

    private void setKeyOn(String key, boolean isOn) {
        try {
            mConfig.put(key, isOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The full object is written back after each change, so the stored string holds every key
        // toggled so far.
        EsSPHelper.setIndexConfig(this, mConfig.toString());
    }

    /**
     * Joins each parameter as name, space, value, separated by a comma and a space. For example,
     * (N,12),(M,26) gives "N 12, M 26", and a null or empty list gives an empty string.
     */
    private static String getParamsText(List<KLineParam> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (KLineParam param : params) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(param.getName()).append(' ').append(param.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * 修改一个指标的参数
     */
    private void editParams(final String key, final BaseAdapter adapter) {
        final ArrayList<KLineParam> params = EsKLineData.getInstance().getParamsOfKey(key);
        // Keys without parameters open no dialog.
        if (params == null || params.isEmpty()) {
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final List<EditText> editTexts = new ArrayList<>();
        for (KLineParam param : params) {
            EditText editText = new EditText(this);
            editText.setHint(param.getName());
            editText.setText(param.getValue());
            // Allows digits with a decimal point but no sign.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            layout.addView(editText);
            editTexts.add(editText);
        }
        new AlertDialog.Builder(this)
                .setTitle(key)
                .setView(layout)
                .setNegativeButton(R.string.es_base_view_cancel, null)
                .setPositiveButton(R.string.es_base_view_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<KLineParam> newParams = new ArrayList<>();
                        // editTexts was filled in the same order as params, so index i pairs each
                        // field with its parameter.
                        for (int i = 0; i < params.size(); i++) {
                            String value = editTexts.get(i).getText().toString().trim();
                            // A blank field keeps the old value; for example, clearing a field
                            // whose value was 12 saves 12 again.
                            newParams.add(new KLineParam(params.get(i).getName(),
                                    value.isEmpty() ? params.get(i).getValue() : value));
                        }
                        EsKLineData.getInstance().saveKLineParam(EsChartSettingActivity.this, key, newParams);
                        // Redraws the list so getView reads the saved parameters back into the row
                        // text.
                        adapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    private class ParamAdapter extends BaseAdapter {

        private final List<String> mKeys;

        ParamAdapter(List<String> keys) {
            mKeys = keys;
        }

        @Override
        public int getCount() {
            return mKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return mKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.es_item_chart_setting_param, parent, false);
            }
            final String key = mKeys.get(position);
            CheckBox checkBox = convertView.findViewById(R.id.es_item_chart_setting_param_cb);
            TextView textView = convertView.findViewById(R.id.es_item_chart_setting_param_tv);
            // The listener is cleared before setChecked because a recycled row still carries the
            // previous key's listener, which would otherwise save this row's state under that key.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(key);
            checkBox.setChecked(isKeyOn(key));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setKeyOn(key, isChecked);
                }
            });
            textView.setText(getParamsText(EsKLineData.getInstance().getParamsOfKey(key)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editParams(key, ParamAdapter.this);
                }
            });
            return convertView;
        }
    }
}
