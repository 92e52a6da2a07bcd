/*
 * Checks the quote board of the main activity under Robolectric. The tests cover that switching
 * plates in the left drawer keeps every shown row receiving market updates, that the sort header
 * follows the one-line-a-row setting, and that the drawers, the header toggle and a row's
 * favourite and trade buttons act on the board. Each test gets a resumed main activity from setUp,
 * which tearDown destroys. Row helpers either force a 720 by 1000 layout (row) or read the rows as
 * the window already laid them out (shown). An update is detected by reading a row once and
 * polling until its text differs from that reading.
 */
package com.zenbenia.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.common.setting.EsSettingFragment;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.trade.TradeInstance;
import com.zenbenia.ui.util.EsSPHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EsQuoteFragmentTest {
    /**
     * Kept so that tearDown can destroy the activity the test used.
     */
    private ActivityController<EsMainActivity> controller;

    /**
     * 启动页(授权之后)：行情页已显示第一个有合约的板块
     */
    public static ActivityController<EsMainActivity> start() {
        ActivityController<EsMainActivity> controller = Robolectric.buildActivity(EsMainActivity.class).setup();
        // Runs the work the start posted on the main looper before the controller is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Before
    public void setUp() {
        controller = start();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * 列表布局后第position行的视图
     */
    public static android.view.View row(RecyclerView list, int position) {
        // Measuring and laying out to 720 by 1000 gives the RecyclerView bounds, so it binds view
        // holders for the rows that fit. A position outside those rows gives a null holder, and
        // itemView then throws.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String volume(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_quote_matchQty)).getText().toString();
    }

    /**
     * 第position行已订阅：市场变动后它的成交量跟着变
     */
    public static void assertUpdates(RecyclerView list, int position) throws InterruptedException {
        // The first reading is kept and then polled through TestEsApplication.until until the
        // volume text differs from it.
        String volume = volume(list, position);
        TestEsApplication.until(100, () -> !volume.equals(volume(list, position)));
    }

    private static void settle(DrawerLayout drawer) {
        // Ten rounds of 100 ms of looper time, each followed by computeScroll, step the drawer's
        // movement forward; isDrawerOpen is read only after this.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    private static void choosePlate(EsMainActivity activity, String name) {
        ListView plates = activity.findViewById(R.id.es_main_left_drawer);
        // Every adapter item whose trimmed text equals name is clicked, not just the first; a name
        // with no match clicks nothing. idle() then runs what the clicks posted.
        for (int i = 0; i < plates.getAdapter().getCount(); i++) {
            if (name.equals(plates.getAdapter().getItem(i).toString().trim())) {
                plates.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 窗口里显示的第position行(不另行布局)
     */
    private static String shown(RecyclerView list, int position) {
        // No new layout is forced, so the row is read exactly as the window placed it, with the
        // texts of its views joined by spaces.
        return String.join(" ", EsScreen.texts(list.findViewHolderForAdapterPosition(position).itemView));
    }

    /**
     * 窗口里显示的每一行(不另行布局)都跟着市场变
     */
    private static void assertShownRowsUpdate(RecyclerView list) throws InterruptedException {
        TestEsApplication.settle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Each row from the first to the last visible position is read once and polled until its
        // whole text changes, so every visible row must update on its own.
        for (int i = layout.findFirstVisibleItemPosition(); i <= layout.findLastVisibleItemPosition(); i++) {
            // A copy of i, because the lambda needs an effectively final value.
            int position = i;
            String row = shown(list, position);
            TestEsApplication.until(100, () -> !row.equals(shown(list, position)));
        }
    }

    @Test
    public void plateSwitchSubscribesEveryRowOfTheNewLayout() throws InterruptedException {
        EsMainActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_quote_list);
        // the start's step 100 ms later lays the rows out on one line each, as a moment later on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 4 rows -> 14 rows, of which the old layout showed none past row 3
        choosePlate(activity, "Options");
        // The first 23 characters of row 6 hold a contract name, a row past the 4 rows of the old
        // plate.
        assertEquals("Soybean meal 2501 C3100", shown(list, 6).substring(0, 23));
        assertShownRowsUpdate(list);
        // dragged to its end, then a plate shorter than the old first shown row
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 15);
            TestEsApplication.settle();
        }
        choosePlate(activity, "SHFE");
        assertEquals(3, list.getAdapter().getItemCount());
        assertShownRowsUpdate(list);
    }

    @Test
    public void sortRowShowsAgainWhenTheListTurnsBackToOneLineARow() {
        EsMainActivity activity = controller.get();
        View sort = ((View) activity.findViewById(R.id.rv_quote_list).getParent())
                .findViewById(R.id.es_quote_header_sort_ll);
        // two lines a row, then one again, each taken up when the tab shows again
        for (boolean single : new boolean[]{false, true}) {
            // commit() writes the setting at once. Switching to favourites and back lets the board
            // take it up, and 100 ms of looper time passes before the sort row is checked: hidden
            // for two lines a row, shown for one.
            EsSPHelper.getSP(activity).edit().putBoolean("IsShowSingle", single).commit();
            activity.findViewById(R.id.es_main_tab_favorite).performClick();
            activity.findViewById(R.id.es_main_tab_quote).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(single, sort.isShown());
        }
    }

    @Test
    public void plateDrawerSwitchesTheBoardWhoseRowsFavouriteAndTrade() throws InterruptedException {
        EsMainActivity activity = controller.get();
        DrawerLayout drawer = activity.findViewById(R.id.es_main_drawer);
        // 右侧抽屉：设置页
        activity.findViewById(R.id.toolbar_right_first).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The right drawer holds the settings fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.es_main_right_drawer)
                instanceof EsSettingFragment);
        drawer.closeDrawers();
        settle(drawer);

        activity.findViewById(R.id.toolbar_left_first).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        choosePlate(activity, "SHFE");
        // Choosing SHFE sets the toolbar title and gives 3 rows, the first named Copper 2409.
        assertEquals("SHFE", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_quote_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Copper 2409", ((TextView) row(list, 0).findViewById(R.id.tv_quote_contractName)).getText().toString());

        // 表头在涨跌和涨幅之间切换
        activity.findViewById(R.id.es_quote_header_single_rl_up_and_down).performClick();
        assertEquals("Change", ((TextView) activity.findViewById(R.id.es_quote_header_single_tv_change)).getText().toString());

        row(list, 2).findViewById(R.id.es_quote_item_list_quote_add_favorite).performClick();
        // The favourite added from row 2 is checked against index 2 of getAllContract.
        assertTrue(EsFavoriteListData.getInstance().isFavoriteContract(EsQuoteListData.getInstance().getAllContract().get(2)));

        row(list, 1).findViewById(R.id.es_quote_item_list_quote_tv_go_trade).performClick();
        // The trade tab is selected as soon as the row's trade button is clicked, before the
        // looper runs.
        assertTrue(activity.findViewById(R.id.es_main_tab_trade).isSelected());
        // no account: the trade board sends the host back (event 51), to favourites as it has one
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.es_main_tab_favorite).isSelected());
        // The trade contract set by row 1's button is still held after the host moves to
        // favourites.
        assertEquals("SHFE|F|CU|2410", TradeInstance.getInstance().getTradeContractNo());
    }
}
