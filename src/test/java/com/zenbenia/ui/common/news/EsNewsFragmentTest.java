/*
 * Drives the news tab of the main activity under Robolectric through refresh, search, remembered
 * words, date choice and a picture link. Each step acts on a view and then drains the main looper
 * so that posted work runs. It then reads the URL that the first WebView of the news list last
 * loaded. That URL is compared with the base news URL plus the query part the step should add, and
 * the picture step is the only one that uses a real local HTTP server.
 */
package com.zenbenia.ui.common.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EsNewsFragmentTest {

    /**
     * Runs every task queued on the main looper, so click handlers, posted callbacks and reloads
     * finish before the next assertion reads the page.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(EsMainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /**
     * The news list holds the page as its first child. The WebView shadow records the last URL
     * passed to loadUrl, which is what every step compares.
     */
    private static String url(EsMainActivity main) {
        RecyclerView list = main.findViewById(R.id.es_news_rv_news);
        return shadowOf((WebView) list.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void newsTabRefreshesSearchesWithRecentWordsChoosesDatesAndShowsPictures() throws Exception {
        EsMainActivity main = Robolectric.buildActivity(EsMainActivity.class).setup().get();
        tap(main, R.id.es_main_tab_news);
        String news = url(main);
        assertTrue(news, news.startsWith("http://news.vendor.example/newsH5/index.html?language="));

        // pull to refresh loads the page again
        SwipeRefreshLayout refresh = main.findViewById(R.id.es_news_srl_container);
        // The refresh listener is read from SwipeRefreshLayout's private field by reflection and
        // called directly, because no swipe gesture is simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        WebView page = (WebView) ((RecyclerView) main.findViewById(R.id.es_news_rv_news)).getChildAt(0);
        // Loading a blank page first means the later equality with the news URL can only hold if
        // the refresh really loaded the page again.
        page.loadUrl("about:blank");
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        assertEquals(news, url(main));

        // typing shows the matching contracts as search tags; a tag searches and is remembered
        EditText search = main.findViewById(R.id.et_news_et_search);
        search.requestFocus();
        search.setText("copper");
        assertEquals(View.VISIBLE, main.findViewById(R.id.es_news_ll_search_tag).getVisibility());
        ListView tags = main.findViewById(R.id.es_news_lv_search_tag);
        // The first suggestion is read rather than written out. Spaces in it become %20 in the
        // keyword parameter, so a tag "Copper 2409" gives keyword=Copper%202409.
        String tag = (String) tags.getAdapter().getItem(0);
        tags.performItemClick(null, 0, 0);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.es_news_ll_search_tag).getVisibility());
        assertEquals(news + "&keyword=" + tag.replace(" ", "%20"), url(main));
        search.performClick();
        search.setText("gold");
        // With text that matches no tag, the no-content row searches the typed word itself.
        tap(main, R.id.es_news_lv_search_tag_no_content);
        assertEquals(news + "&keyword=gold", url(main));
        // Clicking the field again shows the search records, most recent first: "gold" in the
        // first slot and the earlier tag in the second.
        search.performClick();
        assertEquals("gold", ((TextView) main.findViewById(R.id.search_record_one)).getText().toString());
        tap(main, R.id.search_record_two);
        assertEquals(news + "&keyword=" + tag.replace(" ", "%20"), url(main));
        // Clearing the text drops the keyword parameter, giving the base URL again.
        tap(main, R.id.itv_activity_search_clean_text);
        assertEquals(news, url(main));

        // a chosen date
        tap(main, R.id.es_activity_bill_query_rl_calendar);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 picks the first month, which the screen shows
        // as 01 in year-month-day form.
        date.updateDate(2024, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-01-05", ((TextView) main.findViewById(R.id.es_activity_bill_query_tv_date))
                .getText().toString());
        assertEquals(news + "&date=2024-01-05", url(main));

        // a picture link of the page opens in the picture view (a local picture server here)
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system choose a free port. The handler answers /p.png with a 4 by 4 PNG
        // encoded in memory and sends its exact length in the headers.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        server.createContext("/p.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            // The page's WebViewClient is called directly in place of a tap on the link. A true
            // result means the app took the picture link itself instead of letting the WebView
            // navigate.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png"));
            View picture = main.findViewById(R.id.es_news_rl_pic);
            // The picture view becomes visible only once the picture has been fetched, so the test
            // polls for it before tapping to hide it again.
            TestEsApplication.until(0, () -> picture.getVisibility() == View.VISIBLE);
            tap(main, R.id.es_news_rl_pic);
            assertEquals(View.GONE, picture.getVisibility());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
