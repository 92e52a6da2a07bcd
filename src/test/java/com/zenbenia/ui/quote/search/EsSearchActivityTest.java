/*
 * Drives the contract search screen end to end under Robolectric, with the main activity already
 * running. The search screen is opened for a named caller, then built from the intent that was
 * captured. The test types into the search box and checks that the result list refilters live,
 * with a no-content view for an empty query or no match. The add control on a row puts the
 * contract into the shared favourites store, and a tap on a row posts one event on the default
 * EventBus, carrying the contract number and the caller name, before the screen finishes.
 */
package com.zenbenia.ui.quote.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.quote.EsQuoteFragmentTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EsSearchActivityTest {
    /**
     * Holds every EsEventMessage delivered while this test is registered on the default bus; after
     * the row tap it must hold exactly one.
     */
    private final List<EsEventMessage> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(EsEventMessage message) {
        posted.add(message);
    }

    @Test
    public void typingFiltersRowsTogglesFavouritesAndPostsTheTappedContract() {
        ActivityController<EsMainActivity> main = EsQuoteFragmentTest.start();
        EsUIApi.startSearchActivity("EsTradeFragment");
        // startSearchActivity launches through the application, so the intent is taken from the
        // shadow application's queue of started activities and passed to buildActivity, which
        // keeps whatever extras it carries.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<EsSearchActivity> search = Robolectric.buildActivity(EsSearchActivity.class, intent).setup();
        EditText text = search.get().findViewById(R.id.et_activity_search_text);
        RecyclerView rows = search.get().findViewById(R.id.rv_search_contract_result);
        View noContent = search.get().findViewById(R.id.es_search_activity_search_rl_no_content);

        // The padding spaces and lower case show that the filter trims and ignores case: the row
        // count must equal the data API's match list for "GOLD", which here has three entries.
        text.setText(" gold ");
        assertEquals(EsDataApi.getMatchContractData("GOLD").size(), rows.getAdapter().getItemCount());
        assertEquals(3, rows.getAdapter().getItemCount());
        View row = EsQuoteFragmentTest.row(rows, 0);
        String name = ((TextView) row.findViewById(R.id.tv_search_contractNo)).getText().toString();
        assertTrue(name, name.startsWith("Gold"));
        // Adding from a search row writes into the favourites singleton; the count of one holds
        // only if that list starts empty.
        row.findViewById(R.id.es_search_activity_search_ll_add).performClick();
        assertEquals(1, EsFavoriteListData.getInstance().getFavoriteContractArrayList().size());

        // 行情页显示的代码(品种+月份)也能找到
        text.setText("cu2409");
        assertEquals("Copper 2409", ((TextView) EsQuoteFragmentTest.row(rows, 0)
                .findViewById(R.id.tv_search_contractNo)).getText().toString());

        // 没有匹配的文字和空文字都显示无内容
        text.setText("XYZ");
        assertEquals(View.VISIBLE, noContent.getVisibility());
        text.setText("");
        assertEquals(View.VISIBLE, noContent.getVisibility());

        text.setText("gold");
        assertEquals(View.GONE, noContent.getVisibility());
        // Registering just before the tap and unregistering just after means posted records only
        // what this one click sends.
        EventBus.getDefault().register(this);
        EsQuoteFragmentTest.row(rows, 1).findViewById(R.id.rl_search_main).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, posted.size());
        assertEquals(6, posted.get(0).getSender());
        assertEquals(10, posted.get(0).getAction());
        assertEquals(EsDataApi.getMatchContractData("GOLD").get(1).getContractNo(), posted.get(0).getContent());
        assertEquals("EsTradeFragment", posted.get(0).getData());
        // Picking a row both posts the event and finishes the screen, so isFinishing is already
        // true without pressing back.
        assertTrue(search.get().isFinishing());
        search.destroy();
        main.destroy();
    }
}
