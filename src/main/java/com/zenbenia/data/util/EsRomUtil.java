/*
 * Reports whether Build.MANUFACTURER equals the fixed manufacturer name, ignoring letter case.
 */
package com.zenbenia.data.util;

import android.os.Build;

/**
 * 手机系统(ROM)判断
 */
public class EsRomUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
