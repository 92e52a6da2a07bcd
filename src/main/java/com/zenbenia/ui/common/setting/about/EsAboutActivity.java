/*
 * About screen showing the version, package number, quote, history-quote and cloud server
 * addresses, company URL and device identifier, plus the trade address and company name when an
 * account is logged in. initData fetches the update info and saves the isNewVersion result through
 * EsSPHelper. initWidget and checkVersion read that saved flag instead of recomputing it, so
 * initData must run first. Tapping the version row either shows a toast that the app is current or
 * asks before handing the download to EsUpdateManager.
 */
package com.zenbenia.ui.common.setting.about;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.VersionInfo;
import com.zenbenia.data.util.AndroidSysInfoUtils;
import com.zenbenia.database.AddressDatabaseHelper;
import com.zenbenia.database.table.Address;
import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.activity.EsPrivacyActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.EsUpdateManager;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsIconTextView;

/**
 * 关于：版本、包号、各服务器地址、公司网址、设备标识和隐私政策；点击版本检查更新，
 * 有新版本时经EsUpdateManager下载，下载完成由EsDownloadManagerReceiver安装。
 */
public class EsAboutActivity extends EsBaseActivity {

    @BindView(R2.id.activity_es_about_toolbar)
    EsBaseToolBar tb_toolbar;
    @BindView(R2.id.activity_es_about_iv_logo)
    ImageView iv_logo;
    @BindView(R2.id.activity_es_about_ftv_app_name)
    TextView ftv_app_name;
    @BindView(R2.id.activity_es_about_tv_package_no_value)
    TextView tv_package_no;
    @BindView(R2.id.activity_es_about_tv_quote_address_value)
    TextView tv_quote_address;
    @BindView(R2.id.activity_es_about_tv_his_quote_address_value)
    TextView tv_his_quote_address;
    @BindView(R2.id.activity_es_about_tv_trade_address_value)
    TextView tv_trade_address;
    @BindView(R2.id.activity_es_about_rl_trade_address)
    RelativeLayout rl_trade_address;
    @BindView(R2.id.activity_es_about_tv_cloud_address_value)
    TextView mTvCloudAddr;
    @BindView(R2.id.activity_es_about_rl_cloud_address)
    RelativeLayout mRlCloudAddr;
    @BindView(R2.id.activity_es_about_tv_website)
    TextView tv_website;
    @BindView(R2.id.activity_es_about_website_ntext)
    EsIconTextView itv_website_next;
    @BindView(R2.id.activity_es_about_rl_website)
    RelativeLayout rl_website;
    @BindView(R2.id.activity_es_about_tv_qq_value)
    TextView tv_qq;
    @BindView(R2.id.activity_es_about_qq_ntext)
    EsIconTextView itv_qq_next;
    @BindView(R2.id.activity_es_about_rl_qq)
    RelativeLayout rl_qq;
    @BindView(R2.id.activity_es_about_tv_version)
    TextView mTvVersionName;
    @BindView(R2.id.activity_es_about_tv_version_value)
    TextView mTvVersion;
    @BindView(R2.id.activity_es_about_rl_version)
    RelativeLayout mRlVersion;
    @BindView(R2.id.activity_es_about_tv_company_name)
    TextView tv_company_name;
    @BindView(R2.id.activity_es_about_tv_mac_value)
    TextView mTvIdentifier;
    @BindView(R2.id.activity_es_about_rl_privacy)
    RelativeLayout mRlPrivacy;

    /**
     * Can be null; isNewVersion then saves false, and its fields are read only behind a true flag.
     */
    private VersionInfo mVersionInfo;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_about;
    }

    @Override
    protected void initData() {
        super.initData();
        mVersionInfo = EsDataApi.getVersionUpdateInfo();
        // The flag is overwritten on every open, so the settings tab's about label follows the
        // latest check.
        EsSPHelper.setIsVersionLower(this, isNewVersion(mVersionInfo));
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        tb_toolbar.setSimpleBack(getString(R.string.es_about_activity_title));

        String version = EsDataApi.getVersion(this);
        // Example: running 1.2.0 with 1.3.0 on the server shows the new-version string with both
        // values.
        if (EsSPHelper.getIsVersionLower(this)) {
            mTvVersion.setText(getString(R.string.es_about_activity_new_version, version,
                    mVersionInfo.getVersion()));
        } else {
            mTvVersion.setText(version);
        }
        tv_package_no.setText(EsDataApi.getPackageNo());
        tv_website.setText(EsDataApi.getCompanyUrl());
        mTvIdentifier.setText(AndroidSysInfoUtils.getDeviceId(this));

        AddressDatabaseHelper helper = new AddressDatabaseHelper(this);
        // Each server type shows only the first entry the helper returns.
        tv_quote_address.setText(getAddress(helper, AddressDatabaseHelper.ADDRESS_TYPE_QUOTE));
        tv_his_quote_address.setText(getAddress(helper, AddressDatabaseHelper.ADDRESS_TYPE_HIS_QUOTE));
        mTvCloudAddr.setText(getAddress(helper, AddressDatabaseHelper.ADDRESS_TYPE_ACCESS_V2));

        // 交易地址和公司名取自当前登录的账户，未登录时不显示
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        if (account == null) {
            // Only the trade-address row is hidden; tv_company_name is left unset when logged out.
            rl_trade_address.setVisibility(View.GONE);
        } else {
            tv_trade_address.setText(account.getAddrTypeName());
            tv_company_name.setText(account.getCompanyName());
        }

        // 客服QQ和公众号没有数据来源，不显示
        rl_qq.setVisibility(View.GONE);
        findViewById(R.id.activity_es_about_rl_weixin).setVisibility(View.GONE);
    }

    /**
     * @return 该类服务器权重最高的地址，没有时为"--"
     */
    private static String getAddress(AddressDatabaseHelper helper, int type) {
        Address[] addresses = helper.getAddressArray(type);
        // A null or empty array gives "--"; otherwise index 0 is joined as ip:port, e.g. port 443
        // gives an "ip:443" string.
        if (addresses == null || addresses.length == 0) {
            return "--";
        }
        return addresses[0].getIp() + ":" + addresses[0].getPort();
    }

    /**
     * 服务器上的版本号是否比当前版本新，按点分的各段数字比较
     */
    private boolean isNewVersion(VersionInfo info) {
        if (info == null || info.getVersion() == null || info.getVersion().isEmpty()) {
            return false;
        }
        String[] newer = info.getVersion().split("\\.");
        String[] current = EsDataApi.getVersion(this).split("\\.");
        // Segments are compared as numbers, and a missing segment counts as 0. Example: server
        // "2.1" against current "2.0.5" gives 2=2, then 1>0, so true. "1.10" against "1.9" is true
        // because 10>9. Equal versions fall out of the loop and give false.
        for (int i = 0; i < Math.max(newer.length, current.length); i++) {
            int n = i < newer.length ? parse(newer[i]) : 0;
            int c = i < current.length ? parse(current[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            // Trimmed first; an unparsable segment such as "3b", or the empty piece split yields
            // for "1..2", becomes 0 instead of throwing.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_es_about_rl_version) {
            checkVersion();
        } else if (id == R.id.activity_es_about_rl_website || id == R.id.activity_es_about_tv_website
                || id == R.id.activity_es_about_website_ntext) {
            // Opens whatever text the website view holds, which initWidget set from
            // EsDataApi.getCompanyUrl.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tv_website.getText().toString())));
        } else if (id == R.id.activity_es_about_rl_privacy) {
            startActivity(new Intent(this, EsPrivacyActivity.class));
        }
    }

    /**
     * 有新版本时询问是否下载，确认后交给EsUpdateManager下载
     */
    private void checkVersion() {
        // Decides from the saved flag, not from mVersionInfo, which is dereferenced only past this
        // check.
        if (!EsSPHelper.getIsVersionLower(this)) {
            ToastHelper.show(this, R.string.es_about_activity_latest_version);
            return;
        }
        EsCustomDialog.create(this)
                .setTitle(getString(R.string.es_about_activity_update_title))
                .setContent(getString(R.string.es_about_activity_update_content, mVersionInfo.getVersion()))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        EsUpdateManager manager = EsUpdateManager.getInstance();
                        // The manager is given the application context, the target version and the
                        // package number before update receives the download URL.
                        manager.init(getApplicationContext(), mVersionInfo.getVersion(), EsDataApi.getPackageNo());
                        manager.update(mVersionInfo.getUrl());
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }
}
