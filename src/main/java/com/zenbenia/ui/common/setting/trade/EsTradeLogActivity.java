/*
 * Shows the current login account's trade log in a list, with a toolbar to go back, share the log
 * file and flip the display order. initData reads the log entries for the account's company and
 * user numbers into mTradeLogs. initWidget finds the views, shows a tips dialog, hands the list to
 * an EsTradeLogAdapter, chooses between the list and an empty-notice layout, and sets up the
 * toolbar. The mIsReserve flag is shared by the toolbar icon, the adapter and the order of
 * mTradeLogs, and each toggle changes all three together.
 */
package com.zenbenia.ui.common.setting.trade;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.bean.EsTradeLogInfo;
import com.zenbenia.ui.common.setting.trade.adapter.EsTradeLogAdapter;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.util.EsShareUtil;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 交易日志
 */
public class EsTradeLogActivity extends EsBaseActivity implements View.OnClickListener {

    RecyclerView mRecyclerView;

    /**
     * Notice layout shown in place of the list when there are no log entries.
     */
    RelativeLayout mRelativeLayout;

    EsBaseToolBar mToolbar;

    EsTradeLogAdapter mAdapter;

    /**
     * Log entries for the current account. initData replaces this list, and initRecyclerView and
     * Reverse reverse it in place.
     */
    private ArrayList<EsTradeLogInfo> mTradeLogs = new ArrayList<>();

    /**
     * True once the display order has been flipped. It starts false, matching the succession icon
     * that bindClick sets first.
     */
    private boolean mIsReserve = false;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_trade_log;
    }

    @Override
    protected void initWidget() {
        // Order matters: bindView must fill the view fields before initRecyclerView and
        // bindViewValue use mRecyclerView and mRelativeLayout, and before bindClick uses mToolbar.
        super.initWidget();
        bindView();
        initRecyclerView();
        bindViewValue();
        bindClick();
    }

    private void bindClick() {
        mToolbar.setTitle(getString(R.string.es_setting_trade_log));
        mToolbar.setLeftIcons(R.string.es_icon_toolbar_back);
        // The right icons start as share plus succession, which matches mIsReserve being false.
        mToolbar.setRightIcons(
                R.string.es_icon_share, R.string.es_icon_succession);
        mToolbar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                // The left first slot goes back, the right first slot shares, and the right second
                // slot flips the order.
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    shareTradeLog();
                } else if (id == R.id.toolbar_right_second) {
                    Reverse();
                }
            }
        });
    }

    /**
     * 分享交易日志
     */
    private void shareTradeLog() {
        EsLoginAccountData.LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        // Uses the same company and user numbers as initData to locate the log file.
        File tradeLogTxtFiles = EsTradeLogSData.getInstance().getTradeFiles(loginAccount.getCompanyNo(),
                loginAccount.getUserNo());
        // If no file is returned or it does not exist on disk, nothing is shared and no message is
        // shown.
        if (tradeLogTxtFiles != null && tradeLogTxtFiles.exists()) {
            EsShareUtil.shareTxt(this, tradeLogTxtFiles);
        }
    }

    /**
     * 交易日志顺序反转
     */
    private void Reverse() {

        // Toggling twice restores both the icon and the order, for example false, then true, then
        // false again.
        mIsReserve = !mIsReserve;

        if (mIsReserve) {
            mToolbar.setRightIcons(R.string.es_icon_share,
                    R.string.es_icon_reverse);
        } else {
            mToolbar.setRightIcons(R.string.es_icon_share,
                    R.string.es_icon_succession);
        }

        // The adapter gets the new flag, then mTradeLogs itself is reversed in place, so the flag
        // and the list order change together.
        mAdapter.setIsReserve(mIsReserve);

        Collections.reverse(mTradeLogs);

    }

    /**
     * 根据 mTradeLogs 刷新界面显示内容
     */
    private void bindViewValue() {

        // An empty list shows the notice and hides the list, and a non-empty one does the
        // opposite. This runs only from initWidget, so it reflects the list as it stood at setup.
        if (mTradeLogs.isEmpty()) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRelativeLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    private void bindView() {
        mRecyclerView = findViewById(R.id.es_activity_trade_log_list);
        mRelativeLayout = findViewById(R.id.es_activity_tradelog_rl_no_tradelog_notice);
        mToolbar = findViewById(R.id.activity_es_trade_log_toolbar);
        // A tips dialog is created and shown each time the views are bound, and it is made
        // non-cancelable before show.
        EsCustomTipsDialog dialog = EsCustomTipsDialog.create(this,
                getString(R.string.es_base_view_tips), getString(R.string.es_base_view_trade_log_tips_content));
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initRecyclerView() {
        // The loaded entries are reversed before the adapter gets them, so a read order of [a, b,
        // c] becomes [c, b, a] while mIsReserve is still false.
        Collections.reverse(mTradeLogs);
        mAdapter = new EsTradeLogAdapter(this);
        mAdapter.setTradeLogInfos(mTradeLogs);
        mAdapter.setIsReserve(mIsReserve);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        // The currently logged-in account's company and user numbers select which trade log is
        // read.
        EsLoginAccountData.LoginAccount loginAccount =
                EsLoginAccountData.getInstance().getCurrentAccount();

        mTradeLogs = EsTradeLogSData.getInstance().readTradeLog(loginAccount.getCompanyNo(),
                loginAccount.getUserNo());

    }
}
