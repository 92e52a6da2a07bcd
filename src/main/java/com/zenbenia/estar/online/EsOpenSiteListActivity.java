/*
 * Offers the account-opening companies returned by EsDataApi.getOpenCompany and sends the user to
 * one of two destinations. Companies marked inner go to the broker flow in MainActivity, and the
 * others go to EsOpenForeSiteActivity, which loads their open code as a web address. With no
 * companies a tip dialog is shown; with exactly one, the activity jumps straight there. With
 * several, it splits them into two groups and shows a selector panel first when both groups are
 * non-empty. finish is overridden so that leaving the list returns to that selector.
 */
package com.zenbenia.estar.online;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldavia.app.sjkh.MainActivity;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.data.trade.bean.OpenCompanyInfo;
import com.zenbenia.estar.R;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;
import com.zenbenia.ui.login.EsBaseSiteActivity;
import com.zenbenia.ui.login.data.EsSiteListData;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/estar/esTriggeredStopLossPanelActivity")
public class EsOpenSiteListActivity extends EsBaseSiteActivity {

    private static final String TAG = "EsOpenSiteListActivity";
    /**
     * The selector panel and the list container are toggled so that only one of them is visible at
     * a time.
     */
    private LinearLayout mSeleted;
    private FrameLayout mList;
    /**
     * Both lists are created at the start of getOpenCompany, which initWidget calls; the finish
     * override reads their sizes.
     */
    private List<CloudTradeCompany> mCHNList;
    private List<CloudTradeCompany> mFORList;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_open_company_site;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mToolbar.setTitle(getString(R.string.es_setting_open_account_online));

        mSeleted = findViewById(R.id.activity_open_company_select);
        mList = findViewById(R.id.activity_open_company_list);
        RelativeLayout seInner = findViewById(R.id.activity_open_company_select_inner);
        RelativeLayout seFor = findViewById(R.id.activity_open_company_select_for);
        seInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInner();
                mSeleted.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            }
        });

        seFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFor();
                mSeleted.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
            }
        });

        getOpenCompany();
    }

    private void getOpenCompany() {
        List<OpenCompanyInfo> companyInfos = EsDataApi.getOpenCompany();
        mCHNList = new ArrayList<>();
        mFORList = new ArrayList<>();
        // In the single-company branch, turnToOpenSite or turnToFore closes the activity itself.
        // The later finish() also closes it when the open code is null, since both lists are still
        // empty, so finish reaches super.finish.
        if (companyInfos.size() == 0) {
            showDialog();
        } else if (companyInfos.size() == 1) {
            OpenCompanyInfo openCompanyInfo = companyInfos.get(0);
            if (openCompanyInfo.isInner()) {
                turnToOpenSite(openCompanyInfo.getOpenCode());
            } else {
                turnToFore(openCompanyInfo.getOpenCode());
            }
            finish();
        } else {
            for (int i = 0; i < companyInfos.size(); i++) {
                OpenCompanyInfo openCompanyInfo = companyInfos.get(i);
                // The open code is stored as the company number, which is how OnClick later
                // recovers it through getCompanyNo.
                CloudTradeCompany cloudTradeCompany = getCompany(openCompanyInfo.getOpenCompanyName(), openCompanyInfo.getOpenCode());
                if (openCompanyInfo.isInner()) {
                    mCHNList.add(cloudTradeCompany);
                } else {
                    mFORList.add(cloudTradeCompany);
                }
            }

            // When only one group has entries, its list is shown at once and the selector is
            // skipped. For example, 3 inner and 0 others leads straight to showInner.
            if (mCHNList.size() != 0 && mFORList.size() != 0) {
                mSeleted.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
            } else {
                if (mCHNList.size() != 0) {
                    showInner();
                } else if (mFORList.size() != 0) {
                    showFor();
                }
            }
        }
    }

    private void showInner() {
        // mListData and updateListData belong to EsBaseSiteActivity; swapping the data object
        // switches the shown group.
        mListData = new EsSiteListData(mCHNList);
        updateListData();
    }

    private void showFor() {
        mListData = new EsSiteListData(mFORList);
        updateListData();
    }

    private void showDialog() {
        // 无可用开户公司提示
        EsCustomTipsDialog dialog = EsCustomTipsDialog.create(EsOpenSiteListActivity.this,
                getString(R.string.es_base_view_tips), getString(R.string.es_base_not_supported_open_account));
        dialog.setCancelListener(new EsCustomTipsDialog.EsCustomTipsDialogListener() {
            @Override
            public void onCancel() {
                // 提示点击取消
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void OnClick(View view, int position) {
        // Positions past the current list are ignored, as are null entries.
        if (position < mListData.getCloudTradeCompanies().size()) {
            CloudTradeCompany company = mListData.getCloudTradeCompanies().get(position);
            if (company == null)
                return;

            String companyNo = company.getCompanyNo();
            // Here the destination is chosen by prefix rather than by isInner: any code beginning
            // with http, which includes https, opens the web page.
            if (companyNo.startsWith("http")) {
                turnToFore(companyNo);
            } else {
                turnToOpenSite(companyNo);
            }
        }
    }

    private void turnToOpenSite(String company) {
        if (company == null)
            return;

        // The code is passed as brokerId, and the other two extras are fixed values.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("brokerId", company);
        intent.putExtra("channel", "@$estar");
        intent.putExtra("packName", "com.zenbenia.estar");
        startActivity(intent);
        // Calling super.finish skips the override, so this activity closes even while the
        // two-group list is showing.
        super.finish();
    }

    private void turnToFore(String company) {
        if (company == null)
            return;

        Intent intent = new Intent(this, EsOpenForeSiteActivity.class);
        intent.putExtra("url", company);
        startActivity(intent);
        super.finish();
    }

    private CloudTradeCompany getCompany(String name, String no) {
        // The fields that are not needed are filled with blank defaults: empty strings and a space
        // for the simulate-trade flag.
        CloudTradeCompany company = new CloudTradeCompany();
        company.setCompanyName(name);
        company.setCompanyNo(no);
        company.setAddrTypeName("");
        company.setAddrTypeName("");
        company.setSimulateTrade(' ');
        company.setTradeApi("");
        return company;
    }

    @Override
    public void finish() {
        if (mFORList.size() != 0 && mCHNList.size() != 0) {
            if (mSeleted.getVisibility() == View.GONE) {
                mSeleted.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

}
