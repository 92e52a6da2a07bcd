/*
 * Maps the integer language types 1 to 4 to a Locale and to a display label, and saves the user's
 * choice through EsSPHelperProxy. The chosen locale is applied in one of two ways: switchLanguage
 * rewrites the current Resources configuration, while attachBaseContext (API 24+ only) returns a
 * new context built from a changed configuration. Type 4 ("system default") resolves through
 * mDefaultLanguage, so setDefaultLanguage should run first; until then that field is 0, and type 4
 * falls to the simplified-Chinese fallback.
 */
package com.zenbenia.ui.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;

import java.util.Locale;

public class EsLanguageHelper {
    public static final int LOCALE_ENGLISH = 1;//英文
    public static final int LOCALE_CHINA = 2;  //简体中文
    public static final int LOCALE_HONGKONG = 3;//繁体中文
    public static final int LOCALE_DEFAULT = 4;//系统默认

    public static int mNewLanguageType;
    /**
     * After setDefaultLanguage it holds 1, 2 or 3; before that it holds 0.
     */
    private static int mDefaultLanguage;

    //切换语言
    public static void switchLanguage(Context context, int type) {
        Locale language = getLocaleByLanguage(type);
        Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();

        Configuration config = resources.getConfiguration();
        config.setLocale(language);
        resources.updateConfiguration(config, dm);

        EsLog.d("language", "switchLanguage Language is " + type);
    }

    //持久存储语言类型
    public static void saveFavoriteLanguage(Context context, int type) {
        EsSPHelperProxy.saveFavoriteLanguage(context, type);
    }

    //返回保存的语言类型
    public static int getFavoriteLanguage(Context context) {
        return EsSPHelperProxy.getFavoriteLanguage(context);
    }

    //get ,set DefaultLanguage 设置系统的默认语言
    public static int getDefaultLanguage() {
        return mDefaultLanguage;
    }

    public static void setDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Any language code not ending in "zh" counts as English. Otherwise the country decides:
        // "zh"/"CN" gives 2, and any other country, such as "TW" or "HK", gives 3.
        if (!locale.getLanguage().endsWith("zh")) {
            mDefaultLanguage = LOCALE_ENGLISH;
        } else {
            String country = locale.getCountry();
            if (country.equals("CN")) {
                mDefaultLanguage = LOCALE_CHINA;
            } else {
                mDefaultLanguage = LOCALE_HONGKONG;
            }
        }
    }

    //对刚进入这个Activity生效
    public static Context attachBaseContext(Context context, int type) {
        Context newContext = context;
        // Below API 24 the context is returned unchanged, so this method has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newContext = updateResources(context, type);
        }
        return newContext;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int type) {
        Context newContext;
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();

        Locale locale = getLocaleByLanguage(type);

        configuration.setLocale(locale);
        // The single-entry locale list keeps the list-based configuration in step with the primary
        // locale set just above.
        configuration.setLocales(new LocaleList(locale));

        // The caller must use the returned context; the original context's resources are not
        // switched by this call.
        newContext = context.createConfigurationContext(configuration);

        return newContext;
    }

    //返回值   ENGLISH,CHINA,TradChinese(繁体)
    private static Locale getLocaleByLanguage(int type) {

        Locale curLocale = null;
        switch (type) {
            case LOCALE_ENGLISH:
                curLocale = Locale.ENGLISH;
                break;
            case LOCALE_CHINA:
                curLocale = Locale.CHINA;
                break;
            case LOCALE_HONGKONG:
                curLocale = Locale.TRADITIONAL_CHINESE;
                break;
            case LOCALE_DEFAULT:
                // The recursion ends after one step, because mDefaultLanguage is only ever 0, 1, 2
                // or 3, never 4.
                curLocale = getLocaleByLanguage(getDefaultLanguage());
                break;
            default:
                // Unknown types, including an unset default of 0, fall back to simplified Chinese.
                curLocale = Locale.CHINA;
                break;
        }
        return curLocale;
    }

    public static String getLaguageStrByType(Context context, int type) {
        String localeStr = "";
        switch (type) {
            case LOCALE_ENGLISH:
                localeStr = context.getString(R.string.es_language_english);
                break;
            case LOCALE_CHINA:
                localeStr = context.getString(R.string.es_language_china);
                break;
            case LOCALE_HONGKONG:
                localeStr = context.getString(R.string.es_language_hk);
                break;
            case LOCALE_DEFAULT:
                localeStr = context.getString(R.string.es_language_default);
                break;
            // Unknown types give an empty label instead of throwing.
            default:
                break;
        }
        return localeStr;
    }
}
