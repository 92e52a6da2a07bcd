/*
 * Drives the trade board's workflows through the launcher under Robolectric, reading results as
 * flattened screen text from EsScreen.texts. setUp holds the server market still, resets the
 * TradeInstance singleton, seeds the favourites with two copper months, logs in a fresh user,
 * builds the main activity and opens the trade tab, in that order. Helpers press the custom
 * contract, lots and price keyboards and confirm dialogs by view id. waitUntil polls wherever the
 * lists change only after the trade side answers. The favourites, TradeInstance, net state and
 * ButtonUtils refresh times are static state shared across tests, so setUp and tearDown reset
 * them.
 */
package com.zenbenia.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.util.ButtonUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The trade board's jobs, from the launcher's trade tab, behind the licence check and a login
 * against the stand-in trade server. The stand-in's market is held still, so that orders go in at
 * the prices the board shows and fill or wait as the test expects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EsTradeJobsTest {
    /**
     * First favourite added in setUp, so the contract keyboard lists it at index 0, which
     * selectContract() relies on.
     */
    private static final String CU = "SHFE|F|CU|2409";
    private org.robolectric.android.controller.ActivityController<EsMainActivity> controller;
    private EsMainActivity activity;
    private EsLoginAccountData.LoginAccount account;

    @Before
    public void setUp() {
        // Set before the board is built, so every quote the board reads comes from the held
        // market.
        com.star.mobile.StarServer.holdMarket(true);
        // Clears TradeInstance's static "instance" field, so contract, lots, price type and
        // covered state set by an earlier test do not carry over.
        TestEsApplication.clear(TradeInstance.class, "instance");
        // init must come before the adds; the add order fixes the keyboard order, with 2409 at
        // index 0 and 2410 at index 1, so a contract added later in a test sits at index 2.
        EsFavoriteListData.getInstance().init(RuntimeEnvironment.getApplication());
        EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract(CU), false);
        EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract("SHFE|F|CU|2410"), false);
        // The nanoTime suffix gives each test its own user number, so positions and orders left by
        // earlier tests in the same run are not listed.
        account = login("u" + System.nanoTime());
        controller = Robolectric.buildActivity(EsMainActivity.class).setup();
        activity = controller.get();
        // Opening the trade tab attaches EsTradeFragment, whose view find() searches first.
        activity.findViewById(com.zenbenia.estar.R.id.es_main_tab_trade).performClick();
        idle();
    }

    /**
     * The launcher goes away with its trade tab and the net state and favourites with it; the
     * refresh window is static and the clock starts again with each test.
     */
    @After
    public void tearDown() throws Exception {
        // The launcher is taken through pause, stop and destroy, so its trade board is torn down
        // before the static state below is cleared.
        controller.pause().stop().destroy();
        EsFavoriteListData.getInstance().clearFavorite();
        TestEsApplication.clear(EsNetStateNotification.class, "instance");
        // setAccessible is needed to read this field of ButtonUtils; get(null) reads it as a
        // static field and the SparseArray is emptied in place.
        java.lang.reflect.Field times = ButtonUtils.class.getDeclaredField("sLastRefreshTimes");
        times.setAccessible(true);
        ((android.util.SparseArray<?>) times.get(null)).clear();
    }

    /**
     * Logs in as the login screen does and tells the trade board.
     */
    static EsLoginAccountData.LoginAccount login(String userNo) {
        // Both events are sticky, so the trade fragment still receives them when it registers
        // later, as in setUp, where login runs before the activity is built.
        EsLoginAccountData.LoginAccount account = TestEsApplication.login(userNo);
        EventBus.getDefault().postSticky(new EsEventMessage.Builder(34).setSender(11).buildEvent());
        EventBus.getDefault().postSticky(new EsEventMessage.Builder(35).setSender(11).buildEvent());
        return account;
    }

    /**
     * Called after each simulated tap, so that work the tap scheduled has run before the test
     * reads dialogs or views.
     */
    static void idle() {
        TestEsApplication.settle();
    }

    /**
     * Used after order actions, where the positions and order lists change only once the trade
     * side has responded, unlike idle(), which settles once.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        TestEsApplication.until(50, condition);
    }

    /**
     * Index 0 is CU, the 2409 copper contract.
     */
    private void selectContract() {
        selectContract(0);
    }

    private void selectContract(int index) {
        // Opens the contract keyboard dialog; idle lets it show before
        // ShadowDialog.getLatestDialog reads it.
        find(R.id.et_trade_contract).performClick();
        idle();
        ((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.es_multi_select_keyboard_grid))
                .performItemClick(null, index, index);
        idle();
    }

    private void setLots(String lots) {
        // keyBack is pressed once before typing, so the lots value already shown (1 after a
        // contract is picked) does not stay in front of the typed digits.
        find(R.id.et_trade_lots).performClick();
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        keyboard.findViewById(R.id.button_trade_lots_keyboard_keyBack).performClick();
        for (char key : lots.toCharArray()) {
            // The digit's offset from '0' indexes KEYS, e.g. '2' - '0' = 2 gives key2; only digits
            // 0 to 3 are mapped, so a lots string must use those.
            keyboard.findViewById(KEYS[key - '0']).performClick();
        }
    }

    private static final int[] KEYS = {R.id.button_trade_lots_keyboard_key0,
            R.id.button_trade_lots_keyboard_key1, R.id.button_trade_lots_keyboard_key2,
            R.id.button_trade_lots_keyboard_key3};

    /**
     * Confirms the latest dialog and returns its text.
     */
    static String confirm() {
        // The text is taken before the confirm click, while the dialog's views still show what was
        // asked, and is returned so callers can check the order summary.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String text = EsScreen.texts(dialog.getWindow().getDecorView()).toString();
        dialog.findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        idle();
        return text;
    }

    private void typePrice(String price) {
        // The price keyboard gets no back press here, so callers rely on typed keys alone; '.'
        // goes to the point key and each digit to PRICE_KEYS, e.g. "72000" presses 7, 2, 0, 0, 0.
        find(R.id.et_trade_price).performClick();
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char key : price.toCharArray()) {
            keyboard.findViewById(key == '.' ? R.id.button_trade_keyboard_keyPoint : PRICE_KEYS[key - '0']).performClick();
        }
        idle();
    }

    /**
     * Indexed by digit value, key0 to key9, for both typePrice and the modify dialog's keyboard.
     */
    private static final int[] PRICE_KEYS = {R.id.button_trade_keyboard_key0,
            R.id.button_trade_keyboard_key1, R.id.button_trade_keyboard_key2,
            R.id.button_trade_keyboard_key3, R.id.button_trade_keyboard_key4,
            R.id.button_trade_keyboard_key5, R.id.button_trade_keyboard_key6,
            R.id.button_trade_keyboard_key7, R.id.button_trade_keyboard_key8,
            R.id.button_trade_keyboard_key9};

    /**
     * Buys or sells at the three-key price and confirms.
     */
    private void order(int key, String lots) {
        // Sets lots, presses the side button, then confirms; the price is whatever the board holds
        // at that moment, the last price or one typed with typePrice.
        setLots(lots);
        find(key).performClick();
        confirm();
    }

    private static TextView ladderCell(android.view.ViewGroup rows, String price, int column) {
        // Column indexes map to ids: 0 buy working, 1 bid, 2 price, 3 ask, 4 sell working; the
        // tests read column 0 and tap 1 to buy and 3 to sell.
        int[] ids = {R.id.tv_click_order_buy_working, R.id.tv_click_order_bid, R.id.tv_click_order_price,
                R.id.tv_click_order_ask, R.id.tv_click_order_sell_working};
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView cell = rows.getChildAt(i).findViewById(R.id.tv_click_order_price);
            // The match is exact string equality, so callers format the price with formatPrice for
            // the contract's commodity, as the ladder shows it; with no match every row's text
            // goes into the error.
            if (cell.getText().toString().equals(price)) {
                return rows.getChildAt(i).findViewById(ids[column]);
            }
        }
        throw new AssertionError(price + " not in " + EsScreen.texts(rows));
    }

    private View row(int list, int index) {
        // The children are the rows currently laid out; the tall w400dp-h1400dp screen in @Config
        // gives room for the rows these tests create.
        return ((android.view.ViewGroup) find(list)).getChildAt(index);
    }

    private void clickRow(int list, String text) {
        android.view.ViewGroup group = find(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Clicks the first row whose flattened text contains the string, so a search text that
            // also appears in an earlier row picks that row instead.
            if (EsScreen.texts(group.getChildAt(i)).toString().contains(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + EsScreen.texts(group));
    }

    /**
     * Taps the list row showing the text and returns the tool bar popup it opens.
     */
    private View tapRow(int list, String text) throws InterruptedException {
        // The current popup is kept by reference, so the wait ends only once a different popup
        // window has been opened by the row click.
        android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(list, text);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private String listTexts(int id) {
        // The flattened list reads like "[Copper 2409, Long, ...]", which is why tests use
        // startsWith("[Copper") and equals("[]") for an empty list.
        String texts = EsScreen.texts(find(id)).toString();
        return texts;
    }

    private <T extends View> T find(int id) {
        // The first EsTradeFragment's view is searched and its result returned even if null; the
        // activity tree is used only when no such fragment is attached.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EsTradeFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        return activity.findViewById(id);
    }

    @Test
    public void tradeBoardWithContractLotsAndPriceKeyboards() throws Exception {
        TextView title = find(R.id.toolbar_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith(account.getUserNo()));
        // switch to a second account from the title
        EsLoginAccountData.LoginAccount second = login("v" + System.nanoTime());
        // The current account is set back to the first one, so picking the last list entry, which
        // the test takes to be the second login, visibly changes the title.
        EsLoginAccountData.getInstance().setCurrentAccount(account);
        find(R.id.toolbar_ll_title).performClick();
        android.widget.ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.es_new_custom_list_dialog_list);
        accounts.performItemClick(null, accounts.getCount() - 1, 0);
        assertTrue(title.getText().toString().startsWith(second.getUserNo()));

        // a contract from the search screen is taken when the board comes back
        EventBus.getDefault().post(new EsEventMessage.Builder(10).setSender(6).setData("EsTradeFragment")
                .setContent("SHFE|F|AU|2412").buildEvent());
        // The event is posted while the board is live; the pause and resume cycle is what makes
        // the board take the contract, shown after idle.
        controller.pause().resume();
        idle();
        assertEquals("Gold 2412", this.<TextView>find(R.id.et_trade_contract).getText().toString());

        // contract from the favourites keyboard
        find(R.id.et_trade_contract).performClick();
        idle();
        android.app.Dialog keyboard = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = keyboard.findViewById(R.id.es_multi_select_keyboard_grid);
        // The grid lists display names in favourite order, so item 0 is the first contract added
        // in setUp.
        assertEquals("Copper 2409", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals("Copper 2409", this.<TextView>find(R.id.et_trade_contract).getText().toString());
        // Picking a contract puts 1 in the lots field.
        assertEquals("1", this.<TextView>find(R.id.et_trade_lots).getText().toString());

        // lots keyboard with the max-open estimate: available / (price * 5 * 10% margin)
        find(R.id.et_trade_lots).performClick();
        android.widget.PopupWindow lots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The regex needs a positive whole number on each side, so a buy or sell estimate of 0
        // fails here.
        assertTrue(EsScreen.texts(lots.getContentView()).get(0).matches("Can open: buy [1-9]\\d*, sell [1-9]\\d*"));
        lots.getContentView().findViewById(R.id.button_trade_lots_keyboard_key3).performClick();
        assertEquals("3", this.<TextView>find(R.id.et_trade_lots).getText().toString());
        // The lots key writes through to TradeInstance, so the field and getQty both read 3.
        assertEquals(3, TradeInstance.getInstance().getQty());

        // price keyboard: the last price for both keys, FAK as valid type
        find(R.id.et_trade_price).performClick();
        android.widget.PopupWindow price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        price.getContentView().findViewById(R.id.button_trade_keyboard_keyLatest).performClick();
        price.getContentView().findViewById(R.id.textView_trade_keyboard_FAK).performClick();
        idle();
        assertEquals("Last", this.<TextView>find(R.id.et_trade_price).getText().toString());
        // After the FAK press the valid type is the char '2'.
        assertEquals('2', TradeInstance.getInstance().getValidType());
        // The last price is formatted with the contract's commodity, so it compares as a string
        // with what both trade buttons show.
        String last = EsDataApi.formatPrice(EsDataApi.getQuoteContract(CU).getCommodity(),
                TradeInstance.getInstance().getLastPrice());
        assertEquals(last, this.<com.zenbenia.ui.trade.view.EsTradeButtonPrimal>find(R.id.tradeBtnPrimal_buy).getPrice());
        assertEquals(last, this.<com.zenbenia.ui.trade.view.EsTradeButtonPrimal>find(R.id.tradeBtnPrimal_sell).getPrice());
    }

    @Test
    public void openOrderFromTheThreeKeyPanel() throws Exception {
        selectContract();
        setLots("0");
        find(R.id.tradeBtnPrimal_buy).performClick();
        // With lots set to 0 the buy is refused with a toast and no confirm dialog, so confirm()
        // is not called here.
        assertEquals("Enter the price and quantity", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        setLots("2");
        find(R.id.tradeBtnPrimal_buy).performClick();
        String dialog = confirm();
        // The confirm text names the contract and lots, e.g. "Copper 2409 2 lots".
        assertTrue(dialog, dialog.contains("Copper 2409 2 lots"));
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Copper 2409, Long, 2, 2"));
    }

    @Test
    public void closeCoverPartAndReverse() throws Exception {
        selectContract();
        order(R.id.tradeBtnPrimal_buy, "3");
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Long, 3, 3"));

        // selecting the position puts it on the board; cover 1 of 3
        row(R.id.recyclerview_trade_position, 0).performClick();
        idle();
        order(R.id.tradeBtnPrimal_cover, "1");
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Long, 2, 2"));

        // reverse: the 2 long lots are closed, then 2 short lots opened
        row(R.id.recyclerview_trade_position, 0).performClick();
        idle();
        row(R.id.recyclerview_trade_position, 0).findViewById(R.id.tv_trade_position_list_reversetrade).performClick();
        String dialog = confirm();
        // The reverse dialog names the whole long quantity; after it the list must show 2 short
        // lots for the same contract.
        assertTrue(dialog, dialog.contains("Close all 2 lots of Copper 2409 Long"));
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Short, 2, 2"));

        // cover all from the total row once a second contract is held
        selectContract(1);
        order(R.id.tradeBtnPrimal_buy, "1");
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Total (2)"));
        // sorting by direction puts shorts last, then longs last
        find(R.id.rl_trade_position_list_longshort).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).startsWith("[Copper 2410, Long"));
        find(R.id.rl_trade_position_list_longshort).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).startsWith("[Copper 2409, Short"));
        clickRow(R.id.recyclerview_trade_position, "Total (2)");
        idle();
        // The cover button is taken from the third row, after the two position rows, once the
        // total row has been clicked.
        row(R.id.recyclerview_trade_position, 2).findViewById(R.id.tv_trade_position_cover).performClick();
        confirm();
        // every lot is closed or in a working close order
        waitUntil(() -> !listTexts(R.id.recyclerview_trade_position).matches(".*(Long|Short), (\\d+), \\2,.*"));
    }

    @Test
    public void exerciseAbandonAndSelfHedgeOptions() throws Exception {
        // Added third, so the option is at index 2 on the contract keyboard.
        EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract("DCE|O|M|2501C3250"), false);
        selectContract(2);
        order(R.id.tradeBtnPrimal_buy, "2");
        waitUntil(() -> listTexts(R.id.recyclerview_trade_position).contains("Long, 2, 2"));
        // exercise 1, cancel the auto-exercise (DCE), self-hedge 1
        for (int button : new int[]{R.id.es_trade_qty_dialog_confirm, R.id.es_trade_qty_dialog_second_button}) {
            row(R.id.recyclerview_trade_position, 0).performClick();
            idle();
            row(R.id.recyclerview_trade_position, 0).findViewById(R.id.tv_trade_position_exercise_or_waiver).performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.es_trade_qty_dialog_qty)).setText("1");
            dialog.findViewById(button).performClick();
            idle();
        }
        row(R.id.recyclerview_trade_position, 0).performClick();
        idle();
        row(R.id.recyclerview_trade_position, 0).findViewById(R.id.tv_trade_position_self_hedging).performClick();
        // The self-hedge dialog is confirmed with whatever quantity it shows by default.
        ShadowDialog.getLatestDialog().findViewById(R.id.es_trade_qty_dialog_confirm).performClick();
        // Switches to the order list, where the flattened text must contain the four kinds in
        // exactly this order.
        find(R.id.textView_trade_order).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_order).matches(
                ".*Option self-hedge.*Abandon.*Exercise.*Limit.*"));
    }

    @Test
    public void workingOrdersModifyCancelAndLists() throws Exception {
        selectContract(0);
        typePrice("72000");
        order(R.id.tradeBtnPrimal_buy, "1");
        typePrice("72010");
        order(R.id.tradeBtnPrimal_buy, "1");
        selectContract(1);
        typePrice("72200");
        order(R.id.tradeBtnPrimal_buy, "2");
        find(R.id.textView_trade_parorder).performClick();
        // Three working orders of 1, 1 and 2 lots give "Total (3), 4".
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).contains("Total (3), 4"));

        // sorting by name: first ascending, then descending
        find(R.id.rl_trade_parorder_list_contractName).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).startsWith("[Copper 2409"));
        find(R.id.rl_trade_parorder_list_contractName).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).startsWith("[Copper 2410"));

        // modify 72000 to 71990 through the strategy dialog and the price keyboard
        tapRow(R.id.recyclerview_trade_parorder, "72000").findViewById(R.id.text_view_trade_parOrder_list_changeOrder).performClick();
        idle();
        android.app.Dialog modify = ShadowDialog.getLatestDialog();
        modify.findViewById(R.id.es_strategy_dialog_price).performClick();
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only digits are mapped here; a price with '.' would need the point key that typePrice
        // handles.
        for (char key : "71990".toCharArray()) {
            keyboard.findViewById(PRICE_KEYS[key - '0']).performClick();
        }
        modify.findViewById(R.id.es_strategy_dialog_confirm).performClick();
        idle();
        // The strategy dialog's confirm opens one more confirm dialog, which must be accepted
        // before the modify is sent.
        confirm();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).contains("71990"));

        // cancel one, then cancel all
        tapRow(R.id.recyclerview_trade_parorder, "72200").findViewById(R.id.text_view_trade_parOrder_list_cancelOrder).performClick();
        confirm();
        // Cancelling 72200 leaves the two orders on the first contract.
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).contains("Total (2)"));
        tapRow(R.id.recyclerview_trade_parorder, "Total (2)").findViewById(R.id.text_view_trade_parOrder_list_delete_all_order).performClick();
        confirm();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).equals("[]"));

        find(R.id.textView_trade_order).performClick();
        // Java's split drops trailing empty strings, so a length of 4 means "Cancelled" appears
        // three times, unless the text ends with it.
        waitUntil(() -> listTexts(R.id.recyclerview_trade_order).split("Cancelled").length == 4);
    }

    @Test
    public void stockOrderModifiedInLotsGoesInShares() throws Exception {
        // a stock's dialog shows lots, and the modified order holds 100 shares a lot
        EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract("SSE|T|FUNDS|510050"), false);
        selectContract(2);
        Contract fund = EsDataApi.getQuoteContract("SSE|T|FUNDS|510050");
        // The price is 0.05 below the fund's bid, formatted for its commodity, and the buy is
        // expected to stay in the working list.
        typePrice(EsDataApi.formatPrice(fund.getCommodity(), new com.zenbenia.data.quote.bean.QuoteBetData(fund).getBuyPrice() - 0.05));
        order(R.id.tradeBtnPrimal_buy, "1");
        find(R.id.textView_trade_parorder).performClick();
        waitUntil(() -> listTexts(R.id.recyclerview_trade_parorder).contains("50ETF"));
        tapRow(R.id.recyclerview_trade_parorder, "50ETF").findViewById(R.id.text_view_trade_parOrder_list_changeOrder).performClick();
        idle();
        android.app.Dialog modify = ShadowDialog.getLatestDialog();
        // The strategy dialog shows the stock order's quantity in lots, 1 here.
        assertEquals("1", ((TextView) modify.findViewById(R.id.es_strategy_dialog_qty)).getText().toString());
        ((TextView) modify.findViewById(R.id.es_strategy_dialog_qty)).setText("2");
        modify.findViewById(R.id.es_strategy_dialog_confirm).performClick();
        idle();
        assertTrue(confirm().contains(" 2 lots "));
        // Two lots at 100 shares a lot: the first order returned must hold 200.
        waitUntil(() -> EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo(),
                '\0', '\0', "", -1, true).get(0).getOrderQty().intValue() == 200);
    }

    @Test
    public void coveredModeAndLockForEtfOptions() throws Exception {
        EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract("SSE|O|510050|2409C2.6"), false);
        selectContract(2);
        // The covered row is visible once the ETF option is selected.
        assertEquals(View.VISIBLE, find(R.id.liner_layout_trade_covered).getVisibility());

        // covered mode: the tip is confirmed and the keys buy and sell to close
        find(R.id.es_trade_view_covered_switch).performClick();
        confirm();
        // The buy button's second text line changes once covered mode is on; polled because it
        // follows the confirm.
        waitUntil(() -> "Buy to close".equals(EsScreen.texts(find(R.id.tradeBtnPrimal_buy)).get(1)));
        assertTrue(TradeInstance.getInstance().getIsCovered());

        // lock 10, then unlock 4 of them
        TextView locked = find(R.id.es_trade_view_locked_number_tv);
        locked.performClick();
        // Locking 10 and then unlocking 4 leaves 10 - 4 = 6 shown.
        lockDialog(true, "10");
        waitUntil(() -> "10".equals(locked.getText().toString()));
        locked.performClick();
        lockDialog(false, "4");
        waitUntil(() -> "6".equals(locked.getText().toString()));
    }

    private static void lockDialog(boolean lock, String qty) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The first option locks and the second unlocks; the quantity is typed before the confirm
        // press.
        dialog.findViewById(lock ? R.id.es_trade_qty_dialog_first : R.id.es_trade_qty_dialog_second).performClick();
        ((TextView) dialog.findViewById(R.id.es_trade_qty_dialog_qty)).setText(qty);
        dialog.findViewById(R.id.es_trade_qty_dialog_confirm).performClick();
    }

    @Test
    public void moneyBarAndDetailWithCurrencyChoice() throws Exception {
        // The freshly logged-in account shows 1000000.0 for both equity and available, with a
        // 0.00% risk ratio.
        waitUntil(() -> EsScreen.texts(find(R.id.linear_layout_trade_money_info)).toString()
                .equals("[Equity, 1000000.0, Available, 1000000.0, Risk ratio, 0.00%]"));

        find(R.id.linear_layout_trade_money_info).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        EsTradeMoneyDetailActivity detail = Robolectric.buildActivity(EsTradeMoneyDetailActivity.class, intent)
                .setup().get();
        idle();
        android.view.ViewGroup list = detail.findViewById(R.id.listView_trade_money_detail);
        assertTrue(EsScreen.texts(list).toString().contains("Currency, Total_Base, Account value, 1000000.00"));

        // the currency row opens the currency choice; the chosen currency comes back as result 101
        list.getChildAt(1).findViewById(R.id.ll_trade_money).performClick();
        // Robolectric does not pass a result from one built activity to another, so the chooser's
        // result code and intent are handed to the detail screen with receiveResult.
        android.content.Intent choose = shadowOf(detail).getNextStartedActivityForResult().intent;
        com.zenbenia.ui.login.EsChooseCurrentNoActivity chooser = Robolectric.buildActivity(
                com.zenbenia.ui.login.EsChooseCurrentNoActivity.class, choose).setup().get();
        android.widget.ListView currencies = chooser.findViewById(R.id.listView_choose_currency_no);
        // Item 1 is "CNY_CNY"; after choosing it the account's currency number reads "CNY".
        assertEquals("CNY_CNY", currencies.getAdapter().getItem(1));
        currencies.performItemClick(null, 1, 1);
        shadowOf(detail).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();
        assertTrue(EsScreen.texts(list).toString().contains("Currency, CNY_CNY, Account value, 1000000.00"));
        assertEquals("CNY", account.getCurrencyNo());
    }

    @Test
    public void clickOrderLadder() throws Exception {
        selectContract();
        find(R.id.toolbar_left_first).performClick();
        com.zenbenia.ui.trade.point.EsTradeClickOrderActivity ladder = Robolectric.buildActivity(
                com.zenbenia.ui.trade.point.EsTradeClickOrderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        android.view.ViewGroup rows = ladder.findViewById(R.id.es_trade_click_order_customer_list);
        Contract cu = EsDataApi.getQuoteContract(CU);
        // Bid read from the held quote, so ladder prices computed from it exist as rows.
        double bid = new com.zenbenia.data.quote.bean.QuoteBetData(cu).getBuyPrice();

        // buy at two prices below the market; each shows as a working buy on its row
        for (double price : new double[]{bid - 50, bid - 60}) {
            ladderCell(rows, EsDataApi.formatPrice(cu.getCommodity(), price), 1).performClick();
            confirm();
        }
        String low = EsDataApi.formatPrice(cu.getCommodity(), bid - 50);
        // Column 0 of the bid - 50 row shows 1 working buy lot.
        waitUntil(() -> "1".equals(ladderCell(rows, low, 0).getText().toString()));
        TextView cancelBuys = ladder.findViewById(R.id.tv_es_trade_click_order_cancel_buy);
        waitUntil(() -> cancelBuys.getText().toString().equals("Cancel buys (2)"));

        // cancel at one price, then all buys
        ladderCell(rows, low, 0).performClick();
        confirm();
        waitUntil(() -> cancelBuys.getText().toString().equals("Cancel buys (1)"));
        cancelBuys.performClick();
        confirm();
        waitUntil(() -> cancelBuys.getText().toString().equals("Cancel buys (0)"));

        // a sell below the market fills at once and shows as a short position
        ladderCell(rows, low, 3).performClick();
        confirm();
        TextView shortQty = ladder.findViewById(R.id.tv_es_trade_click_order_short_qty);
        waitUntil(() -> shortQty.getText().toString().equals("1"));

        // centring on the last price is switched off and on again
        TextView centre = ladder.findViewById(R.id.tv_es_trade_click_order_last);
        // Each tap on the last-price control toggles centring, between "Manual" and "Last price".
        ladder.findViewById(R.id.ll_es_trade_click_order_last).performClick();
        assertEquals("Manual", centre.getText().toString());
        ladder.findViewById(R.id.ll_es_trade_click_order_last).performClick();
        assertEquals("Last price", centre.getText().toString());

        // buying 3 against the short 1 closes it and opens 2 long
        ((TextView) ladder.findViewById(R.id.et_trade_click_order_lots)).setText("3");
        double ask = new com.zenbenia.data.quote.bean.QuoteBetData(cu).getSellPrice();
        // Buying 3 at ask + 50 is expected to close the 1 short and leave 2 long, checked by
        // waiting for 2 long and 0 short.
        ladderCell(rows, EsDataApi.formatPrice(cu.getCommodity(), ask + 50), 1).performClick();
        confirm();
        TextView longQty = ladder.findViewById(R.id.tv_es_trade_click_order_long_qty);
        waitUntil(() -> longQty.getText().toString().equals("2") && shortQty.getText().toString().equals("0"));
    }
}
