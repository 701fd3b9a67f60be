package com.cylelor.app.financial.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.http.financial.MyFinancialPath;
import com.cylelor.app.financial.model.MyFinancialInfo;
import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.ParameterBuilder;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinancialServerTest {

    /**
     * Serves one reply on the manifest's SERVER_ADDRESS (127.0.0.1:18080) and runs MyFinancialPath
     * through the app's request chain; returns the parsed info, or the failure.
     */
    private static Object fetchMyFinancial(final String reply, final AtomicReference<String> pathSeen) throws Exception {
        // The port is fixed to match the manifest address; if another process holds it, create
        // throws and the test fails before any request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", exchange -> {
            // the application's own start asks for the risk levels and checks its host (domaincheck) on this address too,
            // and other tests' background requests may still come in: only the other API requests count
            String path = exchange.getRequestURI().getPath();
            // For example, /api/financial/products/minev3 is recorded, while a path ending in
            // /riskLevelMap or one outside /api/ is not; the last matching request wins.
            if (path.startsWith("/api/") && !path.endsWith("/riskLevelMap") && !path.endsWith("/domaincheck")) {
                pathSeen.set(path);
            }
            // Every path gets the same reply, the startup requests included.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Config.getInstance().init(app);
            // Holds either the parsed info or the exception, so the caller tells the two apart
            // with instanceof; it stays null if neither callback runs in time.
            final AtomicReference<Object> outcome = new AtomicReference<>();
            new RepoAccess.Builder().RepoType(RepoType.HTTP)
                    .ResponseHandler(new GsonStandardHttpHandler<MyFinancialInfo>() {
                        @Override
                        public Type getTypeClass() {
                            return new TypeToken<StandardHttpResponse<MyFinancialInfo>>() {
                            }.getType();
                        }

                        @Override
                        public void successWithStandardResponse(MyFinancialInfo data) {
                            outcome.set(data);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            outcome.set(e);
                        }
                    })
                    .Build(ParameterBuilder.getInstance(app).build(new MyFinancialPath()))
                    .execute();
            long deadline = System.currentTimeMillis() + 10000;
            while (outcome.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // May be null after a timeout; the callers' assertions then fail with the message
            // null.
            return outcome.get();
        } finally {
            // Stopping in finally frees the fixed port for the next test even when the wait times
            // out or throws.
            server.stop(0);
        }
    }

    @Test
    public void myProductsReplyIsParsedIntoItsModel() throws Exception {
        AtomicReference<String> path = new AtomicReference<>();
        // currentDate is epoch milliseconds, and the info has no fixedView key.
        Object result = fetchMyFinancial("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":"
                + "{\"currentDate\":1700000000000,\"overview\":{\"grossPosition\":\"1200.50\",\"yesterdayIncome\":\"0.35\"}}}", path);

        assertEquals("/api/financial/products/minev3", path.get());
        // The result's text is the assertion message, so a failure shows the exception that
        // arrived instead of the info.
        assertTrue(String.valueOf(result), result instanceof MyFinancialInfo);
        MyFinancialInfo info = (MyFinancialInfo) result;
        assertEquals(1700000000000L, info.getCurrentDate());
        assertEquals("1200.50", info.getOverview().getGrossPosition());
        assertNull(info.getFixedView());
    }

    @Test
    public void replyWithAnErrorCodeReachesTheFailurePath() throws Exception {
        // The HTTP status is still 200; only the body code of 500 sends the outcome to onFailure.
        Object result = fetchMyFinancial("{\"code\":500,\"status\":\"error\",\"message\":\"busy\"}", new AtomicReference<String>());

        assertTrue(String.valueOf(result), result instanceof Exception);
    }
}
