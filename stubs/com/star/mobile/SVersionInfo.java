package com.star.mobile;

import com.zenbenia.data.common.bean.VersionInfo;

/**
 * Stand-in for the vendor native library's app update record (com.star.mobile, JNI); the
 * stand-in knows no newer version, so it stays empty.
 */
public class SVersionInfo {

    public VersionInfo toVersionInfo() {
        return new VersionInfo();
    }
}
