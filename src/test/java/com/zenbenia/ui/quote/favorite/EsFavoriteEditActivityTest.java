/*
 * Exercises the favourites editor on four contracts added straight to the favourites singleton:
 * delete with nothing selected, move to top, drag, delete one selected row, then select all and
 * delete behind a confirm dialog. After each step the singleton's order is read back through
 * favourites(), and one step also reads the stored preference string. row() lays the list out so
 * its rows exist to be tapped.
 */
package com.zenbenia.ui.quote.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.quote.EsQuoteFragmentTest;
import com.zenbenia.ui.util.EsSPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EsFavoriteEditActivityTest {

    private static String favourites() {
        StringBuilder names = new StringBuilder();
        for (Contract contract : EsFavoriteListData.getInstance().getFavoriteContractArrayList()) {
            // Keeps the last two pipe-separated fields, so "SHFE|F|CU|2409" becomes "CU2409"; a
            // number that does not end in a pipe and digits is left unchanged.
            names.append(contract.getContractNo().replaceAll(".*\\|(\\w+)\\|(\\d+)$", "$1$2")).append(' ');
        }
        // Trim drops the last separator; an empty list gives "".
        return names.toString().trim();
    }

    private static View row(ListView list, int position, int id) {
        // The list has no child rows until it is measured and laid out; positions count visible
        // children, which match adapter positions only while the list is unscrolled.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void selectTopDragAndDeleteAreWrittenBack() {
        ActivityController<EsMainActivity> main = EsQuoteFragmentTest.start();
        for (String no : new String[]{"SHFE|F|CU|2409", "SHFE|F|AU|2412", "DCE|F|M|2501", "CFFEX|F|IF|2409"}) {
            EsFavoriteListData.getInstance().addFavoriteContract(EsDataApi.getQuoteContract(no), false);
        }
        EsUIApi.startFavoriteEditActivity();
        // Starting the editor through EsUIApi only records an intent, which the test then builds
        // into the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<EsFavoriteEditActivity> edit = Robolectric.buildActivity(EsFavoriteEditActivity.class, intent).setup();
        EsFavoriteEditActivity activity = edit.get();
        ListView list = activity.findViewById(R.id.lv_favorite_edit);

        // 未选择时删除只提示
        activity.findViewById(R.id.toolbar_right_second).performClick();
        assertEquals("Select a contract first", ShadowToast.getTextOfLatestToast());
        assertEquals("CU2409 AU2412 M2501 IF2409", favourites());

        // Row 2 holds M2501, which its top icon moves to the front.
        row(list, 2, R.id.iv_favorite_edit_top).performClick();
        assertEquals("M2501 CU2409 AU2412 IF2409", favourites());

        // 从第4行拖到第2行
        row(list, 3, R.id.iv_favorite_edit_drag).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // One pixel below row 1's top falls inside that row, so the drag started on row 3's handle
        // (IF2409) drops it at position 1.
        float y = list.getChildAt(1).getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals("M2501 IF2409 CU2409 AU2412", favourites());

        row(list, 0, R.id.cb_favorite_edit).performClick();
        activity.findViewById(R.id.toolbar_right_second).performClick();
        assertEquals("IF2409 CU2409 AU2412", favourites());
        // The remaining numbers are saved in list order, each followed by '#', so the deletion
        // reaches storage.
        assertEquals("CFFEX|F|IF|2409#SHFE|F|CU|2409#SHFE|F|AU|2412#",
                EsSPHelper.getSP(activity).getString("EstarFavoriteContract", ""));

        // 全选后删除要确认
        activity.findViewById(R.id.es_quote_activity_favorite_etv_add_all).performClick();
        activity.findViewById(R.id.toolbar_right_second).performClick();
        // With every row selected, delete opens a dialog, and the list stays unchanged until its
        // confirm button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("IF2409 CU2409 AU2412", favourites());
        dialog.findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        assertEquals("", favourites());
        edit.destroy();
        main.destroy();
    }
}
