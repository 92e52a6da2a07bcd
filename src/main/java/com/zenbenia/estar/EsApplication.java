package com.zenbenia.estar;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 应用入口：设置数据层的Context，初始化路由，并注册各模块生成的路由分组。
 */
public class EsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}
