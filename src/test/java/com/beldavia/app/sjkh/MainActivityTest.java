/*
 * Follows the path from the open-site list to the broker's web page. With one company in the open
 * list, the list activity finishes at once, and the intent it starts opens MainActivity. That
 * activity loads the stored open address with query parameters added, fades in a cover view, and
 * removes the cover once the page has finished loading. The Before and After methods copy and
 * restore the shared company list, so this test's changes do not reach other tests.
 */
package com.beldavia.app.sjkh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.star.mobile.StarApiAndroid;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.estar.online.EsOpenSiteListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private List<String[]> saved;

    @Before
    public void save() {
        // A copy is needed because the test clears the live list in place.
        saved = new ArrayList<>(StarApiAndroid.openCompanies());
    }

    @After
    public void restore() {
        StarApiAndroid.openCompanies().clear();
        StarApiAndroid.openCompanies().addAll(saved);
    }

    @Test
    public void oneDomesticCompanyOpensBrokerPageAfterSplash() {
        // commit writes the address synchronously, so it is stored before the activities read it.
        RuntimeEnvironment.getApplication().getSharedPreferences(EsSPHelperProxy.SP_NAME, 0).edit()
                .putString(MainActivity.SP_KEY_OPEN_ADDRESS, "http://127.0.0.1/open").commit();
        StarApiAndroid.openCompanies().clear();
        StarApiAndroid.openCompanies().add(new String[]{"G", "ES", "Estar Futures", "Y"});
        Intent route = new Intent(RuntimeEnvironment.getApplication(), EsOpenSiteListActivity.class);
        Activity list = Robolectric.buildActivity(EsOpenSiteListActivity.class, route).setup().get();
        assertTrue(list.isFinishing());
        Intent open = shadowOf(list).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        WebView page = (WebView) main.contentView;
        // The channel value reaches the loaded URL with its reserved characters percent-encoded.
        assertEquals("http://127.0.0.1/open?brokerId=ES&channel=%40%24estar&packName=com.zenbenia.estar",
                shadowOf(page).getLastLoadedUrl());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The looper clock is moved by hand: at 260 ms the fade must be half done, and a second
        // later it must be fully opaque, with the cover still the first child.
        looper.idleFor(Duration.ofMillis(260));
        assertEquals(0.5f, main.fadeView.getAlpha(), 0.001f);
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(1f, main.fadeView.getAlpha(), 0.001f);
        assertSame(main.fadeView, main.container.getChildAt(0));

        // Calling onPageFinished directly marks the end of the page load; 200 ms later the cover
        // must be gone, leaving the web view as the only child.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(1, main.container.getChildCount());
        assertSame(page, main.container.getChildAt(0));
    }
}
