package com.wellebex.winner.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.winner.request.TradeRequestSender;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BehindLicence;
import standin.StandIns;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The older stack's quote and trade connections: while the licence checks are in force (the
 * stand-in gateway refuses function 32, no key.dat) a request ends in the app's own error; begun
 * behind them, a request reaches the stand-in gateway and is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MacsNetManagerTest {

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
    public void endBehindLicence() {
        BehindLicence.end();
    }

    @Test
    public void withoutTheLicenceTheQuoteConnectionsRequestEndsInTheAppsError() throws InterruptedException {
        List<ResponseMessage> replies = new ArrayList<>();

        TradeRequestSender.sendInitRequest(collect(replies));

        await(replies, 1);
        // the connection is refused at its licence step: the app's own error after its retries
        assertNotEquals(0, replies.get(0).getReturnCode());
        assertTrue(replies.get(0).getErrorNo(), replies.get(0).getErrorNo().matches("-10[25]00"));
    }

    @Test
    public void behindTheLicenceQuoteAndTradeRequestsAreAnswered() throws InterruptedException {
        BehindLicence.begin();
        List<ResponseMessage> replies = new ArrayList<>();
        long before = System.currentTimeMillis();

        TradeRequestSender.sendInitRequest(collect(replies));

        await(replies, 1);
        assertEquals(0, replies.get(0).getReturnCode());
        long serverTime = Long.parseLong(new TimeStampRequest(replies.get(0).getMessageBody()).getInfoByParam("time_stamp"));
        assertTrue("the gateway's clock", serverTime >= before && serverTime <= System.currentTimeMillis());

        EntrustOrderRequest2 order = new EntrustOrderRequest2();
        order.setStockCode("600570");
        TradeRequestSender.sendStockEntrust(order, collect(replies));

        await(replies, 2);
        // the counter's own answer: it trades no such stock
        assertEquals("the trade gateway answered", "证券代码不存在", replies.get(1).getErrorInfo());
        assertEquals(order.getFunctionId(), replies.get(1).getFunctionId());

        // 16 s idle: a connection's keep-alive (13 bytes) gets one answer (59 bytes), which is not answered back and forth
        int flux = MacsNetManager.getFlux();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        for (int i = 0; i < 100 && MacsNetManager.getFlux() == flux; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(2000);
        int grown = MacsNetManager.getFlux() - flux;
        assertTrue("keep-alive bytes " + grown, grown > 0 && grown % 72 == 0 && grown <= 2 * 72);
    }

    private static Handler collect(final List<ResponseMessage> replies) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof ResponseMessage) {
                    replies.add((ResponseMessage) msg.obj);
                }
            }
        };
    }

    private static void await(List<ResponseMessage> replies, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (replies.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("replies", count, replies.size());
    }
}
