package com.wellebex.winner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cylelor.trade.login.TradeLoginActivity;
import com.cylelor.trade.regist.view.RegisterMobileActivity;
import com.wellebex.armo.sdk.common.net.MacsGateway;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.base.viewImpl.QuoteView.DapanView;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.application.hsactivity.setting.FeedbackActivity;
import com.wellebex.winner.trade.HsTradeMainActivity;
import com.wellebex.winner.application.navigation.HomePageRegistry;
import com.wellebex.winner.application.navigation.ui.PageManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Navigation from a page id: PageRegistry's id to its screen through ActivityNavigator, a home page
 * id to its page in PageManager, and the trade flow's way to registration and login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class ActivityNavigatorTest {

    /** The quote and trade gateways of the bundled server_config. */
    private static final int[] GATEWAY_PORTS = {18090, 18091};

    private static final List<MacsGateway> gateways = new ArrayList<>();

    private Activity host;

    @BeforeClass
    public static void startGateways() throws IOException {
        for (int port : GATEWAY_PORTS) {
            try {
                gateways.add(MacsGateway.start(port));
            } catch (BindException e) {
                // another test run's gateway stand-in holds the port and answers the same way
            }
        }
    }

    @AfterClass
    public static void stopGateways() throws IOException {
        for (MacsGateway gateway : gateways) {
            gateway.close();
        }
        gateways.clear();
    }

    /** As the splash does: the server's market information, without which navigation restarts the app. */
    @Before
    public void connect() throws InterruptedException {
        WinnerApplication application = WinnerApplication.getInstance();
        application.getTradeMacs().requestServerInfo();
        for (int i = 0; i < 200 && application.getTradeMacs().getMacInfo() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("the trade gateway answered", application.getTradeMacs().getMacInfo());
        // past the 500 ms in which a repeat navigation to the same screen is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageIdOpensItsActivity() {
        ActivityNavigator.navigateTo(host, "1-5-1");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-5-1", started.getStringExtra("activity_id"));
    }

    @Test
    public void homePageIdShowsItsPage() {
        LinearLayout container = new LinearLayout(host);
        PageManager.getInstance().setContainer(container);

        assertTrue(PageManager.getInstance().switchPage(HomePageRegistry.indexId, null, true, false));

        assertTrue(PageManager.getInstance().getCurrentPage() instanceof DapanView);
        assertSame(PageManager.getInstance().getCurrentPage().getRootView(), container.getChildAt(0));
    }

    @Test
    public void homePageIdFromAScreenOpensTheMainScreenAtThatPage() {
        // the home item of a screen's menu (MenuItems.HOME)
        ActivityNavigator.navigateTo(host, "1-4");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HsMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-4", started.getStringExtra("home_tab_id"));
    }

    @Test
    public void unregisteredUserIsSentToRegistration() {
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "false");

        ActivityNavigator.navigateTradeFlow(host, "1-21-4", null, true, false);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RegisterMobileActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-3", started.getStringExtra("activity_id"));
        assertEquals("1-21-4", started.getStringExtra("next_activity_id"));
    }

    @Test
    public void registeredUserWithoutSessionIsSentToLogin() {
        WinnerApplication.getInstance().getFlowStore().setConfig("is_registed", "true");

        ActivityNavigator.navigateTradeFlow(host, "1-21-5", null, true, false);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TradeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-21-5", started.getStringExtra("next_activity_id"));
        assertEquals("1", started.getStringExtra("login_trade_type"));
    }

    @Test
    public void tradeSubPageOpensAsTabOfTheTradePage() {
        Intent intent = new Intent();
        intent.putExtra("title", "sell");

        ActivityNavigator.navigateWithIntent(host, "1-21-4-2", intent);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HsTradeMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1-21-4", started.getStringExtra("activity_id"));
        assertEquals(1, started.getIntExtra("index", -1));
        assertNull(started.getStringExtra("title"));
    }

    @Test
    public void unknownOrBlockedIdAndRepeatWithinHalfSecondOpenNothing() {
        ActivityNavigator.navigateTo(host, "no-such-page");
        assertNull(shadowOf(host).getNextStartedActivity());
        // optional for this app type and not added in requirementscfg
        ActivityNavigator.navigateTo(host, "1-14");
        assertNull(shadowOf(host).getNextStartedActivity());

        // (a screen no other test here opens: the time of the last navigation outlives a test)
        ActivityNavigator.navigateTo(host, "messageList");
        assertNotNull(shadowOf(host).getNextStartedActivity());
        ActivityNavigator.navigateTo(host, "messageList");
        assertNull("a second tap within 500 ms", shadowOf(host).getNextStartedActivity());
    }
}
