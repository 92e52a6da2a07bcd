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

/**
 * 应用入口：设置数据层的Context，初始化路由，并注册各模块生成的路由分组；
 * 然后初始化数据 API(授权码取自 meta-data "EstarLicense") 并启动网络连接。
 */
public class EsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 路由表由编译期生成，这里逐组登记；生成的分组名为小写，与路径中的分组不同，
        // ARouter.addRouteGroup 会拒绝，故直接交给 LogisticsCenter。ARouter自身的分组
        // (拦截器服务)须在init之前登记，init随后取用它
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("estarUIApi", new ARouter$$Group$$estarUIApi());
            LogisticsCenter.addRouteGroupDynamic("estarInfoApi", new ARouter$$Group$$estarInfoApi());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        EsBaseApi.setContext(this);
        ZenbeniaDataTrackAPI.init(this);
        EsDataApi.initDataAPI(this, EsDataApi.getAppMetaStr(this, "EstarLicense"));
        EsDataApi.startUpDataAPI(this);
    }
}
