/*
 * Drives the shell end to end from the app's main screen. openShell follows the navigation id to
 * the started intent and builds MainActivity from that same intent, and page takes its WebView.
 * PageScripts then runs calls in that page. Each step waits with Tries.until for either the
 * WebView's last loaded URL or the latest Toast, because the plugin answers arrive asynchronously.
 * The server stands are started once for the class and shared by both tests, while Tries.end
 * closes each test's run.
 */
package com.cylelor.app.jlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylelor.app.PageScripts;
import com.cylelor.app.Tries;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ActivityNavigator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

import java.io.IOException;

/**
 * The Cordova shell (金乐融入口 1-21-40-1): its start page logs in through the Login plugin (the trade
 * login 300100 opens a session on JLR_SERVER_URL, the login 800300 runs in it), then stores and
 * reads the fund account through DataStorage and shows it with Toast; CloseApp closes the shell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MainActivityTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @After
    public void endTry() {
        Tries.end();
    }

    /**
     * Asserts the started intent's component before building the activity, and builds from that
     * intent so its extras reach MainActivity; opening MainActivity directly would skip the
     * navigation path under test.
     */
    private static MainActivity openShell() {
        HsMainActivity main = Tries.mainScreen();
        ActivityNavigator.navigateTo(main, "1-21-40-1");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, opened).setup().get();
    }

    /**
     * Relies on the WebView being the first child of the content frame; if the layout wraps it in
     * another view, this cast fails.
     */
    private static WebView page(MainActivity shell) {
        return (WebView) ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void thePageLogsInThroughThePluginThenStoresAndReadsTheFundAccount() throws IOException {
        MainActivity shell = openShell();
        WebView page = page(shell);
        assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
        PageScripts scripts = PageScripts.run(page);

        scripts.eval("login('100001', '111111')");
        // A successful login shows up as a javascript: URL loaded into the page, so the wait polls
        // the last loaded URL for that prefix.
        assertTrue("logged in", Tries.until(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:platLoginSuccess(")));
        assertNotNull(standIns.data().table("jlr/sessions").first("fund_account", "100001"));
        // Robolectric does not run the javascript: URL it records, so the test evaluates it
        // through PageScripts to let the page's success callback store and read the account and
        // raise the Toast.
        scripts.eval(shadowOf(page).getLastLoadedUrl());
        assertTrue(Tries.until(() -> "欢迎 张三，资金账号 100001".equals(ShadowToast.getTextOfLatestToast())));

        scripts.click("close");
        assertTrue("closed", Tries.until(shell::isFinishing));
    }

    @Test
    public void aWrongPasswordStopsThePagesLoadingAndShowsTheServersText() throws IOException {
        MainActivity shell = openShell();
        WebView page = page(shell);
        PageScripts scripts = PageScripts.run(page);

        scripts.eval("login('100001', '000000')");
        assertTrue(Tries.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the last URL the shell loads is the call that stops the page's loading
        // indicator, and no success callback follows it.
        assertEquals("javascript:iLoading(false)", shadowOf(page).getLastLoadedUrl());
    }
}
