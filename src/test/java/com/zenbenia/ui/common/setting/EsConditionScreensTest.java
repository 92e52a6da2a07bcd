/*
 * Places orders for a new logged-in user in each test and walks the screens that list, suspend,
 * delete and show triggered orders. Prices are written as a number of ticks from the last price,
 * and orders are read back through EsDataApi by strategy type. Screens are reached through a chain
 * of helpers: open taps a row, started polls for the next started activity intent and checks its
 * class, and launch builds the activity and records its controller. tearDown then destroys those
 * controllers so no screen outlives its test.
 */
package com.zenbenia.ui.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.common.setting.condition.EsConditionalOrderActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyActivity;
import com.zenbenia.ui.common.setting.condition.EsTriggeredConditionalOrderActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarnEditActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarningActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsTriggeredPriceWarningActivity;
import com.zenbenia.ui.common.setting.stopLossOpen.EsStopLossOpenActivity;
import com.zenbenia.ui.common.setting.stoplp.EsStopLPOrderActivity;
import com.zenbenia.ui.common.setting.stoplp.EsTriggeredStopLPOrderActivity;
import com.zenbenia.ui.common.setting.trade.EsTradeAboutActivity;
import com.zenbenia.ui.common.setting.trade.EsTradeLogActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.login.EsAccountDetailActivity;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.trade.view.EsPositionStopLossPanelActivity;
import com.zenbenia.ui.util.EsInsertOrderHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * The stop-loss, conditional-order, price-warning and trade-log screens, behind the licence check,
 * against the stand-in's market: each screen is opened the way the app opens it (its EsUIApi start,
 * route or intent) and orders are set to trigger at the current price, so that they trigger at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EsConditionScreensTest {
    /**
     * Contract key used for every quote, order and position lookup in these tests.
     */
    private static final String CU = "SHFE|F|CU|2409";
    /**
     * Address passed, with "ES" and the user, to each order and data query.
     */
    private static final String ADDR = "ES_Estar_SIM";
    /**
     * User number set by setUp. A nanoTime-based name gives each test a new account, so orders and
     * positions from earlier tests do not show up.
     */
    private String user;
    private Contract cu;
    /**
     * The stand-in's market lock: held while an order is set at the current price, so that the
     * price cannot move away before the order is in
     */
    private Object market;
    /**
     * Controllers of every activity a test built. Each one is inserted at index 0, so the list is
     * newest first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Class.forName returns the Class object, whose monitor is the one used by static
        // synchronized methods of that class.
        market = Class.forName("com.star.mobile.StarMarket");
        cu = EsDataApi.getQuoteContract(CU);
        user = TestEsApplication.login("c" + System.nanoTime()).getUserNo();
    }

    /**
     * A new quote bean is built on each call, so the price is read at that moment.
     */
    private double last() {
        return new QuoteBetData(cu).getLastPrice();
    }

    /**
     * With a last price of 70000 and a tick of 10, price(20) gives "70200.0" and price(-200) gives
     * "68000.0", the String.valueOf form of the double.
     */
    private String price(double ticks) {
        return String.valueOf(last() + ticks * cu.getCommodity().getTickPrice());
    }

    /**
     * A buy limit 20 ticks above the last price. A return value above zero from openTradeOrder is
     * taken as the order being accepted.
     */
    private void buy(int qty) {
        InsertOrder order = EsInsertOrderHelper.defaultOrder(RuntimeEnvironment.getApplication(), "ES",
                user, ADDR, CU);
        order.setDirect('B');
        order.setOrderPrice(price(20));
        order.setOrderQty(BigInteger.valueOf(qty));
        assertTrue(EsDataApi.openTradeOrder(order) > 0);
    }

    /**
     * The tests pass 'C' for stop and condition orders and '\0' for ordinary ones. As the
     * conditional-order test shows, index 0 is the most recent order.
     */
    private List<OrderData> orders(char strategyType) {
        return EsDataApi.getOrderData("ES", user, ADDR, strategyType, (char) 0, "", -1, true);
    }

    /**
     * Sums the quantity over every position row of the contract, so 0 means nothing is held.
     */
    private long position() {
        return EsDataApi.getPositionData("ES", user, ADDR, CU, -1, true).stream()
                .mapToLong(p -> p.getPositionQty().longValue()).sum();
    }

    /**
     * The activity last started; routes reach it through ARouter's interceptor thread.
     */
    private <T extends Activity> T started(Class<T> type) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        TestEsApplication.until(0, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        Intent intent = started[0];
        // The route's target is checked before the activity is built from that same intent, so the
        // extras the app set reach the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, screen);
        return screen.get();
    }

    /**
     * The screen of a row of the settings tab, or of another screen when given.
     */
    private <T extends Activity> T open(Activity from, int row, Class<T> type) throws InterruptedException {
        // With no source screen, a new main activity is launched and switched to the settings tab,
        // which holds the rows.
        if (from == null) {
            from = launch(EsMainActivity.class, null);
            click(from, com.zenbenia.estar.R.id.es_main_tab_setting);
        }
        click(from, row);
        return started(type);
    }

    /**
     * Closes the screens, so that they stop answering the events of later tests.
     */
    @After
    public void tearDown() {
        // Each controller goes through pause, stop and destroy in lifecycle order, newest screen
        // first.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Removes the sticky event posted by the position test, so subscribers registered in later
        // tests do not receive it again.
        EventBus.getDefault().removeStickyEvent(EsEventMessage.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the state label of the first row of the given list.
     */
    private static String state(Activity activity, int recyclerId) {
        return ((TextView) row(activity, recyclerId, 0).findViewById(R.id.es_item_condition_order_tv_state))
                .getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void confirmDialog() {
        // Presses the confirm button of the app's custom dialog, then drains the looper so its
        // handler's work runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        idle();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * A list outside a laid-out window has no view holders, so it is measured and laid out at 720
     * by 1280 pixels first. A position that does not fit in that area has no holder, and the
     * lookup returns null.
     */
    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void stopLossListSuspendsResumesDeletesAndListsTriggered() throws Exception {
        buy(1);
        // Opened through the same EsUIApi call the app uses; started then picks up the intent it
        // issues.
        EsUIApi.startPositionStopLossPanelActivity(CU, 'T', 'B', last(), 1);
        Activity panel = started(EsPositionStopLossPanelActivity.class);
        // A stop 200 ticks below the last price is not reached, so the order waits in state '3'.
        setText(panel, R.id.es_position_stop_loss_et_loss, price(-200));
        click(panel, R.id.es_position_stop_loss_tv_confirm);
        OrderData stop = orders('C').get(0);
        assertEquals('3', stop.getOrderState());

        EsStopLPOrderActivity list = open(null, R.id.es_fragment_login_rl_stop_trade,
                EsStopLPOrderActivity.class);
        int rv = R.id.es_activity_stop_lp_rv_order;
        String suspended = list.getString(R.string.es_baseapi_trademethods_orderstate_suspended);
        // Each action is a tap on the row followed by the button inside it. The suspend button
        // toggles, so the second pair of taps resumes the order.
        row(list, rv, 0).performClick();
        row(list, rv, 0).findViewById(R.id.es_item_condition_order_tv_suspend).performClick();
        // The new state comes back asynchronously, so the row's label is polled.
        TestEsApplication.until(0, () -> state(list, rv).equals(suspended));
        row(list, rv, 0).performClick();
        row(list, rv, 0).findViewById(R.id.es_item_condition_order_tv_suspend).performClick();
        TestEsApplication.until(0, () -> !state(list, rv).equals(suspended));
        assertEquals('3', orders('C').get(0).getOrderState());
        row(list, rv, 0).performClick();
        row(list, rv, 0).findViewById(R.id.es_item_condition_order_tv_delete).performClick();
        confirmDialog();
        // Deleting removes the row from the list, while the order data keeps the order in state
        // '9'.
        TestEsApplication.until(0, () -> ((RecyclerView) list.findViewById(rv)).getAdapter().getItemCount() == 0);
        assertEquals('9', orders('C').get(0).getOrderState());

        // The toolbar's first right button opens the triggered list, which holds the one stop
        // order, now deleted.
        click(list, R.id.toolbar_right_first);
        EsTriggeredStopLPOrderActivity triggered = started(EsTriggeredStopLPOrderActivity.class);
        assertEquals(1, ((RecyclerView) triggered.findViewById(rv)).getAdapter().getItemCount());
    }

    @Test
    public void positionStopLossAndStopLossOnOpenTrigger() throws Exception {
        buy(2);
        // the stop button of the position on the trade tab
        TestEsApplication.clear(TradeInstance.class, "instance");
        // Posted as sticky, so the main activity launched next still receives it even though it
        // subscribes after the post.
        EventBus.getDefault().postSticky(new EsEventMessage.Builder(35).setSender(11).buildEvent());
        EsMainActivity main = launch(EsMainActivity.class, null);
        click(main, com.zenbenia.estar.R.id.es_main_tab_trade);
        ViewGroup positions = main.findViewById(R.id.recyclerview_trade_position);
        // Positions arrive asynchronously, so the test waits until the list has a row before
        // tapping it.
        TestEsApplication.until(0, () -> positions.getChildCount() > 0);
        positions.getChildAt(0).performClick();
        idle();
        positions.getChildAt(0).findViewById(R.id.tv_trade_position_stop_trade).performClick();
        EsPositionStopLossPanelActivity panel = started(EsPositionStopLossPanelActivity.class);
        // The panel fills in the 2 lots just bought as its quantity.
        assertEquals("2", ((TextView) panel.findViewById(R.id.es_position_stop_loss_et_qty)).getText().toString());
        // an empty trigger price sends nothing
        click(panel, R.id.es_position_stop_loss_tv_confirm);
        assertEquals(panel.getString(R.string.es_stop_loss_open_dialog_order_error_price),
                ShadowToast.getTextOfLatestToast());
        assertTrue(orders('C').isEmpty());
        // a long stop at the last price is crossed: it closes the position at market
        synchronized (market) {
            setText(panel, R.id.es_position_stop_loss_et_loss, price(0));
            click(panel, R.id.es_position_stop_loss_tv_confirm);
        }
        // The state 'H', the strategy type 'L' and a zero position together show that the stop
        // fired and closed both lots.
        assertEquals('H', orders('C').get(0).getOrderState());
        assertEquals('L', orders('C').get(0).getStrategyType());
        assertEquals(0, position());

        // stop-loss on open: the dialog's stop goes out with the open order, linked to it
        EsUIApi.startStopLossOPenActivity("klineActivity", CU);
        EsStopLossOpenActivity open = started(EsStopLossOpenActivity.class);
        click(open, R.id.es_activity_stop_loss_open_tv_stop);
        // The stop sent with the open order has its trigger 10 ticks above the last price and its
        // order price 50 ticks below it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.es_stop_loss_open_trigger_price)).setText(price(10));
        ((TextView) dialog.findViewById(R.id.es_stop_loss_open_order_price)).setText(price(-50));
        dialog.findViewById(R.id.es_stop_loss_open_dialog_confirm).performClick();
        setText(open, R.id.es_activity_stop_loss_open_et_price, price(20));
        click(open, R.id.es_activity_stop_loss_open_tv_buy);
        OrderData stop = orders('C').get(0);
        // Takes the first ordinary order whose offset is 'O'; get throws if there is none.
        OrderData parent = orders('\0').stream().filter(o -> o.getOffset() == 'O').findFirst().get();
        // The parent order number ties the stop to the open order it went out with.
        assertEquals(parent.getOrderNo(), stop.getParentOrderNo());
        assertEquals('O', stop.getStrategyType());
        assertEquals('H', stop.getOrderState());
        // The stop fired after the open order filled, so the position is flat again.
        assertEquals(0, position());
    }

    @Test
    public void conditionalOrderTriggersAndIsListed() throws Exception {
        // the K-line screen's condition button
        EsUIApi.startEsStrategyActivity("klineActivity", CU);
        EsStrategyActivity strategy = started(EsStrategyActivity.class);
        // An empty trigger price only shows the error toast.
        setText(strategy, R.id.et_strategy_price_trigger_price, "");
        click(strategy, R.id.trade_strategy_button_buy);
        assertEquals(strategy.getString(R.string.es_stop_loss_open_dialog_order_error_price),
                ShadowToast.getTextOfLatestToast());

        // last >= trigger at the last price: triggers at once and buys
        synchronized (market) {
            setText(strategy, R.id.et_strategy_price_trigger_price, price(0));
            setText(strategy, R.id.et_strategy_condition_order_fixed_price, price(20));
            click(strategy, R.id.trade_strategy_button_buy);
            confirmDialog();
        }
        assertEquals('H', orders('C').get(0).getOrderState());
        // The condition was met at once and bought 1 lot.
        assertEquals(1, position());
        // one that waits for the price to rise 500 ticks
        setText(strategy, R.id.et_strategy_price_trigger_price, price(500));
        click(strategy, R.id.trade_strategy_button_buy);
        confirmDialog();

        EsConditionalOrderActivity list = open(null,
                R.id.es_fragment_login_rl_condition_order, EsConditionalOrderActivity.class);
        RecyclerView rv = list.findViewById(R.id.es_activity_stop_lp_rv_order);
        // Only the waiting order is in this list; the one already triggered appears under the
        // toolbar's triggered list.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals('3', orders('C').get(0).getOrderState());
        click(list, R.id.toolbar_right_first);
        EsTriggeredConditionalOrderActivity triggered = started(EsTriggeredConditionalOrderActivity.class);
        assertEquals(1, ((RecyclerView) triggered.findViewById(R.id.es_activity_stop_lp_rv_order))
                .getAdapter().getItemCount());
    }

    @Test
    public void priceWarningIsSetAndTriggered() throws Exception {
        EsPriceWarningActivity warnings = open(null,
                R.id.es_fragment_login_rl_price_warn, EsPriceWarningActivity.class);
        RecyclerView monitoring = warnings.findViewById(R.id.es_activity_stop_lp_rv_order);
        // The list may already hold warnings, so later counts are compared with this starting
        // count.
        int before = monitoring.getAdapter().getItemCount();
        // one that waits for a rise of 500 ticks: the conditions left out are neither shown nor
        // watched
        EsPriceWarnEditActivity edit = addWarning(warnings);
        String high = price(500);
        setText(edit, R.id.es_activity_price_warn_edit_et_price_max, high);
        click(edit, R.id.es_activity_price_warn_edit_tv_confirm);
        // The confirm dialog lists the title, the contract, and the one condition with its price
        // in the commodity's format, followed by the buttons. The minimum price left empty does
        // not appear.
        assertEquals("[Price alerts, Copper 2409 Price rises to "
                + EsDataApi.formatPrice(cu.getCommodity(), Double.parseDouble(high))
                + ", Cancel, OK]", EsScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        confirmDialog();
        // The new warning is added asynchronously, so the count is polled.
        TestEsApplication.until(0, () -> monitoring.getAdapter().getItemCount() == before + 1);
        // one at the last price: triggered at once
        edit = addWarning(warnings);
        synchronized (market) {
            setText(edit, R.id.es_activity_price_warn_edit_et_price_min, price(0));
            click(edit, R.id.es_activity_price_warn_edit_tv_confirm);
            confirmDialog();
        }
        // The newest warning is the last in getMonitorOrder. It is in state 'T', and the
        // monitoring count stays at before + 1 because a triggered warning is not added there.
        MonitorOrder monitor = EsDataApi.getMonitorOrder().get(EsDataApi.getMonitorOrder().size() - 1);
        assertEquals('T', monitor.getState());
        assertEquals(before + 1, monitoring.getAdapter().getItemCount());
        click(warnings, R.id.toolbar_right_first);
        EsTriggeredPriceWarningActivity triggered = started(EsTriggeredPriceWarningActivity.class);
        RecyclerView rv = triggered.findViewById(R.id.es_activity_stop_lp_rv_order);
        assertTrue(rv.getAdapter().getItemCount() >= 1);
    }

    /**
     * The price-warning edit screen, with the contract that the contract search answers.
     */
    private EsPriceWarnEditActivity addWarning(Activity warnings) throws InterruptedException {
        // The toolbar's second right button opens the edit screen.
        click(warnings, R.id.toolbar_right_second);
        EsPriceWarnEditActivity edit = started(EsPriceWarnEditActivity.class);
        // Posts the event the contract search sends, with the contract key and the edit screen's
        // tag, so copper is chosen on the edit screen.
        EventBus.getDefault().post(new EsEventMessage(6, 10, CU, "priceWarnEditActivity"));
        return edit;
    }

    @Test
    public void tradeLogListsTheLoginEachOrderStateAndTheLogoutAndSharesThem() throws Exception {
        // the launcher's network service logs the trade events
        Activity main = launch(EsMainActivity.class, null);
        // The service is built from the intent the main activity started, and create runs its
        // onCreate. From then on it writes login, order and disconnect entries to the trade log.
        Robolectric.buildService(NetEventService.class, shadowOf(main).getNextStartedService()).create();
        buy(2);
        InsertOrder order = EsInsertOrderHelper.defaultOrder(RuntimeEnvironment.getApplication(), "ES",
                user, ADDR, CU);
        order.setDirect('B');
        // A buy 100 ticks below the last price does not fill and stays queued in state '4'.
        order.setOrderPrice(price(-100));
        order.setOrderQty(BigInteger.ONE);
        EsDataApi.openTradeOrder(order);
        click(main, com.zenbenia.estar.R.id.es_main_tab_setting);
        Activity about = open(main, R.id.es_fragment_login_rl_about_trade, EsTradeAboutActivity.class);
        // Each queued order is cancelled through the helper and its dialog confirmed, which gives
        // the log a cancelled entry in state '9'.
        for (OrderData queued : orders('\0')) {
            if (queued.getOrderState() == '4') {
                EsInsertOrderHelper.cancelOrder(about, queued);
                idle();
                confirmDialog();
            }
        }
        EsLoginAccountData.LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        EsUIApi.startAccountDetailActivity(about, account);
        Activity detail = started(EsAccountDetailActivity.class);
        click(detail, R.id.tv_account_detail_logout);
        confirmDialog();
        // Polls the stored log until the entry written on disconnect appears, carrying that text
        // in its contract name field.
        TestEsApplication.until(0, () -> EsTradeLogSData.getInstance().readTradeLog("ES", user).stream()
                .anyMatch(info -> "交易断开".equals(info.getContractName())));

        // logged in again, the log lists the day's actions
        TestEsApplication.login(user);
        Activity log = open(about, R.id.activity_es_trade_about_rl_trade_log, EsTradeLogActivity.class);
        List<String> rows = new ArrayList<>();
        RecyclerView list = log.findViewById(R.id.es_activity_trade_log_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View entry = row(log, R.id.es_activity_trade_log_list, i);
            // Each row reads as contract, then a space, then info. Event rows have empty info, so
            // they read as the event text followed by a space, which matches the array entries
            // below.
            rows.add(((TextView) entry.findViewById(R.id.es_item_trade_log_tv_contract)).getText() + " "
                    + ((TextView) entry.findViewById(R.id.es_item_trade_log_tv_info)).getText());
        }
        // The trailing newline makes every row, including the last, end with "\n", which the state
        // check relies on.
        String text = String.join("\n", rows) + "\n";
        for (String event : new String[]{"登录成功 ", "登出成功 ", "交易断开 "}) {
            assertTrue(text, rows.contains(event));
        }
        // queued, filled and cancelled
        for (char state : new char[]{'4', '6', '9'}) {
            // An order row's info ends with ":" and the state text that EstarTransformation gives
            // for that state, so each of queued, filled and cancelled must appear at the end of
            // some row.
            assertTrue(text, text.contains(":" + EstarTransformation.OrderState2String(log, state, '\0') + "\n"));
        }
        // The share button starts a chooser that wraps a text intent. Its text must contain the
        // contract key.
        click(log, R.id.toolbar_right_first);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT).contains(CU));
    }
}
