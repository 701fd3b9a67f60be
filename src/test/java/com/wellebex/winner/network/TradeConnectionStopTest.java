/*
 * Reproduces a stop of the trade connection while another thread holds that connection's lock and
 * sends through it. A first order opens the connection behind the licence checks. Reflection then
 * fetches the connection's lock, and one thread holds it while a second calls stopTradeConnection.
 * The test passes only if both threads finish within their joins.
 */
package com.wellebex.winner.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.common.trade.EntrustOrderRequest2;
import com.wellebex.winner.request.TradeRequestSender;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BehindLicence;
import standin.StandIns;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/**
 * The trade connection stopped while its receive thread is connected: NetworkService.onConnect
 * holds the connection's lock and sends the waiting requests through MacsNetManager.GetJYIns.
 * Both threads end. (A class of its own: threads that stay deadlocked hold the older stack's
 * lock, which every later test's start would wait for.)
 */
@RunWith(RobolectricTestRunner.class)
public class TradeConnectionStopTest {

    /**
     * Started once for the class's single test and closed after it.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Test
    public void theTradeConnectionStopsWhileItsReceiveThreadSends() throws Exception {
        BehindLicence.begin();
        CountDownLatch answered = new CountDownLatch(1);
        // Any message counts, error or not. The order only has to open the trade connection.
        TradeRequestSender.sendStockEntrust(new EntrustOrderRequest2(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answered.countDown();
            }
        });
        // Up to 400 rounds of 50 ms, about 20 s. Idling the main looper is what delivers the
        // handler's message.
        for (int i = 0; i < 400 && answered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("the trade connection answered", 0, answered.getCount());
        // A static field, so it is read with get(null). Its NetworkService holds the lock the
        // receive thread takes.
        Field connection = MacsNetManager.class.getDeclaredField("macsJYConn");
        connection.setAccessible(true);
        Field lock = NetworkService.class.getDeclaredField("lock");
        lock.setAccessible(true);
        Object serviceLock = lock.get(connection.get(null));
        CountDownLatch held = new CountDownLatch(1);
        // Stands in for onConnect: it takes the lock, signals, waits so the stop can start, then
        // sends through GetJYIns while still holding the lock.
        Thread receiver = new Thread(() -> {
            synchronized (serviceLock) {
                held.countDown();
                try {
                    // the stop begins meanwhile
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // Ends without sending if interrupted while waiting.
                    return;
                }
                MacsNetManager.GetJYIns(new TablePacket(104, 233), null, false);
            }
        });
        Thread stopper = new Thread(MacsNetManager::stopTradeConnection);
        // Daemon threads, so a deadlocked pair cannot keep the test JVM from exiting.
        receiver.setDaemon(true);
        stopper.setDaemon(true);
        receiver.start();
        // Starting the stopper only after the latch ensures the stop always begins while the lock
        // is held.
        held.await();
        stopper.start();
        // Each join waits at most 5 s, so a deadlock fails the test in about 10 s.
        receiver.join(5000);
        stopper.join(5000);
        assertFalse("deadlocked", receiver.isAlive() || stopper.isAlive());
        BehindLicence.end();
    }
}
