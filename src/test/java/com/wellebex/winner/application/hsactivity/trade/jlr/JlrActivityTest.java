/*
 * Checks that the JlrActivity page opened by code "1-21-40" after a trade login loads a fixed
 * local address in its WebView and sets cookies carrying the token id stored in the StandIns data
 * plus a login flag, and that clicking "close" in the page finishes the activity. StandIns starts
 * once for the class and closes after it, while TradeTries.begin and end bracket the test.
 */
package com.wellebex.winner.application.hsactivity.trade.jlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cylelor.app.PageScripts;
import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;
import standin.TradeTries;

import java.util.Map;

/**
 * 金乐融 (1-21-40) in a trade session: the one-time password of the session gets a token from
 * JLR_ADDRESS (api/jlr/login), which the page's cookies carry; the page's back link closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class JlrActivityTest {

    /**
     * Static because the BeforeClass and AfterClass hooks that start and close it are static; one
     * instance serves every test of the class.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @After
    public void endTry() throws InterruptedException {
        TradeTries.end();
    }

    @Test
    public void theSessionsTokenOpensThePageWhichClosesItself() throws Exception {
        TradeTries.begin();
        TradeTries.login("100001", "111111");
        JlrActivity jlr = TradeTries.open(JlrActivity.class, "1-21-40");
        WebView page = jlr.findViewById(R.id.jlrWebView);
        String url = "http://127.0.0.1:18080/plat/project/index.html#!/index.html";
        // Polls until the WebView's last loaded URL is exactly this address, so the cookie check
        // below runs only once the page has been loaded.
        TradeTries.waitFor(() -> url.equals(shadowOf(page).getLastLoadedUrl()));

        Map<String, String> token = standIns.data().table("jlr/sessions").first("kind", "token");
        String cookies = CookieManager.getInstance().getCookie(url);
        // The token is the id of the first "jlr/sessions" row whose kind is "token"; the whole
        // cookie string is the failure message, so a failure shows what was set.
        assertTrue(cookies, cookies.contains("token=" + token.get("id")) && cookies.contains("_isLoginIn=true"));

        PageScripts.run(page).click("close");
        // isFinishing turns true only if the scripted click led the activity to finish.
        assertTrue(jlr.isFinishing());
    }
}
