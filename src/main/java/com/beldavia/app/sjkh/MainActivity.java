/*
 * Builds a JavaScript-enabled WebView for the account-opening page and runs a timed fade counter
 * through a Handler. Two flags record progress: contentReady is set when the page finishes
 * loading, and splashReady is set when the counter reaches its last step. onDestroy clears pending
 * messages before it releases the WebView.
 */
package com.beldavia.app.sjkh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.estar.R;

/**
 * 开户界面：启动页逐步淡入(消息 -100)，同时加载期货公司(brokerId)的开户网页；
 * 启动页淡入完成且网页加载完成后(消息 102)，网页替换启动页。
 * 开户网页地址取自设置 es_setting 的 "OpenAccountAddress"，其后附加 brokerId、channel、packName。
 */
public class MainActivity extends Activity {

    public static final String SP_KEY_OPEN_ADDRESS = "OpenAccountAddress";

    /**
     * The fade takes ten steps 50 ms apart, about half a second in all, and alpha rises by 0.1 per
     * step.
     */
    private static final int FADE_STEPS = 10;
    private static final long FADE_DELAY = 50;

    View fadeView;
    float fadeAlpha;
    Handler handler;
    boolean contentReady;
    boolean splashReady;
    FrameLayout container;
    View contentView;

    private int mFadeStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_activity_sjkh_main);
        container = findViewById(R.id.es_sjkh_container);
        fadeView = findViewById(R.id.es_sjkh_splash);
        handler = new MainHandler(this);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                contentReady = true;
            }
        });
        // onDestroy casts this field back to WebView, so it must keep holding a WebView.
        contentView = webView;
        String url = getPageUrl(getIntent());
        // When no address is configured, nothing is loaded, so this client never sets
        // contentReady.
        if (url != null) {
            webView.loadUrl(url);
        }

        // Only the first -100 is queued here; updateAlpha queues each later step itself.
        handler.sendEmptyMessageDelayed(-100, FADE_DELAY);
        handler.sendEmptyMessage(102);
    }

    /**
     * 开户网页地址：设置的地址加上 brokerId、channel、packName；未设置地址时为 null
     */
    private String getPageUrl(Intent intent) {
        String address = EsSPHelperProxy.getSP(this).getString(SP_KEY_OPEN_ADDRESS, "");
        if (address.isEmpty()) {
            return null;
        }
        Uri.Builder builder = Uri.parse(address).buildUpon();
        // Present extras are appended in this fixed order and absent ones are skipped.
        // appendQueryParameter encodes each value, so an address without a query gains
        // ?brokerId=88, and later keys are joined with &.
        for (String key : new String[]{"brokerId", "channel", "packName"}) {
            String value = intent.getStringExtra(key);
            if (value != null) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    /**
     * 淡入一步：计算新的透明度，未完成时安排下一步，完成时启动页就绪
     */
    void updateAlpha() {
        mFadeStep++;
        // Step 3 gives 0.3; Math.min keeps the value at 1 if the counter ever passes FADE_STEPS.
        fadeAlpha = Math.min(1f, (float) mFadeStep / FADE_STEPS);
        if (mFadeStep < FADE_STEPS) {
            handler.sendEmptyMessageDelayed(-100, FADE_DELAY);
        } else {
            splashReady = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending fade message first, so no step runs on a destroyed activity, and
        // only then releases the WebView.
        handler.removeCallbacksAndMessages(null);
        ((WebView) contentView).destroy();
        super.onDestroy();
    }
}
