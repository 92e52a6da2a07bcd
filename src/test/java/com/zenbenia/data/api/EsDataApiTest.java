/*
 * Runs EsDataApi under Robolectric. Asynchronous requests are checked through the events posted on
 * the default EventBus, and synchronous queries through their return values. Each test instance
 * registers on the bus and records every AbstractEvent in a list that waitFor polls. The tests
 * cover quote and history subscriptions, error text lookup, contract, plate and option lookups,
 * K-line and tick history, and a trade session that places, cancels and fills orders and then
 * reads orders, positions, available quantity and money.
 */
package com.zenbenia.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenbenia.data.api.event.AbstractEvent;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;
import com.zenbenia.data.quote.bean.HisDetailData;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.KLinePeriod;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.trade.bean.TradeLogin;
import com.zenbenia.data.trade.bean.TradeLoginRsp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EsDataApiTest {
    private static final String CU = "SHFE|F|CU|2409";
    /**
     * Copy-on-write because events may be added from another thread while waitFor is iterating;
     * each loop walks a snapshot, so there is no ConcurrentModificationException.
     */
    private final List<AbstractEvent> events = new CopyOnWriteArrayList<>();
    private Application app;

    /**
     * The parameter is the event base type, and EventBus delivers subclass events to it as well,
     * so every event type posted is recorded.
     */
    @Subscribe
    public void onEvent(AbstractEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Unregistering in tearDown keeps this instance off the bus after its test. JUnit makes a
        // new instance for each test, so each test starts with an empty list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds), for an event of the given class
     * with a matching action. The earliest match in arrival order wins, and events are never
     * removed, so a later call can return an event that an earlier step already saw.
     */
    private <T extends AbstractEvent> T waitFor(Class<T> type, int action) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (AbstractEvent event : events) {
                if (type.isInstance(event) && event.getAction() == action) {
                    return type.cast(event);
                }
            }
            Thread.sleep(25);
        }
        // The failure message lists every event recorded.
        throw new AssertionError(type.getSimpleName() + " " + action + " not in " + events);
    }

    private static TradeLogin login(String userNo, String addressNo) {
        TradeLogin login = new TradeLogin();
        login.setCompanyNo("ES");
        login.setUserNo(userNo);
        login.setAddrTypeNo(addressNo);
        // Addresses containing _CTP_ get the CTP trade API name and all others the Estar one, so
        // "ES_CTP_SIM" and "ES_Estar_SIM" below reach different APIs.
        login.setTradeApi(addressNo.contains("_CTP_") ? "CtpTradeApi" : "EstarTradeApi");
        return login;
    }

    @Test
    public void nativeCallbacksArriveAsEvents() throws Exception {
        EsDataApi.subQuote(CU);
        assertEquals(CU, waitFor(QuoteEvent.class, 32).getContractNo());
        EsDataApi.subHisQuote(CU);
        assertEquals(CU, waitFor(HisQuoteEvent.class, 66).getContractNo());
        EsDataApi.queryF10ByCommodity(app, "SHFE|Z|CU");
        assertEquals("Copper", ((F10Content) waitFor(NewsEvent.class, 124).getData())
                .getNewsTradeCommodityName());
        EsDataApi.priceLogin();
        waitFor(MonitorEvent.class, 1);
        // a refused trade login arrives with the CTP table's text for its code
        EsDataApi.tradeLogin(login("u0", "ES_CTP_SIM"), "");
        TradeEvent rsp = waitFor(TradeEvent.class, 96);
        assertEquals("Invalid login", ((TradeLoginRsp) rsp.getData()).getErrorText());
    }

    @Test
    public void errorMessagesComeFromTheInfoModule() {
        // The lookup depends on the module or address and the code. A known code wins over the
        // passed text (31 with "x"). An unknown code returns the passed text when there is one
        // ("server text" for 4242), and otherwise a generic message that contains the code.
        assertEquals("Quote login error (1001)", EsDataApi.getErrorMessage("QuoteApi", 1001, ""));
        assertEquals("Insufficient funds", EsDataApi.getErrorMessage("ES_CTP_SIM", 31, "x"));
        assertEquals("Login error (10001)", EsDataApi.getErrorMessage("ES_Estar_SIM", 10001, ""));
        assertEquals("server text", EsDataApi.getErrorMessage("ES_CTP_SIM", 4242, "server text"));
        assertEquals("Unknown error (4242)", EsDataApi.getErrorMessage("QuoteApi", 4242, ""));
    }

    @Test
    public void marketDataOfContractsPlatesOptionsAndHistory() {
        Contract cu = EsDataApi.getQuoteContract(CU);
        assertEquals("Copper 2409", cu.getContractName());
        // The MAIN name resolves to the 2409 contract in the test data.
        assertEquals(CU, EsDataApi.getTradeContract("SHFE|Z|CU|MAIN").getContractNo());
        assertEquals(3, EsDataApi.getMatchContractData("gold").size());

        Plate china = null;
        for (Plate plate : EsDataApi.getPlates()) {
            // Keeps the last plate numbered CHN; if there is none, china stays null.
            china = "CHN".equals(plate.getPlateNo()) ? plate : china;
        }
        List<String> shfe = new ArrayList<>();
        for (Plate plate : EsDataApi.getChildPlates(china)) {
            if ("SHFE".equals(plate.getPlateNo())) {
                EsDataApi.getContentOfPlate(plate).forEach(content ->
                        EsDataApi.getContractOfContent(content).forEach(c -> shfe.add(c.getContractNo())));
            }
        }
        // The expected list follows the content order, then the contract order within each
        // content.
        assertEquals("[SHFE|F|CU|2409, SHFE|F|CU|2410, SHFE|F|AU|2412]", shfe.toString());

        // Takes the first option exchange, that exchange's first commodity and that commodity's
        // first series.
        OptionSeries series = EsDataApi.getOptionSeriesOfCommodity(
                EsDataApi.getCommodityOfExchange(EsDataApi.getOptionExchange().get(0)).get(0)).get(0);
        assertEquals(CU, series.getTargetContract().getContractNo());
        OptionContractPair pair = EsDataApi.getOptionContractPair(series).get(1);
        assertEquals("76000", pair.getStrikePrice());
        // The pair at index 1 has the 76000 strike, and its second contract carries that strike in
        // its number.
        assertEquals("SHFE|O|CU|2409P76000", pair.getContract2().getContractNo());

        QuoteBetData quote = new QuoteBetData(cu);
        assertTrue(quote.isValid() && quote.isPriceValid(quote.getLastPrice()));
        // In the test data the sell price is the last price plus 10.
        assertEquals(quote.getLastPrice() + 10, quote.getSellPrice(), 1e-9);
        assertEquals("76010", EsDataApi.formatPrice(cu.getCommodity(), 76010));
        assertEquals("560.02", EsDataApi.formatPrice(
                EsDataApi.getQuoteContract("SHFE|F|AU|2412").getCommodity(), 560.02));
        // "12+3/8" with denominator 8 is 12 + 3/8 = 12.375.
        assertEquals("12.375", EsDataApi.getDoubleStrFromFractionStr("12+3/8", 8));

        List<HisQuoteData> days = EsDataApi.getKLineData(cu, new KLinePeriod('D', 1), 0, 20);
        assertEquals(20, days.size());
        // The trade day divided by 1000000000 must equal the trade date in the K-line and tick
        // records; the last of the 20 daily bars falls on it.
        long today = quote.getTradeDay().longValue() / 1000000000L;
        assertEquals(today, days.get(19).getTradeDate());
        // The day before today must have 225 minute records.
        assertEquals(225, EsDataApi.getHisMinData(cu, days.get(18).getTradeDate()).size());
        List<HisDetailData> ticks = EsDataApi.getDetailData(cu, 10);
        assertEquals(today, ticks.get(0).getTradeDate());
        // Ticks come newest first: the first record's timestamp is later than the tenth's.
        assertTrue(ticks.get(0).getDateTimeStamp().compareTo(ticks.get(9).getDateTimeStamp()) > 0);
    }

    private static InsertOrder order(String userNo, char direct, double price) {
        InsertOrder order = new InsertOrder();
        order.setCompanyNo("ES");
        order.setUserNo(userNo);
        order.setAddressNo("ES_Estar_SIM");
        order.setContractNo(CU);
        order.setOrderType('2');
        order.setValidType('4');
        order.setHedge('T');
        order.setDirect(direct);
        order.setOrderPrice(String.valueOf(price));
        // Every order is for 2 lots, which the later quantity checks rely on.
        order.setOrderQty(BigInteger.valueOf(2));
        return order;
    }

    @Test
    public void orderIsFilledAndSeenInOrdersPositionsAndMoney() throws Exception {
        // nanoTime gives each run its own user number, so orders and positions left by other runs
        // are not read.
        String user = "u" + System.nanoTime();
        EsDataApi.tradeLogin(login(user, "ES_Estar_SIM"), "pw");
        // Login must succeed with server error code 0 before any order is sent.
        assertEquals(0, waitFor(TradeEvent.class, 96).getSrvErrorCode());
        double last = new QuoteBetData(EsDataApi.getQuoteContract(CU)).getLastPrice();

        // a bid far below the market waits and is cancelled
        assertTrue(EsDataApi.openTradeOrder(order(user, 'B', last - 500)) > 0);
        // The put-order query must return the waiting bid first, in state '4', before it is
        // cancelled.
        OrderData waiting = EsDataApi.getPutOrderData("ES", user, "ES_Estar_SIM", '\0', "", -1, true).get(0);
        assertEquals('4', waiting.getOrderState());
        assertTrue(EsDataApi.deleteTradeOrder(waiting) > 0);
        // a bid above the market is filled at once
        assertTrue(EsDataApi.openTradeOrder(order(user, 'B', last + 50)) > 0);
        // The filled bid is expected at index 0 of the full order query, ahead of the cancelled
        // one.
        OrderData filled = EsDataApi.getOrderData("ES", user, "ES_Estar_SIM", '\0', '\0', "", -1, true).get(0);
        assertEquals('6', filled.getOrderState());
        assertEquals('O', filled.getOffset());
        assertEquals(BigInteger.valueOf(2), filled.getMatchQty());
        // Querying by the waiting order's number shows that its state has changed to '9' after the
        // cancel.
        assertEquals('9', EsDataApi.getOrderData("ES", user, "ES_Estar_SIM", '\0', '\0',
                waiting.getOrderNo(), 1, true).get(0).getOrderState());

        PositionData position = EsDataApi.getPositionData("ES", user, "ES_Estar_SIM", "", -1, true).get(0);
        assertEquals('B', position.getDirect());
        assertEquals(BigInteger.valueOf(2), position.getPositionQty());
        // With a single fill, the position price equals the fill price.
        assertEquals(filled.getMatchPrice(), position.getPositionPrice(), 1e-9);
        // The available quantity for this contract must equal the 2 filled lots.
        assertEquals(2, EsDataApi.getAvailableQty(EsDataApi.getQuoteContract(CU), 'B', 'T', "ES",
                user, "ES_Estar_SIM").getAvailable().intValue());

        MoneyData money = EsDataApi.getMoneyData("ES", user, "ES_Estar_SIM").get(0);
        assertEquals("Base", money.getCurrencyNo());
        assertEquals(6, money.getDataEx()[11].getValue(), 1e-9);
        // Slot 34 of the extended money data must equal slot 33 minus slot 27.
        assertEquals(money.getDataEx()[33].getValue() - money.getDataEx()[27].getValue(),
                money.getDataEx()[34].getValue(), 1e-6);
        // An event with action 99 and data must have arrived by the end of the session.
        assertNotNull(waitFor(TradeEvent.class, 99).getData());
    }
}
