/*
 * Needs a Context for its content resolver. Only a null ANDROID_ID triggers the EsNetHelper.getMac
 * fallback, so an empty string is returned as it is.
 */
package com.zenbenia.data.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class AndroidSysInfoUtils {

    /**
     * 设备标识(ANDROID_ID)，取不到时为本机 MAC 地址
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : EsNetHelper.getMac(context);
    }
}
