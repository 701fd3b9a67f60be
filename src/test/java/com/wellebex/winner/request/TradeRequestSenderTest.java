package com.wellebex.winner.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.net.MacsGateway;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.account.ClientSession;
import com.wellebex.winner.account.ColumnConfig;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stock buy order of a logged-in ordinary session, built as the buy page builds it (function
 * 302), goes through TradeRequestSender with the session's account fields to the trade gateway,
 * which opens on the first trade request; a send failure (the stand-in refuses the licence
 * authentication) reaches the page's handler as the -10200 error the pages report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class TradeRequestSenderTest {

    private final List<MacsGateway> gateways = new ArrayList<>();

    @Before
    public void startGateways() throws Exception {
        gateways.add(startWhenFree(18090));
        gateways.add(startWhenFree(18091));
    }

    @After
    public void stopGateways() throws IOException {
        for (MacsGateway gateway : gateways) {
            gateway.close();
        }
    }

    /** The ports are the app's own; tests of other classes running beside this one may hold them a while. */
    private static MacsGateway startWhenFree(int port) throws Exception {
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

    @Test
    public void buyOrderGoesWithTheSessionsAccountAndItsFailureReachesTheHandler() throws InterruptedException {
        ColumnConfig ordinary = new ColumnConfig();
        ordinary.setSortColumn(1);
        ClientSession session = new ClientSession();
        session.setClientRight(ordinary);
        session.setFundAccount("880001");
        session.setPassword("111111");
        session.setBranchNo("8");
        WinnerApplication.getInstance().getTradeConfigManager().saveSession(session, true);

        EntrustOrderRequest2 order = new EntrustOrderRequest2();
        order.setExchangeType("1");
        order.setStockCode("600570");
        order.setEntrustAmount("100");
        order.setEntrustPrice("35.20");
        order.setEntrustBs("1");
        order.setEntrustProp("0");
        order.setStockAccount("A123456789");
        final List<ResponseMessage> replies = new ArrayList<>();
        Handler page = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ResponseMessage) {
                    replies.add((ResponseMessage) msg.obj);
                }
            }
        };

        TradeRequestSender.sendStockEntrust(order, page);

        assertEquals("880001", order.getInfoByParam("fund_account"));
        assertEquals("111111", order.getInfoByParam("password"));
        assertEquals("8", order.getInfoByParam("branch_no"));
        long deadline = System.currentTimeMillis() + 15000;
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The stand-in gateway holds no licence and refuses the older stack's licence
        // authentication, so the order is not sent: its failure reaches the page's handler.
        assertEquals("the handler hears of the order", 1, replies.size());
        ResponseMessage reply = replies.get(0);
        assertEquals(1, reply.getReturnCode());
        assertEquals("-10200", reply.getErrorNo());
    }
}
