package com.zenbenia.data.api.server;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 系统信息查询 ARouter 接口(/estarCTApi/systemInfo)，结果经 SystemInfoCallback 异步返回
 */
public interface EsSystemInfo extends IProvider {

    /**
     * @return 请求号，小于 0 表示失败
     */
    int getSystemInfo(String strKey, SystemInfoCallback callback);

    interface SystemInfoCallback {
    }
}
