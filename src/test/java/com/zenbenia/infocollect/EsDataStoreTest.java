/*
 * Checks two things the app keeps in its local databases. One test saves the code tables into
 * quote.db and reads back the newest successful update of each table, finding the saved data by
 * the update table's id. The other test fills the usage event table in userinfo.db. It first
 * points the post address at a local HTTP server that answers 500, then back at the address the
 * start-up learned, and checks which rows stay after each post.
 */
package com.zenbenia.infocollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.database.DBManager;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.codetable.strategy.TCommodityCodeInfo;
import com.zenbenia.database.codetable.strategy.TCurrencyCodeInfo;
import com.zenbenia.database.gen.DaoSession;
import com.zenbenia.database.gen.TUpdateManagerDao;
import com.zenbenia.database.gen.UserInfoDataDao;
import com.zenbenia.database.table.Address;
import com.zenbenia.http.AccessHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EsDataStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Id of the newest TUpdateManager row for this table whose Result is true; get(0) throws when
     * the table has no successful update, and that fails the test.
     */
    private long lastUpdate(DaoSession session, String table) {
        return session.getTUpdateManagerDao().queryBuilder()
                .where(TUpdateManagerDao.Properties.TableName.eq(table),
                        TUpdateManagerDao.Properties.Result.eq(true))
                .orderDesc(TUpdateManagerDao.Properties.Id).limit(1).list().get(0).getId();
    }

    @Test
    public void codeTablesAreSavedToQuoteDbAndReadBack() {
        CodeTable table = CodeTable.getInstance();
        table.init(app);
        table.saveDataToDB(0);
        table.saveDataToDB(2);
        // both tables valid today: currency bit 0 and commodity bit 2
        assertEquals(5, table.getUpdateCode());

        DaoSession session = DBManager.getInstance(app).getDaoSession("quote.db");
        byte[] commodities = new TCommodityCodeInfo().getDataFromDb(lastUpdate(session, "TCommodity"));
        Set<String> ids = new HashSet<>();
        // The commodity data is a run of fixed 384-byte records; integer division drops any
        // partial record at the end, and the id string of each record is read at offset 21.
        for (int i = 0; i < commodities.length / 384; i++) {
            byte[] record = new byte[384];
            System.arraycopy(commodities, i * 384, record, 0, 384);
            ids.add(ParseUtil.wrap(record).getString(21));
        }
        assertTrue(ids.toString(), ids.contains("SHFE|F|CU") && ids.contains("SHFE|O|CU"));
        // The currency data is read as one record: the code string at offset 11, then the double
        // that getDouble returns, which must be 1.
        ParseUtil currency = ParseUtil.wrap(new TCurrencyCodeInfo()
                .getDataFromDb(lastUpdate(session, "TCurrency")));
        assertEquals("CNY", currency.getString(11));
        assertEquals(1, currency.getDouble(), 1e-9);
    }

    @Test
    public void usageEventsAreSavedAndAFullBatchIsPosted() throws Exception {
        // the start-up has learned the address that takes the posts
        Field v2 = AccessHelper.class.getDeclaredField("mV2Address");
        v2.setAccessible(true);
        // Polls up to 200 times at 25 ms each, about 5 seconds, for the start-up to set the post
        // address; the assert below fails if it is still null.
        for (int i = 0; i < 200 && v2.get(AccessHelper.getInstance()) == null; i++) {
            Thread.sleep(25);
        }
        Object accepting = v2.get(AccessHelper.getInstance());
        assertNotNull(accepting);
        // first a server that answers the batch with an error status
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // A response length of -1 sends the status line with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        refusing.start();
        v2.set(AccessHelper.getInstance(), new Address("127.0.0.1", refusing.getAddress().getPort()));

        UserInfoDataDao dao = DBManager.getInstance(app).getDaoSession("userinfo.db")
                .getUserInfoDataDao();
        // 49 events stay below the batch of fifty, so each one is only stored; the first row's
        // number is checked as addUserFavoriteContract stores it.
        for (int i = 0; i < 49; i++) {
            ZenbeniaDataTrackAPI.addUserFavoriteContract("SHFE|F|CU|2409");
        }
        assertEquals(49, dao.count());
        assertEquals("1001", dao.loadAll().get(0).getNumber());
        ZenbeniaDataTrackAPI.addUserSearchContract("SHFE|F|CU|2409", "cu");
        // the fiftieth event posts the batch; the error status keeps every row
        Field pending = ZenbeniaInfoTrackHelper.class.getDeclaredField("pendingUploads");
        pending.setAccessible(true);
        AtomicInteger uploads = (AtomicInteger) pending.get(ZenbeniaInfoTrackHelper.getInstance());
        // pendingUploads counts posts still under way; waiting until it reaches 0 makes sure the
        // refused post has ended before the rows are counted.
        for (int i = 0; i < 200 && uploads.get() > 0; i++) {
            Thread.sleep(25);
        }
        refusing.stop(0);
        assertEquals(50, dao.count());
        // the next event posts the batch again; the server's answer deletes the 50 rows sent
        v2.set(AccessHelper.getInstance(), accepting);
        ZenbeniaDataTrackAPI.addUserFavoriteContract("SHFE|F|CU|2409");
        // The new event adds a row and the 50 rows sent are removed once the server answers,
        // leaving 1; the loop waits up to about 5 seconds for that.
        for (int i = 0; i < 200 && dao.count() > 1; i++) {
            Thread.sleep(25);
        }
        assertEquals(1, dao.count());
    }
}
