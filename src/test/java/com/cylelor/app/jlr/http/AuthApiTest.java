/*
 * Tests AuthApi against a local HTTP server that parses each form-encoded request and answers from
 * a map keyed by its funcNo field. A funcNo with no entry gets an error answer. After the server
 * starts, setup points the manifest's JLR_SERVER_URL metadata at the server's port, so the AuthApi
 * built in the test posts there. A request counter lets the test prove that some calls send
 * nothing at all.
 */
package com.cylelor.app.jlr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cylelor.app.jlr.http.response.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {

    /**
     * Shaped as the trade login 300100 answers: DataSet holds the client and holder fields,
     * DataSet1 the balance, and DataSet2 the contact fields; the test renames one set to make the
     * answer incomplete.
     */
    private static final String TRADE_LOGIN_ANSWER = "{\"error_no\":0,\"error_info\":\"\","
            + "\"DataSet\":[{\"client_name\":\"Zhang\",\"fund_account\":\"10086\",\"stock_account\":\"A123\","
            + "\"exchange_type\":\"1\",\"holder_kind\":\"0\",\"holder_rights\":\"xy\"}],"
            + "\"DataSet1\":[{\"enable_balance\":\"5000.00\"}],"
            + "\"DataSet2\":[{\"mobile\":\"13800000000\",\"phonecode\":\"1\",\"e_mail\":\"a@b.c\",\"branch_no\":\"8\"}]}";

    private HttpServer server;
    /**
     * Counts every request that reaches the handler, whatever its funcNo, so a before-and-after
     * comparison shows whether a call went out.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Filled by the test before each call; a funcNo missing here gets the error_no -1 reply.
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            // Splits on '&', then on the first '=' only (limit 2), so a value that itself contains
            // '=' stays whole; a pair with no '=' maps to an empty value, and an empty body gives
            // one entry with an empty key.
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            // Counted after parsing and before the answer is chosen, so refused and unknown calls
            // count too.
            requests.incrementAndGet();
            String funcNo = form.get("funcNo");
            String answer = answers.get(funcNo);
            byte[] reply = (answer == null ? "{\"error_no\":-1,\"error_info\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
            // The length header uses the encoded byte count, not the string length, so multi-byte
            // characters in an answer still match the body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Set only after start, since the port is not known before; the metadata entry is changed
        // in place in Robolectric's package info.
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's JLR_SERVER_URL, pointed at this test's port
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JLR_SERVER_URL",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/servlet/json");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The page-side parameters the trade login expects; the second check removes input_type to
     * show the call is refused before sending.
     */
    private static JSONObject pageLoginParams() throws Exception {
        return new JSONObject().put("entrust_way", "7").put("branch_no", "8").put("input_content", "10086")
                .put("ticket", "tk").put("mobileKey", "mk").put("content_type", "0").put("ticketFlag", "0")
                .put("input_type", "c_test").put("password", "pw123");
    }

    @Test
    public void incompleteAnswersAndParametersAndLoginRefusalFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthApi api = new AuthApi(app);
        // a trade login answer without its asset set fails the login
        answers.put("300100", TRADE_LOGIN_ANSWER.replace("\"DataSet1\"", "\"NoSet\""));
        assertFalse(api.tradeLogin(pageLoginParams()).isSuccess());

        // the page's parameters without input_type: nothing is sent
        int sent = requests.get();
        JSONObject noType = pageLoginParams();
        noType.remove("input_type");
        assertFalse(api.tradeLogin(noType).isSuccess());
        assertEquals(sent, requests.get());

        answers.put("800300", "{\"error_no\":-2,\"error_info\":\"locked\"}");
        // The error_info of the 800300 refusal comes back as the response message.
        BaseResponse login = api.doLogin("5");
        assertFalse(login.isSuccess());
        assertEquals("locked", login.getMessage());
    }
}
