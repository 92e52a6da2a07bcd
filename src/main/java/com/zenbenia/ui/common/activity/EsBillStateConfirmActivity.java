/*
 * Shows a bill statement that the user must explicitly accept or decline before leaving the
 * screen. When the launching intent carries a "StateContent" string, the text goes into a
 * horizontally scrolling view, the web view is hidden and confirming becomes allowed. Without that
 * extra, pressing confirm only opens a tips dialog. Confirm returns result code 102 and cancel
 * returns 103, each then finishing the activity, and the back key is swallowed so these two
 * buttons are the only ways out.
 */
package com.zenbenia.ui.common.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.dialog.EsCustomTipsDialog;

/**
 * @Description :结算单二次确认界面
 */
@Route(path = "/estarUIApi/login/billStateConfirmActivity")
public class EsBillStateConfirmActivity extends EsBaseActivity {

    private TextView        mTvContent;
    private TextView        mTvConfirm;
    private TextView        mTvCancel;
    private WebView         mWebView;
    private HorizontalScrollView mHorizontalScrollView;

    /**
     * Set to true only in initWidget when the text extra is present; nothing shown here clears it
     * again.
     */
    private boolean         mWebStateConfirm  = false;   //是否允许确认
    @Override
    protected int getContentView() {
        return R.layout.es_login_activity_state_bill_confirm;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Order matters: bindClick reads the buttons that bindView looks up, and the extra check
        // below hides mWebView, which initWebView assigns.
        bindView();
        bindClick();
        initWebView();
        String content = getIntent().getStringExtra("StateContent");
        //设置状态板信息
        if (content != null) {
            // A null extra leaves every view as the layout defines it and keeps confirming
            // disabled.
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            mWebStateConfirm = true;
            mWebView.setVisibility(View.GONE);
            mTvContent.setText(content);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void bindView() {
        mTvContent = findViewById(R.id.es_login_state_confirm_activity_info);
        mTvConfirm = findViewById(R.id.es_login_state_confirm_activity_confirm);
        mTvCancel = findViewById(R.id.es_login_state_confirm_activity_cancel);
        mHorizontalScrollView =  findViewById(R.id.es_login_state_confirm_horizontal_scroll_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = findViewById(R.id.es_login_state_confirm_webview);
        mWebView.setFocusable(true);
        mWebView.getSettings().setTextZoom(100);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A color int of 0 is fully transparent, so the layout's own background shows through the
        // page.
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁用长按复制
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the web view's default
                // selection behaviour never runs.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Reloading the URL here and returning true keeps every link inside this web view
                // instead of handing it to another app.
                mWebView.loadUrl(url);
                return true;
            }
        });

    }

    private void bindClick() {
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mWebStateConfirm){
                    // Disabling the button first ignores a second tap that arrives before the
                    // activity has closed.
                    mTvConfirm.setClickable(false);
                    // The caller sees 102 in onActivityResult as the accepted outcome; cancel
                    // reports 103.
                    setResult(102);
                    finish();
                }else {
                    // Reached whenever no statement text was supplied, so the user cannot accept
                    // without content.
                    new EsCustomTipsDialog(EsBillStateConfirmActivity.this,
                            getString(R.string.es_base_view_tips),
                            getString(R.string.es_login_activity_state_confirm_check_tips)).show();
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(103);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键，只能通过取消和确认按钮离开
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every key other than back keeps its default handling.
        return super.onKeyDown(keyCode, event);

    }
}
