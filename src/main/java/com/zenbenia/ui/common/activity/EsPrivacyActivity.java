/*
 * After the base class binds the views, initWidget titles the toolbar and loads the policy page.
 * cancel and confirm each set a result and close the screen. Leaving by back without either keeps
 * the default result, which Android reports to the opener as RESULT_CANCELED.
 */
package com.zenbenia.ui.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.EsWebUrlData;
import com.zenbenia.ui.view.EsBaseToolBar;

/**
 * 隐私政策：网页显示政策内容，底部"同意"以RESULT_OK、"不同意"以RESULT_CANCELED关闭界面，
 * 由打开它的界面决定后续处理。
 */
public class EsPrivacyActivity extends EsBaseActivity {

    @BindView(R2.id.es_activity_privacy_tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.es_activity_privacy_tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.es_activity_privacy_web_content)
    WebView mWebView;
    @BindView(R2.id.es_privacy_toolbar)
    EsBaseToolBar baseToolBar;
    @BindView(R2.id.es_activity_privacy_ll_choose)
    LinearLayout mLlChoose;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_privacy;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar gets a back action and the localized title.
        baseToolBar.setSimpleBack(getString(R.string.es_privacy_activity_title));
        // 链接在本界面内打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(EsWebUrlData.getPrivacyInfoUrl(this));
    }

    void cancel() {
        // Setting the result before finish is what lets the opener's onActivityResult see the
        // choice.
        setResult(RESULT_CANCELED);
        finish();
    }

    void confirm() {
        setResult(RESULT_OK);
        finish();
    }
}
