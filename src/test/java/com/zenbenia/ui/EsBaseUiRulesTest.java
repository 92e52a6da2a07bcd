/*
 * Checks rules of shared UI helpers: the values EsSPHelper returns before anything is stored, the
 * time windows of the ButtonUtils double-click and refresh checks, and how EsCustomDialog behaves
 * when told not to show itself.
 */
package com.zenbenia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.zenbenia.ui.dialog.EsCustomDialog;
import com.zenbenia.ui.util.ButtonUtils;
import com.zenbenia.ui.util.EsSPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Rules of the shared UI classes that the screens rely on.
 */
@RunWith(RobolectricTestRunner.class)
public class EsBaseUiRulesTest {

    @Test
    public void settingsStartWithTheDefaultsTheScreensExpect() {
        // Robolectric gives each test a fresh application, so these reads find no stored values
        // and return the getters' defaults.
        Context context = RuntimeEnvironment.getApplication();
        // No badge for "offline" or "new version" until something says so.
        assertTrue(EsSPHelper.getIsConnectNet(context));
        assertFalse(EsSPHelper.getIsVersionLower(context));
        assertTrue(EsSPHelper.getIsShowSingle(context));
        assertTrue(EsSPHelper.getCoverTip(context));
        assertEquals(1L, EsSPHelper.getCommodityNumByNo(context, "ZCE|F|SR"));
        assertEquals(1, EsSPHelper.getMultiMinCount(context));
        assertEquals(0, EsSPHelper.getTCNewsType(context));
        assertEquals("", EsSPHelper.getIndexConfig(context));

        // The indicator configuration and the sub-chart flag are kept apart.
        EsSPHelper.setIndexConfig(context, "{\"MA\":true}");
        EsSPHelper.setDaySub(context, false);
        assertEquals("{\"MA\":true}", EsSPHelper.getIndexConfig(context));
        assertFalse(EsSPHelper.getDaySub(context));
    }

    @Test
    public void doubleClickAndRefreshWindows() {
        // A second click on the same id inside the window counts as fast. A click on another id in
        // between means the next click on the first id is not fast. Once DOUBLE_CLICK_INTERVAL has
        // passed, the same id is not fast either.
        int id = 0x7f0a1234;
        assertFalse(ButtonUtils.isFastDoubleClick(id));
        assertTrue(ButtonUtils.isFastDoubleClick(id));
        assertFalse(ButtonUtils.isFastDoubleClick(id + 1));
        assertFalse(ButtonUtils.isFastDoubleClick(id));
        ShadowSystemClock.advanceBy(Duration.ofMillis(ButtonUtils.DOUBLE_CLICK_INTERVAL));
        assertFalse(ButtonUtils.isFastDoubleClick(id));

        // After isFastRefresh(3), a call with 3 at 1 ms before REFRESH_INTERVAL is fast and a call
        // with 1 is not; at exactly REFRESH_INTERVAL, 3 is no longer fast.
        assertFalse(ButtonUtils.isFastRefresh(3));
        ShadowSystemClock.advanceBy(Duration.ofMillis(ButtonUtils.REFRESH_INTERVAL - 1));
        assertTrue(ButtonUtils.isFastRefresh(3));
        assertFalse(ButtonUtils.isFastRefresh(1));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(ButtonUtils.isFastRefresh(3));
    }

    @Test
    public void doNotPromptConfirmsWithoutShowingAndKeepsTheChoice() {
        // A bare Activity is enough to serve as the dialog's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirms = {0};
        final EsCustomDialog dialog = EsCustomDialog.create(activity);
        // With setShowDialog(false), show() opens no window and calls onConfirm straight away,
        // exactly once, as the count below checks.
        dialog.setTitle("Tips").setContent("Insert?").setCheckbox("Do not prompt")
                .setShowDialog(false)
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        confirms[0]++;
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());
        // Callers store !isSelectCheckBox() as "show the prompt", so it must stay off.
        assertTrue(dialog.isSelectCheckBox());
    }
}
