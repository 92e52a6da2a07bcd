/*
 * Settings tab that shows the current account, the number of stored logins, the saved network
 * state, the unread message count and a new-version hint, and routes taps to other screens.
 * initWidget runs the four update methods and is rerun each time the tab becomes visible again.
 * The EventBus subscribers rerun subsets of them when account, network or message events arrive.
 * Entries open screens through plain Intents, ARouter route strings or EsUIApi helpers. changeSkin
 * flips the theme flag kept in EsSPHelper.
 */
package com.zenbenia.ui.common.setting;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseFragment;
import com.zenbenia.ui.common.setting.about.EsAboutActivity;
import com.zenbenia.ui.common.setting.condition.EsConditionalOrderActivity;
import com.zenbenia.ui.common.setting.message.EsMessageActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarningActivity;
import com.zenbenia.ui.common.setting.quote.kline.EsChartSettingActivity;
import com.zenbenia.ui.common.setting.system.EsSystemSettingActivity;
import com.zenbenia.ui.common.setting.trade.EsTradeAboutActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.event.MessageEvent;
import com.zenbenia.ui.login.EsAccountSelectActivity;
import com.zenbenia.ui.login.EsMultiLoginActivity;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.EsWebUrlData;
import com.zenbenia.ui.util.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页签：当前账户与网络状态，以及登录、交易服务、条件单、止损单、预警、消息、图表设置、
 * 行情登录、在线开户、意见反馈、系统设置、换肤和关于等入口。
 */
public class EsSettingFragment extends EsBaseFragment {

    /**
     * Route strings that onViewClicked passes to ARouter for the stop-trade entry and the sdk
     * entry.
     */
    private static final String PATH_STOP_LP_ORDER = "/estarUIApi/strategy/stopLPOrderActivity";
    private static final String PATH_OPEN_ACCOUNT = "/estar/esTriggeredStopLossPanelActivity";

    /**
     * ButterKnife binds these fields through R2 ids, while onViewClicked compares view ids against
     * R.id values.
     */
    @BindView(R2.id.es_fragment_login_rl_account_num)
    LinearLayout mLlAccountNum;
    @BindView(R2.id.es_textView_loginDetail)
    TextView mTextViewDetail;
    @BindView(R2.id.es_fragment_login_ll_accouont_detail)
    LinearLayout mLlAccountDetail;
    @BindView(R2.id.es_fragment_login_tv_login)
    Button mTvLogin;
    @BindView(R2.id.es_fragment_login_tv_network_state)
    TextView mTvNetWorkState;
    @BindView(R2.id.es_fragment_login_rl_trade_login)
    RelativeLayout mRlTradeLogin;
    @BindView(R2.id.es_fragment_login_rl_char_setting)
    RelativeLayout mCharSetting;
    @BindView(R2.id.es_fragment_login_rl_trade_setting)
    RelativeLayout mRlTradeSetting;
    @BindView(R2.id.es_fragment_login_rl_condition_order)
    RelativeLayout mRlConditionOrder;
    @BindView(R2.id.es_fragment_login_rl_stop_trade)
    RelativeLayout mRlStopTrade;
    @BindView(R2.id.es_fragment_login_rl_price_warn)
    RelativeLayout mRlPriceWarn;
    @BindView(R2.id.es_fragment_login_rl_stop_open)
    RelativeLayout mRlStopLossOpen;
    @BindView(R2.id.es_fragment_login_rl_about_trade)
    RelativeLayout mRlTradeAbout;
    @BindView(R2.id.es_fragment_login_rl_message)
    RelativeLayout mRlMessage;
    @BindView(R2.id.es_fragment_login_rl_estar)
    RelativeLayout mRlEstarLogin;
    @BindView(R2.id.es_fragment_login_rl_sdk)
    RelativeLayout mRlOpenAccount;
    @BindView(R2.id.es_fragment_login_rl_feedback)
    RelativeLayout mRlOFeedback;
    @BindView(R2.id.es_fragment_login_rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R2.id.es_fragment_login_rl_about)
    RelativeLayout mRlAbout;
    @BindView(R2.id.es_fragment_login_rl_change_skin)
    RelativeLayout mRlChangeSkin;
    @BindView(R2.id.es_fragment_login_view_below_message_underline)
    View mUnderLineBelowMessage;
    @BindView(R2.id.es_view_loginDetail)
    View mUnderLine;
    @BindView(R2.id.es_login_has_login_num_txt)
    TextView mTvAccountNum;
    @BindView(R2.id.es_fragment_login_tv_about)
    TextView mTvabout;
    @BindView(R2.id.es_fragment_login_tv_message)
    TextView tv_message;
    @BindView(R2.id.es_fragment_login_etv_condition_order)
    TextView mTvCondition;
    @BindView(R2.id.es_fragment_login_etv_stop_trade)
    TextView mTvStoplp;
    @BindView(R2.id.es_fragment_login_ll_container)
    LinearLayout mLlContainer;
    @BindView(R2.id.es_fragment_login_sv_container)
    ScrollView mSvContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.es_fragment_setting;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The updaters are independent: each reads its own source and writes only its own views,
        // so their order does not matter.
        updateAccountView();
        updateNetWorkState();
        updateMessageView();
        updateAboutView();
        // 没有意见反馈网址时不显示该入口
        mRlOFeedback.setVisibility(TextUtils.isEmpty(EsDataApi.getFeedbackUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 页签切回时刷新：其他界面可能已登录、登出或读过消息
        if (!hidden && mRootView != null) {
            initWidget(mRootView);
        }
    }

    /**
     * 当前账户：已登录时显示公司和账号，点击查看账户详情；未登录时显示登录按钮
     */
    private void updateAccountView() {
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        // loginNum counts all stored logins whether or not one is current, so the count row can
        // show while the header says not logged in.
        int loginNum = EsLoginAccountData.getInstance().getmListLoginData().size();
        if (account == null) {
            mTextViewDetail.setText(R.string.es_setting_fragment_not_login);
            mTvLogin.setVisibility(View.VISIBLE);
            mUnderLine.setVisibility(View.GONE);
        } else {
            mTextViewDetail.setText(getString(R.string.es_setting_fragment_account,
                    account.getCompanyName(), account.getUserNo()));
            mTvLogin.setVisibility(View.GONE);
            mUnderLine.setVisibility(View.VISIBLE);
        }
        mTvAccountNum.setText(String.valueOf(loginNum));
        // Example: two stored logins give the text "2" and a visible row; zero hides the row.
        mLlAccountNum.setVisibility(loginNum > 0 ? View.VISIBLE : View.GONE);
        // 消息按账户保存，没有账户时不显示消息入口
        mRlMessage.setVisibility(account == null ? View.GONE : View.VISIBLE);
        // The underline copies the message row's visibility, so this line must come after that
        // row's setVisibility.
        mUnderLineBelowMessage.setVisibility(mRlMessage.getVisibility());
    }

    private void updateNetWorkState() {
        // Shows the flag that NetEventService saves through EsSPHelper.setIsConnectNet, not a live
        // connectivity check.
        mTvNetWorkState.setText(EsSPHelper.getIsConnectNet(mContext)
                ? R.string.es_setting_fragment_net_connected : R.string.es_setting_fragment_net_disconnected);
    }

    private void updateMessageView() {
        // Example: 3 unread gives the count string formatted with 3; 0 gives the plain label.
        int count = EsMessageData.getInstance().getUnReadMessageCount(mContext);
        tv_message.setText(count > 0 ? getString(R.string.es_setting_fragment_message_count, count)
                : getString(R.string.es_setting_fragment_message));
    }

    private void updateAboutView() {
        // The flag is written by EsAboutActivity.initData from its version comparison.
        mTvabout.setText(EsSPHelper.getIsVersionLower(mContext)
                ? R.string.es_setting_fragment_about_new_version : R.string.es_setting_fragment_about);
    }

    /**
     * Dispatches on the view id. The account is read once per click; the header and detail text
     * open login when no account is current, and account details otherwise. An id not listed here
     * does nothing.
     */
    void onViewClicked(View view) {
        int id = view.getId();
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (id == R.id.es_login_rl_header || id == R.id.es_textView_loginDetail) {
            if (account == null) {
                jumpLoginPage();
            } else {
                EsUIApi.startAccountDetailActivity(mContext, account);
            }
        } else if (id == R.id.es_fragment_login_rl_account_num) {
            startActivity(new Intent(mContext, EsAccountSelectActivity.class));
        } else if (id == R.id.es_fragment_login_rl_trade_setting) {
            // 交易设置界面不在本工程中，没有界面可打开
        } else if (id == R.id.es_fragment_login_rl_condition_order) {
            startActivity(new Intent(mContext, EsConditionalOrderActivity.class));
        } else if (id == R.id.es_fragment_login_rl_stop_trade) {
            ARouter.getInstance().build(PATH_STOP_LP_ORDER).navigation(mContext);
        } else if (id == R.id.es_fragment_login_rl_price_warn) {
            startActivity(new Intent(mContext, EsPriceWarningActivity.class));
        } else if (id == R.id.es_fragment_login_rl_stop_open) {
            EsUIApi.startStopLossOPenActivity("settingFragment", null);
        } else if (id == R.id.es_fragment_login_rl_about_trade) {
            startActivity(new Intent(mContext, EsTradeAboutActivity.class));
        } else if (id == R.id.es_fragment_login_rl_message) {
            startActivity(new Intent(mContext, EsMessageActivity.class));
        } else if (id == R.id.es_fragment_login_rl_estar) {
            EsUIApi.startStarLoginActivity(getActivity());
        } else if (id == R.id.es_fragment_login_rl_sdk) {
            ARouter.getInstance().build(PATH_OPEN_ACCOUNT).navigation(mContext);
        } else if (id == R.id.es_fragment_login_rl_feedback) {
            // Hands the URL from EsWebUrlData to whichever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EsWebUrlData.getFeedbackUrl(mContext))));
        } else if (id == R.id.es_fragment_login_rl_setting) {
            startActivity(new Intent(mContext, EsSystemSettingActivity.class));
        } else if (id == R.id.es_fragment_login_rl_about) {
            startActivity(new Intent(mContext, EsAboutActivity.class));
        }
    }

    void jumpLoginPage() {
        EsUIApi.startLoginActivity();
    }

    void LoginMultiAccount() {
        startActivity(new Intent(mContext, EsMultiLoginActivity.class));
    }

    void charSetting() {
        startActivity(new Intent(mContext, EsChartSettingActivity.class));
    }

    /**
     * 换肤：在浅色与深色主题间切换，网页按保存的主题加载
     */
    void changeSkin() {
        // The stored boolean is inverted and saved, and the toast reports the new value. Example:
        // stored true gives isLight false, so false is saved and the dark toast shows; the next
        // tap reverses it.
        boolean isLight = !EsSPHelper.getTheme(mContext);
        EsSPHelper.setTheme(mContext, isLight);
        ToastHelper.show(mContext, isLight ? R.string.es_setting_fragment_theme_light
                : R.string.es_setting_fragment_theme_dark);
    }

    /**
     * 点在各行之间的空白处，没有要打开的界面
     */
    void container() {
    }

    /**
     * Same as container, for taps on the scroll view itself.
     */
    void svContainer() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EsEventMessage message) {
        // Actions 3, 34, 35, 8000 and 9000 refresh the account, network and message views
        // together; 25 and 27 refresh only the message count; all others are ignored. The about
        // label is refreshed only through initWidget.
        switch (message.getAction()) {
            case 3:
            case 34:
            case 35:
            case 8000:
            case 9000:
                updateAccountView();
                updateNetWorkState();
                updateMessageView();
                break;
            case 25:
            case 27:
                updateMessageView();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEvent(MessageEvent event) {
        // Only a MessageEvent from sender 11 changes the unread count shown here.
        if (event.getSender() == 11) {
            updateMessageView();
        }
    }
}
