package com.star.mobile;

import android.os.Build;

/**
 * Stand-in for the vendor library's device description helper (com.star.mobile): model, system
 * name and version from android.os.Build.
 */
public class AndroidSysInfoUtils {

    public static String getHost() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
