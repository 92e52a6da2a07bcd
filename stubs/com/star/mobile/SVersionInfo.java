package com.star.mobile;

import com.zenbenia.data.common.bean.VersionInfo;

/**
 * Stand-in for the vendor native library's app update record (com.star.mobile, JNI), filled by
 * S_GetAppVersionInfo from the stand-in data (market.txt line V).
 */
public class SVersionInfo {
    String version = "";
    String url = "";

    public VersionInfo toVersionInfo() {
        return new VersionInfo(version, url);
    }
}
