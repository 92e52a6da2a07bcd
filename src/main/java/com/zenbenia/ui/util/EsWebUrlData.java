/*
 * Builds the web page addresses the app opens by filling fixed templates with the current language
 * code, a theme flag, the package number and, for the news page, device and version details. Each
 * getter reads its values fresh on every call, so the results follow changes to language or theme
 * without any cached state. The theme is sent as 1 when EsSPHelper.getTheme returns true and as 0
 * otherwise.
 */
package com.zenbenia.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.util.AndroidSysInfoUtils;
import com.zenbenia.data.util.EsNetHelper;

public class EsWebUrlData {
    /**
     * %d slots take integers and %s slots take strings; each getter must pass its arguments in the
     * same order as the slots appear here.
     */
    private static final String STATE_CONFIRM_URL = "http://news.vendor.example/disclaimer/index.html?language=%d&theme=%d&packageNo=%s";

    private static final String AUTHORITY_URL = "http://news.vendor.example/authority/index.html?language=%d";

    private static final String ESTAR_REGISTER_URL = "http://pay.vendor.example/phone/register.html?language=%d&theme=%d";

    private static final String ESTAR_FIND_PASSWORD_URL = "http://pay.vendor.example/phone/find.html?language=%d&theme=%d";

    /**
     * Ten slots, filled in order by getNewsUrl; every value is inserted as is, with no URL
     * encoding.
     */
    private static final String NEWS_URL = "http://news.vendor.example/newsH5/index.html?language=%d&theme=%d&classid=%d&packageNo=%s&hostName=%s&macAddr=%s&localIp=%s&localPort=%s&productInfo=%s&productVersion=%s";

    private static final String NEWS_DETAILS_URL = "http://news.vendor.example/newsH5/CHS/detail.html?newsid=%s&theme=%d";

    private static final String ADVERTISEMENT_PAGE_DOWNLOAD_URL = "http://download.vendor.example/android/phoneImg.php?packageNo=%s&height=%d&width=%d";

    private static final String PRIVACY_INFO_URL = "http://news.vendor.example/info.html";

    private static final String MONITOR_CENTER_URL = "https://investorservice.beldavia.com/";

    private static final String BIOLOGICAL_VALIDATION_RISK_URL = "http://news.vendor.example/risk.html";

    /**
     * DefaultLocale is suppressed because String.format here formats %d with the device's default
     * locale.
     */
    @SuppressLint("DefaultLocale")
    public static String getStateConfirmUrl(Context context) {
        String packageNo = EsDataApi.getPackageNo();
        int language = EsDataApi.getLanguageType(context);
        // Example: language 1, getTheme true and package A give ?language=1&theme=1&packageNo=A.
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;

        return String.format(STATE_CONFIRM_URL, language, theme, packageNo);
    }

    @SuppressLint("DefaultLocale")
    public static String getAuthorityUrl(Context context) {
        int language = EsDataApi.getLanguageType(context);

        return String.format(AUTHORITY_URL, language);
    }

    @SuppressLint("DefaultLocale")
    public static String getEstarRegisterUrl(Context context) {
        int language = EsDataApi.getLanguageType(context);
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;

        return String.format(ESTAR_REGISTER_URL, language, theme);
    }

    @SuppressLint("DefaultLocale")
    public static String getEstarFindPasswordUrl(Context context) {
        int language = EsDataApi.getLanguageType(context);
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;

        return String.format(ESTAR_FIND_PASSWORD_URL, language, theme);
    }

    @SuppressLint("DefaultLocale")
    public static String getNewsUrl(Context context) {
        int language = EsDataApi.getLanguageType(context);
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;
        // classid is always 0, and hostname and localPort are sent empty, leaving hostName=& and
        // localPort=& in the query.
        int classId = 0;
        String packageNo = EsDataApi.getPackageNo();
        String hostname = "";
        // The macAddr parameter is filled with the device id from AndroidSysInfoUtils.
        String macAddr = AndroidSysInfoUtils.getDeviceId(context);
        String localIp = EsNetHelper.getIpAddress(context);
        String localPort = "";
        // productInfo is a fixed label and is the same for every device.
        String productInfo = "Yi Star Android";
        String productVersion = EsDataApi.getVersion(context);

        return String.format(NEWS_URL, language, theme, classId, packageNo, hostname, macAddr, localIp,
                localPort, productInfo, productVersion);
    }

    @SuppressLint("DefaultLocale")
    public static String getNewsDetailsUrl(Context context, String newsId) {
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;

        // newsId goes into the template unchanged; a null id is formatted as the text null.
        return String.format(NEWS_DETAILS_URL, newsId, theme);
    }

    @SuppressLint("DefaultLocale")
    public static String getAdvertisementPageDownloadUrl(Context context, int height, int width) {
        String packageNo = EsDataApi.getPackageNo();

        // Height comes before width to match the order of the slots in the template.
        return String.format(ADVERTISEMENT_PAGE_DOWNLOAD_URL, packageNo, height, width);
    }

    @SuppressLint("DefaultLocale")
    public static String getMonitorCenter(Context context) {
        int language = EsDataApi.getLanguageType(context);
        int theme = EsSPHelper.getTheme(context) ? 1 : 0;

        return String.format(MONITOR_CENTER_URL, language, theme);
    }

    public static String getFeedbackUrl(Context context) {
        // The language is appended after a leading ?, e.g. a base ending in /fb and language 2
        // give /fb?language=2.
        return EsDataApi.getFeedbackUrl() + "?language=" + EsDataApi.getLanguageType(context);
    }

    public static String getBiologicalRiskUrl(Context context) {
        // The context argument is not used; the fixed address is returned.
        return BIOLOGICAL_VALIDATION_RISK_URL;
    }

    public static String getPrivacyInfoUrl(Context context) {
        return PRIVACY_INFO_URL;
    }
}
