package com.wellebex.winner.application.hsactivity.quote.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.data.runtimeconfig.RuntimeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The watch-list sync run after a phone login: the server's list is downloaded from the app's
 * HTTP address, merged with the local one (server entries first, local-only ones after), stored,
 * and the merged list uploaded back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class)
public class MyStockDownLoadUtilTest {

    private static final String PHONE = "13800000000";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            } catch (java.net.BindException e) {
                // the app's own port; a test of another class running beside this one may hold it a while
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server.createContext("/api/mystock/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String reply = exchange.getRequestURI().getPath().endsWith("/list")
                    ? "{\"code\":200,\"status\":\"success\",\"info\":[{\"exchangeType\":\"4353\",\"code\":\"600000\"},"
                            + "{\"exchangeType\":\"4609\",\"code\":\"000001\"}]}"
                    : "{\"code\":200,\"status\":\"success\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadMergesServerAndLocalListsThenUploadsTheMerge() throws Exception {
        WinnerApplication app = WinnerApplication.getInstance();
        RuntimeConfig config = app.getRuntimeConfig();
        config.setConfig("user_telephone", PHONE);
        config.setConfig("my_stocks", "4353-600519,4609-000001");

        new MyStockDownLoadUtil(app).doDownLoad(true);

        long deadline = System.currentTimeMillis() + 10000;
        while (requests.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("4353-600000,4609-000001,4353-600519", config.getMyStockStrings());
        assertEquals("true", config.getConfig("mystock_download_suc_flag"));
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /api/mystock/list?mobile=" + PHONE));
        assertTrue(requests.get(1), requests.get(1).startsWith("POST /api/mystock/update "));
        assertTrue(requests.get(1), requests.get(1).contains("stocks=4353-600000,4609-000001,4353-600519"));
        assertTrue(requests.get(1), requests.get(1).contains("mobile=" + PHONE));
    }
}
