/*
 * Tests the recommended-products screen against a local HTTP server. The server answers the
 * products/worthy path with whatever JSON the test put in reply, and every other path with a body
 * whose code is 404. Before each test the server starts on a free port, and the manifest's
 * SERVER_ADDRESS metadata is rewritten to it before AppSettings is initialised. Each test builds
 * the activity and idles the main looper until a layout reaches the visibility it expects, then
 * checks the list adapter or which layout is shown.
 */
package com.cylelor.app.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.financial.model.FinancialProduct;
import com.cylelor.app.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinancialRecommendActivityTest {

    private HttpServer server;
    /**
     * Body served for the products/worthy path. It is set on the test thread and read on the
     * server's thread for each request, so a test can change it between two activities.
     */
    private final AtomicReference<String> reply = new AtomicReference<>();
    /**
     * Full path of the latest products/worthy request, so a test can check the prefix the app put
     * in front of it.
     */
    private final AtomicReference<String> pathSeen = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen one is read back below for the
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Other paths, such as requests the app makes on its own, get an error-coded body
            // while the HTTP status stays 200.
            String answer = "{\"code\":404,\"status\":\"error\",\"message\":\"none\"}";
            if (path.endsWith("/products/worthy")) {
                pathSeen.set(path);
                answer = reply.get();
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length must be the byte count: each 天 in a reply is three UTF-8 bytes, so the
            // string length would be too short.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's SERVER_ADDRESS, pointed at this test's port
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Runs after the metadata change, so the settings are set up from a manifest that already
        // names this server.
        AppSettings.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so posted callbacks run and sleeping 20
     * ms between checks. On timeout it returns quietly, so each caller asserts the visibility
     * itself.
     */
    private static void waitUntil(View view, int visibility) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (view.getVisibility() != visibility && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void recommendedProductsAreFetchedAndListed() throws Exception {
        reply.set("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":["
                + "{\"productCode\":\"F1\",\"productName\":\"Fixed 90\",\"expectRate\":\"4.20%\",\"secondValue\":\"90天\",\"status\":\"1\",\"startAmount\":\"1000\"},"
                + "{\"productCode\":\"F2\",\"productName\":\"Fixed 180\",\"expectRate\":\"4.80%\",\"secondValue\":\"180天\",\"status\":\"3\",\"startAmount\":\"50000\"}]}");
        FinancialRecommendActivity activity = Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get();
        View content = activity.findViewById(R.id.layout_financial_all);
        waitUntil(content, View.VISIBLE);

        // The screen asks for products/worthy under /api/financial on the configured address.
        assertEquals("/api/financial/products/worthy", pathSeen.get());
        assertEquals(View.VISIBLE, content.getVisibility());
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        // Both products are listed although their status differs, 1 and 3.
        assertEquals(2, adapter.getCount());
        assertEquals("Fixed 90", ((FinancialProduct) adapter.getItem(0)).getName());
        assertEquals("Fixed 180", ((FinancialProduct) adapter.getItem(1)).getName());
    }

    @Test
    public void productWithoutRemainingTimeKeepsTheTermMenuOpen() throws Exception {
        // The second product has an empty secondValue, so it has no remaining term.
        reply.set("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":["
                + "{\"productCode\":\"F1\",\"productName\":\"Fixed 90\",\"expectRate\":\"4.20%\",\"secondValue\":\"90天\",\"status\":\"1\",\"startAmount\":\"1000\"},"
                + "{\"productCode\":\"F3\",\"productName\":\"Open term\",\"expectRate\":\"3.10%\",\"secondValue\":\"\",\"status\":\"1\",\"startAmount\":\"1000\"}]}");
        FinancialRecommendActivity activity = Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get();
        View content = activity.findViewById(R.id.layout_financial_all);
        waitUntil(content, View.VISIBLE);

        // The click on the all-terms entry must finish without an exception and leave both
        // products, the empty-term one included, in the list.
        activity.findViewById(R.id.financial_deadLine_all).performClick();
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void refusedFirstLoadShowsTheFailureLayoutAndEmptyListTheEmptyOne() throws Exception {
        reply.set("{\"code\":500,\"status\":\"error\",\"message\":\"busy\"}");
        FinancialRecommendActivity refused = Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get();
        View failure = refused.findViewById(R.id.loadFailure);
        waitUntil(failure, View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());

        // A success with an empty info array is a different case from a failure: it gets the empty
        // layout, not the failure one.
        reply.set("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":[]}");
        FinancialRecommendActivity empty = Robolectric.buildActivity(FinancialRecommendActivity.class).setup().get();
        View emptyLayout = empty.findViewById(R.id.empty_layout);
        waitUntil(emptyLayout, View.VISIBLE);
        assertEquals(View.VISIBLE, emptyLayout.getVisibility());
        // Only inequality is checked, since an empty list may leave the content layout either
        // invisible or gone.
        assertTrue(empty.findViewById(R.id.layout_financial_all).getVisibility() != View.VISIBLE);
    }
}
