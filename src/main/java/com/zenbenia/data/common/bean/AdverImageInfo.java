/*
 * Holds a startup advertisement's image URL and its start, end and update dates as plain strings,
 * all fixed by the constructor. Nothing is parsed or validated here, so a malformed date string
 * reaches its readers unchanged.
 */
package com.zenbenia.data.common.bean;

/**
 * 启动广告图信息，日期格式 yyyy-MM-dd
 */
public class AdverImageInfo {
    private final String advertImageUrl;
    private final String advertImgStartDate;
    private final String advertImgEndDate;
    private final String advertImgUpdateDate;

    public AdverImageInfo(String advertImageUrl, String advertImgStartDate,
                          String advertImgEndDate, String advertImgUpdateDate) {
        this.advertImageUrl = advertImageUrl;
        this.advertImgStartDate = advertImgStartDate;
        this.advertImgEndDate = advertImgEndDate;
        this.advertImgUpdateDate = advertImgUpdateDate;
    }

    public String getAdvertImageUrl() {
        return advertImageUrl;
    }

    public String getAdvertImgStartDate() {
        return advertImgStartDate;
    }

    public String getAdvertImgEndDate() {
        return advertImgEndDate;
    }

    public String getAdvertImgUpdateDate() {
        return advertImgUpdateDate;
    }
}
