package com.cylelor.app.jlr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylelor.app.jlr.data.CacheManager;
import com.cylelor.app.jlr.http.request.model.User;
import com.cylelor.app.jlr.plugin.LoginPlugin;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.cylelor.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String TRADE_LOGIN_ANSWER = "{\"error_no\":0,\"error_info\":\"\","
            + "\"DataSet\":[{\"client_name\":\"Zhang\",\"fund_account\":\"10086\",\"stock_account\":\"A123\","
            + "\"exchange_type\":\"1\",\"holder_kind\":\"0\",\"holder_rights\":\"xy\"}],"
            + "\"DataSet1\":[{\"enable_balance\":\"5000.00\"}],"
            + "\"DataSet2\":[{\"mobile\":\"13800000000\",\"phonecode\":\"1\",\"e_mail\":\"a@b.c\",\"branch_no\":\"8\"}]}";
    private static final String LOGIN_ANSWER = "{\"error_no\":0,\"error_info\":\"\",\"results\":[{"
            + "\"user_name\":\"zhang\",\"last_mac_address\":\"m\",\"auth_id\":\"a1\",\"last_login_time\":\"t\","
            + "\"last_login_date\":\"d\",\"real_name\":\"Zhang\",\"last_login_station\":\"s\",\"auth_user_type\":\"u\","
            + "\"today_login_times\":\"1\",\"client_id\":\"C900\",\"last_ip_address\":\"ip\",\"alias_name\":\"al\","
            + "\"branch_no\":\"8\",\"auth_level_no\":\"2\"}]}";

    private HttpServer server;
    private final List<Map<String, String>> forms = new ArrayList<>();
    private final List<String> cookies = new ArrayList<>();
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            synchronized (forms) {
                forms.add(form);
                cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            }
            if ("300100".equals(form.get("funcNo"))) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s300100; Path=/");
            }
            byte[] reply = answers.get(form.get("funcNo")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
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

    private static JSONObject pageLoginParams() throws Exception {
        return new JSONObject().put("entrust_way", "7").put("branch_no", "8").put("input_content", "10086")
                .put("ticket", "tk").put("mobileKey", "mk").put("content_type", "0").put("ticketFlag", "0")
                .put("input_type", "c_test").put("password", "pw123");
    }

    /** The page's login: LoginPlugin hands the parameters to the screen; returns the page's web view. */
    private static WebView loginFromThePage(MainActivity activity, String lastUrlPrefix) throws Exception {
        CallbackContext callback = new CallbackContext("login");
        new LoginPlugin().execute("login", new JSONArray().put(pageLoginParams()), callback);
        assertTrue(callback.isSucceeded());
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String last = shadowOf(page).getLastLoadedUrl();
            if (last != null && last.startsWith(lastUrlPrefix)) {
                break;
            }
            Thread.sleep(20);
        }
        return page;
    }

    @Test
    public void pageLoginRunsTradeLoginThenLoginAndHandsTheAccountToThePage() throws Exception {
        answers.put("300100", TRADE_LOGIN_ANSWER);
        answers.put("800300", LOGIN_ANSWER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = loginFromThePage(activity, "javascript:platLoginSuccess(");

        String call = shadowOf(page).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:platLoginSuccess(["));
        assertTrue(call, call.contains("\"client_id\":\"C900\""));
        assertTrue(call, call.contains("\"password\":\"pw123\"") && call.contains("\"loginType\":\"c_test\""));
        assertTrue(call, call.contains("{\"enable_balance\":\"5000.00\"}"));

        Map<String, String> tradeForm = forms.get(0);
        assertEquals("300100", tradeForm.get("funcNo"));
        assertEquals("c", tradeForm.get("input_type"));
        Map<String, String> loginForm = forms.get(1);
        assertEquals("800300", loginForm.get("funcNo"));
        assertEquals("10086", loginForm.get("login_acount"));
        assertEquals("pw123", loginForm.get("password"));
        assertEquals("c", loginForm.get("input_type"));
        // the trade login opens the session and the login runs in it
        assertNull(cookies.get(0));
        assertEquals("JSESSIONID=s300100", cookies.get(1));

        assertEquals("10086", ((User) CacheManager.getItem("LoginInfo")).getClientId());
        assertEquals("{\"enable_balance\":\"5000.00\"}", CacheManager.getItem("USER_ASSET_INFO"));
        JSONObject stock = new JSONObject((String) CacheManager.getItem("StockAccount")).getJSONObject("stock10");
        assertEquals("A123", stock.getString("stock_account"));
        assertEquals("C900", ((User) CacheManager.getItem("loginInfo")).getClientId());
        assertEquals("C900", activity.getSharedPreferences("client_info", 0).getString("last_client_id", null));
        assertEquals("c_test", activity.getSharedPreferences("preference", 0).getString("KEY_TRADE_LOGIN_TYPE", null));
    }

    @Test
    public void refusedTradeLoginStopsThePagesLoadingAndShowsTheServersText() throws Exception {
        answers.put("300100", "{\"error_no\":-51,\"error_info\":\"wrong password\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = loginFromThePage(activity, "javascript:iLoading(false)");

        assertEquals("javascript:iLoading(false)", shadowOf(page).getLastLoadedUrl());
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals(1, forms.size());
    }
}
