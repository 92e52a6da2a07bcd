package com.zenbenia.data.common.bean;

/**
 * 版本更新信息
 */
public class VersionInfo {
}
