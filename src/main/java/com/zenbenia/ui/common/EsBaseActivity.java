/*
 * Sets up each screen in a fixed order. attachBaseContext swaps in a context for the saved
 * language before anything else runs. onCreate then registers the screen with EsAppManager and
 * runs initData, setContentView, the ButterKnife binding and initWidget, and onDestroy releases
 * the bindings.
 */
package com.zenbenia.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenbenia.ui.util.EsAppManager;
import com.zenbenia.ui.util.EsLanguageHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有界面的基类：设置布局、绑定控件，然后依次调用initData和initWidget。
 */
public abstract class EsBaseActivity extends FragmentActivity {

    /**
     * Set in onCreate once the layout exists; it stays null if onCreate never reached the bind
     * step.
     */
    private Unbinder mUnbinder;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 按保存的界面语言加载，系统设置中切换语言后新打开的界面即生效
        super.attachBaseContext(EsLanguageHelper.attachBaseContext(newBase,
                EsLanguageHelper.getFavoriteLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先登记到应用管理，界面的前后台状态从此开始记录
        EsAppManager.getAppManager().addActivity(this);
        super.onCreate(savedInstanceState);
        // initData comes before the layout: views built by the layout (the K-line charts) read
        // what it prepares, as initWidget does.
        initData();
        setContentView(getContentView());
        // Binding must follow setContentView, since ButterKnife looks the views up in the content
        // view; initWidget runs after it, so the bound fields are already set.
        mUnbinder = ButterKnife.bind(this);
        initWidget();
    }

    /**
     * @return 界面布局的资源ID
     */
    protected abstract int getContentView();

    protected void initData() {
    }

    protected void initWidget() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The value is null when binding never happened, and clearing it afterwards stops the same
        // bindings from being unbound twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
