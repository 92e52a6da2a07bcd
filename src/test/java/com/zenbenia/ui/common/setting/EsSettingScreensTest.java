/*
 * Opens the settings tab and the screens behind its rows, and checks their intents, texts, stored
 * preferences, downloads, rings and messages. tap clicks a view and returns the next started
 * intent, and open builds the expected activity from that intent. login makes a new account with
 * the password "pw", and ringer records each media player the app creates. Tests that need network
 * or trade events build NetEventService from the intent the main activity started and destroy it
 * at the end.
 */
package com.zenbenia.ui.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.MessageData;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.MoneyField;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.activity.EsPrivacyActivity;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.common.setting.about.EsAboutActivity;
import com.zenbenia.ui.common.setting.condition.EsConditionalOrderActivity;
import com.zenbenia.ui.common.setting.message.EsMessageActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarningActivity;
import com.zenbenia.ui.common.setting.quote.kline.EsChartSettingActivity;
import com.zenbenia.ui.common.setting.quote.login.EstarLoginActivity;
import com.zenbenia.ui.common.setting.stopLossOpen.EsStopLossOpenActivity;
import com.zenbenia.ui.common.setting.stoplp.EsStopLPOrderActivity;
import com.zenbenia.ui.common.setting.system.EsCodeTableSettingActivity;
import com.zenbenia.ui.common.setting.system.EsSystemSettingActivity;
import com.zenbenia.ui.common.setting.trade.EsBankTransferActivity;
import com.zenbenia.ui.common.setting.trade.EsBillQueryActivity;
import com.zenbenia.ui.common.setting.trade.EsFingerPrinterWarningActivity;
import com.zenbenia.ui.common.setting.trade.EsPasswordActivity;
import com.zenbenia.ui.common.setting.trade.EsTradeAboutActivity;
import com.zenbenia.ui.common.setting.trade.EsTradeLogActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.estar.online.EsOpenSiteListActivity;
import com.zenbenia.ui.login.EsAccountDetailActivity;
import com.zenbenia.ui.login.EsAccountSelectActivity;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.login.EsMultiLoginActivity;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsLanguageHelper;
import com.zenbenia.ui.util.EsSPHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings tab and the screens its rows open, started from the launcher as a user does:
 * settings tab, then the row.
 */
@RunWith(RobolectricTestRunner.class)
public class EsSettingScreensTest {
    private static final String ADDR = "ES_Estar_SIM";
    /**
     * Application context, used for preferences, the download manager and the app's file folders.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity also takes the intent
     * off Robolectric's queue, so each tap reads only the intent that tap started.
     */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a new main activity on each call, so tests do not share a tab's state.
     */
    static EsMainActivity settingsTab() {
        EsMainActivity main = Robolectric.buildActivity(EsMainActivity.class).setup().get();
        main.findViewById(R.id.es_main_tab_setting).performClick();
        idle();
        return main;
    }

    /**
     * Opens the screen of a row of the settings tab (of another screen when given).
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // The row's intent is checked against the expected class, and the activity is then built
        // from that same intent.
        Intent intent = tap(from == null ? settingsTab() : from, row);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs in behind the licence check as EsLoginActivity does on a successful answer.
     */
    static String login() {
        // The nanoTime-based name makes a new account per test. "pw" is the old password the
        // password test types.
        EsLoginAccountData.LoginAccount account = TestEsApplication.login("s" + System.nanoTime());
        account.setPassword("pw");
        return account.getUserNo();
    }

    /**
     * Lets the media player play the raw sounds; returns the players the app creates.
     */
    static List<ShadowMediaPlayer> ringer() {
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // The shadow player cannot prepare a data source that has no media info, so default info
        // is given for every source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A copy-on-write list lets the test read it while players are added from other threads.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Test
    public void settingsRowsOpenTheirScreensAndShowAccountAndNetwork() throws Exception {
        EsMainActivity main = settingsTab();
        // rows and screens are parallel arrays: rows[i] must open screens[i].
        int[] rows = {R.id.es_fragment_login_tv_login, R.id.es_fragment_login_rl_condition_order,
                R.id.es_fragment_login_rl_stop_trade, R.id.es_fragment_login_rl_price_warn,
                R.id.es_fragment_login_rl_about_trade, R.id.es_fragment_login_rl_estar,
                R.id.es_fragment_login_rl_setting, R.id.es_fragment_login_rl_about,
                R.id.es_fragment_login_rl_trade_login, R.id.es_fragment_login_rl_account_num,
                R.id.es_fragment_login_rl_sdk, R.id.es_fragment_login_rl_stop_open,
                R.id.es_fragment_login_rl_char_setting};
        Class<?>[] screens = {EsLoginActivity.class, EsConditionalOrderActivity.class,
                EsStopLPOrderActivity.class, EsPriceWarningActivity.class, EsTradeAboutActivity.class,
                EstarLoginActivity.class, EsSystemSettingActivity.class, EsAboutActivity.class,
                EsMultiLoginActivity.class, EsAccountSelectActivity.class, EsOpenSiteListActivity.class,
                EsStopLossOpenActivity.class, EsChartSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), tap(main, rows[i]).getComponent().getClassName());
        }
        // The feedback row starts an intent whose data is the feedback page with the language
        // parameter.
        assertEquals("http://127.0.0.1/estar/feedback.html?language=2",
                tap(main, R.id.es_fragment_login_rl_feedback).getDataString());
        tap(main, R.id.es_fragment_login_rl_change_skin);
        // One tap on the skin row turns the stored theme flag off.
        assertFalse(EsSPHelper.getTheme(main));

        // the account logged in and the network lost reach the page through the launcher's
        // network service
        String user = login();
        NetEventService service = Robolectric.buildService(NetEventService.class,
                shadowOf(main).getNextStartedService()).create().get();
        List<ShadowMediaPlayer> rings = ringer();
        // After this event the page shows the disconnected text, which the test polls for.
        EventBus.getDefault().post(new QuoteEvent.Builder(3).buildEvent());
        TestEsApplication.until(0, () -> EsScreen.texts(main.getWindow().getDecorView()).contains("Network disconnected"));
        // The header line shows the account's user number after the login.
        assertTrue(EsScreen.texts(main.getWindow().getDecorView()).contains("Estar Futures " + user));
        assertEquals(View.VISIBLE, main.findViewById(R.id.es_fragment_login_rl_message).getVisibility());
        assertEquals(EsAccountDetailActivity.class.getName(),
                tap(main, R.id.es_login_rl_header).getComponent().getClassName());
        // the disconnect ring (on by default)
        TestEsApplication.until(0, () -> !rings.isEmpty() && rings.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // Destroyed at the end so the service does not keep answering events in later tests.
        service.onDestroy();
    }

    @Test
    public void aboutShowsVersionThenDownloadsAndInstallsTheUpdate() {
        EsAboutActivity about = open(null, R.id.es_fragment_login_rl_about, EsAboutActivity.class);
        // The version row shows the installed version with the newer one in brackets.
        assertEquals("1.0.0 (new: 1.0.1)", ((TextView) about.findViewById(
                R.id.activity_es_about_tv_version_value)).getText().toString());
        tap(about, R.id.activity_es_about_rl_version);
        // Confirming the update dialog queues exactly one download request.
        ShadowDialog.getLatestDialog().findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://127.0.0.1/estar/Estar.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // saved in the app's own folder, where no other app can put a file in its place
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath()
                .startsWith(app.getExternalFilesDir(null).getPath()));
        // the finished download is installed by the manifest's download receiver
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent gives the APK through the file provider's content URI, with the
        // package archive MIME type.
        assertEquals("content://com.zenbenia.estar.fileprovider/apk/Estar1.0.1.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void systemSettingsSaveTheRingsAndSwitchTheLanguage() {
        EsSystemSettingActivity system = open(null, R.id.es_fragment_login_rl_setting,
                EsSystemSettingActivity.class);
        // Each switch starts on, so a single click turns its preference off.
        system.findViewById(R.id.es_activity_system_setting_switch_is_use_rington).performClick();
        system.findViewById(R.id.es_activity_system_setting_switch_is_trade_use_rington).performClick();
        system.findViewById(R.id.es_activity_system_setting_switch_is_message_use_rington).performClick();
        assertFalse(EsSPHelper.getIsUseRington(app));
        assertFalse(EsSPHelper.getIsTradeUseRington(app));
        assertFalse(EsSPHelperProxy.getIsUseMessageRington(app));

        system.findViewById(R.id.es_activity_system_setting_rl_language).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the language list is Simplified Chinese.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(EsLanguageHelper.LOCALE_CHINA, EsLanguageHelper.getFavoriteLanguage(app));
        assertEquals("Simplified Chinese", ((TextView) system.findViewById(
                R.id.es_activity_system_setting_tv_language)).getText().toString());
        // a screen opened afterwards loads in the chosen language
        Activity codeTable = open(system, R.id.es_activity_system_setting_rl_code_table,
                EsCodeTableSettingActivity.class);
        // An activity created after the choice takes its locale from the saved preference.
        assertEquals(Locale.CHINA, codeTable.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void codeTableIsKeptLocallyClearedAndUpdatedBehindTheOverlay() throws Exception {
        EsSystemSettingActivity system = open(null, R.id.es_fragment_login_rl_setting,
                EsSystemSettingActivity.class);
        EsCodeTableSettingActivity table = open(system, R.id.es_activity_system_setting_rl_code_table,
                EsCodeTableSettingActivity.class);
        View save = table.findViewById(R.id.es_activity_code_table_is_save_data_switch_button);
        // Two clicks turn local saving off and back on, leaving it on for later code.
        save.performClick();
        assertFalse(CodeTable.getInstance().getIsSaveCodeDataLocally());
        save.performClick();
        assertTrue(CodeTable.getInstance().getIsSaveCodeDataLocally());

        table.findViewById(R.id.es_activity_code_table_clear_data).performClick();
        // Clearing the tables resets the update code to 0.
        assertEquals(0, CodeTable.getInstance().getUpdateCode());
        // until the start-up has reached the access server the update is refused at once; then the
        // overlay stays up until the server's answer, and the tables come again
        View overlay = table.findViewById(R.id.es_activity_code_table_rl_overlay);
        // The click sits inside the polled condition, so it is retried on each poll until one is
        // accepted and leaves the overlay up.
        TestEsApplication.until(0, () -> {
            table.findViewById(R.id.es_activity_code_table_mannual_update).performClick();
            return overlay.getVisibility() == View.VISIBLE;
        });
        TestEsApplication.until(0, () -> overlay.getVisibility() == View.GONE);
        assertEquals("Code table updated", ShadowToast.getTextOfLatestToast());
        // A non-zero update code shows the tables came in again.
        TestEsApplication.until(0, () -> CodeTable.getInstance().getUpdateCode() != 0);
    }

    /**
     * Joins the view tree's texts with newlines, so contains checks can match across line
     * boundaries.
     */
    static String text(View root) {
        return String.join("\n", EsScreen.texts(root));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void tradeServicesOpenTheirScreensAndCatchPasswordMistakes() throws Exception {
        String user = login();
        EsTradeAboutActivity services = open(null, R.id.es_fragment_login_rl_about_trade,
                EsTradeAboutActivity.class);
        assertEquals(EsTradeLogActivity.class.getName(),
                tap(services, R.id.activity_es_trade_about_rl_trade_log).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, tap(services,
                R.id.activity_es_trade_about_rl_turn_to_monitoring_center).getAction());
        tap(services, R.id.activity_es_trade_about_rl_benefit);
        // The benefit dialog and the bill query both show this equity line. In the bill it follows
        // the no-fills text after a blank line.
        String equity = "Base: equity 1000000.00, available 1000000.00";
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(equity));
        Activity bill = open(services, R.id.activity_es_trade_about_rl_bill_query, EsBillQueryActivity.class);
        assertTrue(text(bill.getWindow().getDecorView()).contains("Bill query"));
        assertTrue(text(bill.getWindow().getDecorView()).contains("No fills on this day\n\n" + equity));
        Activity bank = open(services, R.id.activity_es_trade_about_rl_bank_transfer,
                EsBankTransferActivity.class);
        assertTrue(text(bank.getWindow().getDecorView()).contains("Base: withdrawable 1000000.00"));

        EsPasswordActivity password = open(services, R.id.activity_es_trade_about_rl_update_password,
                EsPasswordActivity.class);
        type(password, R.id.es_activity_password_et_old, "pw");
        type(password, R.id.es_activity_password_et_new, "new1");
        type(password, R.id.es_activity_password_et_confirm, "new2");
        // Mismatched new passwords are caught on the screen itself and only show a toast.
        password.findViewById(R.id.es_activity_password_btn_confirm).performClick();
        assertEquals("The two new passwords differ", ShadowToast.getTextOfLatestToast());
        // A wrong old password goes out, and the answer's error toast comes back asynchronously.
        type(password, R.id.es_activity_password_et_old, "wrong");
        type(password, R.id.es_activity_password_et_confirm, "new1");
        password.findViewById(R.id.es_activity_password_btn_confirm).performClick();
        TestEsApplication.until(0, () -> "Login error (10001)".equals(ShadowToast.getTextOfLatestToast()));
        type(password, R.id.es_activity_password_et_old, "pw");
        password.findViewById(R.id.es_activity_password_btn_confirm).performClick();
        // With the right old password the screen finishes, and the stored account password becomes
        // the new one.
        TestEsApplication.until(0, password::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("new1", EsLoginAccountData.getInstance().getCurrentAccount().getPassword());
    }

    @Test
    public void privacyAndFingerprintPagesShowTheirPagesAndAnswer() {
        EsAboutActivity about = open(null, R.id.es_fragment_login_rl_about, EsAboutActivity.class);
        EsPrivacyActivity privacy = open(about, R.id.activity_es_about_rl_privacy, EsPrivacyActivity.class);
        assertEquals("http://news.vendor.example/info.html", shadowOf((android.webkit.WebView)
                privacy.findViewById(R.id.es_activity_privacy_web_content)).getLastLoadedUrl());
        // Confirming finishes the privacy page with RESULT_OK.
        tap(privacy, R.id.es_activity_privacy_tv_confirm);
        assertTrue(privacy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());

        // nothing in the app opens the fingerprint warning yet (its trade settings screen is absent)
        EsFingerPrinterWarningActivity finger = Robolectric.buildActivity(
                EsFingerPrinterWarningActivity.class).setup().get();
        assertEquals("http://news.vendor.example/risk.html", shadowOf((android.webkit.WebView)
                finger.findViewById(R.id.es_finger_printer_activity_content_tv)).getLastLoadedUrl());
        // Cancelling finishes the fingerprint page with RESULT_CANCELED.
        tap(finger, R.id.es_finger_printer_activity_cancel);
        assertTrue(finger.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(finger).getResultCode());
    }

    @Test
    public void tradeMessagesReachTheMessageCentreRingAndAreRead() throws Exception {
        String user = login();
        EsMainActivity main = settingsTab();
        NetEventService service = Robolectric.buildService(NetEventService.class,
                shadowOf(main).getNextStartedService()).create().get();
        List<ShadowMediaPlayer> rings = ringer();
        // copper bought until the risk ratio is well past 80%: the trade server warns once
        while (risk(user) < 0.85) {
            buy(user, 2);
        }
        // The message row of the tab shows the unread count once the warning arrives.
        TestEsApplication.until(0, () -> text(main.getWindow().getDecorView()).contains("Messages (1 unread)"));
        TestEsApplication.until(0, () -> !rings.isEmpty() && rings.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        MessageData message = EsMessageData.getInstance().getCurrentUserMsgData().get(0);
        // The pattern accepts a ratio from 80.00% to 89.99% with two decimals, against the fixed
        // 80.00% line.
        assertTrue(message.getContent(), message.getContent().matches(
                "Risk ratio 8\\d\\.\\d\\d% has passed 80\\.00%: add funds or reduce positions"));

        EsMessageActivity messages = open(main, R.id.es_fragment_login_rl_message, EsMessageActivity.class);
        ListView list = messages.findViewById(R.id.es_activity_message_lv);
        View row = list.getAdapter().getView(0, null, list);
        // A message row reads as title with its type, then send time, then content, one per line.
        assertEquals("Margin warning[Warning]\n" + message.getSendDateTime() + "\n" + message.getContent(),
                text(row));
        // Opening the message shows it in a dialog and stores it as read, so the unread part drops
        // from the tab's row.
        list.performItemClick(row, 0, 0);
        idle();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Risk ratio"));
        assertTrue(EsSPHelper.getMessageHasBeenRead(app, message.getMsgId()));
        assertTrue(text(main.getWindow().getDecorView()).contains("Messages"));
        assertFalse(text(main.getWindow().getDecorView()).contains("unread"));
        service.onDestroy();
    }

    /**
     * Buys copper at the limit-up price (no price given): filled at once.
     */
    private static void buy(String user, int lots) {
        InsertOrder order = EsInsertOrderHelper.defaultOrder(RuntimeEnvironment.getApplication(), "ES",
                user, ADDR, "SHFE|F|CU|2409");
        order.setDirect('B');
        order.setOrderQty(BigInteger.valueOf(lots));
        assertTrue(EsDataApi.openTradeOrder(order) > 0);
    }

    /**
     * (equity - available) / equity, as the money bar computes it.
     */
    private static double risk(String user) {
        MoneyField[] f = EsDataApi.getMoneyData("ES", user, ADDR).get(0).getDataEx();
        // With equity 1000000 and available 150000, the ratio is (1000000 - 150000) / 1000000 =
        // 0.85.
        return (f[33].getValue() - f[34].getValue()) / f[33].getValue();
    }

    @Test
    public void fillRingsOnlyWhileTheTradeRingSwitchIsOn() throws Exception {
        String user = login();
        EsSystemSettingActivity system = open(null, R.id.es_fragment_login_rl_setting,
                EsSystemSettingActivity.class);
        List<ShadowMediaPlayer> rings = ringer();
        buy(user, 1);
        TestEsApplication.until(0, () -> !rings.isEmpty() && rings.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The fill toast starts with the user number and " filled: ".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(user + " filled: "));
        // switched off, the next fill only shows its toast
        system.findViewById(R.id.es_activity_system_setting_switch_is_trade_use_rington).performClick();
        // The toast count before the second buy lets the test wait for that fill's toast. It then
        // checks that no second player was created.
        int toasts = ShadowToast.shownToastCount();
        buy(user, 1);
        TestEsApplication.until(0, () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, rings.size());
    }

    @Test
    public void tradeLogWithoutAnAccountOnlyTellsToLogInAsBillQueryDoes() {
        EsTradeAboutActivity services = open(null, R.id.es_fragment_login_rl_about_trade,
                EsTradeAboutActivity.class);
        // With no account logged in, neither row starts a screen (tap returns null), and both show
        // the same toast.
        for (int row : new int[]{R.id.activity_es_trade_about_rl_trade_log,
                R.id.activity_es_trade_about_rl_bill_query}) {
            assertNull(tap(services, row));
            assertEquals("No trade account is logged in", ShadowToast.getTextOfLatestToast());
        }
    }
}
