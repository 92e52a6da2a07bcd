/*
 * Sets up the toolbar and a vertical RecyclerView. Its adapter reads three lists from mListData
 * that run in parallel: first letters, site names and a map keyed by letter. A row shows its
 * letter header only when the map gives that row for the letter. Tapping a name calls the subclass
 * OnClick with the row position. turnToCompany scrolls to the company stored as current in the
 * shared login data.
 */
package com.zenbenia.ui.login;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.login.data.EsSiteListData;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.util.List;

/**
 * 公司/站点选择界面的基类：工具栏(es_site_toolbar)和按拼音首字母分组的列表(es_site_rv_list)。
 * 子类给出布局和 mListData，调用 updateListData 刷新，在 OnClick 中处理选中的行。
 */
public abstract class EsBaseSiteActivity extends EsBaseActivity {

    protected EsBaseToolBar mToolbar;
    protected RecyclerView mSiteList;
    /**
     * Set by the subclass. While it is null the adapter count is 0, so data can arrive before or
     * after initWidget as long as updateListData is called afterwards.
     */
    protected EsSiteListData mListData;

    /**
     * Null until initWidget runs, which is why updateListData checks it.
     */
    private SiteAdapter mAdapter;

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar = findViewById(R.id.es_site_toolbar);
        mToolbar.setSimpleBack(getString(R.string.es_login_site_title));

        mSiteList = findViewById(R.id.es_site_rv_list);
        mSiteList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SiteAdapter();
        mSiteList.setAdapter(mAdapter);
        // Shows whatever data exists at set-up time.
        updateListData();
    }

    /**
     * 按 mListData 刷新列表
     */
    protected void updateListData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表滚动到当前选中的公司站点
     */
    protected void turnToCompany(LinearLayoutManager manager) {
        CloudTradeCompany current = EsLoginAccountData.getInstance().getmCurrentCloudTradeCompany();
        if (current == null || mListData == null || mListData.getCloudTradeCompanies() == null) {
            return;
        }
        // The scroll goes to the index in this list, so it must be in the same order as the rows.
        // A match needs both the company number and the site type number, and the first match
        // wins.
        List<CloudTradeCompany> companies = mListData.getCloudTradeCompanies();
        for (int i = 0; i < companies.size(); i++) {
            CloudTradeCompany company = companies.get(i);
            if (current.getCompanyNo().equals(company.getCompanyNo())
                    && current.getAddrTypeNo().equals(company.getAddrTypeNo())) {
                manager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    /**
     * 点击列表的第 position 行
     */
    public abstract void OnClick(View view, int position);

    private class SiteAdapter extends RecyclerView.Adapter<SiteHolder> {

        @Override
        public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SiteHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.es_item_site_list, parent, false));
        }

        @Override
        public void onBindViewHolder(SiteHolder holder, int position) {
            // Captured at bind time. Refreshes happen only through notifyDataSetChanged, which
            // rebinds every row, so the index stays correct.
            final int index = position;
            // All three lists are indexed by row position and must be at least as long as the site
            // name list, which sets the count.
            String firstChar = mListData.getFirstCharList().get(position);
            // The mapped value is taken as the row that shows the letter header. Example: if B
            // maps to 3, row 3 shows B, and rows 4 and 5 with B hide it.
            Integer firstIndex = mListData.getEndIndexMap().get(firstChar);
            // 每组首字母只在该组第一行显示
            holder.mTvLetter.setVisibility(firstIndex != null && firstIndex == position
                    ? View.VISIBLE : View.GONE);
            holder.mTvLetter.setText(firstChar);
            holder.mTvName.setText(mListData.getSiteNameList().get(position));
            // Only the name text is clickable, not the whole row or the letter header.
            holder.mTvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClick(v, index);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Treats missing data as an empty list, so the screen can show before the subclass
            // sets mListData.
            if (mListData == null || mListData.getSiteNameList() == null) {
                return 0;
            }
            return mListData.getSiteNameList().size();
        }
    }

    private static class SiteHolder extends RecyclerView.ViewHolder {
        private final TextView mTvLetter;
        private final TextView mTvName;

        SiteHolder(View itemView) {
            super(itemView);
            mTvLetter = itemView.findViewById(R.id.es_item_site_tv_letter);
            mTvName = itemView.findViewById(R.id.es_item_site_tv_name);
        }
    }
}
