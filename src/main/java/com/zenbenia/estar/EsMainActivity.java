package com.zenbenia.estar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.ui.common.news.EsNewsFragment;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.common.setting.EsSettingFragment;
import com.zenbenia.ui.util.EsLanguageHelper;

/**
 * 启动页：底部六个页签(行情、自选、期权、交易、资讯、设置)切换对应的Fragment，
 * 左右两侧抽屉由行情页的工具栏打开。
 */
public class EsMainActivity extends FragmentActivity {

    static final int TAB_QUOTE = 0;
    static final int TAB_FAVORITE = 1;
    static final int TAB_OPTION = 2;
    static final int TAB_TRADE = 3;
    static final int TAB_NEWS = 4;
    static final int TAB_SETTING = 5;

    private static final String[] TAB_ROUTES = {
            "/estarUIApi/quote/quoteFragment",
            "/estarUIApi/quote/favoriteFragment",
            "/estarUIApi/quote/optionFragment",
            "/estarUIApi/trade/tradeFragment",
            null,
            null};

    private static final int[] TAB_IDS = {R.id.es_main_tab_quote, R.id.es_main_tab_favorite,
            R.id.es_main_tab_option, R.id.es_main_tab_trade, R.id.es_main_tab_news,
            R.id.es_main_tab_setting};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private int mCurrentTab = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // 按保存的界面语言加载
        super.attachBaseContext(EsLanguageHelper.attachBaseContext(newBase,
                EsLanguageHelper.getFavoriteLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es_activity_main);
        // 后台网络事件服务：连接状态和交易消息
        startService(new Intent(this, NetEventService.class));
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
        switchTab(TAB_QUOTE);
    }

    /**
     * 切换页签；页签的Fragment在第一次显示时创建，之后只做显示和隐藏。
     */
    void switchTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            if (mFragments[index] != null) {
                transaction.add(R.id.es_main_container, mFragments[index]);
            }
        } else {
            transaction.show(mFragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        mCurrentTab = index;
    }

    private Fragment createFragment(int index) {
        // 资讯和设置页签没有路由，直接创建
        if (index == TAB_NEWS) {
            return new EsNewsFragment();
        } else if (index == TAB_SETTING) {
            return new EsSettingFragment();
        }
        if (TAB_ROUTES[index] != null) {
            Object fragment = ARouter.getInstance().build(TAB_ROUTES[index]).navigation(this);
            return fragment instanceof Fragment ? (Fragment) fragment : null;
        }
        return null;
    }

    int getCurrentTab() {
        return mCurrentTab;
    }

    ViewGroup getContainer() {
        return findViewById(R.id.es_main_container);
    }
}
