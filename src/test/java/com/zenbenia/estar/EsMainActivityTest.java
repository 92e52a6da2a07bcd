/*
 * Starts EsMainActivity from the package's launch intent and checks the launcher entry, the
 * services it starts, the tab labels, and tab switching. It also checks the return to the quote
 * tab when the trade tab is opened with no account logged in. The second test recreates the
 * activity and counts EsQuoteFragment instances that are added and not hidden, so a quote fragment
 * restored from saved state showing next to a new one would count as two. TestEsApplication.settle
 * is called between steps before each check.
 */
package com.zenbenia.estar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenbenia.ui.common.server.DemoPushService;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.quote.EsQuoteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EsMainActivityTest {

    @Test
    public void launcherFromManifestShowsTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this also checks that EsMainActivity
        // is the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(EsMainActivity.class.getName(), launch.getComponent().getClassName());

        EsMainActivity activity = Robolectric.buildActivity(EsMainActivity.class, launch).setup().get();
        // the network service and the push service (declared in the manifest) are started
        List<String> services = new java.util.ArrayList<>();
        // Drains the started services in the order they were started; each must resolve through
        // the package manager, which needs a manifest entry.
        for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
            assertNotNull(context.getPackageManager().resolveService(service, 0));
            services.add(service.getComponent().getClassName());
        }
        // The network service is expected before the push service.
        assertEquals(java.util.Arrays.asList(NetEventService.class.getName(), DemoPushService.class.getName()), services);
        // Only visible, non-blank TextView strings are collected, so a hidden or empty tab label
        // fails here.
        List<String> texts = EsScreen.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Quotes", "Favorites", "Options", "Trade", "News", "Settings")));
        assertEquals(EsMainActivity.TAB_QUOTE, activity.getCurrentTab());
        // performClick runs the tab's listener synchronously, so the current tab has changed
        // before the looper runs.
        activity.findViewById(R.id.es_main_tab_trade).performClick();
        assertEquals(EsMainActivity.TAB_TRADE, activity.getCurrentTab());
        assertTrue(activity.findViewById(R.id.es_main_tab_trade).isSelected());
        // with no account logged in the trade board asks the host (event 51) to go back to quotes
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(EsMainActivity.TAB_QUOTE, activity.getCurrentTab());
    }

    @Test
    public void recreatedLauncherShowsOneQuotesTab() throws Exception {
        // after recreation (rotation, process restore) the restored Quotes tab is reused, not overlapped by a new one
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup takes the activity through creation to a resumed, visible state.
        ActivityController<EsMainActivity> controller = Robolectric.buildActivity(EsMainActivity.class, launch).setup();
        TestEsApplication.settle();
        // recreate destroys the activity and rebuilds it from saved state, as a rotation does.
        controller.recreate();
        TestEsApplication.settle();
        EsMainActivity activity = controller.get();
        assertEquals(EsMainActivity.TAB_QUOTE, activity.getCurrentTab());
        assertEquals(1, visibleQuoteTabs(activity));
        // switching to Favorites hides it, switching back shows that one again
        activity.findViewById(R.id.es_main_tab_favorite).performClick();
        TestEsApplication.settle();
        assertEquals(0, visibleQuoteTabs(activity));
        activity.findViewById(R.id.es_main_tab_quote).performClick();
        TestEsApplication.settle();
        assertEquals(1, visibleQuoteTabs(activity));
    }

    private static int visibleQuoteTabs(EsMainActivity activity) {
        int count = 0;
        // The manager's fragment list is filtered by isAdded and isHidden, leaving the quote
        // fragments a user would see.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EsQuoteFragment && fragment.isAdded() && !fragment.isHidden()) {
                count++;
            }
        }
        return count;
    }
}
