/*
 * Checks the data API start-up against the local servers that the test application runs, and the
 * weights kept for quote server addresses. For each test, the class registers itself on the
 * default EventBus and records the action of every QuoteEvent in a thread-safe list, because these
 * events arrive on the app's own threads. startUp writes an access address into the shared
 * preferences and clears the AccessHelper singleton, so the next start-up reads that address
 * afresh.
 */
package com.zenbenia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.util.CallbackDispatcher;
import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.common.bean.ServiceInfo;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.AddressDatabaseHelper;
import com.zenbenia.database.table.Address;
import com.zenbenia.estar.TestEsApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EsNetworkStartTest {
    /**
     * A CopyOnWriteArrayList, because delivery threads add to it while the test thread reads it.
     */
    private final List<Integer> quoteEvents = new CopyOnWriteArrayList<>();
    private Application app;

    @Subscribe
    public void onQuoteEvent(QuoteEvent event) {
        quoteEvents.add(event.getAction());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both calls only check that the returned code is 0; whether the servers answered is seen
     * through the quote events that follow.
     */
    private int startUp(String address) {
        app.getSharedPreferences(EsSPHelperProxy.SP_NAME, 0).edit()
                .putString("AccessAddress", address).commit();
        TestEsApplication.clear(AccessHelper.class, "INSTANCE");
        return EsDataApi.startUpDataAPI(app);
    }

    @Test
    public void startUpReachesLocalServersOrReportsConnectFail() throws Exception {
        // The test application has already stored the local server's address, so reusing it makes
        // the first start-up reach that server.
        String local = app.getSharedPreferences(EsSPHelperProxy.SP_NAME, 0)
                .getString("AccessAddress", "");
        assertEquals(0, startUp(local));
        // access server connected (1), then the quote server it announced logs in (33)
        TestEsApplication.until(0, () -> quoteEvents.contains(33));
        assertTrue(quoteEvents.toString(), quoteEvents.containsAll(Arrays.asList(1, 33)));
        assertEquals(0, EsDataApi.quoteLoginInfo().getErrorCode());

        // Binding port 0 and closing the socket gives a port that nothing listens on afterwards,
        // so the second start-up's connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        quoteEvents.clear();
        assertEquals(0, startUp("127.0.0.1:" + closedPort));
        // Moves the main looper's clock on by a second each round, so that delayed work on the
        // main looper runs, until action 4 arrives after the refused connection.
        TestEsApplication.until(1000, () -> quoteEvents.contains(4));
    }

    /**
     * Builds a quote service notice whose only varying parts are the event code and the address;
     * the other fields are left empty.
     */
    private static ServiceInfo quote(int event, String ip, int port) {
        return new ServiceInfo((short) 81, (short) event, '0', 0, "", "", "", "", "", "", '\0',
                new AddrInfo(ip, port));
    }

    /**
     * Reads the stored weight of a quote address by its ip; it returns 0 when the address is not
     * in the table, so a removed address also reads as 0.
     */
    private static int weight(AddressDatabaseHelper helper, String ip) {
        for (Address address : helper.getAddressArray(AddressDatabaseHelper.ADDRESS_TYPE_QUOTE)) {
            if (address.getIp().equals(ip)) {
                return address.getWeight();
            }
        }
        return 0;
    }

    @Test
    public void addressWeightGoesUpOnSuccessAndDownThenOutOnFailure() {
        AddressDatabaseHelper helper = new AddressDatabaseHelper(app);
        // Three event 1 notices for one address raise its weight to 3, one event 3 notice brings
        // it down to 1, and a second event 3 notice takes it to 0.
        CallbackDispatcher.dealQuoteEvent(quote(1, "127.0.0.9", 7000));
        CallbackDispatcher.dealQuoteEvent(quote(1, "127.0.0.9", 7000));
        CallbackDispatcher.dealQuoteEvent(quote(1, "127.0.0.9", 7000));
        assertEquals(3, weight(helper, "127.0.0.9"));
        CallbackDispatcher.dealQuoteEvent(quote(3, "127.0.0.9", 7000));
        assertEquals(1, weight(helper, "127.0.0.9"));
        CallbackDispatcher.dealQuoteEvent(quote(3, "127.0.0.9", 7000));
        assertEquals(0, weight(helper, "127.0.0.9"));
    }
}
