/*
 * Covers the favourites tab of the main screen. The first test walks it from empty (the add button
 * opens search) to a list of three, sorts by the header twice, follows the toolbar popup's second
 * item to login, removes a row and taps trade. The second adds fifteen contracts, sorts by falling
 * change, waits for live quotes to reorder the rows, then holds prices and checks the order and
 * that a moved row trades the contract it shows. names() reads the row names from the
 * RecyclerView, and nextScreen() runs pending main-thread work before reading the started intent.
 */
package com.zenbenia.ui.quote.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.star.mobile.StarServer;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.quote.EsQuoteFragmentTest;
import com.zenbenia.ui.quote.SortQuoteActivityTest;
import com.zenbenia.ui.quote.search.EsSearchActivity;
import com.zenbenia.ui.trade.TradeInstance;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EsFavoriteFragmentTest {

    /**
     * Each name ends with ';', so split(";") returns just the names, as String.split drops the
     * trailing empty string.
     */
    private static String names(RecyclerView rows) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.append(((TextView) EsQuoteFragmentTest.row(rows, i).findViewById(R.id.tv_quote_contractName)).getText()).append(';');
        }
        return names.toString();
    }

    private static String nextScreen() {
        // The clicks post their work, so the main looper is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsAddButtonThenTheListWhoseHeaderSortsAndRowsRemoveOrTrade() {
        ActivityController<EsMainActivity> main = EsQuoteFragmentTest.start();
        EsMainActivity activity = main.get();
        activity.findViewById(R.id.es_main_tab_favorite).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_contract).getVisibility());
        activity.findViewById(R.id.es_quote_fragment_favorite_tv_add_favorite).performClick();
        assertEquals(EsSearchActivity.class.getName(), nextScreen());

        String[] contracts = {"CFFEX|F|IF|2409", "SHFE|F|CU|2409", "DCE|F|M|2501"};
        for (String no : contracts) {
            EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract(no), false);
        }
        // Leaving and reopening the tab makes it show the favourites added straight to the
        // singleton.
        activity.findViewById(R.id.es_main_tab_quote).performClick();
        activity.findViewById(R.id.es_main_tab_favorite).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_favorite_list);
        assertEquals("CSI 300 2409;Copper 2409;Soybean meal 2501;", names(rows));

        // 表头：默认 -> 涨幅降序 -> 涨幅升序 (the favourites' own header; the quote tab has one of the same id)
        StarServer.holdMarket(true);
        TestEsApplication.settle();
        View header = ((View) rows.getParent()).findViewById(R.id.es_quote_header_sort_ll);
        // Draining the looper between the two clicks lets the first sort finish before the second
        // click acts.
        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        header.performClick();
        String[] sorted = names(rows).split(";");
        // Rows show only names, so contracts are looked up by name to compute their change.
        Map<String, Contract> byName = new HashMap<>();
        for (String no : contracts) {
            byName.put(EsDataApi.getQuoteContract(no).getContractName(), EsDataApi.getQuoteContract(no));
        }
        for (int i = 0; i + 1 < sorted.length; i++) {
            double next = SortQuoteActivityTest.change(byName.get(sorted[i + 1]));
            // rising change; rows without a change go last
            assertTrue(names(rows), SortQuoteActivityTest.change(byName.get(sorted[i])) <= next || next == 0);
        }

        // "+"：没有交易账户时导入持仓先登录
        activity.findViewById(R.id.favorite_base_toolbar).findViewById(R.id.toolbar_right_second).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.es_custom_popup_window_items);
        // The popup is read from the application shadow's latest window; its item at index 1 is
        // the one whose tap must open login.
        items.getChildAt(1).performClick();
        assertEquals(EsLoginActivity.class.getName(), nextScreen());

        // On a favourites row the favourite icon removes the contract, so both the singleton and
        // the adapter drop from three to two.
        EsQuoteFragmentTest.row(rows, 0).findViewById(R.id.es_quote_item_list_quote_add_favorite).performClick();
        assertEquals(2, EsFavoriteListData.getInstance().getFavoriteContractArrayList().size());
        assertEquals(2, rows.getAdapter().getItemCount());
        EsQuoteFragmentTest.row(rows, 0).findViewById(R.id.es_quote_item_list_quote_tv_go_trade).performClick();
        assertTrue(activity.findViewById(R.id.es_main_tab_trade).isSelected());
        // no account: the trade board sends the host back (event 51)
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.es_main_tab_favorite).isSelected());
        main.destroy();
    }

    /** futures and options whose changes cross now and then (options move many times faster) */
    private static final String[] MOVERS = {"CFFEX|F|IF|2409", "SHFE|F|CU|2409", "SHFE|F|CU|2410",
            "DCE|F|M|2409", "DCE|F|M|2501", "SHFE|F|AU|2412", "SSE|T|FUNDS|510050", "SHFE|O|CU|2409C76000",
            "SHFE|O|CU|2409P76000", "SHFE|O|CU|2409C78000", "DCE|O|M|2501C3250", "DCE|O|M|2501P3250",
            "DCE|O|M|2501C3400", "SSE|O|510050|2409C2.6", "SSE|O|510050|2409P2.6"};

    @Test
    public void quoteUpdatesMoveRowsByChangeAndEachRowTradesTheContractItShows() throws InterruptedException {
        // sorted by change, quote updates move rows: they stay in order of change and a moved row trades what it shows
        ActivityController<EsMainActivity> main = EsQuoteFragmentTest.start();
        EsMainActivity activity = main.get();
        Map<String, Contract> byName = new HashMap<>();
        for (String no : MOVERS) {
            byName.put(EsDataApi.getQuoteContract(no).getContractName(), EsDataApi.getQuoteContract(no));
            EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract(no), false);
        }
        activity.findViewById(R.id.es_main_tab_favorite).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_favorite_list);
        TestEsApplication.settle();
        // the favourites' own header (the quote tab has one of the same id): change, falling
        ((View) rows.getParent()).findViewById(R.id.es_quote_header_sort_ll).performClick();
        // Snapshot of the order right after the sort, compared with later reads.
        String sorted = names(rows);
        // Waits until the row texts differ from the snapshot, that is until quote updates have
        // moved rows.
        TestEsApplication.until(100, () -> !names(rows).equals(sorted));
        // Prices then stop, so the checked order and the changes computed below cannot drift
        // apart.
        StarServer.holdMarket(true);
        TestEsApplication.settle();
        String[] shown = names(rows).split(";");
        for (int i = 0; i + 1 < shown.length; i++) {
            double next = SortQuoteActivityTest.change(byName.get(shown[i + 1]));
            // rows without a change go last
            assertTrue("out of order by change: " + names(rows),
                    SortQuoteActivityTest.change(byName.get(shown[i])) >= next || next == 0);
        }
        // the first row whose contract differs from the full sort's
        int moved = 0;
        // Finds the first position where the current and snapshot orders differ; with "A;B;C" then
        // "A;C;B" it stops at 1, and it stops at the last row if no earlier row differs.
        while (moved + 1 < shown.length && shown[moved].equals(sorted.split(";")[moved])) {
            moved++;
        }
        EsQuoteFragmentTest.row(rows, moved).findViewById(R.id.es_quote_item_list_quote_tv_go_trade).performClick();
        // The trade button of that row must select the contract whose name the row now shows.
        assertEquals(shown[moved],
                EsDataApi.getQuoteContract(TradeInstance.getInstance().getTradeContractNo()).getContractName());
        main.destroy();
    }
}
