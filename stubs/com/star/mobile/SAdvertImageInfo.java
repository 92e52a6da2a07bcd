package com.star.mobile;

import com.zenbenia.data.common.bean.AdverImageInfo;

/**
 * Stand-in for the vendor native library's start-up picture record (com.star.mobile, JNI); the
 * stand-in has no picture, so the URL stays null and nothing is downloaded.
 */
public class SAdvertImageInfo {
    String imageUrl;
    String startDate;
    String endDate;
    String updateDate;

    public AdverImageInfo toAdverImageInfo() {
        return new AdverImageInfo(imageUrl, startDate, endDate, updateDate);
    }
}
