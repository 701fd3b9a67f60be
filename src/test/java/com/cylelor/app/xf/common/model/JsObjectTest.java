/*
 * Calls JsObject's login handler from a separate thread named like the web view's bridge thread,
 * with a registered phone, a wealth login and a stock trade session already saved. It checks that
 * the handler answers at once and tells the page through a javascript URL loaded on the main
 * thread. NotingWebView records every loadUrl and which thread made it, and logOut clears both
 * session stores after each test so no login carries over.
 */
package com.cylelor.app.xf.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The page's native object as the page's scripts call it: on the web view's bridge thread, not the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class JsObjectTest {

    /** A web view that notes each address it is told to load and whether that came on the main thread. */
    static class NotingWebView extends WebView {
        /**
         * Plain lists, appended by whichever thread calls loadUrl; the test reads them only after
         * joining that thread and idling the main looper.
         */
        final List<String> loaded = new ArrayList<>();
        final List<Boolean> onMainThread = new ArrayList<>();

        NotingWebView(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
            // Compares loopers by identity, so the entry is true only when the load ran on the
            // main looper's thread.
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            super.loadUrl(url);
        }
    }

    @After
    public void logOut() {
        // Clears both stores the test fills: the trade sessions and the wealth login.
        WinnerApplication.getInstance().getTradeConfigManager().clearSessions();
        LoginHistoryManager.getInstance().clearSession();
    }

    @Test
    public void loginWhileLoggedInTellsThePageOnTheMainThread() throws InterruptedException {
        // a registered phone and a stock trade session of the wealth login's account
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");
        WinnerApplication.getInstance().getFlowStore().setConfig("user_telephone", "13611112222");
        UserInfo2 user = new UserInfo2();
        user.setAccount("100001");
        LoginHistoryManager.getInstance().login(user);
        ColumnConfig stockTrade = new ColumnConfig();
        stockTrade.setSortColumn(1);
        ClientSession session = new ClientSession();
        session.setFundAccount("100001");
        session.setAccountContent("100001");
        session.setClientRight(stockTrade);
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(session, true);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NotingWebView webView = new NotingWebView(page);
        JsObject nativeObject = new JsObject(page, webView);
        String[] answer = new String[1];
        // Running the handler off the main thread is what makes the thread check meaningful; the
        // answer comes back through a one-element array.
        Thread bridge = new Thread(() -> answer[0] = nativeObject.handleMsgWithParam("login", null), "JavaBridge");
        bridge.start();
        bridge.join();
        // join waits for the handler to return, and idling then runs whatever it posted to the
        // main looper, including the load, before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The handler's own answer is separate from the page callback, which arrives only as a
        // single loaded URL.
        assertEquals("{\"code\":1}", answer[0]);
        assertEquals(1, webView.loaded.size());
        assertEquals("javascript:loginSuccess()", webView.loaded.get(0));
        assertTrue("loaded on the bridge thread", webView.onMainThread.get(0));
    }
}
