/*
 * Shows a list of trading companies for login and returns the one the user taps to the caller.
 * initData reads the company data and, when the manifest flag is on, splits it into four lists on
 * two axes: foreign or local by trade API, and formal or informal by the simulate-trade char.
 * initWidget then selects one trade tab and one future tab from the first saved login account.
 * Each tab click changes one axis and rebuilds mListData in updateCompanyList. The selected state
 * of the four tab TextViews decides which list is shown, so a selection must be set before
 * updateCompanyList runs.
 */
package com.zenbenia.ui.login;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.CloudTradeCompany;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.login.data.EsSiteListData;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/estarUIApi/login/companyListactivity")
public class EsCompanyListActivity extends EsBaseSiteActivity {
  @BindView(R.id.es_activity_password_tv_formal_trade)
  TextView mTvFormalTrade;

  @BindView(R.id.es_activity_password_tv_informal_trade)
  TextView mTvInFormalTrade;

  @BindView(R.id.es_activity_company_tv_foreign_future)
  TextView mTvForeign;

  @BindView(R.id.es_activity_company_tv_local_future)
  TextView mTvLocal;

  @BindView(R.id.es_activity_company_ll_future)
  LinearLayout mLlFuture;

  @BindView(R.id.es_activity_company_ll_trade)
  LinearLayout mLlTrade;

  @BindView(R.id.es_activity_password_view_formal_trade_underline)
  View mFormalUnder;

  @BindView(R.id.es_activity_password_view_informal_trade_underline)
  View mInFormalUnder;

  @BindView(R.id.es_activity_company_rl_formal)
  RelativeLayout mRlFormal;

  @BindView(R.id.es_activity_company_rl_informal)
  RelativeLayout mRlInFormal;

  @BindView(R.id.es_activity_company_rl_foreign_future)
  RelativeLayout mRlForeign;

  @BindView(R.id.es_activity_company_rl_local_future)
  RelativeLayout mRlLocal;

  /**
   * Position in the saved login accounts of the account that chooses the starting tabs.
   */
  private final int initCompanyListIndex = 0;

  private static final String DIFFER_COMPANY_PACKAGENO = "000735";

  // 本地正式环境列表
  private List<CloudTradeCompany> mLocalFormalCompanyList = new ArrayList<>();
  // 本地非正式环境列表
  private List<CloudTradeCompany> mLocalInformalCompanyList = new ArrayList<>();

  // 境外正式环境列表
  private List<CloudTradeCompany> mForeignFormalCompanyList = new ArrayList<>();
  // 境外非正式环境列表
  private List<CloudTradeCompany> mForeignInformalCompanyList = new ArrayList<>();

  /**
   * Set in initData from the manifest; initWidget reads it to choose between the tabbed layout and
   * one flat list.
   */
  private boolean enableDifferCompany = true;

  @Override
  protected int getContentView() {
    return R.layout.es_activity_company_list;
  }

  @Override
  protected void initData() {
    super.initData();
    EsDataApi.getPackageNo();
    enableDifferCompany = isEnableDifferCompany();
    List<CloudTradeCompany> cloudTradeCompanies = EsDataApi.getCloudTradeCompanyData("", "");
    // With the flag on, mListData is left for initCompanyUI to fill from the chosen tabs.
    if (enableDifferCompany) {
      differFutureCompany(cloudTradeCompanies);
    } else {
      mListData = new EsSiteListData(cloudTradeCompanies);
    }
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    // initCompanyUI selects the tabs and then calls updateCompanyList, which reads those selected
    // flags to pick the list.
    if (enableDifferCompany) {
      initCompanyUI();
      turnToCompany((LinearLayoutManager)mSiteList.getLayoutManager());
    } else {
      // Flat mode shows every company in one list, so both tab rows are hidden.
      mLlFuture.setVisibility(View.GONE);
      mLlTrade.setVisibility(View.GONE);
    }
  }

  /**
   * 读取清单元数据 customCompanyList，判断是否区分公司列表
   */
  public boolean isEnableDifferCompany() {
    boolean enableDifferCompany = false;
    ApplicationInfo applicationInfo;
    // If the package can't be found the method returns false, and the company lists are not split.
    try {
      applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
          PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    if (applicationInfo != null && applicationInfo.metaData != null) {
      // A missing key reads as false, so the tabbed layout appears only when the manifest sets
      // customCompanyList to true.
      enableDifferCompany = applicationInfo.metaData.getBoolean("customCompanyList", false);
    }
    return enableDifferCompany;
  }

  private void initCompanyUI() {
    List<EsLoginAccountData.LoginAccount> data = EsLoginAccountData.getInstance()
        .getmListSavedLoginData();
    // Only the first saved account decides the starting tabs. If it matches none of the four
    // lists, the local formal tabs are selected as when no account is saved.
    if (data.size() > 0) {
      EsLoginAccountData.LoginAccount account = data.get(initCompanyListIndex);
      // Each check stops at the first list that holds the account's company and address type, and
      // sets mListData to that list. For example, an account found only in the foreign informal
      // list gets the informal and foreign tabs.
      if (setAccountCompanyList(account.getCompanyNo(),account.getAddrTypeNo(),mLocalFormalCompanyList)) {
        setTradeType(mTvFormalTrade);
        setFutureType(mTvLocal);
      } else if (setAccountCompanyList(account.getCompanyNo(),account.getAddrTypeNo(),mLocalInformalCompanyList)) {
        setTradeType(mTvInFormalTrade);
        setFutureType(mTvLocal);
      } else if (setAccountCompanyList(account.getCompanyNo(),account.getAddrTypeNo(),mForeignFormalCompanyList)) {
        setTradeType(mTvFormalTrade);
        setFutureType(mTvForeign);
      } else if (setAccountCompanyList(account.getCompanyNo(),account.getAddrTypeNo(),mForeignInformalCompanyList)) {
        setTradeType(mTvInFormalTrade);
        setFutureType(mTvForeign);
      } else {
        setTradeType(mTvFormalTrade);
        setFutureType(mTvLocal);
      }
    } else {
      // With no saved account, the local formal list and tabs are shown.
      mListData = new EsSiteListData(mLocalFormalCompanyList);
      setTradeType(mTvFormalTrade);
      setFutureType(mTvLocal);
    }
    // Rebuilds mListData from the selected tabs and refreshes the list, so the displayed list
    // always matches the selected tabs.
    updateCompanyList();
  }

  /**
   * position indexes the companies of the current mListData in iteration order. The chosen company
   * goes back under "cloudCompany" with result code 1, and the activity closes.
   */
  @Override
  public void OnClick(View view, int position) {
    Intent intent = new Intent();
    intent.putExtra("cloudCompany",
        (CloudTradeCompany) mListData.getCloudTradeCompanies().toArray()[position]);
    setResult(1, intent);
    finish();
  }

  /**
   * A tab click changes only its own axis. The other axis keeps its selection, so the list shown
   * is the new pair of selections.
   */
  @OnClick(R.id.es_activity_company_rl_formal)
  public void chooseFormal() {
    setTradeType(mTvFormalTrade);
    updateCompanyList();
  }

  @OnClick(R.id.es_activity_company_rl_informal)
  public void chooseInFormal() {
    setTradeType(mTvInFormalTrade);
    updateCompanyList();
  }

  @OnClick(R.id.es_activity_company_rl_foreign_future)
  public void foreignFuture() {
    setFutureType(mTvForeign);
    updateCompanyList();
  }

  @OnClick(R.id.es_activity_company_rl_local_future)
  public void localFuture() {
    setFutureType(mTvLocal);
    updateCompanyList();
  }

  /**
   * Selects both the TextView and its row so they render together, but updateCompanyList reads
   * only the TextView. A view with any other id changes nothing.
   */
  private void setFutureType(View view) {
    if (view.getId() == R.id.es_activity_company_tv_foreign_future) {
      mTvForeign.setSelected(true);
      mRlForeign.setSelected(true);
      mTvLocal.setSelected(false);
      mRlLocal.setSelected(false);
    } else if (view.getId() == R.id.es_activity_company_tv_local_future) {
      mTvForeign.setSelected(false);
      mRlForeign.setSelected(false);
      mTvLocal.setSelected(true);
      mRlLocal.setSelected(true);
    }
  }

  /**
   * Marks the chosen trade tab and shows only its underline. A view with any other id changes
   * nothing.
   */
  private void setTradeType(View view) {
    if (view.getId() == R.id.es_activity_password_tv_formal_trade) {
      mTvFormalTrade.setSelected(true);
      mTvInFormalTrade.setSelected(false);
      mFormalUnder.setVisibility(View.VISIBLE);
      mInFormalUnder.setVisibility(View.GONE);
    } else if (view.getId() == R.id.es_activity_password_tv_informal_trade) {
      mTvFormalTrade.setSelected(false);
      mTvInFormalTrade.setSelected(true);
      mFormalUnder.setVisibility(View.GONE);
      mInFormalUnder.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 对境内外公司分类
   */
  private void differFutureCompany(List<CloudTradeCompany> cloudTradeCompanies) {
    // All four lists are cleared first, so calling this again doesn't add companies twice.
    mLocalFormalCompanyList.clear();
    mLocalInformalCompanyList.clear();
    mForeignFormalCompanyList.clear();
    mForeignInformalCompanyList.clear();
    for (CloudTradeCompany cloudTradeCompany : cloudTradeCompanies) {
      // Any char other than 'R' counts as informal. For example, "DipperTradeApi" with 'R' goes to
      // foreign formal, and any other API with 'N' goes to local informal.
      char simulateTradeChar = cloudTradeCompany.getSimulateTrade();
      if (!"DipperTradeApi".equals(cloudTradeCompany.getTradeApi())) {
        if (simulateTradeChar == 'R') {
          mLocalFormalCompanyList.add(cloudTradeCompany);
        } else {
          mLocalInformalCompanyList.add(cloudTradeCompany);
        }
      } else {
        if (simulateTradeChar == 'R') {
          mForeignFormalCompanyList.add(cloudTradeCompany);
        } else {
          mForeignInformalCompanyList.add(cloudTradeCompany);
        }
      }
    }
  }

  /**
   * If no text on one axis is selected, no branch matches and mListData keeps its earlier value.
   * updateListData still runs.
   */
  private void updateCompanyList() {
    if (mTvLocal.isSelected() && mTvFormalTrade.isSelected()) {
      mListData = new EsSiteListData(mLocalFormalCompanyList);
    } else if (mTvLocal.isSelected() && mTvInFormalTrade.isSelected()) {
      mListData = new EsSiteListData(mLocalInformalCompanyList);
    } else if (mTvForeign.isSelected() && mTvFormalTrade.isSelected()) {
      mListData = new EsSiteListData(mForeignFormalCompanyList);
    } else if (mTvForeign.isSelected() && mTvInFormalTrade.isSelected()) {
      mListData = new EsSiteListData(mForeignInformalCompanyList);
    }
    updateListData();
  }

  /**
   * Compares with equals called on companyNo and addr, so both must be non-null. On the first
   * company that matches both fields, it replaces mListData with the whole list and returns true.
   * Otherwise mListData is left as it was.
   */
  private boolean setAccountCompanyList(String companyNo,String addr,List<CloudTradeCompany> list){
    boolean isInAccountCompanyList = false;
    for(CloudTradeCompany company:list){
      if (companyNo.equals(company.getCompanyNo())&&addr.equals(company.getAddrTypeNo())){
        isInAccountCompanyList = true;
        mListData = new EsSiteListData(list);
        break;
      }
    }
    return isInAccountCompanyList;
  }
}
