package com.cylelor.trade.detail.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.cylelor.app.activitystack.R;
import com.cylelor.app.settings.AppSettings;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Level2ActivateAgreeActivityTest {

    private static HttpServer server;
    private static final AtomicReference<String> reply = new AtomicReference<>();
    private static final AtomicReference<String> requestSeen = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                requestSeen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + URLDecoder.decode(body, "UTF-8"));
                byte[] bytes = reply.get().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        requestSeen.set(null);
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's SERVER_ADDRESS, pointed at this test's port; the screen reads it once
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SERVER_ADDRESS", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppSettings.getInstance().init(app);
    }

    @AfterClass
    public static void stopServer() {
        // one server for the class: the screen reads its base address once, when it is first loaded
        server.stop(0);
        server = null;
    }

    private static void waitFor(Level2ActivateAgreeActivity activity, Button agree) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.isFinishing() || (requestSeen.get() != null && agree.isEnabled())) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void agreeingOpensThePrivilegeAndClosesTheScreen() throws Exception {
        reply.set("{\"code\":200,\"status\":\"success\",\"message\":\"\",\"info\":{\"duration\":\"30天\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Level2ActivateAgreeActivity.class)
                .putExtra("productId", "P7");
        Level2ActivateAgreeActivity activity = Robolectric.buildActivity(Level2ActivateAgreeActivity.class, intent).setup().get();
        Button agree = activity.findViewById(R.id.bt_level2_agree);
        CheckBox read = activity.findViewById(R.id.cb_level2_read_agreement);

        assertFalse(agree.isEnabled());
        read.setChecked(true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertFalse(agree.isEnabled());
        waitFor(activity, agree);

        String seen = requestSeen.get();
        assertTrue(seen, seen.startsWith("POST /api/level2/privilege/create "));
        assertTrue(seen, seen.contains("id") && seen.contains("P7"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("30天"));
    }

    @Test
    public void refusalKeepsTheScreenAndEnablesAgreeAgain() throws Exception {
        reply.set("{\"code\":500,\"status\":\"error\",\"message\":\"already open\"}");
        Level2ActivateAgreeActivity activity = Robolectric.buildActivity(Level2ActivateAgreeActivity.class).setup().get();
        Button agree = activity.findViewById(R.id.bt_level2_agree);
        ((CheckBox) activity.findViewById(R.id.cb_level2_read_agreement)).setChecked(true);
        agree.performClick();
        waitFor(activity, agree);

        assertTrue(requestSeen.get() != null);
        assertFalse(activity.isFinishing());
        assertTrue(agree.isEnabled());
        assertEquals("already open", ShadowToast.getTextOfLatestToast());
    }
}
