package com.drateto.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drateto.core.AppInfo;
import com.drateto.core.CacheFiveK;
import com.drateto.core.MarketInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.network.Network;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A snapshot quote goes through QuoteRequest, NetworkManager, DratetoHttpGet and QuoteParser
 * against a quote server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteRequestTest {

    private static final char COLUMN = '\u0002';

    private HttpServer server;
    private final AtomicReference<String> path = new AtomicReference<>();
    private final AtomicReference<String> token = new AtomicReference<>();
    private final AtomicReference<String> symbol = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            token.set(exchange.getRequestHeaders().getFirst("Token"));
            symbol.set(exchange.getRequestHeaders().getFirst("Symbol"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();

        MarketInfo.init("{\"sh\":{\"power\":\"3\",\"float\":\"2\",\"unit\":\"100\"}}");
        AppInfo.infoLevel = "1";
        AppInfo.token = "token-1";
        Network.getInstance().addServerIP(Network.SH,
                new String[]{"http://127.0.0.1:" + server.getAddress().getPort()}, new String[]{"1"});
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void quoteIsFetchedFromTheMarketServerAndParsed() throws Exception {
        // status, ID, name, datetime, pinyin, market, subtype, last, high, low, open, preClose
        body = "0" + COLUMN + "600000.sh" + COLUMN + "PF Bank" + COLUMN + base93(93015L) + COLUMN + "PFYH"
                + COLUMN + "sh" + COLUMN + "1001" + COLUMN + base93(10500) + COLUMN + base93(10600)
                + COLUMN + base93(10400) + COLUMN + base93(10450) + COLUMN + base93(10000);

        Object result = send();

        assertEquals("/v2/quote", path.get());
        assertEquals("token-1", token.get());
        assertEquals("600000.sh", symbol.get());
        assertTrue(result instanceof QuoteResponse);
        QuoteItem item = ((QuoteResponse) result).quoteItems.get(0);
        assertEquals("600000.sh", item.id);
        assertEquals("PF Bank", item.name);
        assertEquals("93015", item.datetime);
        assertEquals("10.50", item.lastPrice);
        assertEquals("10.00", item.preClosePrice);
        assertEquals("+", item.upDownFlag);
        assertEquals("5.00", item.changeRate);
    }

    @Test
    public void aMarketWhosePricesCarryNoDecimalsStillShowsTwoPlaces() throws Exception {
        MarketInfo.init("{\"sh\":{\"power\":\"0\",\"float\":\"2\",\"unit\":\"100\"}}");
        body = "0" + COLUMN + "600000.sh" + COLUMN + "PF Bank" + COLUMN + base93(93015L) + COLUMN + "PFYH"
                + COLUMN + "sh" + COLUMN + "1001" + COLUMN + base93(105) + COLUMN + base93(106)
                + COLUMN + base93(104) + COLUMN + base93(104) + COLUMN + base93(100);

        Object result = send();

        assertEquals("105.00", ((QuoteResponse) result).quoteItems.get(0).lastPrice);
    }

    @Test
    public void serverErrorReachesTheCallerAsCodeAndMessage() throws Exception {
        status = 500;

        Object result = send();

        assertEquals("500 业务异常", result);
    }

    @Test
    public void fiveMinuteBarsOfALaterDayFollowTheCachedOnes() throws Exception {
        Network.getInstance().addServerIP("pb",
                new String[]{"http://127.0.0.1:" + server.getAddress().getPort()}, new String[]{"1"});
        ArrayList<OHLCItem> cached = new ArrayList<>();
        for (String time : new String[]{"145500", "150000"}) {
            OHLCItem bar = new OHLCItem();
            bar.datetime = "20240103";
            bar.time = time;
            cached.add(bar);
        }
        CacheFiveK.getInstance().addToCache("600000.sh", cached);
        // datetime, time, open, high, low, close
        body = base93(20240104L) + COLUMN + base93(93500L) + COLUMN + base93(1000) + COLUMN + base93(1010)
                + COLUMN + base93(990) + COLUMN + base93(1005) + '\u0003'
                + base93(20240104L) + COLUMN + base93(94000L) + COLUMN + base93(1005) + COLUMN + base93(1020)
                + COLUMN + base93(1000) + COLUMN + base93(1015);
        final QuoteItem stock = new QuoteItem();
        stock.id = "600000.sh";
        stock.market = "sh";
        stock.subtype = "1001";
        stock.datetime = "20240104094000";

        Object result = answerTo(callback -> new OHLCRequest().send(stock, "m5", callback));

        ArrayList<OHLCItem> bars = ((OHLCResponse) result).historyItems;
        assertEquals(4, bars.size());
        assertEquals("20240103 145500", bars.get(0).datetime + " " + bars.get(0).time);
        assertEquals("20240104 094000", bars.get(3).datetime + " " + bars.get(3).time);
    }

    /**
     * Sends the quote request and waits for the answer: the Response, or "code message".
     */
    private Object send() throws InterruptedException {
        return answerTo(callback -> new QuoteRequest().send("600000.sh", "sh", callback));
    }

    private Object answerTo(Consumer<IResponseCallback> request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new IResponseCallback() {
            @Override
            public void callback(Response response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void exception(int code, String message) {
                result.set(code + " " + message);
                done.countDown();
            }
        });
        assertTrue("no answer within 10 s", done.await(10, TimeUnit.SECONDS));
        assertNotNull(result.get());
        return result.get();
    }

    /**
     * Writes a whole number the way the quote server does: base 93, '-' is the digit 0, then '!'
     * to '~' without ',', '-' and '|', then DEL.
     */
    private static String base93(long value) {
        StringBuilder digits = new StringBuilder("-");
        for (char c = '!'; c <= '~'; c++) {
            if (c != ',' && c != '-' && c != '|') {
                digits.append(c);
            }
        }
        digits.append('\u007f');
        StringBuilder text = new StringBuilder();
        do {
            text.insert(0, digits.charAt((int) (value % 93)));
            value /= 93;
        } while (value > 0);
        return text.toString();
    }
}
