/*
 * Lists every strategy from the EsOpTacticData singleton in a vertical RecyclerView under a
 * toolbar with a back button. The list is read once, when the widgets are built, and is not
 * refreshed afterwards.
 */
package com.zenbenia.ui.quote.option;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.quote.adapter.EsTacticListAdapter;
import com.zenbenia.ui.view.EsBaseToolBar;

/**
 * 期权策略说明：列出EsOpTacticData的全部策略(图标、名称和介绍)。
 */
public class EsTaticDetailActivity extends EsBaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.es_activity_tatic_detail;
    }

    @Override
    protected void initWidget() {
        EsBaseToolBar toolBar = (EsBaseToolBar) findViewById(R.id.es_activity_tatic_detail_toolbar);
        toolBar.setSimpleBack(getString(R.string.es_tatic_list_dialog_detail));

        RecyclerView tactics = (RecyclerView) findViewById(R.id.es_activity_tatic_detail_rv_tactics);
        tactics.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the strategy list exactly as the singleton returns it at this moment.
        tactics.setAdapter(new EsTacticListAdapter(this, EsOpTacticData.getInstance(this).getOpTactics()));
    }
}
