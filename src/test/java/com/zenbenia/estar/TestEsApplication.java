package com.zenbenia.estar;

import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.DBManager;
import com.zenbenia.http.AccessHelper;
import com.zenbenia.infocollect.ZenbeniaInfoTrackHelper;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.data.quote.EsOptionListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.star.mobile.StarServer;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Robolectric starts this in place of EsApplication (its "Test" + application name rule), for
 * every test and the README start: it runs the stand-in servers of stubs/ on 127.0.0.1, points the
 * access address setting at them, clears the singletons a new process would not have, and then
 * starts the app as EsApplication does.
 */
public class TestEsApplication extends EsApplication {
    private static StarServer server;

    static synchronized StarServer server() {
        if (server == null) {
            try {
                server = StarServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Sets a static field of the class to null, as in a new process.
     */
    public static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onCreate() {
        getSharedPreferences(EsSPHelperProxy.SP_NAME, MODE_PRIVATE).edit()
                .putString("AccessAddress", StarServer.HOST + ":" + server().getPort()).commit();
        clear(AccessHelper.class, "INSTANCE");
        clear(DBManager.class, "INSTANCE");
        clear(ZenbeniaInfoTrackHelper.class, "instance");
        clear(EsLoginAccountData.class, "instance");
        clear(EsOptionListData.class, "instance");
        clear(EsOpTacticData.class, "instance");
        // screens of earlier tests stay registered on the default bus; a new process has a new one
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        clear(com.zenbenia.ui.data.quote.EsQuoteListData.class, "instance");
        clear(com.zenbenia.ui.data.quote.EsFavoriteListData.class, "instance");
        // ARouter keeps the first test's application and main-thread handler: initialise it anew
        try {
            for (String router : new String[]{"ARouter", "_ARouter"}) {
                Field f = Class.forName("com.alibaba.android.arouter.launcher." + router)
                        .getDeclaredField("hasInit");
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
            // ButterKnife turns clicks off until its posted re-enable runs; a test that ends first
            // leaves them off
            Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
