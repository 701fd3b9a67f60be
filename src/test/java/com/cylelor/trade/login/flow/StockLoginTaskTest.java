package com.cylelor.trade.login.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.armo.sdk.common.net.MacsGateway;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade login: the login task sends its login request through TradeRequestSender to the trade
 * gateway and reads the gateway's reply. The stand-in gateway answers without a fund account, so
 * the task builds no session and tells the login screen so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class StockLoginTaskTest {

    private final List<MacsGateway> gateways = new ArrayList<>();

    @Before
    public void startGateways() throws Exception {
        gateways.add(startWhenFree(18090));
        gateways.add(startWhenFree(18091));
    }

    /** The ports are the app's own; tests of other classes running beside this one may hold them a while. */
    static MacsGateway startWhenFree(int port) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                return MacsGateway.start(port);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopGateways() throws IOException {
        for (MacsGateway gateway : gateways) {
            gateway.close();
        }
    }

    @Test
    public void loginReplyWithoutFundAccountBuildsNoSession() throws InterruptedException {
        ColumnConfig tradeType = new ColumnConfig();
        tradeType.setSortColumn(3);
        tradeType.setKey("7");
        final List<String> heard = new ArrayList<>();
        LoginCallback.LoginListener listener = new LoginCallback.LoginListener() {
            @Override
            public void onFailure(String error) {
                heard.add("failure " + error);
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onMessage(String message) {
                heard.add("message " + message);
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onRetryCount(int count) {
                heard.add("retry " + count);
            }
        };
        // as the splash does: the connection the login goes through
        assertTrue(WinnerApplication.getInstance().getQuoteMacs().startSpeedAndConnect());
        StockLoginTask task = new StockLoginTask(RuntimeEnvironment.getApplication(), tradeType);

        assertTrue(task.login("880001", "111111", "", listener));

        long deadline = System.currentTimeMillis() + 15000;
        while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("[message 柜台没有返回资金账号！]", heard.toString());
        assertEquals(null, WinnerApplication.getInstance().getTradeConfigManager().getCurrentSession());
    }
}
