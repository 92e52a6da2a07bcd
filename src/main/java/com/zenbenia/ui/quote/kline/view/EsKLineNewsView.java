/*
 * Shows the news list as a web page inside the kline screen and loads it lazily: show loads only
 * while nothing has been loaded yet, and updateContract always reloads. Picture clicks come from
 * page script through the bridge object and reach the listener on the main thread.
 */
package com.zenbenia.ui.quote.kline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbenia.ui.util.EsWebUrlData;

/**
 * K线界面的资讯页：网页形式的资讯列表，切到本页时才加载。
 * 网页中点击图片时经 JS 接口 "EsNews.onPicClick(url)" 回调，由外层显示大图。
 */
public class EsKLineNewsView extends WebView {

    /**
     * 资讯中的图片被点击
     */
    public interface ItemClickListener {
        void onPicClick(String url);
    }

    private ItemClickListener mListener;
    /**
     * Only updateContract sets this flag and nothing clears it, so show loads once and later
     * reloads come only through updateContract.
     */
    private boolean mIsLoaded;
    /**
     * Bound to the main looper because JavaScript bridge calls arrive off the UI thread, and the
     * listener must run on it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public EsKLineNewsView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onPicClick(final String url) {
                // The null check runs inside the posted task, so a listener removed before the
                // task runs is not called.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onPicClick(url);
                        }
                    }
                });
            }
        }, "EsNews");
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 切到资讯页：第一次显示时加载
     */
    public void show() {
        if (!mIsLoaded) {
            updateContract();
        }
    }

    /**
     * 合约变化后重新加载资讯
     */
    public void updateContract() {
        // The flag is set before loading, so a show right after a contract change does not start a
        // second load.
        mIsLoaded = true;
        loadUrl(EsWebUrlData.getNewsUrl(getContext()));
    }
}
