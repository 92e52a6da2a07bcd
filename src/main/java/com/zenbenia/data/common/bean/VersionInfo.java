/*
 * Immutable pair of a version string and the url supplied with it, set once and read through
 * getters.
 */
package com.zenbenia.data.common.bean;

/**
 * 版本更新信息
 */
public class VersionInfo {
    private final String version;
    private final String url;

    public VersionInfo(String version, String url) {
        this.version = version;
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
