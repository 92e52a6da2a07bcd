/*
 * Hosts the main screen with six tab buttons, each bound to a fragment slot that is created on
 * first use and afterwards only shown or hidden. It also hosts two drawers: a plate list on the
 * left that sets the quote list's plate, and a settings panel on the right that is added on its
 * first open. Tab pages talk back through EsEventMessage actions on the default EventBus to open
 * the drawers or change tabs. A quote event 33 makes it reload the plates and favourites. onCreate
 * must call initDrawers before loadPlates, because loadPlates fills the adapter that initDrawers
 * creates.
 */
package com.zenbenia.estar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.ui.common.news.EsNewsFragment;
import com.zenbenia.ui.common.server.DemoPushService;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.common.setting.EsSettingFragment;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.util.EsLanguageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：底部六个页签(行情、自选、期权、交易、资讯、设置)切换对应的Fragment，
 * 左右两侧抽屉由行情页的工具栏打开。
 */
public class EsMainActivity extends FragmentActivity {

    /**
     * These are indexes into TAB_IDS, TAB_ROUTES and mFragments, so all three arrays must keep
     * this order.
     */
    static final int TAB_QUOTE = 0;
    static final int TAB_FAVORITE = 1;
    static final int TAB_OPTION = 2;
    static final int TAB_TRADE = 3;
    static final int TAB_NEWS = 4;
    static final int TAB_SETTING = 5;

    /**
     * These are the routes for building each tab's page. The null entries for news and settings
     * are never read, because createFragment builds those two pages directly.
     */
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

    /**
     * The tag is this prefix plus the tab index, for example es_main_tab_3 for trade. onCreate
     * uses it to find the restored fragments after the activity is recreated.
     */
    private static final String TAB_TAG = "es_main_tab_";

    /**
     * Each slot stays null until its tab is first shown or restored, and it also stays null when
     * routing returns no Fragment.
     */
    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * The value is -1 until the first switchTab, so the first call never returns early and has
     * nothing to hide.
     */
    private int mCurrentTab = -1;

    private DrawerLayout mDrawerLayout;
    /** 左侧抽屉中的板块，与列表的行一一对应 */
    private final List<Plate> mPlates = new ArrayList<>();
    private ArrayAdapter<String> mPlateAdapter;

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
        // 推送服务
        startService(new Intent(this, DemoPushService.class));
        // The loop copies i into a final index, so each listener switches to its own tab.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
        initDrawers();
        // 自选在任何界面加自选之前需要Context；码表到达(行情事件33)后再按合约重新读取
        EsFavoriteListData.getInstance().init(getApplicationContext());
        EsFavoriteListData.getInstance().register();
        EventBus.getDefault().register(this);
        loadPlates();
        if (savedInstanceState != null) {
            // 重建时取回已恢复的页签Fragment并先隐藏
            FragmentManager manager = getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                mFragments[i] = manager.findFragmentByTag(TAB_TAG + i);
                if (mFragments[i] != null) {
                    transaction.hide(mFragments[i]);
                }
            }
            // The commit runs at once, so every restored page is already hidden when switchTab
            // below shows one of them.
            transaction.commitNowAllowingStateLoss();
        }
        // Because mCurrentTab is still -1 here, the quote tab is always shown on start, including
        // after recreation.
        switchTab(TAB_QUOTE);
    }

    @Override
    protected void onDestroy() {
        // This undoes the two registrations made in onCreate, so neither this activity nor the
        // favourites data keeps receiving events after destruction.
        EventBus.getDefault().unregister(this);
        EsFavoriteListData.getInstance().unRegister();
        super.onDestroy();
    }

    /**
     * 左侧抽屉列出板块(下级板块缩进)，点击切换行情列表的板块；右侧抽屉在打开时放入设置页。
     */
    private void initDrawers() {
        mDrawerLayout = findViewById(R.id.es_main_drawer);
        ListView plateList = findViewById(R.id.es_main_left_drawer);
        mPlateAdapter = new ArrayAdapter<>(this, R.layout.es_main_item_drawer_plate);
        plateList.setAdapter(mPlateAdapter);
        plateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mPlates directly. This works because loadPlates adds
                // each plate to mPlates and to the adapter in the same order.
                EsQuoteListData.getInstance().setPlate(mPlates.get(position));
                mDrawerLayout.closeDrawers();
            }
        });
    }

    /**
     * 从数据层读取板块；还没有当前板块时选第一个有合约的板块
     */
    private void loadPlates() {
        // Both lists are cleared together so their positions stay aligned. This runs again on
        // every left-drawer open and after quote login.
        mPlates.clear();
        mPlateAdapter.clear();
        for (Plate plate : EsDataApi.getPlates()) {
            mPlates.add(plate);
            // A plate that is not first-level gets four leading spaces; for example, a plate named
            // X is shown as "    X".
            mPlateAdapter.add(plate.isFirstPlate() ? plate.getPlateName() : "    " + plate.getPlateName());
        }
        // A plate that is already chosen survives reloads. If every plate has no contracts, the
        // current plate stays null.
        if (EsQuoteListData.getInstance().getCurrentPlate() == null) {
            for (Plate plate : mPlates) {
                if (!EsDataApi.getContentOfPlate(plate).isEmpty()) {
                    EsQuoteListData.getInstance().setPlate(plate);
                    break;
                }
            }
        }
    }

    /**
     * 页签发给宿主的消息：1/2 打开左/右抽屉(行情、交易页发送方为0，自选、期权页的设置图标为1)，
     * 3 进入交易
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EsEventMessage message) {
        int action = message.getAction();
        // The plates are reloaded before the drawer opens, so the list reflects the latest plate
        // data.
        if (action == 1) {
            loadPlates();
            mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (action == 2) {
            // 工具栏设置图标上的消息、网络和条件单角标都指向设置页
            if (getSupportFragmentManager().findFragmentById(R.id.es_main_right_drawer) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.es_main_right_drawer, new EsSettingFragment())
                        .commitNowAllowingStateLoss();
            }
            mDrawerLayout.openDrawer(GravityCompat.END);
        } else if (action == 3) {
            // 交易页在显示时按TradeInstance中的合约填写下单板
            if (message.getContent() != null) {
                TradeInstance.getInstance().setTradeContractNo(message.getContent());
            }
            mDrawerLayout.closeDrawers();
            switchTab(TAB_TRADE);
        } else if (action == 51) {
            // 交易页没有登录账户时请求切回自选页(有自选合约)或行情页；事件在交易页显示过程中发出，切换放到其后
            final int tab = "Favorite".equals(message.getContent()) ? TAB_FAVORITE : TAB_QUOTE;
            // The drawer view is used only as a handle to the main-thread queue, so the posted
            // switch runs after the current dispatch has returned.
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    switchTab(tab);
                }
            });
        }
    }

    /**
     * 行情登录完成(33)：码表已就绪，重新读取板块和自选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent event) {
        // Only action 33 is handled; all other quote actions are ignored.
        if (event.getAction() == 33) {
            EsFavoriteListData.getInstance().init(getApplicationContext());
            loadPlates();
        }
    }

    /**
     * 切换页签；页签的Fragment在第一次显示时创建，之后只做显示和隐藏。
     */
    void switchTab(int index) {
        // Tapping the tab that is already visible does nothing, so its page is not notified again.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        // The null check covers a previous tab whose page could not be created.
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            transaction.hide(mFragments[mCurrentTab]);
        }
        // firstShow is captured before createFragment fills the slot, and it decides whether the
        // manual onHiddenChanged call below runs.
        boolean firstShow = mFragments[index] == null;
        if (firstShow) {
            mFragments[index] = createFragment(index);
            // When routing gives no Fragment, nothing is added and the slot stays null, so the
            // next switch to this tab tries to create it again.
            if (mFragments[index] != null) {
                transaction.add(R.id.es_main_container, mFragments[index], TAB_TAG + index);
            }
        } else {
            transaction.show(mFragments[index]);
        }
        // The commit runs at once, so the getView check just below sees the state after this
        // transaction.
        transaction.commitNowAllowingStateLoss();
        // add不会调用onHiddenChanged：页签第一次显示时和之后的show一样通知(启动时的页签尚无视图，由onResume刷新)
        if (firstShow && mFragments[index] != null && mFragments[index].getView() != null) {
            mFragments[index].onHiddenChanged(false);
        }
        // Only the chosen tab button is marked selected.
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
        // navigation(this) returns whatever the route resolves to, and any result that is not a
        // support Fragment becomes null.
        Object fragment = ARouter.getInstance().build(TAB_ROUTES[index]).navigation(this);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /**
     * Returns -1 before the first switchTab.
     */
    int getCurrentTab() {
        return mCurrentTab;
    }
}
