/*
 * Checks both risk-warning receipt dialogs against a local server that answers every request with
 * success and an empty message, and counts only the commit requests. Setup points both the
 * manifest's KH_ADDRESS metadata and KhConfig's stored address at the server. The shared helper
 * presses OK, then pumps the main looper until the commit has arrived and the button text is back
 * to its confirm label. It finally asserts that the dialog is still showing and that both buttons
 * can be pressed again.
 */
package com.cylelor.app.kh.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;

import com.cylelor.app.activitystack.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The risk-warning receipt dialogs when the server takes the receipt but answers with no info: they stay usable. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDialogsTest {

    private HttpServer server;
    /**
     * Only requests whose path ends in /risk/evaluation/commit are counted, so other calls the
     * dialogs make do not disturb the expected count of one.
     */
    private final AtomicInteger commits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("/risk/evaluation/commit")) {
                commits.incrementAndGet();
            }
            // Same body for every path: a success code with an empty message.
            byte[] body = "{\"code\":200,\"status\":\"success\",\"message\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's KH_ADDRESS, and the copy the account-opening entry stores, pointed at this test's port
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("KH_ADDRESS", address);
        // Set in both places because the dialogs may read either the manifest value or the stored
        // copy.
        com.cylelor.app.kh.config.KhConfig.setAddress(app, address);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Asserts that exactly one commit was sent per press, that the button label returns to the
     * confirm text, and that both buttons remain clickable.
     */
    private void confirmAndAwaitTheAnswer(Dialog dialog) throws Exception {
        Button ok = dialog.findViewById(R.id.btn_ok);
        ok.performClick();
        String confirm = dialog.getContext().getString(R.string.i_have_read_and_confirm);
        long deadline = System.currentTimeMillis() + 10000;
        // Waits on both conditions, because the commit can reach the server before its answer has
        // been handled on the main looper; it gives up after 10 seconds and lets the assertions
        // report.
        while ((commits.get() == 0 || !confirm.equals(ok.getText().toString())) && System.currentTimeMillis() < deadline) {
            // The HTTP answer is handled through posted work, so the main looper must be idled
            // while the test thread sleeps in 20 ms steps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the loop flushes anything posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, commits.get());
        assertEquals(confirm, ok.getText().toString());
        assertTrue(ok.isClickable());
        assertTrue(dialog.findViewById(R.id.btn_cancel).isClickable());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void contractDialogCanBeConfirmedAgainOrCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContractDialog dialog = new ContractDialog(activity);
        dialog.showContract("902", "1");
        confirmAndAwaitTheAnswer(dialog);
    }

    @Test
    public void signContractDialogCanBeConfirmedAgainOrCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignContractDialog dialog = new SignContractDialog(activity);
        dialog.show("902", "1");
        confirmAndAwaitTheAnswer(dialog);
    }
}
