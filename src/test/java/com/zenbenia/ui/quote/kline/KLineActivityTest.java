/*
 * Drives the K-line screen under Robolectric: each test opens it from a quote-board row or by a
 * contract number, then taps tabs, synthesizes touches and presses popup and dialog buttons,
 * reading results from the EsKLineData singleton, the chart views' adapters and what one drawn
 * frame records. start() builds an activity from an intent and remembers its controller, so
 * tearDown closes all of them before the main screen. find() searches only the page the flipper
 * shows, and touch() and tab() settle background work and draw a frame after each action so the
 * charts can fetch bars. setUp clears the K-line singleton and the double-click guard before
 * starting the main screen, so these two do not carry a previous test's state.
 */
package com.zenbenia.ui.quote.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.star.mobile.SHisQuoteData;
import com.star.mobile.StarApiAndroid;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.common.bean.NewsTCContract;
import com.zenbenia.data.quote.bean.HisQuoteData;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.R;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.setting.quote.kline.EsChartSettingActivity;
import com.zenbenia.ui.common.setting.quote.kline.EsPeriodSettingActivity;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.quote.EsQuoteFragmentTest;
import com.zenbenia.ui.quote.kline.bean.DrawLine;
import com.zenbenia.ui.quote.kline.bean.KLineEntity;
import com.zenbenia.ui.quote.kline.view.EsKLineBaseView;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;
import com.zenbenia.ui.quote.kline.view.EsKLineMinView;
import com.zenbenia.ui.quote.kline.view.EsKLineNewsView;
import com.zenbenia.ui.quote.kline.view.EsKLinePeriodTabView;
import com.zenbenia.ui.util.ButtonUtils;
import com.zenbenia.ui.util.EsSPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The K-line jobs from the launcher (behind the licence check): a quote-board row, or a contract
 * number as search hands it on, opens KLineActivity on the stand-in market.
 */
@RunWith(RobolectricTestRunner.class)
public class KLineActivityTest {
    /**
     * The main screen, started fresh in setUp and destroyed last in tearDown.
     */
    private ActivityController<EsMainActivity> main;
    /**
     * Every controller built by start(), in start order; get(0) is the first screen a test opened,
     * which the rotation steps use as the K-line screen's controller.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * The K-line screen under test, set by openFromBoard or directly by a test.
     */
    private KLineActivity activity;
    /**
     * Events collected by onNews while this test object is registered with the default EventBus.
     */
    private final List<NewsEvent> news = new ArrayList<>();

    @Subscribe
    public void onNews(NewsEvent event) {
        // Only action 125 is kept; every other event is ignored.
        if (event.getAction() == 125) {
            news.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton's instance field so this test does not reuse the previous test's
        // K-line state.
        TestEsApplication.clear(EsKLineData.class, "instance");
        // the row click's double-click guard remembers the previous test's click and clock
        java.lang.reflect.Field lastClick = ButtonUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        main = EsQuoteFragmentTest.start();
    }

    @After
    public void tearDown() {
        // Each opened screen goes through pause, stop and destroy, and the main screen follows.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        main.destroy();
        // Only the F10 test registers, so the check keeps other tests from unregistering an object
        // that never was registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static void idle() throws InterruptedException {
        TestEsApplication.settle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        // A wrong navigation fails here, naming the expected class, instead of later in the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded before the settle, so tearDown still closes it if a later step fails.
        opened.add(controller);
        idle();
        return controller.get();
    }

    private static Intent next() {
        // Returns null when nothing has been started since the last read, and start() then fails
        // on getComponent().
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Taps a row of the quote board, which opens the K-line screen of its contract.
     */
    private void openFromBoard(int row) throws InterruptedException {
        RecyclerView list = main.get().findViewById(R.id.rv_quote_list);
        // The click posts its work, so the looper is drained before the K-line intent is read.
        EsQuoteFragmentTest.row(list, row).findViewById(R.id.es_quote_item_list_quote_ll_main_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity = start(KLineActivity.class, next());
    }

    private <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order; the root itself counts, and null means nothing matched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds a view of the contract shown now (paging keeps the previous contract's view as well).
     */
    private <T extends View> T find(Class<T> type) {
        // Searching the whole activity could return a view of the previous contract's page.
        FlipperAndScrollView flipper = activity.findViewById(R.id.es_kline_flipper);
        return find(flipper.getCurrentView(), type);
    }

    private void tab(int id) throws InterruptedException {
        // Clicks, settles, then draws, so the chart of the new tab lays out its bars.
        activity.findViewById(id).performClick();
        idle();
        draw();
    }

    /**
     * A frame of the shown contract's page: the charts fetch missing bars and place the cross
     * button and the drawn line while they draw.
     */
    private void draw() throws InterruptedException {
        // The settle after the frame lets any fetch that the drawing started finish.
        frame();
        idle();
    }

    /**
     * The texts and rectangles that the last frame drew.
     */
    private final List<String> texts = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();

    private void frame() {
        // Both lists are emptied so that they hold only the latest frame.
        texts.clear();
        rects.clear();
        View page = ((FlipperAndScrollView) activity.findViewById(R.id.es_kline_flipper)).getCurrentView();
        // A view not yet laid out has size 0, and Bitmap.createBitmap rejects a zero size, hence
        // the floor of 1. Only these two overloads of drawText and drawRect are recorded; drawing
        // through other overloads goes unseen.
        page.draw(new Canvas(Bitmap.createBitmap(Math.max(page.getWidth(), 1), Math.max(page.getHeight(), 1),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Trimmed so assertions ignore padding spaces.
                texts.add(text.trim());
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
            }
        });
    }

    /**
     * A finger on the chart container: down at (x, y), up at (x + dx, y), with a long press held
     * in between when asked.
     */
    private void touch(float x, float y, float dx, boolean longPress) throws InterruptedException {
        FlipperAndScrollView flipper = activity.findViewById(R.id.es_kline_flipper);
        // All events share down time t and are 50 ms apart, so they read as one stroke.
        long t = SystemClock.uptimeMillis();
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Calls the long-press handler directly instead of waiting out the system's long-press
            // delay.
            flipper.onLongPress(null);
        }
        // With dx of 0 the gesture is a plain tap; otherwise two moves reach halfway and then the
        // end.
        if (dx != 0) {
            flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
            flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Settle and redraw so views have acted on the gesture before the caller reads state.
        idle();
        draw();
    }

    /**
     * Daily chart with the main indicator switched by a tap on the main area (from MA to the next
     * enabled key, SAR).
     */
    private EsKLineDayView dailyWithSar() throws InterruptedException {
        tab(R.id.es_kline_navigation_kline);
        EsKLineDayView day = find(EsKLineDayView.class);
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // Halfway across and a quarter down lands in the main price area.
        touch(flipper.getWidth() / 2f, flipper.getHeight() / 4f, 0, false);
        assertEquals("SAR", EsKLineData.getInstance().getMainParamsKey());
        return day;
    }

    private static int bars(EsKLineDayView day) {
        int count = 0;
        // Counts from index 0 until the adapter gives null, so it relies on bars being contiguous
        // from 0.
        while (day.getAdapterHisQuoteData(count) != null) {
            count++;
        }
        return count;
    }

    private static void quoteLogin() throws InterruptedException {
        // Waits for the quote login to report error code 0, then logs in again as q1, which must
        // also return 0.
        TestEsApplication.until(0, () -> EsDataApi.quoteLoginInfo().getErrorCode() == 0);
        assertEquals(0, EsDataApi.reLoginQuote("q1", "pw"));
    }

    private static Dialog confirm() throws InterruptedException {
        // Presses confirm on the newest dialog and settles; the dialog is returned so a caller can
        // read its texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        idle();
        return dialog;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void screenPagesContractsSwitchesTabsAndGoesFullScreen() throws Exception {
        // Row 0 opens the board's first contract with the minute tab selected.
        openFromBoard(0);
        List<com.zenbenia.data.common.bean.Contract> board = EsQuoteListData.getInstance().getAllContract();
        assertEquals(board.get(0).getContractNo(), EsKLineData.getInstance().getContract().getContractNo());
        assertTrue(activity.findViewById(R.id.es_kline_navigation_min).isSelected());

        // a long upward swipe: the next contract of the board
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // From y 350 through 200 to 20: an upward swipe of 330 px under one shared down time.
        long t = SystemClock.uptimeMillis();
        float x = flipper.getWidth() / 2f;
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 350, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 20, 0));
        idle();
        assertEquals(board.get(1).getContractNo(), EsKLineData.getInstance().getContract().getContractNo());

        tab(R.id.es_kline_navigation_news);
        // The selected tab is recorded in the singleton, so it is read there rather than from
        // views.
        assertEquals(0, EsKLineData.getInstance().getTabCurrentIndex());
        tab(R.id.es_kline_navigation_kline);
        assertEquals(3, EsKLineData.getInstance().getTabCurrentIndex());
        assertEquals(View.VISIBLE, find(EsKLinePeriodTabView.class).getVisibility());

        // the full-screen icon; the rotation comes back as a configuration change and keeps the bars
        int bars = bars(find(EsKLineDayView.class));
        assertTrue(bars > 0);
        // The first EsIconTextView on the current page is the full-screen icon.
        find(com.zenbenia.ui.view.EsIconTextView.class).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        // The test delivers the rotation itself: it copies the current configuration, sets
        // landscape and hands it to the K-line controller.
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        ((ActivityController<?>) opened.get(0)).configurationChange(land);
        idle();
        assertTrue(EsKLineData.getInstance().isLand());
        assertEquals(View.GONE, activity.findViewById(R.id.es_kline_bottom_view).getVisibility());
        assertTrue(activity.findViewById(R.id.es_kline_full_toolbar_title) != null);
        assertEquals(bars, bars(find(EsKLineDayView.class)));
    }

    @Test
    public void chartLoadsBarsSwitchesIndicatorShowsCrossAndLoadsOlderBars() throws Exception {
        openFromBoard(0);
        tab(R.id.es_kline_navigation_kline);
        EsKLineDayView day = find(EsKLineDayView.class);
        // the default main key MA: the last bar's candle body on the price scale, MA1 in the title
        frame();
        assertEquals("MA", EsKLineData.getInstance().getMainParamsKey());
        int count = bars(day);
        assertTrue(count > 20);
        HisQuoteData bar = day.getAdapterHisQuoteData(count - 1);
        // Screen y grows downward, so the top of the candle body is the smaller y of open and
        // close.
        float top = (float) Math.min(day.getMainY(bar.getOpenPrice()), day.getMainY(bar.getClosePrice()));
        boolean candle = false;
        for (RectF rect : rects) {
            // A match needs a rectangle centred on the last bar's x with its top at that y, each
            // within 0.01 px.
            candle |= Math.abs(rect.centerX() - day.getX(count - 1)) < 0.01 && Math.abs(rect.top - top) < 0.01;
        }
        assertTrue(candle);
        KLineEntity last = day.getAdapterKLineEntity(count - 1);
        // The title holds the key, its parameters, then MA1 formatted for the contract's
        // commodity.
        assertTrue(texts.contains("MA(5,10,20,0,0) MA1:" + EsDataApi.formatPrice(
                EsKLineData.getInstance().getContract().getCommodity(), last.getMAIndex().get(0))));

        // MA5 the mean of the last five closes; BOLL(26,2) the 26-bar mean and two standard
        // deviations above it
        double[] close = new double[count];
        for (int i = 0; i < count; i++) {
            close[i] = day.getAdapterHisQuoteData(i).getClosePrice();
        }
        // For example closes 10, 11, 12, 13, 14 give an MA5 of 12.
        assertEquals(mean(close, count - 5, 5), last.getMAIndex().get(0), 1e-6);
        double mid = mean(close, count - 26, 26);
        double variance = 0;
        for (int i = count - 26; i < count; i++) {
            // Dividing each square by 26 gives the population variance; the upper band is the mean
            // plus twice its square root.
            variance += (close[i] - mid) * (close[i] - mid) / 26;
        }
        assertEquals(mid, last.getBOLLIndex().get(0), 1e-6);
        assertEquals(mid + 2 * Math.sqrt(variance), last.getBOLLIndex().get(1), 1e-6);
        // MACD(12,26,9): EMAs seeded with the mean of their first period, DIF from bar 25, DEA
        // from bar 33, the bar twice DIF - DEA
        double fast = mean(close, 14, 12);
        double slow = mean(close, 0, 26);
        double[] dif = new double[count];
        dif[25] = fast - slow;
        for (int i = 26; i < count; i++) {
            fast += (close[i] - fast) * 2 / 13;
            slow += (close[i] - slow) * 2 / 27;
            dif[i] = fast - slow;
        }
        // DEA starts as the mean of DIF over bars 25 to 33 and updates from bar 34 with weight
        // 2/10.
        double dea = mean(dif, 25, 9);
        for (int i = 34; i < count; i++) {
            dea += (dif[i] - dea) * 2 / 10;
        }
        assertEquals(dif[count - 1], last.getMACDIndex().get(0), 1e-6);
        assertEquals(dea, last.getMACDIndex().get(1), 1e-6);
        assertEquals(2 * (dif[count - 1] - dea), last.getMACDIndex().get(2), 1e-6);

        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // The same main-area tap as in dailyWithSar switches MA to SAR.
        touch(flipper.getWidth() / 2f, flipper.getHeight() / 4f, 0, false);
        assertEquals("SAR", EsKLineData.getInstance().getMainParamsKey());
        last = day.getAdapterKLineEntity(count - 1);
        bar = day.getAdapterHisQuoteData(count - 1);
        assertTrue(last.isSARValid() && last.getSARIndex() > 0);
        // SMA 5: weight 2/5 on the close over the previous value
        double previous = day.getAdapterKLineEntity(count - 2).getSMAIndex().get(0);
        // For example a close of 100 over a previous value of 90 gives (200 + 270) / 5 = 94.
        assertEquals((2 * bar.getClosePrice() + 3 * previous) / 5, last.getSMAIndex().get(0), 1e-6);

        // A long press at the same point turns the cross on.
        touch(flipper.getWidth() / 2f, flipper.getHeight() / 4f, 0, true);
        assertTrue(day.canDrawCross());

        // one-minute bars come 200 at a time; dragging to the older end fetches the next page
        ViewGroup periods = find(EsKLinePeriodTabView.class).findViewById(R.id.ll_kline_period_container);
        // Period child 1 is M1, whose first load brings exactly 200 bars.
        periods.getChildAt(1).performClick();
        idle();
        assertEquals("M1", EsKLineData.getInstance().getCurrentPeriods().getPeriodString());
        assertEquals(200, bars(day));
        for (int i = 0; i < 3; i++) {
            // Each drag runs from 5% to 95% of the width toward older bars; three of them move far
            // enough that the next page is fetched.
            touch(flipper.getWidth() * 0.05f, flipper.getHeight() / 4f, flipper.getWidth() * 0.9f, false);
        }
        assertTrue(String.valueOf(bars(day)), bars(day) > 200);
    }

    /**
     * Taps on the main, volume and sub areas cycle through every key (all switched on); each key
     * draws its own title (EMPTY none) and the previous key's title is gone.
     */
    @Test
    public void everyIndicatorKeyDrawsInsteadOfThePreviousOne() throws Exception {
        // Written before the screen opens, so the chart reads it when it loads.
        EsSPHelper.setIndexConfig(RuntimeEnvironment.getApplication(), "{}");
        openFromBoard(0);
        tab(R.id.es_kline_navigation_kline);
        EsKLineDayView day = find(EsKLineDayView.class);
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // The day view sits below the period tabs, so the tabs' height offsets the day view's y
        // values into flipper coordinates.
        float top = find(EsKLinePeriodTabView.class).getHeight();
        // Tap heights: a quarter down the flipper for the main area, 2 px above the volume base,
        // and 2 px above the sub area's bottom edge less the x45 dimension.
        float[] areas = {flipper.getHeight() / 4f, top + (float) day.getVolumeBaseY() - 2,
                top + day.getHeight() - day.getResources().getDimension(R.dimen.x45) - 2};
        Set<String> seen = new TreeSet<>();
        for (int area = 0; area < areas.length; area++) {
            String first = key(area);
            String previous = first;
            // Taps an area until its key returns to the starting key, collecting every key met on
            // the way.
            do {
                touch(flipper.getWidth() / 2f, areas[area], 0, false);
                String key = key(area);
                // Any key but EMPTY must have drawn its title; CJL's title is written VOL.
                assertTrue(key, key.equals("EMPTY") || titled(key.equals("CJL") ? "VOL" : key));
                assertTrue(previous, previous.equals(key) || !titled(previous));
                seen.add(key);
                previous = key;
            } while (!previous.equals(first));
        }
        // Together the three areas must reach every key.
        assertEquals(new TreeSet<>(EsKLineData.getInstance().getAllParamsKey()), seen);
    }

    private static String key(int area) {
        EsKLineData data = EsKLineData.getInstance();
        // 0 is the main area, 1 the volume area, any other value the sub area.
        return area == 0 ? data.getMainParamsKey() : area == 1 ? data.getVolumeParamsKey() : data.getChildParamsKey();
    }

    private boolean titled(String key) {
        for (String text : texts) {
            // A title starts with the key then '(' or ':', so "MA(5,10,20,0,0) MA1:" matches MA,
            // while a title starting "MACD" does not, since its next character is 'C'.
            if (text.startsWith(key + "(") || text.startsWith(key + ":")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void periodTabsAndPeriodSettings() throws Exception {
        openFromBoard(0);
        tab(R.id.es_kline_navigation_kline);
        EsKLineDayView day = find(EsKLineDayView.class);
        ViewGroup periods = find(EsKLinePeriodTabView.class).findViewById(R.id.ll_kline_period_container);
        // Child 2 of the tab row is labelled 15Min and maps to M15.
        assertEquals("15Min", ((TextView) periods.getChildAt(2)).getText().toString());
        periods.getChildAt(2).performClick();
        idle();
        assertEquals("M15", EsKLineData.getInstance().getCurrentPeriods().getPeriodString());
        // the last two bars of the day before the newest bar's day (today's last bar is still open in trading hours)
        int last = bars(day) - 1;
        long today = day.getAdapterHisQuoteData(last).getTradeDate();
        while (day.getAdapterHisQuoteData(last).getTradeDate() == today) {
            last--;
        }
        // Two consecutive M15 bars must be 15 minutes apart.
        assertEquals(15, minutes(day.getAdapterHisQuoteData(last)) - minutes(day.getAdapterHisQuoteData(last - 1)));

        // settings tab -> chart settings -> K-line periods
        main.get().findViewById(R.id.es_main_tab_setting).performClick();
        idle();
        main.get().findViewById(R.id.es_fragment_login_rl_char_setting).performClick();
        // Each start() also checks the class the intent targets.
        EsChartSettingActivity chart = start(EsChartSettingActivity.class, next());
        chart.findViewById(R.id.es_activity_chart_setting_rl_period).performClick();
        EsPeriodSettingActivity setting = start(EsPeriodSettingActivity.class, next());
        ListView list = setting.findViewById(R.id.es_activity_period_setting_sadl_period);

        setting.findViewById(R.id.es_activity_period_setting_tv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        RadioGroup types = add.findViewById(R.id.es_dialog_period_add_rg_type);
        // The second type with slice 2 is added as H2 at the end of the list.
        types.check(types.getChildAt(1).getId());
        ((EditText) add.findViewById(R.id.es_dialog_period_add_et_slice)).setText("2");
        ((android.app.AlertDialog) add).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[D1, M1, M15, H1, W1, O1, H2]", periods());

        // Selecting row 0 (D1) and pressing delete removes it.
        shadowOf(list).performItemClick(0);
        setting.findViewById(R.id.es_activity_period_setting_tv_delete).performClick();
        idle();
        assertEquals("[M1, M15, H1, W1, O1, H2]", periods());

        // a long press picks a row up; moving onto the next row swaps them
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Calls the long-click listener directly to pick up row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View row = list.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // Moving to row 1's vertical centre and lifting swaps M1 and M15.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, row.getTop() + row.getHeight() / 2f, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, row.getTop() + row.getHeight() / 2f, 0));
        assertEquals("[M15, M1, H1, W1, O1, H2]", periods());

        // Reset brings back the six defaults in their order.
        setting.findViewById(R.id.es_activity_period_setting_tv_reset).performClick();
        assertEquals("[D1, M1, M15, H1, W1, O1]", periods());
    }

    @Test
    public void chartSettingsSwitchAnIndicatorOffAndEditItsParameters() throws Exception {
        main.get().findViewById(R.id.es_main_tab_setting).performClick();
        idle();
        main.get().findViewById(R.id.es_fragment_login_rl_char_setting).performClick();
        EsChartSettingActivity chart = start(EsChartSettingActivity.class, next());
        chart.findViewById(R.id.es_activity_chart_setting_rl_parameter_configure).performClick();
        // The parameter list is found inside the latest dialog's window.
        ListView keys = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // 4000 px tall so every key gets a row; a row's index then equals its key's index in
        // getAllParamsKey, which the lookups below rely on.
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 480, 4000);
        // MA off; SMA 5 becomes 7
        ((android.widget.CheckBox) keys.getChildAt(0).findViewById(R.id.es_item_chart_setting_param_cb)).setChecked(false);
        int sma = EsKLineData.getInstance().getAllParamsKey().indexOf("SMA");
        keys.getChildAt(sma).findViewById(R.id.es_item_chart_setting_param_tv).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) find(edit.getWindow().getDecorView(), EditText.class)).setText("7");
        ((android.app.AlertDialog) edit).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // Parameter values are held as strings.
        assertEquals("7", EsKLineData.getInstance().getParamsOfKey("SMA").get(0).getValue());
        // SLOWKD's N 0: the load computes every key, and the chart below must still draw its bars
        int slowkd = EsKLineData.getInstance().getAllParamsKey().indexOf("SLOWKD");
        // Laid out again so the row read next comes from a fresh layout after the first edit.
        keys.layout(0, 0, 480, 4000);
        keys.getChildAt(slowkd).findViewById(R.id.es_item_chart_setting_param_tv).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) find(edit.getWindow().getDecorView(), EditText.class)).setText("0");
        ((android.app.AlertDialog) edit).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", EsKLineData.getInstance().getParamsOfKey("SLOWKD").get(0).getValue());

        // the K-line's main area skips the switched-off MA and shows the next enabled key
        main.get().findViewById(R.id.es_main_tab_quote).performClick();
        idle();
        openFromBoard(0);
        tab(R.id.es_kline_navigation_kline);
        assertEquals("SAR", EsKLineData.getInstance().getMainParamsKey());
        assertTrue(bars(find(EsKLineDayView.class)) > 0);
    }

    private static double mean(double[] values, int from, int count) {
        double sum = 0;
        // Mean of count values starting at from; values {1, 2, 3, 4} from 1 with count 2 give 2.5.
        for (int i = from; i < from + count; i++) {
            sum += values[i];
        }
        return sum / count;
    }

    /**
     * Minute of the day of a bar's time stamp (yyyyMMddHHmmssSSS).
     */
    private static long minutes(HisQuoteData bar) {
        long stamp = Long.parseLong(bar.getDateTimeStamp());
        // Dividing by 10^7 keeps the digits up to the hour and by 10^5 those up to the minute,
        // each taken mod 100; HHmm digits of 1430 give 14 × 60 + 30 = 870.
        return stamp / 10000000L % 100 * 60 + stamp / 100000L % 100;
    }

    private static String periods() {
        List<String> names = new ArrayList<>();
        for (com.zenbenia.data.quote.bean.KLinePeriod period : EsKLineData.getInstance().getKLinePeriods()) {
            names.add(period.getPeriodString());
        }
        // List.toString gives the "[D1, M1, ...]" form that the tests compare.
        return names.toString();
    }

    @Test
    public void minuteChartOfOneDayThenTwoDays() throws Exception {
        openFromBoard(0);
        EsKLineMinView min = find(EsKLineMinView.class);
        // The number of one-minute slots in a trading day.
        int buckets = EsKLineData.getInstance().getCalTimeBucketSize();
        assertTrue(buckets > 0);
        // one point a minute: every bucket of a closed day, the minutes so far while trading
        int today = StarApiAndroid.S_GetHisQuoteMinute(EsKLineData.getInstance().getContract().getContractNo(),
                min.getItem(0).getTradeDate(), 0, new SHisQuoteData[buckets], buckets);
        assertTrue(today > 0);
        assertEquals(today, count(min));
        // a tap on the time axis shows one more day
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // A tap at x 10, 2 px above the minute view's bottom, lands on the time axis.
        touch(10, min.getHeight() - 2, 0, false);
        assertEquals(2, EsKLineData.getInstance().getDateCount());
        // The added day is complete, so it brings a full day of slots.
        assertEquals(buckets + today, count(min));
        assertTrue(flipper.isShown());
    }

    private static int count(EsKLineMinView min) {
        int count = 0;
        // Counts points from 0 until the view gives null.
        while (min.getItem(count) != null) {
            count++;
        }
        return count;
    }

    @Test
    public void panelTicksNewsAndHistoryTickPopup() throws Exception {
        openFromBoard(0);
        tab(R.id.es_kline_navigation_pannel);
        // EsScreen.texts lists the panel's texts in order, so a value follows its label.
        List<String> texts = EsScreen.texts(find(com.zenbenia.ui.quote.kline.view.EsKLinePannelView.class));
        QuoteBetData bet = EsKLineData.getInstance().getBetData();
        assertEquals(bet.getPreSettlePriceString(), texts.get(texts.indexOf("Pre-settle") + 1));
        activity.findViewById(R.id.es_kline_pannel_tv_tick).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.es_kline_pannel_detail_view).getVisibility());

        tab(R.id.es_kline_navigation_news);
        // The news tab loads a web page whose address contains "newsH5".
        assertTrue(shadowOf(find(EsKLineNewsView.class)).getLastLoadedUrl().contains("newsH5"));

        // daily chart: a long press shows the cross, the Tick button below it opens the day's
        // history minutes
        tab(R.id.es_kline_navigation_kline);
        EsKLineDayView day = find(EsKLineDayView.class);
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        touch(flipper.getWidth() / 2f, flipper.getHeight() / 4f, 0, true);
        // The selected bar's x is converted with translateXToX so the tap lands on the bar where
        // it is drawn.
        int selected = day.getSelectIndex();
        float x = day.translateXToX(day.getX(selected));
        // Button y in flipper coordinates: the period tab height, plus the day view's height less
        // the history tick view's height, plus the x296 and x20 dimensions.
        float buttonY = find(EsKLinePeriodTabView.class).getHeight() + day.getHeight() - day.getHisTicKViewHigh()
                + day.getResources().getDimension(R.dimen.x296) + day.getResources().getDimension(R.dimen.x20);
        touch(x, buttonY, 0, false);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertTrue(EsKLineData.getInstance().isShowHisMin());
        TextView date = window.getContentView().findViewById(R.id.es_kline_his_tick_tv_date);
        // The popup shows the selected bar's trade date, and its previous button moves to the bar
        // before.
        assertEquals(String.valueOf(day.getAdapterHisQuoteData(selected).getTradeDate()), date.getText().toString());
        assertTrue(count(find(window.getContentView(), EsKLineMinView.class)) > 0);
        window.getContentView().findViewById(R.id.es_kline_his_tick_tv_previous).performClick();
        assertEquals(String.valueOf(day.getAdapterHisQuoteData(selected - 1).getTradeDate()), date.getText().toString());
    }

    @Test
    public void quickOrderFromTheChart() throws Exception {
        // nanoTime makes each login name new.
        EsLoginAccountData.LoginAccount account = TestEsApplication.login("k" + System.nanoTime());
        openFromBoard(0);
        // The third toolbar button opens the order popup; buy then asks for a confirmation that
        // states one lot.
        activity.findViewById(R.id.es_kline_toolbar_right_third).performClick();
        idle();
        popup().findViewById(R.id.es_kline_buy_button).performClick();
        idle();
        assertTrue(EsScreen.texts(confirm().getWindow().getDecorView()).toString().contains("1 lots"));
        String contractNo = EsKLineData.getInstance().getContract().getContractNo();
        // the order is sent; it fills only when the moving price crosses it
        TestEsApplication.until(25, () -> EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                account.getAddrTypeNo(), '\0', '\0', "", -1, true).stream().anyMatch(order ->
                contractNo.equals(order.getContractNo()) && order.getDirect() == 'B'
                        && order.getOrderQty().longValue() == 1));
    }

    /**
     * The day chart's own price for the y of its selected line.
     */
    private static double chartPriceOfSelectedLine(EsKLineDayView day) throws ReflectiveOperationException {
        java.lang.reflect.Field y = EsKLineBaseView.class.getDeclaredField("mSelectedLineY");
        y.setAccessible(true);
        java.lang.reflect.Method price = EsKLineDayView.class.getDeclaredMethod("getMainValue", float.class);
        price.setAccessible(true);
        // Reflection reaches the base class's field and the day view's conversion method; invoke
        // returns a boxed Double, which is unboxed here.
        return (Double) price.invoke(day, y.getFloat(day));
    }

    @Test
    public void drawnLinesBecomeConditionalOrdersAtTheirPricesAndBackLeavesDrawModeThenTheScreen() throws Exception {
        // still prices: a moving one could trigger a line's order before it is counted
        com.star.mobile.StarServer.holdMarket(true);
        EsLoginAccountData.LoginAccount account = TestEsApplication.login("k" + System.nanoTime());
        openFromBoard(0);
        // Opens the daily chart with SAR as the main key.
        EsKLineDayView day = dailyWithSar();
        int bars = bars(day);
        View flipper = activity.findViewById(R.id.es_kline_flipper);
        // The two line prices, in drawing order.
        double[] prices = new double[2];
        for (int i = 0; i < 2; i++) {
            // The fourth toolbar button enters draw mode without reloading bars.
            activity.findViewById(R.id.es_kline_toolbar_right_fourth).performClick();
            idle();
            assertTrue(EsKLineData.getInstance().isDrawLineModel());
            assertEquals(bars, bars(day));
            // the second line higher up the chart
            touch(flipper.getWidth() / 2f, flipper.getHeight() / (3f + i), 0, false);
            DrawLine line = EsKLineData.getInstance().getSelectedLine();
            prices[i] = line.getPrice();
            // The line's price must equal the chart's price for its y within 1e-9.
            assertEquals(chartPriceOfSelectedLine(day), prices[i], 1e-9);
            // to landscape and back: a rotation either way keeps the selected line at its price
            for (String orientation : i == 0 ? new String[] {"+land", "+port"} : new String[0]) {
                // setQualifiers changes the application's configuration; a copy of it, with the
                // activity's locales, is delivered to the K-line controller, and
                // callDispatchResized resizes the view tree.
                RuntimeEnvironment.setQualifiers(orientation);
                // the rotated display, in the language that the app set on its screens
                Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                turned.setLocales(activity.getResources().getConfiguration().getLocales());
                ((ActivityController<?>) opened.get(0)).configurationChange(turned);
                ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(
                        activity.getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
                idle();
                draw();
                System.out.println("Drawn line in " + orientation + ": " + line.getPrice() + " (" + day.getWidth() + "x" + day.getHeight() + ")");
                View window = activity.getWindow().getDecorView();
                // The decor is wider than tall only in landscape, which shows the rotation took
                // effect.
                assertEquals("+land".equals(orientation), window.getWidth() > window.getHeight());
                // A delta of 0: the price must stay exactly the same.
                assertEquals(prices[i], line.getPrice(), 0);
            }
            // Confirming the line and then its dialog places the order and leaves draw mode.
            popup().findViewById(R.id.es_kline_draw_line_confirm_button).performClick();
            idle();
            confirm();
            assertTrue(!EsKLineData.getInstance().isDrawLineModel());
            // the line shows its order; the second line replaces the first one's order
            TestEsApplication.until(0, line::isShow);
        }
        assertTrue(prices[1] + " > " + prices[0], prices[1] > prices[0]);
        List<OrderData> orders = new java.util.ArrayList<>();
        // The list is cleared and refilled on each poll, so only the latest read counts, until
        // exactly two orders come back for filter 'C'.
        TestEsApplication.until(0, () -> {
            orders.clear();
            orders.addAll(EsDataApi.getOrderData(account.getCompanyNo(), account.getUserNo(),
                    account.getAddrTypeNo(), 'C', '\0', "", -1, true));
            return orders.size() == 2;
        });
        for (OrderData order : orders) {
            assertTrue(order.getOrderPrice() == prices[0] || order.getOrderPrice() == prices[1]);
            assertEquals('B', order.getDirect());
        }
        // The two orders carry different prices.
        assertTrue(orders.get(0).getOrderPrice() != orders.get(1).getOrderPrice());
        // a live sell-open line does not hold back the buy line's new order when that line moves
        for (int button : new int[] {R.id.es_kline_draw_line_sell_button, R.id.es_kline_draw_line_buy_button}) {
            activity.findViewById(R.id.es_kline_toolbar_right_fourth).performClick();
            idle();
            popup().findViewById(button).performClick();
            // Sell at a sixth of the height and buy at a fifth, so the buy line sits lower.
            touch(flipper.getWidth() / 2f, flipper.getHeight() / (button == R.id.es_kline_draw_line_buy_button ? 5f : 6f), 0, false);
            popup().findViewById(R.id.es_kline_draw_line_confirm_button).performClick();
            idle();
            confirm();
        }
        // The selected line is the buy line drawn last.
        DrawLine buy = EsKLineData.getInstance().getSelectedLine();
        double moved = buy.getPrice();
        // Its order must carry the line's current price.
        TestEsApplication.until(0, () -> buy.isShow() && buy.getOrderData().getOrderPrice() == moved);
        // The line at index 1 is still showing its order.
        assertTrue(EsKLineData.getInstance().getDrawLines().get(1).isShow());

        // the back arrow leaves draw mode (after its prompt), then the screen
        activity.findViewById(R.id.es_kline_toolbar_right_fourth).performClick();
        idle();
        // In draw mode the back arrow first asks for confirmation; confirming leaves draw mode but
        // keeps the screen open.
        activity.findViewById(R.id.es_kline_toolbar_left).performClick();
        confirm();
        assertTrue(!EsKLineData.getInstance().isDrawLineModel());
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.es_kline_toolbar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void f10PageAndTcOverlayOfAMainContract() throws Exception {
        // Quote login comes first; the test then registers so onNews collects events.
        quoteLogin();
        EventBus.getDefault().register(this);
        // search hands the K-line screen a contract number
        EsUIApi.startEsKLineActivity("SHFE|Z|CU|MAIN");
        // next() reads the intent that EsUIApi recorded.
        activity = start(KLineActivity.class, next());
        // Waits until the singleton holds quantity contract data for the opened contract.
        TestEsApplication.until(25, () -> !EsKLineData.getInstance().getQtyContractData().isEmpty());
        tab(R.id.es_kline_navigation_news);
        activity.findViewById(R.id.es_kline_toolbar_right_third).performClick();
        // The F10 intent is read from the K-line activity's shadow.
        EsF10Activity f10 = start(EsF10Activity.class, shadowOf(activity).getNextStartedActivity());
        List<String> rows = EsScreen.texts(f10.getWindow().getDecorView());
        // The Commodity label is followed by its value.
        assertEquals("Copper", rows.get(rows.indexOf("Commodity") + 1));

        tab(R.id.es_kline_navigation_kline);
        activity.findViewById(R.id.es_kline_toolbar_right_first).performClick();
        idle();
        TextView tcRow = popup().findViewById(R.id.es_price_popup_window_favorite);
        assertEquals("Show TC news", tcRow.getText().toString());
        popup().findViewById(R.id.es_price_popup_window_favorite_ll).performClick();
        // Pressing the row turns TC on, and the test waits for a collected news event.
        TestEsApplication.until(25, () -> !news.isEmpty());
        assertTrue(EsKLineData.getInstance().getTCSwitch());
        // The latest collected event's data is the TC report, which must contain the fixed phrase.
        NewsTCContract report = (NewsTCContract) news.get(news.size() - 1).getData();
        assertTrue(report.getNewsTcReport().contains("交易策略"));
        EsKLinePeriodTabView periods = find(EsKLinePeriodTabView.class);
        // With TC on, the period tab takes the height of the x161 dimension.
        assertEquals((int) activity.getResources().getDimension(R.dimen.x161), periods.getLayoutParams().height);
    }

    @Test
    public void priceWarningFromTheChart() throws Exception {
        quoteLogin();
        openFromBoard(0);
        activity.findViewById(R.id.es_kline_toolbar_right_first).performClick();
        idle();
        popup().findViewById(R.id.es_price_popup_window_monitor_ll).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View confirm = dialog.findViewById(R.id.ed_base_custom_dialog_confirm);
        long t = SystemClock.uptimeMillis();
        // the harmless mistake: no price entered
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Enter at least one alert condition", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The last price is cast to long, then 500 is added: a last price of 71234.5 gives 71734.
        long ceiling = (long) EsKLineData.getInstance().getBetData().getLastPrice() + 500;
        ((EditText) dialog.findViewById(R.id.es_price_warn_et_price_ceiling)).setText(String.valueOf(ceiling));
        confirm.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        confirm();
        List<MonitorOrder> monitors = new ArrayList<>();
        // Each poll appends matches to the list; the wait ends on the first poll that finds one,
        // and exactly one must match.
        TestEsApplication.until(25, () -> {
            for (MonitorOrder monitor : EsDataApi.getMonitorOrder()) {
                if (monitor.getPriceMax1() == ceiling) {
                    monitors.add(monitor);
                }
            }
            return !monitors.isEmpty();
        });
        assertEquals(1, monitors.size());
        assertEquals(EsKLineData.getInstance().getContract().getContractNo(), monitors.get(0).getContractNo());
    }
}
