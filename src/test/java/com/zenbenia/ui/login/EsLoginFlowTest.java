/*
 * Drives the login screens end to end under Robolectric. Each test opens the login activity
 * through EsUIApi, picks a company row from the company list, handles the agreement, types an
 * account and then checks EsLoginAccountData, EsNetStateNotification and the dialogs or toasts
 * that follow. A child screen started for a result is found among the parent's started intents,
 * built from that intent, and its result is handed back with receiveResult, which gives the parent
 * the same round trip it would get on a device. setUp hands the account singleton's instance field
 * to TestEsApplication.clear and initialises it again with the application before any screen is
 * built. The multi-login, account-select and account-detail screens are built directly afterwards
 * to inspect the accounts a login produced.
 */
package com.zenbenia.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenbenia.estar.EsMainActivity;
import com.zenbenia.estar.EsScreen;
import com.zenbenia.estar.TestEsApplication;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.activity.EsBillStateConfirmActivity;
import com.zenbenia.ui.common.activity.EsNoticeActivity;
import com.zenbenia.ui.common.setting.quote.login.EstarLoginActivity;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EsLoginFlowTest {
    private Application app;
    /**
     * Built with setup(), so it has been created, started and resumed before any test runs;
     * quoteAccountLogin starts its login screen from this activity.
     */
    private EsMainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The clear comes before getInstance(), so init below runs on the object getInstance()
        // returns after the clear, not on one left by an earlier test.
        TestEsApplication.clear(EsLoginAccountData.class, "instance");
        EsLoginAccountData.getInstance().init(app);
        main = Robolectric.buildActivity(EsMainActivity.class).setup().get();
    }

    /**
     * Lets the events still under way reach the main thread: EventBus would otherwise keep a
     * main-thread delivery pending on this test's looper and deliver nothing in the next test.
     */
    @After
    public void tearDown() throws InterruptedException {
        // The sleep gives background threads time to post their work, and idle() then runs
        // everything already queued on the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // The intent's target class is compared with the expected one before building, so the
        // wrong screen fails here with both names instead of later on a cast or a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen of that type that the activity started for a result. */
    private static Intent startedForResult(Activity from, Class<?> type) throws InterruptedException {
        // A one-element array lets the lambda record the match, because a local captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        TestEsApplication.until(0, () -> {
            ShadowActivity.IntentForResult next;
            // Each call to getNextStartedActivityForResult consumes one entry, so intents for
            // other classes are skipped and dropped. The loop stops at the first match or when the
            // queue is empty, and the lambda returns false while nothing has matched.
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The login screen as the trade board, K-line, favourites and settings open it. */
    private EsLoginActivity openLogin() {
        EsUIApi.startLoginActivity();
        // startLoginActivity is given no context, so its intent is read from the application's
        // shadow rather than from an activity's.
        return start(EsLoginActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Company box, then the company list's row named name in the given group. */
    private EsCompanyListActivity chooseCompany(EsLoginActivity login, String name, boolean informal)
            throws Exception {
        // An ACTION_UP event at (1, 1), with down and event times of 0, is dispatched to the
        // company box. The screen that box starts for a result is then looked up on the login
        // activity.
        login.mEtCompany.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent request = startedForResult(login, EsCompanyListActivity.class);
        EsCompanyListActivity list = start(EsCompanyListActivity.class, request);
        if (informal) {
            // The informal group is selected before the row lookup, and idle() runs what the click
            // posted, so getSiteNameList reads that group's names.
            list.mRlInFormal.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // indexOf gives -1 for a name that is not listed, and that value is passed on to OnClick
        // unchanged.
        int row = list.mListData.getSiteNameList().indexOf(name);
        list.OnClick(null, row);
        // The list's result code and intent go to the login activity as onActivityResult would
        // deliver them; the first test checks that this fills in the company box.
        shadowOf(login).receiveResult(request, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
        return list;
    }

    private void login(EsLoginActivity login, String user, String password) {
        login.mEtUserNo.setText(user);
        login.mEtPwd.setText(password);
        login.mTvLogin.performClick();
        // ButterKnife drops a second click until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isLogin(String company, String user, String addr) {
        return EsLoginAccountData.getInstance().isLogin(company, user, addr);
    }

    @Test
    public void tradeLoginWithCompanySiteAndSavedAccount() throws Exception {
        EsLoginActivity login = openLogin();
        EsCompanyListActivity list = chooseCompany(login, "Zenith Futures Estar trading", false);
        assertEquals("Zenith Futures Estar trading", login.mEtCompany.getText().toString());
        // foreignFuture is called on the list after its result has already reached the login
        // screen, so only the list's own site names change.
        list.foreignFuture();
        assertEquals("[Global Wave Futures Dipper trading]", list.mListData.getSiteNameList().toString());
        // the disclaimer, read and confirmed, ticks the agreement
        login.goStateConfirm();
        Intent notice = startedForResult(login, EsNoticeActivity.class);
        EsNoticeActivity page = start(EsNoticeActivity.class, notice);
        android.webkit.WebView web = page.findViewById(R.id.es_notice_webView);
        // The notice page must load a URL containing "disclaimer". Its confirm result code is
        // passed back with no intent.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("disclaimer"));
        page.findViewById(R.id.es_activity_notice_tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(login).receiveResult(notice, shadowOf(page).getResultCode(), null);
        // Called before the first login attempt; the saved entry checked later carries the
        // password.
        login.clickTvRemberPassword();

        // Three attempts, in order. An empty user gives a toast with the no-user string. A wrong
        // password gives a showing dialog whose text includes the server's message and leaves the
        // account logged out. The right password finishes the screen.
        login(login, "", "pass6001");
        assertEquals(app.getString(R.string.es_login_activity_no_user), ShadowToast.getTextOfLatestToast());
        login(login, "6001", "wrong");
        TestEsApplication.until(0, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(EsScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Invalid user or password"));
        assertFalse(isLogin("ZX", "6001", "ZX_Estar"));

        login(login, "6001", "pass6001");
        // A finishing login activity marks the login as complete, and only then are the current
        // account, the trade flag and the saved list read.
        TestEsApplication.until(0, login::isFinishing);
        assertEquals("6001", EsLoginAccountData.getInstance().getCurrentAccount().getUserNo());
        assertTrue(EsNetStateNotification.getInstance().isCanTrade());
        // Index 0 of the saved list is taken to be the account that just logged in.
        EsLoginAccountData.LoginAccount saved = EsLoginAccountData.getInstance().getmListSavedLoginData().get(0);
        assertEquals("6001/pass6001", saved.getUserNo() + "/" + saved.getPassword());

        // the saved account is filled in on the next login screen
        EsLoginActivity again = openLogin();
        assertEquals("6001", again.mEtUserNo.getText().toString());
        assertEquals("Zenith Futures Estar trading", again.mEtCompany.getText().toString());
    }

    @Test
    public void secondAccountFromMultiLoginThenSwitchBack() throws Exception {
        EsLoginActivity login = openLogin();
        chooseCompany(login, "Zenith Futures Estar trading", false);
        // noticeCheck is called in place of the notice-page round trip used in the first test.
        login.noticeCheck();
        login.clickRemberPassword();
        login(login, "6002", "pass6002");
        TestEsApplication.until(0, login::isFinishing);
        // No company is chosen on the second screen; it uses the one filled in from the earlier
        // login.
        login = openLogin();
        login.noticeCheck();
        login(login, "6001", "pass6001");
        TestEsApplication.until(0, login::isFinishing);
        assertEquals("6001", EsLoginAccountData.getInstance().getCurrentAccount().getUserNo());

        EsMultiLoginActivity multi = Robolectric.buildActivity(EsMultiLoginActivity.class).setup().get();
        // Both account numbers and the logged-in label must appear among the multi-login screen's
        // texts.
        assertTrue(EsScreen.texts(multi.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("6001", "6002", "Logged in")));

        EsAccountSelectActivity select = Robolectric.buildActivity(EsAccountSelectActivity.class).setup().get();
        android.widget.ListView list = select.findViewById(R.id.es_activity_account_list_lv);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // Row 0 is used if getmListLoginData lists 6002 first, otherwise row 1. Clicking that row
        // makes 6002 the current account and finishes the select screen.
        int row = EsLoginAccountData.getInstance().getmListLoginData().get(0).getUserNo().equals("6002") ? 0 : 1;
        shadowOf(list).performItemClick(row);
        assertEquals("6002", EsLoginAccountData.getInstance().getCurrentAccount().getUserNo());
        assertTrue(select.isFinishing());
    }

    @Test
    public void accountDetailChoosesCurrencyAndLogsOut() throws Exception {
        EsLoginActivity login = openLogin();
        chooseCompany(login, "Zenith Futures Estar trading", false);
        login.noticeCheck();
        login(login, "6001", "pass6001");
        TestEsApplication.until(0, login::isFinishing);

        EsMultiLoginActivity multi = Robolectric.buildActivity(EsMultiLoginActivity.class).setup().get();
        android.widget.ListView list = multi.findViewById(R.id.es_activity_account_list_lv);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // Clicking the only account row starts the detail screen, and its intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        EsAccountDetailActivity detail = start(EsAccountDetailActivity.class, intent);
        // Before any choice is made, the currency shows Total_Base and the balance has two
        // decimals.
        assertEquals("Total_Base", detail.tv_currency.getText().toString());
        assertEquals("1000000.00", detail.tv_now_right_and_interest.getText().toString());

        // the currency choice lists this account's currencies and returns the chosen one
        detail.ll_choose_current.performClick();
        Intent choose = startedForResult(detail, EsChooseCurrentNoActivity.class);
        EsChooseCurrentNoActivity chooser = start(EsChooseCurrentNoActivity.class, choose);
        android.widget.ListView currencies = chooser.findViewById(R.id.listView_choose_currency_no);
        // Row 1 of the currency list is picked. Once its result comes back, both the label and the
        // current account's currency number show CNY.
        shadowOf(currencies).performItemClick(1);
        shadowOf(detail).receiveResult(choose, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        assertEquals("CNY_CNY", detail.tv_currency.getText().toString());
        assertEquals("CNY", EsLoginAccountData.getInstance().getCurrentAccount().getCurrencyNo());
        // Runs what the currency change posted before the logout button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        detail.findViewById(R.id.tv_account_detail_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout opens a custom dialog. After its confirm button is clicked, the detail screen is
        // finishing, the account is logged out and there is no current account.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ed_base_custom_dialog_confirm).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(isLogin("ZX", "6001", "ZX_Estar"));
        assertNull(EsLoginAccountData.getInstance().getCurrentAccount());
    }

    @Test
    public void billStatementIsConfirmedBeforeTheLoginCompletes() throws Exception {
        EsLoginActivity login = openLogin();
        // the simulated site of the company, then its other site
        chooseCompany(login, "Demo Futures CTP simulation", true);
        // chooseSite opens a list dialog of the company's sites, and row 1 switches the box to the
        // trading site.
        login.chooseSite();
        android.widget.ListView sites = ShadowDialog.getLatestDialog().findViewById(R.id.es_new_custom_list_dialog_list);
        shadowOf(sites).performItemClick(1);
        assertEquals("Demo Futures CTP trading", login.mEtCompany.getText().toString());
        login.noticeCheck();
        login(login, "8001", "pass8001");
        // This login does not finish yet. The bill confirmation is started for a result with the
        // statement in its StateContent extra, and the account is still logged out.
        Intent request = startedForResult(login, EsBillStateConfirmActivity.class);
        EsBillStateConfirmActivity bill = start(EsBillStateConfirmActivity.class, request);
        assertTrue(request.getStringExtra("StateContent").startsWith("Settlement statement"));
        assertFalse(isLogin("DF", "8001", "DF_CTP"));

        bill.findViewById(R.id.es_login_state_confirm_activity_confirm).performClick();
        // Only after the confirm result reaches the login activity does it finish and the account
        // count as logged in.
        shadowOf(login).receiveResult(request, shadowOf(bill).getResultCode(), null);
        TestEsApplication.until(0, login::isFinishing);
        assertTrue(isLogin("DF", "8001", "DF_CTP"));
    }

    @Test
    public void quoteAccountLogin() throws Exception {
        // the quote server of the start-up has logged in
        TestEsApplication.until(0, () -> com.zenbenia.data.api.EsDataApi.quoteLoginInfo().getErrorCode() == 0);
        // The quote login is started from the main activity, so its intent is read from main's
        // shadow.
        EsUIApi.startStarLoginActivity(main);
        EstarLoginActivity star = start(EstarLoginActivity.class, shadowOf(main).getNextStartedActivity());
        ((TextView) star.findViewById(R.id.es_activity_estar_login_et_user)).setText("q1");
        // a wrong password is refused with the app's message, the right one logs in
        TextView state = star.findViewById(R.id.es_activity_estar_login_tv_state);
        ((TextView) star.findViewById(R.id.es_activity_estar_login_et_password)).setText("bad");
        star.findViewById(R.id.es_activity_estar_login_tv_login).performClick();
        // The state label is empty until a reply arrives. The wrong password fills it with the
        // error and code 1001 and leaves the screen open.
        TestEsApplication.until(0, () -> state.getText().length() > 0);
        assertEquals("Quote login error (1001)", state.getText().toString());
        assertFalse(star.isFinishing());
        ((TextView) star.findViewById(R.id.es_activity_estar_login_et_password)).setText("pw");
        star.findViewById(R.id.es_activity_estar_login_tv_login).performClick();
        // With the right password the screen finishes with RESULT_OK, and the quote login info
        // then holds q1 as its login number.
        TestEsApplication.until(0, star::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(star).getResultCode());
        assertEquals("q1", com.zenbenia.data.api.EsDataApi.quoteLoginInfo().getLoginNo());
    }
}
