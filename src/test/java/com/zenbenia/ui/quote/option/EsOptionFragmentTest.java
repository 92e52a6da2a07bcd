/*
 * Robolectric tests for the option tab of EsMainActivity, driven through its real views. setUp
 * builds the activity, clicks the option tab and keeps the option fragment's root view. Helpers
 * read row text from the call, strike and put RecyclerViews and from the header. They also wait
 * for the next started activity by alternating shadow lookups, simulated looper time and real
 * sleeps. The tests check the T-quote after a series change, live row updates, K-line intents,
 * header alignment while scrolling, the untraded-option popup and a tactic's path through login to
 * placed orders.
 */
package com.zenbenia.ui.quote.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.dialog.EsTaticListDialog;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.popupwindow.CustomOptionPopupWindow;
import com.zenbenia.ui.quote.kline.KLineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The option tab of the launcher: T-quote, the order popup of an untraded option and the tactics.
 */
@RunWith(RobolectricTestRunner.class)
public class EsOptionFragmentTest {

    /**
     * Used for shadow lookups of started activities and popup windows.
     */
    private Application mApp;
    /**
     * Kept so that tearDown and the K-line test can drive the main activity's lifecycle by hand.
     */
    private ActivityController<EsMainActivity> mController;
    private EsMainActivity mActivity;
    // the option tab's view: the other tabs use the same ids
    private View mRoot;

    /**
     * The executor override has to come before the activity is built, because rows bound during
     * the first layout already start their tasks. If no EsOptionFragment is found, mRoot stays
     * null and every helper throws.
     */
    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // the rows fill their quotes in AsyncTasks: run them in place
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mController = Robolectric.buildActivity(EsMainActivity.class).setup();
        mActivity = mController.get();
        // The tab switch posts its fragment work to the main looper, so idle() must run before the
        // fragments are searched.
        mActivity.findViewById(com.zenbenia.estar.R.id.es_main_tab_option).performClick();
        idle();
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EsOptionFragment) {
                mRoot = fragment.getView();
            }
        }
    }

    @After
    public void tearDown() {
        // Resetting ShadowPausedAsyncTask drops the inline executor, so the override does not
        // carry into the next test.
        mController.pause().stop().destroy();
        ShadowPausedAsyncTask.reset();
    }

    private static void idle() {
        // Advances the paused main looper's clock by one second and runs every task due in that
        // window; tasks due later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The next activity started, waiting for it while the stand-in's answers arrive.
     */
    private Intent started() throws InterruptedException {
        // Polls up to 400 times with 50 ms sleeps, roughly 20 s of real time. The idle runs after
        // the lookup, so an intent started during that idle is caught on the next pass.
        // getNextStartedActivity consumes each intent, so repeated calls return starts in order.
        for (int i = 0; i < 400; i++) {
            Intent intent = shadowOf(mApp).getNextStartedActivity();
            idle();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, which would
     * throw here; only visible positions are asked for.
     */
    private View row(int listId, int position) {
        RecyclerView list = mRoot.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> texts(int listId) {
        RecyclerView list = mRoot.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Gives one string per adapter item, each being the row's texts joined by spaces, for
        // example "74000" for a strike row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" ", EsScreen.texts(row(listId, i))));
        }
        return rows;
    }

    private String header() {
        return String.join(" ", EsScreen.texts(mRoot.findViewById(R.id.es_view_option_header)));
    }

    /**
     * The call and put lists are indexed by the strike count, so all three lists must have the
     * same number of rows.
     */
    private void printRows(String title) {
        List<String> calls = texts(R.id.es_rv_option_list);
        List<String> strikes = texts(R.id.es_fragment_option_rv_exercise_price);
        List<String> puts = texts(R.id.es_fragment_option_rv_option_weakness_list);
        System.out.println(title + ": " + header());
        for (int i = 0; i < strikes.size(); i++) {
            System.out.println("  call [" + calls.get(i) + "] strike " + strikes.get(i) + " put [" + puts.get(i) + "]");
        }
    }

    /**
     * Taps the commodity in the strip and the first series of its popup.
     */
    private void chooseSeries(String commodity) {
        // Finds the commodity by its joined row text. The tap shows a popup, which is read back as
        // the application's latest popup window.
        row(R.id.es_rv_quote_commodity_select, texts(R.id.es_rv_quote_commodity_select).indexOf(commodity)).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        ListView series = popup.getContentView().findViewById(R.id.es_lsvMore);
        // Position 0 selects the first series; the null view and id 0 are passed straight to the
        // item click listener.
        series.performItemClick(null, 0, 0);
        idle();
    }

    @Test
    public void tQuoteFollowsCommoditySeriesAndQuotes() throws Exception {
        // On first show the tab holds the copper 2409 series with three strikes.
        assertEquals("[74000, 76000, 78000]", texts(R.id.es_fragment_option_rv_exercise_price).toString());
        assertTrue(header(), header().startsWith("Copper 2409"));
        printRows("T-quote SHFE|O|CU|2409");

        chooseSeries("Soybean meal option");
        assertEquals("[3100, 3250, 3400, 4000]", texts(R.id.es_fragment_option_rv_exercise_price).toString());
        assertTrue(header(), header().startsWith("Soybean meal 2501"));
        assertEquals("2501", ((TextView) mRoot.findViewById(R.id.es_fragment_option_tv_contract_no)).getText());
        printRows("T-quote DCE|O|M|2501");

        // the stand-in trades the in-the-money call with its underlying: its row follows the quotes
        String row = texts(R.id.es_rv_option_list).get(0);
        // Waits at most 150 rounds of 100 ms sleep plus one simulated second, stopping as soon as
        // the first call row's text changes.
        for (int i = 0; i < 150 && row.equals(texts(R.id.es_rv_option_list).get(0)); i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotEquals(row, texts(R.id.es_rv_option_list).get(0));

        // a tap opens the K-line of the call (type 3) or the put (type 4) at its position
        row(R.id.es_fragment_option_rv_option_weakness_list, 2).performClick();
        Intent kline = started();
        // Position 2 is the third strike of the soybean meal series, 3400, on the put side.
        assertEquals(4, kline.getIntExtra("type", -1));
        assertEquals(2, kline.getIntExtra("position", -1));
    }

    @Test
    public void rowsKeepMovingAfterKLineAndBackOnFirstShow() throws Exception {
        // the tab's first show: a call row opens its K-line, Back returns to the T-quote
        row(R.id.es_rv_option_list, 0).performClick();
        Intent intent = started();
        // Mirrors a real transition: the main activity pauses, K-line is created and resumed, then
        // main stops. On Back, K-line pauses, main restarts and resumes, and K-line is stopped and
        // destroyed.
        mController.pause();
        ActivityController<KLineActivity> kline = Robolectric.buildActivity(KLineActivity.class, intent).setup();
        mController.stop();
        kline.pause();
        mController.restart().resume();
        kline.stop().destroy();
        String row = texts(R.id.es_rv_option_list).get(0);
        // The first call row must change again after the return, which shows its updates resume.
        TestEsApplication.until(100, () -> !row.equals(texts(R.id.es_rv_option_list).get(0)));
        System.out.println("Call row 0 after Back: [" + row + "] -> [" + texts(R.id.es_rv_option_list).get(0) + "]");
    }

    @Test
    public void rowsScrollSidewaysUnderTheirHeaders() {
        // the call side opens at its end: Last beside the strike column
        View callLast = mRoot.findViewById(R.id.es_fragment_option_tv_buy_last_price);
        // The call side's Last header ends exactly where the strike column begins.
        assertEquals(x(mRoot.findViewById(R.id.es_fragment_option_rv_exercise_price)), x(callLast) + callLast.getWidth());
        // a sideways scroll of the put side moves the call side back: each header stays over its values
        mRoot.findViewById(R.id.es_fragment_option_hsv_sell).scrollBy(100, 0);
        assertEquals(x(mRoot.findViewById(R.id.es_fragment_option_tv_put_delta)), x(row(
                R.id.es_fragment_option_rv_option_weakness_list, 0).findViewById(R.id.es_item_weakness_list_option_tv_delta)));
        assertEquals(x(callLast), x(row(R.id.es_rv_option_list, 0).findViewById(R.id.es_item_list_option_tv_last_price)));
    }

    /**
     * Returns the left edge in screen coordinates.
     */
    private static int x(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[0];
    }

    @Test
    public void longPressOnUntradedOptionSendsToLoginWithoutAccount() throws Exception {
        chooseSeries("Soybean meal option");
        // a traded option has no popup
        row(R.id.es_rv_option_list, 0).performLongClick();
        // The latest popup can still be the series popup opened by chooseSeries, so the test
        // checks its type rather than null.
        assertFalse(shadowOf(mApp).getLatestPopupWindow() instanceof CustomOptionPopupWindow);

        // the 4000 call has not traded: its long press opens the popup, which asks for a login
        row(R.id.es_rv_option_list, 3).performLongClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        assertTrue(popup instanceof CustomOptionPopupWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.option_popup_window_get_price).performClick();
        // The get-price tap dismisses the popup before the login screen starts.
        assertFalse(popup.isShowing());
        assertEquals(EsLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tacticChosenWithoutAccountLogsInThenShowsAndOrdersItsLegs() throws Exception {
        // The toolbar's second right button opens the tactic list dialog; its detail link starts
        // EsTaticDetailActivity.
        mRoot.findViewById(R.id.toolbar_right_second).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EsTaticListDialog);
        dialog.findViewById(R.id.es_tatic_list_dialog_etv_detail).performClick();
        assertEquals(EsTaticDetailActivity.class.getName(), started().getComponent().getClassName());

        // "Mildly bullish (calls)" with no account: login first (source 3)
        mRoot.findViewById(R.id.toolbar_right_second).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ViewGroup tactics = dialog.findViewById(R.id.es_tatic_list_dialog_ll_tactics);
        // Takes the first child of the third group in the tactic container.
        View tactic = ((ViewGroup) tactics.getChildAt(2)).getChildAt(0);
        assertEquals("Mildly bullish (calls)", String.join(" ", EsScreen.texts(tactic)));
        tactic.performClick();
        Intent loginIntent = started();
        assertEquals(EsLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // Sets the first cloud trade company for "ES"/"ES_Estar_SIM" on the shared login singleton
        // before the login screen is built, so the login goes to that company.
        EsLoginAccountData.getInstance().setmCurrentCloudTradeCompany(
                EsDataApi.getCloudTradeCompanyData("ES", "ES_Estar_SIM").get(0));
        EsLoginActivity login = Robolectric.buildActivity(EsLoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.et_login_userno)).setText("u7");
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText("p7");
        // Ticks the notice box and lets the looper settle before submitting, so the submit sees
        // the box checked.
        login.findViewById(R.id.es_activity_login_ll_notice_check).performClick();
        idle();
        login.findViewById(R.id.tv_login_submit).performClick();

        // after the login the tactic's legs are built and its order screen opens
        Intent orderIntent = started();
        assertEquals(EsTacticOrderActivity.class.getName(), orderIntent.getComponent().getClassName());
        EsTacticOrderActivity order = Robolectric.buildActivity(EsTacticOrderActivity.class, orderIntent).setup().get();
        List<String> texts = EsScreen.texts(order.getWindow().getDecorView());
        System.out.println("Tactic order screen: " + texts);
        // In the order screen's text list, index 2 holds the underlying, 3 the bought leg and 4
        // the sold leg.
        assertTrue(texts.toString(), texts.get(3).startsWith("Buy call SHFE|O|CU|2409C")
                && texts.get(4).startsWith("Sell call SHFE|O|CU|2409C"));
        // the screen follows the quotes of the underlying and the legs
        String underlying = texts.get(2);
        // Same bounded wait as above, re-reading the screen texts on every pass.
        for (int i = 0; i < 150 && underlying.equals(texts.get(2)); i++) {
            Thread.sleep(100);
            idle();
            texts = EsScreen.texts(order.getWindow().getDecorView());
        }
        assertNotEquals(underlying, texts.get(2));
        System.out.println("Tactic order screen after quotes: " + texts);
        // bull call spread on the strike nearest the underlying and the next one (2000 higher):
        // break-even = low strike + net premium, max profit/loss per lot (trade unit 5)
        double low = Double.parseDouble(texts.get(3).replaceAll(".*strike (\\d+).*", "$1"));
        assertEquals(low + 2000, Double.parseDouble(texts.get(4).replaceAll(".*strike (\\d+).*", "$1")), 0);
        double buy = Double.parseDouble(texts.get(3).replaceAll(".*price ", ""));
        double sell = Double.parseDouble(texts.get(4).replaceAll(".*price ", ""));
        assertEquals("Break-even " + (low + buy - sell), texts.get(5));
        assertEquals("Max profit " + (2000 - buy + sell) * 5, texts.get(6));
        assertEquals("Max loss " + (sell - buy) * 5, texts.get(7));

        // both legs are opened at their prices after one confirmation
        order.findViewById(R.id.es_activity_tactic_order_tv_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        List<String> orders = new ArrayList<>();
        // Lists the orders of account u7 on ES_Estar_SIM, passing the other arguments as given, as
        // strings of the form "contract direction qty @ price".
        for (OrderData o : EsDataApi.getOrderData("ES", "u7", "ES_Estar_SIM", '\0', '\0', "", -1, true)) {
            orders.add(o.getContractNo() + " " + o.getDirect() + " " + o.getOrderQty() + " @ " + o.getOrderPrice());
        }
        System.out.println("Tactic orders: " + orders);
        // The (int) casts drop the ".0" so the strike matches the contract number, for example
        // SHFE|O|CU|2409C74000 B 1 @ 1200.0 and SHFE|O|CU|2409C76000 S 1 @ 500.0.
        assertTrue(orders.toString(), orders.contains("SHFE|O|CU|2409C" + (int) low + " B 1 @ " + buy)
                && orders.contains("SHFE|O|CU|2409C" + (int) (low + 2000) + " S 1 @ " + sell));
    }
}
