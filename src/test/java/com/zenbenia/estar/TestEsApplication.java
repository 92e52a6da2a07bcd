package com.zenbenia.estar;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.DBManager;
import com.zenbenia.http.AccessHelper;
import com.zenbenia.infocollect.ZenbeniaInfoTrackHelper;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.data.quote.EsOptionListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.geek.thread.GeekThreadManager;
import com.star.mobile.StarApiAndroid;
import com.star.mobile.StarServer;
import com.zenbenia.ui.util.TaskManager;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric starts this in place of EsApplication (its "Test" + application name rule), for
 * every test and the README start: it runs the stand-in servers of stubs/ on 127.0.0.1, points the
 * access address setting at them, clears the singletons a new process would not have, and then
 * starts the app as EsApplication does. What the last test left under way ends first, and the
 * test begins once the start-up is done; settle and until let the app's threads catch up.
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

    /**
     * Waits until the address threads of the start-ups (each started before the one that starts it
     * ends) are done and the stand-in's events and the app's worker threads have nothing left.
     */
    public static void awaitStartUp() {
        for (boolean alive = true; alive; ) {
            alive = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("SocketHelper")) {
                    alive = true;
                    join(thread);
                }
            }
        }
        while (workersBusy()) {
            // again, until a round finds nothing new
        }
    }

    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets what the last test left under way end while its singletons are still there: its
     * screens' deliveries on the main looper and the event bus's background ones (the trade log's
     * writes among them).
     */
    private static void endLastTest() {
        awaitStartUp();
        try {
            Field executor = EventBus.class.getDeclaredField("executorService");
            executor.setAccessible(true);
            ThreadPoolExecutor background = (ThreadPoolExecutor) executor.get(EventBus.getDefault());
            for (settle(); background.getActiveCount() > 0; settle()) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the stand-in's events and the app's event pool and task thread; true when the
     * event thread or the pool had anything new since the last call.
     */
    private static boolean workersBusy() {
        try {
            boolean busy = StarServer.awaitEvents() | GeekThreadManager.getInstance().awaitIdle();
            CountDownLatch tasks = new CountDownLatch(1);
            TaskManager.getInstance().execute(tasks::countDown, null);
            tasks.await();
            return busy;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what the stand-in, the app's worker threads and the main looper have under way, round
     * after round, until a round finds all of them idle. Call it on the test thread.
     */
    public static void settle() {
        for (boolean busy = true; busy; ) {
            busy = workersBusy() | !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Settles until the condition holds, moving the main looper's clock on by stepMillis each round
     * for the screens' delayed refreshes; fails when it does not hold within 30 seconds.
     */
    public static void until(long stepMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        settle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMillis));
            settle();
        }
    }

    /**
     * Logs in to the stand-in's simulation site through the data API and then does what the login
     * screen does on success: the net state, the account list and the current account.
     */
    public static EsLoginAccountData.LoginAccount login(String userNo) {
        EsLoginAccountData data = EsLoginAccountData.getInstance();
        EsLoginAccountData.LoginAccount account = data.new LoginAccount();
        account.setCompanyNo("ES");
        account.setCompanyName("Estar Futures");
        account.setAddrTypeNo("ES_Estar_SIM");
        account.setAddrTypeName("Estar simulation");
        account.setTradeApi("EstarTradeApi");
        account.setUserNo(userNo);
        assertEquals(0, EsDataApi.tradeLogin(account, "pw"));
        EsNetStateNotification.getInstance().tradeLoginEvent(1, "ES", userNo, "ES_Estar_SIM", 0);
        data.addNewAccount(account);
        data.setCurrentAccount(account);
        return account;
    }

    /**
     * The system's own screens that a device has: the browser and the package installer (VIEW),
     * the chooser and the permission request.
     */
    private void addSystemScreens() {
        ComponentName system = new ComponentName("android", "android.SystemScreens");
        ShadowPackageManager packages = shadowOf(getPackageManager());
        packages.addActivityIfNotPresent(system);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataScheme("file");
        apk.addDataScheme("content");
        try {
            apk.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        for (IntentFilter filter : new IntentFilter[]{web, apk, new IntentFilter(Intent.ACTION_CHOOSER)}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(system, filter);
        }
        ComponentName permissions = new ComponentName(
                getPackageManager().getPermissionControllerPackageName(), "android.PermissionScreen");
        packages.addActivityIfNotPresent(permissions);
        IntentFilter request = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        request.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(permissions, request);
    }

    @Override
    public void onCreate() {
        // a new process: nothing under way, no quotes subscribed; prices move again after the start
        StarServer.holdMarket(true);
        endLastTest();
        StarApiAndroid.S_UnsubAllQuote();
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
        // tests begin behind the licence check: a licensed start registers the callbacks before
        // the start-up (EsBaseApi.initDataAPI), so the quote login of the start-up is seen
        com.zenbenia.data.api.callback.EsStarApiNotify.getInstance().initQuote();
        // a screen opens only when the manifest or the system declares it, as on a device
        shadowOf(this).checkActivities(true);
        addSystemScreens();
        super.onCreate();
        awaitStartUp();
        StarServer.holdMarket(false);
    }
}
