package com.zenbenia.estar;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarInfoApi;
import com.alibaba.android.arouter.routes.ARouter$$Group$$estarUIApi;

/**
 * 应用入口：设置数据层的Context，初始化路由，并注册各模块生成的路由分组。
 */
public class EsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        // 路由表由编译期生成，这里逐组登记
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$estarUIApi());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$estarInfoApi());
    }
}
