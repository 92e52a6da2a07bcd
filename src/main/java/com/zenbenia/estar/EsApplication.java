package com.zenbenia.estar;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarInfoApi;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarUIApi;
import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.infocollect.ZenbeniaDataTrackAPI;
import com.zenbenia.ui.data.setting.EsLoginAccountData;

/**
 * 应用入口：设置数据层的Context，初始化路由，并注册各模块生成的路由分组；
 * 然后初始化数据 API(授权码取自 meta-data "EstarLicense") 并启动网络连接。
 */
public class EsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // ARouter.addRouteGroup 要求路径与分组大小写一致，生成的分组为小写，故直接交给 LogisticsCenter
        try {
            // ARouter 自身的分组(拦截器服务)须在 init 之前登记：init 取得拦截器服务，打开界面的路由要经过它
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            ARouter.init(this);
            LogisticsCenter.addRouteGroupDynamic("estarUIApi", new ARouter$$Group$$estarUIApi());
            LogisticsCenter.addRouteGroupDynamic("estarInfoApi", new ARouter$$Group$$estarInfoApi());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EsBaseApi.setContext(this);
        ZenbeniaDataTrackAPI.init(this);
        EsDataApi.initDataAPI(this, EsDataApi.getAppMetaStr(this, "EstarLicense"));
        EsDataApi.startUpDataAPI(this);
        // 保存的交易账户
        EsLoginAccountData.getInstance().init(this);
    }
}
