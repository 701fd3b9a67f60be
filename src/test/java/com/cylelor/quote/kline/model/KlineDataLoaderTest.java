/*
 * Starts two MacsGateway servers on fixed ports, waiting out another test class that may still
 * hold them, and closes them after each test. The test connects the app's trade MACS, sends an
 * intraday-history request through KlineDataLoader, and pumps the main looper until the listener
 * receives something. Every callback of the listener adds what it gets to a single list, so the
 * test can check both how many answers arrived and what type they were.
 */
package com.cylelor.quote.kline.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.MarketDataMessage;
import com.wellebex.armo.sdk.common.net.MacsGateway;
import com.wellebex.armo.sdk.common.packet.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.report.IndicatorSeries;
import com.wellebex.armo.sdk.common.report.ItemListPacket;
import com.wellebex.armo.sdk.common.report.SimpleRightsReport;
import com.wellebex.armo.stock.IntPair;
import com.wellebex.winner.account.Stock;
import com.wellebex.winner.application.base.WinnerApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chart's intraday-history request (function 1040) goes through the app's MacsManager to the
 * gateway, and its answer reaches the chart's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class KlineDataLoaderTest {

    /** The quote and trade gateways of the bundled server_config. */
    private final List<MacsGateway> gateways = new ArrayList<MacsGateway>();

    @Before
    public void startGateways() throws Exception {
        // These are the two ports the bundled server_config names for the gateways.
        gateways.add(startWhenFree(18090));
        gateways.add(startWhenFree(18091));
    }

    @After
    public void stopGateways() throws Exception {
        for (MacsGateway gateway : gateways) {
            gateway.close();
        }
    }

    /** The ports are the app's own; a test of another class running beside this one may hold them a while. */
    private static MacsGateway startWhenFree(int port) throws Exception {
        // A port that is still bound is retried every 200 ms. After 20 seconds the last
        // BindException is thrown, and any other exception passes through at once.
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
    public void intradayHistoryAnswerReachesTheChart() throws Exception {
        // as the splash does once the quote connection is up
        WinnerApplication.getInstance().getTradeMacs().connectAsync(null, false);
        // A thread-safe list is used because the callbacks may run on another thread while the
        // test polls.
        final List<Object> delivered = new CopyOnWriteArrayList<Object>();
        KlineDataLoader loader = new KlineDataLoader(new QuoteDataCallback.QuoteDataListener() {
            public void onKline(IndicatorSeries rs) { delivered.add(rs); }
            public void onKlineUpdate(IndicatorSeries rs) { delivered.add(rs); }
            public void onTickData(DividendSource source) { delivered.add(source); }
            public void onStockInfo(MarketDataMessage message) { delivered.add(message); }
            public void onIndexData(ItemListPacket packet) { delivered.add(packet); }
            public void onMarketStatus(SimpleRightsReport packet) { delivered.add(packet); }
            public void onMessage(String msg) { delivered.add(msg); }
        });

        // The request carries a single IntPair range for 600000 with codeType 4353.
        loader.onBatchData(new Stock(new SecurityCode("600000", 4353)), new IntPair[] {new IntPair(0, 240)});

        // Idling the main looper runs the callbacks posted to it. The loop stops at the first
        // delivery or after 15 seconds.
        long deadline = System.currentTimeMillis() + 15000;
        while (delivered.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one answer must arrive, and it must be an ItemListPacket. The list itself goes
        // into the messages so a failure shows what did arrive.
        assertEquals("answer: " + delivered, 1, delivered.size());
        assertTrue("answer: " + delivered, delivered.get(0) instanceof ItemListPacket);
    }
}
