/*
 * Checks the ranking screen opened from the quote board's sort icon: its second tab must list the
 * four main contracts by rising change, with the first of them in the top row, and finishing it
 * must leave the board still updating. The static change() gives the ratio these checks compare,
 * and the favourites tests reuse it.
 */
package com.zenbenia.ui.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.ui.data.quote.EsQuoteListData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SortQuoteActivityTest {

    /**
     * 涨幅
     */
    public static double change(Contract contract) {
        // Change is the price difference over the previous settlement price; a difference of 20 on
        // a pre-settle of 4000 gives 0.005.
        QuoteBetData quote = new QuoteBetData(contract);
        return quote.calculateDiffPrice() / quote.getPreSettlePrice();
    }

    @Test
    public void sortIconOpensTheMainContractsRankedByTheChosenItem() throws InterruptedException {
        ActivityController<EsMainActivity> main = EsQuoteFragmentTest.start();
        main.get().findViewById(R.id.es_quote_sort_main).performClick();
        // The click only records an intent, so the test builds the ranking activity from that
        // intent itself.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SortQuoteActivity.class.getName(), intent.getComponent().getClassName());
        // Main is paused before the ranking screen is set up and stopped after it, the order
        // Android uses when one activity covers another.
        main.pause();
        ActivityController<SortQuoteActivity> sort = Robolectric.buildActivity(SortQuoteActivity.class, intent).setup();
        main.stop();

        // 跌幅：涨幅由低到高
        ((LinearLayout) sort.get().findViewById(R.id.es_sort_quote_ll_tabs)).getChildAt(1).performClick();
        List<Contract> list = EsQuoteListData.getInstance().getSortQuote();
        assertEquals(4, list.size());
        // Checks each adjacent pair, so four contracts give three comparisons.
        for (int i = 0; i + 1 < list.size(); i++) {
            assertTrue(list.toString(), change(list.get(i)) <= change(list.get(i + 1)));
        }
        RecyclerView rows = sort.get().findViewById(R.id.es_sort_quote_rv);
        assertEquals(list.get(0).getContractName(), ((TextView) EsQuoteFragmentTest.row(rows, 0)
                .findViewById(R.id.tv_quote_contractName)).getText().toString());

        SortQuoteActivity.finishActivity();
        assertTrue(sort.get().isFinishing());
        // 返回行情页(先暂停排行，恢复行情页，再停止排行)后它的行照常更新
        sort.pause();
        main.restart().resume();
        sort.stop().destroy();
        EsQuoteFragmentTest.assertUpdates(main.get().findViewById(R.id.rv_quote_list), 0);
        main.destroy();
    }
}
