/*
 * Shows the biometric-login risk notice in a WebView and closes with a result: dealCancel returns
 * RESULT_CANCELED and dealConfirm returns RESULT_OK. The activity that started this screen
 * receives that result.
 */
package com.zenbenia.ui.common.setting.trade;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.R2;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.EsWebUrlData;
import com.zenbenia.ui.view.EsBaseToolBar;

/**
 * 指纹登录风险提示：网页显示生物识别验证的风险说明，确认以RESULT_OK、取消以RESULT_CANCELED
 * 关闭界面。
 */
public class EsFingerPrinterWarningActivity extends EsBaseActivity {

    @BindView(R2.id.es_finger_printer_toolbar)
    EsBaseToolBar mToolbar;
    @BindView(R2.id.es_finger_printer_activity_content_tv)
    WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_finger_printer_warning;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar.setSimpleBack(getString(R.string.es_finger_printer_activity_title));
        // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
        // handing links to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(EsWebUrlData.getBiologicalRiskUrl(this));
    }

    void dealCancel() {
        // The result must be set before finish so that it is delivered to the starting activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Same pattern as dealCancel, but it reports RESULT_OK.
     */
    void dealConfirm() {
        setResult(RESULT_OK);
        finish();
    }
}
