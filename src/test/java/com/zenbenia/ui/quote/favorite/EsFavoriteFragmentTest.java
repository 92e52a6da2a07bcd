package com.zenbenia.ui.quote.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.quote.EsQuoteFragmentTest;
import com.zenbenia.ui.quote.SortQuoteActivityTest;
import com.zenbenia.ui.quote.search.EsSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EsFavoriteFragmentTest {

    private static String names(RecyclerView rows) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.append(((TextView) EsQuoteFragmentTest.row(rows, i).findViewById(R.id.tv_quote_contractName)).getText()).append(';');
        }
        return names.toString();
    }

    private static String nextScreen() {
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
        activity.findViewById(R.id.es_main_tab_quote).performClick();
        activity.findViewById(R.id.es_main_tab_favorite).performClick();
        RecyclerView rows = activity.findViewById(R.id.rv_favorite_list);
        assertEquals("CSI 300 2409;Copper 2409;Soybean meal 2501;", names(rows));

        // 表头：默认 -> 涨幅降序 -> 涨幅升序
        activity.findViewById(R.id.es_quote_header_sort_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.es_quote_header_sort_ll).performClick();
        String[] sorted = names(rows).split(";");
        java.util.Arrays.sort(contracts, (a, b) -> Double.compare(
                SortQuoteActivityTest.change(EsDataApi.getQuoteContract(a)),
                SortQuoteActivityTest.change(EsDataApi.getQuoteContract(b))));
        for (int i = 0; i < contracts.length; i++) {
            assertEquals(EsDataApi.getQuoteContract(contracts[i]).getContractName(), sorted[i]);
        }

        // "+"：没有交易账户时导入持仓先登录
        activity.findViewById(R.id.favorite_base_toolbar).findViewById(R.id.toolbar_right_second).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.es_custom_popup_window_items);
        items.getChildAt(1).performClick();
        assertEquals(EsLoginActivity.class.getName(), nextScreen());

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
}
