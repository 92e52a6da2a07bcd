/*
 * Runs process start-up in a fixed order. It installs the default event bus with its subscriber
 * index and records the system language before routing comes up. It then gives the Application
 * context to the tracking, trade-log, data, account and notification modules. Each route group
 * goes straight into LogisticsCenter, and a reflection failure there stops start-up with an
 * IllegalStateException.
 */
package com.zenbenia.estar;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estar;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarInfoApi;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarUIApi;
import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.util.EsTradeNotification;
import com.zenbenia.ui.util.EsLanguageHelper;
import com.zenbenia.ui.UiEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用入口：设置数据层的Context，初始化路由，并注册各模块生成的路由分组；
 * 然后初始化数据 API(授权码取自 meta-data "EstarLicense") 并启动网络连接。
 */
public class EsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 编译期生成的订阅索引，注册时不必再反射扫描
        EventBus.builder().addIndex(new UiEventBusIndex()).installDefaultEventBus();
        // 记下系统语言，界面语言为"跟随系统"时使用
        EsLanguageHelper.setDefaultLanguage();
        // ARouter 自身的分组(拦截器服务)须在 init 之前登记：init 取得拦截器服务，打开界面的路由要经过它
        addRouteGroup("arouter", new ARouter$$Group$$arouter());
        // This sits after the arouter group is added and before the module groups, so the router's
        // own services are in place when the other groups arrive.
        ARouter.init(this);
        // 路由表由编译期生成，这里逐组登记。生成的路由信息为小写路径，ARouter.addRouteGroup
        // 会因与大小写混合的分组名不一致而拒收，故直接交给 LogisticsCenter
        addRouteGroup("estarUIApi", new ARouter$$Group$$estarUIApi());
        addRouteGroup("estarInfoApi", new ARouter$$Group$$estarInfoApi());
        addRouteGroup("estar", new ARouter$$Group$$estar());
        EsBaseApi.setContext(this);
        ZenbeniaDataTrackAPI.init(this);
        // 交易日志库(7天以前的记录在此删除)
        EsTradeLogSData.getInstance().startTradeLog(this);
        // initDataAPI comes before startUpDataAPI, so the license read from the manifest is
        // applied before the connection is started.
        EsDataApi.initDataAPI(this, EsDataApi.getAppMetaStr(this, "EstarLicense"));
        EsDataApi.startUpDataAPI(this);
        // 保存的交易账户
        EsLoginAccountData.getInstance().init(this);
        // 成交和价格预警的提示
        EsTradeNotification.getInstance().init(this);
    }

    /**
     * Turns the checked ReflectiveOperationException into an unchecked IllegalStateException, so a
     * group that cannot be added fails start-up instead of being skipped without notice.
     */
    private static void addRouteGroup(String group, IRouteGroup routeGroup) {
        try {
            LogisticsCenter.addRouteGroupDynamic(group, routeGroup);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
