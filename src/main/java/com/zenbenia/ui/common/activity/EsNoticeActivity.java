/*
 * Shows the notice page in a WebView loaded in initWidget; confirm reports acceptance back to the
 * screen that opened it.
 */
package com.zenbenia.ui.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.EsWebUrlData;

/**
 * 免责声明：网页显示声明内容，点击确认后以 RESULT_OK 返回(登录界面据此勾选同意)。
 */
public class EsNoticeActivity extends EsBaseActivity {

    WebView mWebView;
    TextView mTvConfirm;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_notice;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // A plain WebViewClient keeps followed links inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(EsWebUrlData.getStateConfirmUrl(this));
    }

    public void confirm() {
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
