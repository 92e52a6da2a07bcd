/*
 * Shows one logged-in trading account's details and fund figures, and lets the user switch the
 * display currency, log out, or close the screen and return to trading with that account made
 * current. initData reads the account keys from the launching Intent and looks the account up in
 * EsLoginAccountData. It fetches the account's MoneyData list from EsDataApi and keeps the
 * MoneyField array of the entry matching the account's currency pair, falling back to the first
 * entry. initWidget reads the fields initData sets, so it relies on being called after it; it
 * fills the header and formats that array into the fund views through updatePersonalMoneyInfo.
 * Picking a currency opens EsChooseCurrentNoActivity for a result, and onActivityResult swaps in
 * the chosen entry's array and refreshes the same views.
 */
package com.zenbenia.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.MoneyField;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * instead of by class.
 */
@Route(path = "/estarUIApi/login/accountDetailActivity")
public class EsAccountDetailActivity extends EsBaseActivity {

    /**
     * The view fields below are assigned by EsAccountDetailActivity_ViewBinding from these ids;
     * they are null until that binding runs and are set back to null by its unbind.
     */
    @BindView(R2.id.activity_account_detail_ll_choose_currency)
    LinearLayout ll_choose_current;
    @BindView(R2.id.activity_account_detail_tv_now_right_and_interests)
    TextView tv_now_right_and_interest;
    @BindView(R2.id.activity_account_detail_tv_cash_deposit)
    TextView tv_cash_deposit;
    @BindView(R2.id.activity_account_detail_tv_service_charge)
    TextView tv_service_charge;
    @BindView(R2.id.activity_account_detail_tv_earnings_rate)
    TextView tv_earnings_rae;
    @BindView(R2.id.activity_account_detail_tv_float_profit)
    TextView tv_float_profit;
    @BindView(R2.id.activity_account_detail_tv_risk_ratio)
    TextView tv_risk_ratio;
    /**
     * Label for the floating-profit value; its text changes only when the isDipper extra is true.
     */
    @BindView(R2.id.activity_account_detain_float_profit)
    TextView tv_float_profit_label;

    @BindView(R2.id.activity_account_detail_rl_buy_into)
    RelativeLayout rl_but_into;
    @BindView(R2.id.activity_account_detail_rl_sell_out)
    RelativeLayout rl_sell_out;
    @BindView(R2.id.activity_account_detail_rl_delegate)
    RelativeLayout rl_delegate;
    @BindView(R2.id.activity_account_detail_rl_hold_position)
    RelativeLayout rl_hold_position;

    @BindView(R2.id.tv_account_detail_logout)
    TextView tv_detail_logout;
    @BindView(R2.id.activity_account_detail_tv_currency)
    TextView tv_currency;

    @BindView(R2.id.textview_account_detail_name)
    TextView mTextViewName;
    @BindView(R2.id.textview_account_detail_detail)
    TextView mTextViewDetail;
    @BindView(R2.id.textview_account_detail_head)
    TextView titlehead;
    @BindView(R2.id.activity_account_detail_toolbar)
    EsBaseToolBar toolbar;

    //传递过来的账号数据
    private EsLoginAccountData.LoginAccount mAccount;
    //产品持仓币种数据
    List<MoneyData> mMoneyDataList;
    //账户币种资金信息
    MoneyData mMoneyData;
    //当前持仓币种选择
    MoneyField[] mDataExes;

    /**
     * Comes from the isDipper extra and affects only the floating-profit label; which value fills
     * that field is decided separately by EsDataApi.isDipperTradeStar(mAccount).
     */
    private boolean mIsDipper = false;

    //key
    private String    mCompanyNo = "";
    /**
     * These three keys come straight from the Intent and identify the account; setCurrentAccount
     * is later called with them rather than with mAccount's getters.
     */
    private String mUserNo       = "";
    private String    mAddrNo    = "";

    @Override
    protected int getContentView() {
        return R.layout.es_activity_account_detail;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        // Without extras, initData returns before any lookup and mAccount stays null. initWidget
        // then stops after the toolbar, and the currency and logout actions do nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mIsDipper = bundle.getBoolean("isDipper");
            mUserNo = bundle.getString("userNo");
            mCompanyNo = bundle.getString("companyNo");
            mAddrNo = bundle.getString("addrNo");
        } else {
            return;
        }

        // A null result means no stored login matches all three keys, which leaves the screen as
        // empty as when there are no extras.
        mAccount = EsLoginAccountData.getInstance().getLoginData(mUserNo, mCompanyNo, mAddrNo);
        if (null == mAccount) {
            return;
        }

        mMoneyDataList = EsDataApi.getMoneyData(mAccount.getCompanyNo(),
                mAccount.getUserNo(),
                mAccount.getAddrTypeNo());
        // An empty list leaves mMoneyData and mDataExes null, so updatePersonalMoneyInfo shows
        // placeholders in every fund field.
        if (mMoneyDataList.size() <= 0) {
            return;
        }

        //找出相应币种的数据
        boolean isFind = false;
        for (MoneyData moneyData : mMoneyDataList) {
            if (moneyData == null) {
                continue;
            }

            // Both currencyNo and currencyGroupNo must match, and the break keeps the first
            // matching entry.
            if (mAccount.getCurrencyNo().equals(moneyData.getCurrencyNo()) &&
                    mAccount.getCurrencyGroupNo().equals(moneyData.getCurrencyGroupNo())) {
                mMoneyData = moneyData;
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            // Fallback to the first entry, which can itself be null, hence the null check that
            // follows.
            mMoneyData = mMoneyDataList.get(0);
        }

        if (null == mMoneyData) {
            return;
        }

        // Writes the displayed pair back into mAccount, so after the fallback the account carries
        // the currency actually shown and the chooser is opened with it preselected.
        mAccount.setCurrencyNo(mMoneyData.getCurrencyNo());
        mAccount.setCurrencyGroupNo(mMoneyData.getCurrencyGroupNo());
        mDataExes = mMoneyData.getDataEx();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initWidget() {
        super.initWidget();
        initToolbar();

        if (null == mAccount) {
            return;
        }

        // Uses the first character of the company name as the avatar text, so the name must have
        // at least one character.
        titlehead.setText(mAccount.getCompanyName().substring(0,1));
        mTextViewName.setText(mAccount.getUserNo());
        mTextViewDetail.setText(
                getString(R.string.es_activity_account_detail_commpany) + mAccount.getCompanyName() +
                        getString(R.string.es_activity_account_detail_address) + mAccount.getAddrTypeName());

        if (mMoneyData != null) {
            // Shown as group_currency, the same form sent to the chooser and split apart in
            // onActivityResult.
            tv_currency.setText(mMoneyData.getCurrencyGroupNo() + "_" + mMoneyData.getCurrencyNo());
        }


        if (mIsDipper) {
            tv_float_profit_label.setText(R.string.es_login_item_trade_position_floatprofittbt);
        }

        // Runs last so the fund views are filled from the mDataExes array chosen in initData.
        updatePersonalMoneyInfo();
    }

    private void initToolbar() {
        toolbar.setSimpleBack(getString(R.string.es_activity_account_detail_title));
    }

    private void updatePersonalMoneyInfo() {
        // A null array, or one with 54 or fewer entries, shows placeholders in every field. The
        // floating-profit field uses "--" instead of "---".
        if (null == mDataExes || mDataExes.length <= 54) {
            tv_now_right_and_interest.setText("---");
            tv_cash_deposit.setText("---");
            tv_service_charge.setText("---");
            tv_earnings_rae.setText("---");
            tv_float_profit.setText("--");
            tv_risk_ratio.setText("---");
        } else {

            // Each amount is read from a fixed array slot and formatted with two decimals, e.g.
            // 1234.5 becomes "1234.50" and 0.5 becomes "0.50"; a null slot shows "---".
            if (null != mDataExes[33]) {
                tv_now_right_and_interest.setText(
                        String.valueOf(new DecimalFormat("#0.00").format(mDataExes[33].getValue())));
            } else {
                tv_now_right_and_interest.setText("---");
            }

            if (null != mDataExes[10]) {
                tv_cash_deposit.setText(
                        String.valueOf(new DecimalFormat("#0.00").format(mDataExes[10].getValue())));
            } else {
                tv_cash_deposit.setText("---");
            }

            if (null != mDataExes[11]) {
                tv_service_charge.setText(
                        String.valueOf(new DecimalFormat("#0.00").format(mDataExes[11].getValue())));
            } else {
                tv_service_charge.setText("---");
            }

            // Multiplied by 100 and shown as a percentage with two decimals, e.g. 0.0345 gives
            // "3.45%"; the default locale decides the decimal separator.
            if (null != mDataExes[54]) {
                tv_earnings_rae.setText(
                        String.format(Locale.getDefault(),"%.2f%%",mDataExes[54].getValue() * 100)
                );
            } else {
                tv_earnings_rae.setText("---");
            }

            // The slot used for floating profit depends on isDipperTradeStar(mAccount), not on the
            // mIsDipper extra that only sets the label.
            if (EsDataApi.isDipperTradeStar(mAccount)) {
                if (null != mDataExes[24]) {
                    tv_float_profit.setText(
                            String.valueOf(new DecimalFormat("#0.00").format(mDataExes[24].getValue()))
                    );
                } else {
                    tv_float_profit.setText("--");
                }
            } else {
                if (null != mDataExes[22]) {
                    tv_float_profit.setText(
                            String.valueOf(new DecimalFormat("#0.00").format(mDataExes[22].getValue()))
                    );
                } else {
                    tv_float_profit.setText("--");
                }
            }

            // Formatted the same way as the earnings rate: for example, 1.2 becomes "120.00%".
            if (null != mDataExes[51]) {
                tv_risk_ratio.setText(
                        String.format(Locale.getDefault(),"%.2f%%",mDataExes[51].getValue() * 100)
                );
            } else {
                tv_risk_ratio.setText("---");
            }

        }
    }

    @OnClick({
            R2.id.activity_account_detail_ll_choose_currency,
            R2.id.tv_account_detail_logout,
            R2.id.activity_account_detail_rl_buy_into,
            R2.id.activity_account_detail_rl_sell_out,
            R2.id.activity_account_detail_rl_delegate,
            R2.id.activity_account_detail_rl_hold_position
    })
    public void onClick(View v) {
        if (R.id.activity_account_detail_ll_choose_currency == v.getId()) {
            if (null == mAccount) {
                return;
            }
            // Refetched on each click, so the list that onActivityResult searches is the one
            // current when the chooser was opened.
            mMoneyDataList = EsDataApi.getMoneyData(mAccount.getCompanyNo(),
                    mAccount.getUserNo(),
                    mAccount.getAddrTypeNo());
            if (null == mMoneyDataList || mMoneyDataList.size() <= 0) {
                ToastHelper.show(this, R.string.es_activity_account_detail_no_money_info);
                return;
            }

            Intent intent = new Intent(this, EsChooseCurrentNoActivity.class);
            intent.putExtra("currencyNo",
                    mAccount.getCurrencyGroupNo() + "_" + mAccount.getCurrencyNo());
            intent.putExtra("companyNo", mAccount.getCompanyNo());
            intent.putExtra("userNo", mAccount.getUserNo());
            intent.putExtra("addrNo", mAccount.getAddrTypeNo());
            // onActivityResult checks only for resultCode 101 and does not check this request
            // code.
            startActivityForResult(intent, 110);
        } else if (R.id.tv_account_detail_logout == v.getId()) {
            logOut();
        } else if (R.id.activity_account_detail_rl_buy_into == v.getId() ||
                R.id.activity_account_detail_rl_sell_out == v.getId() ||
                R.id.activity_account_detail_rl_delegate == v.getId() ||
                R.id.activity_account_detail_rl_hold_position == v.getId()) {

            // The four trading shortcuts close this screen, make this account current using the
            // Intent keys, and post EsEventMessage(11, 3) on the default EventBus for its
            // subscribers.
            finish();

            EsLoginAccountData.getInstance().setCurrentAccount(mCompanyNo, mUserNo, mAddrNo);

            EsEventMessage event = new EsEventMessage(11, 3);
            EventBus.getDefault().post(event);
        }
    }

    private void logOut() {
        if (null == mAccount) {
            return;
        }
        // Held in a final local so the listener callbacks can dismiss the same dialog.
        final EsCustomDialog dialog = EsCustomDialog.create(this);
        dialog.setTitle(getString(R.string.es_activity_account_detail_tips))
                .setContent(getString(R.string.es_activity_account_detail_logout_confirm))
                .setCancelable(true)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // A return of 0 is treated as success. The app is then told the trade
                        // login ended and the user logged out, and the screen closes; any other
                        // value keeps the screen open and shows an error toast.
                        int result = EsDataApi.tradeLogout(mAccount.getAddrTypeNo(), mAccount.getCompanyNo(), mAccount.getUserNo());
                        if (result == 0) {
                            EsNetStateNotification.getInstance().tradeLoginEvent(0,
                                    mAccount.getCompanyNo(), mAccount.getUserNo(), mAccount.getAddrTypeNo(), 0);
                            EsNetStateNotification.getInstance().userLogout(mAccount.getCompanyNo(),
                                    mAccount.getUserNo(), mAccount.getAddrTypeNo());
                            finish();
                        } else {
                            dialog.dismiss();
                            ToastHelper.show(EsAccountDetailActivity.this, R.string.es_activity_account_detail_logout_error);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Expects data to carry a currencyNo extra in group_currency form; the label is updated
        // before the string is validated.
        if (resultCode == 101) {
            String currencyNo = data.getStringExtra("currencyNo");
            tv_currency.setText(currencyNo);

            // Only a split into exactly two parts updates mAccount, e.g. "A_B" sets group "A" and
            // currency "B"; "A_B_C" leaves the account's pair unchanged.
            String[] value = currencyNo.split("_");
            if (value.length == 2) {
                mAccount.setCurrencyGroupNo(value[0]);
                mAccount.setCurrencyNo(value[1]);
            }

            // Stays 0 when nothing matches, so the first entry's figures are shown. Because the
            // loop does not break, the last matching entry wins when several match.
            int positionFind = 0;
            for (int i = 0; i < mMoneyDataList.size(); i++) {
                if (mMoneyDataList.get(i) == null) {
                    continue;
                }

                if (currencyNo.equals(mMoneyDataList.get(i).getCurrencyGroupNo() + "_" +
                        mMoneyDataList.get(i).getCurrencyNo())) {
                    positionFind = i;
                }
            }

            //更新币种各项money信息
            if (null == mMoneyDataList.get(positionFind)) {
                // A null entry leaves the previous figures and mDataExes in place while
                // tv_currency already shows the new pair.
                return;
            }
            mDataExes = mMoneyDataList.get(positionFind).getDataEx();
            updatePersonalMoneyInfo();
        }
    }
}
