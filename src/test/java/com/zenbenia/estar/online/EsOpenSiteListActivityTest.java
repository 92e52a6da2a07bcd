/*
 * Drives the account-opening site list screen under Robolectric. Each test replaces the shared
 * list of opening companies that StarApiAndroid holds, opens the screen through its ARouter route,
 * and follows where the screen goes next. The @Before and @After pair copies the shared list and
 * writes it back, so one test's companies never reach the next. One test picks an entry carrying a
 * web address and follows it into the web page screen, its camera permission request and the
 * page's file chooser round trip. The other gives no companies and checks the tip dialog that
 * closes the screen.
 */
package com.zenbenia.estar.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.star.mobile.StarApiAndroid;
import com.zenbenia.estar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EsOpenSiteListActivityTest {
    /**
     * Copy of StarApiAndroid.openCompanies() from before the test, held in its own ArrayList so
     * that clearing the shared list inside a test does not empty the copy.
     */
    private List<String[]> saved;

    @Before
    public void save() {
        saved = new ArrayList<>(StarApiAndroid.openCompanies());
    }

    @After
    public void restore() {
        StarApiAndroid.openCompanies().clear();
        StarApiAndroid.openCompanies().addAll(saved);
    }

    /**
     * Opens the screen by its route, as the settings row does, with these opening companies.
     */
    static Activity openFromSettings(String[]... companies) {
        // The list is shared and mutable, so it is cleared first and the companies given here are
        // the only ones the screen sees; with no arguments the screen gets an empty list.
        StarApiAndroid.openCompanies().clear();
        StarApiAndroid.openCompanies().addAll(Arrays.asList(companies));
        ARouter.getInstance().build("/estar/esTriggeredStopLossPanelActivity")
                .navigation(RuntimeEnvironment.getApplication());
        // navigation only records the start on the application's shadow, so the activity is built
        // by hand from that recorded intent, carrying the component and extras the route produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EsOpenSiteListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EsOpenSiteListActivity.class, intent).setup().get();
    }

    @Test
    public void severalCompaniesChooseForeignWebPage() {
        // Two entries, one whose second element is a company number and one whose second element
        // is a web address; with two, the screen shows its selection panel and hides the plain
        // list, as the next two asserts check.
        Activity list = openFromSettings(new String[]{"G", "ES", "Estar Futures", "Y"},
                new String[]{"G", "http://df.example/op", "Demo Futures", "N"});
        assertEquals(View.VISIBLE, list.findViewById(R.id.activity_open_company_select).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.activity_open_company_list).getVisibility());

        list.findViewById(R.id.activity_open_company_select_for).performClick();
        RecyclerView rows = list.findViewById(R.id.es_site_rv_list);
        // The RecyclerView gets no layout pass here on its own; measuring it and laying it out at
        // 720x1280 creates its first row as a child that can be found and clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        TextView row = rows.getChildAt(0).findViewById(R.id.es_item_site_tv_name);
        assertEquals("Demo Futures", row.getText().toString().trim());
        // Clicking the row finishes the list screen and starts the next one; the entry with the
        // web address leads to EsOpenForeSiteActivity, which loads that address.
        row.performClick();
        assertTrue(list.isFinishing());

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EsOpenForeSiteActivity.class.getName(), next.getComponent().getClassName());
        EsOpenForeSiteActivity fore = Robolectric.buildActivity(EsOpenForeSiteActivity.class, next).setup().get();
        WebView web = fore.findViewById(R.id.es_open_site_webview);
        assertEquals("http://df.example/op", shadowOf(web).getLastLoadedUrl());
        ShadowActivity shadowFore = shadowOf(fore);
        // On opening, the web page screen asks for the camera permission and nothing else.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowFore.getLastRequestedPermission().requestedPermissions));

        // The page's file input opens the gallery chooser with the camera as an extra entry
        final Uri[][] chosen = new Uri[1][];
        // Calls the chrome client's file chooser hook directly, as the page's file input would,
        // with a callback that keeps whatever array the screen hands back.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The chooser is started for a result; its main intent picks from the gallery with
        // ACTION_PICK and its initial intents add image capture.
        Intent chooser = shadowFore.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Parcelable[] extra = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) extra[0]).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK carrying a content Uri, fed back to the screen, must reach the callback as
        // an array whose first element is that Uri.
        shadowFore.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }

    @Test
    public void noCompanyShowsTipAndCloses() {
        // With no companies, the screen shows the not-supported tip at once, and confirming the
        // tip finishes the screen.
        Activity list = openFromSettings();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertEquals(list.getString(R.string.es_base_not_supported_open_account),
                ((TextView) tip.findViewById(R.id.es_base_custom_tips_dialog_content)).getText().toString());
        tip.findViewById(R.id.es_base_custom_tips_dialog_confirm).performClick();
        assertTrue(list.isFinishing());
    }
}
