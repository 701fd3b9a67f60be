package com.cylelor.app.jlr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cylelor.app.jlr.data.CacheManager;
import com.cylelor.app.jlr.http.request.model.User;
import com.cylelor.app.jlr.http.response.BaseResponse;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {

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
            String funcNo = form.get("funcNo");
            if ("300100".equals(funcNo)) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s300100; Path=/");
            }
            String answer = answers.get(funcNo);
            byte[] reply = (answer == null ? "{\"error_no\":-1,\"error_info\":\"unknown\"}" : answer).getBytes(StandardCharsets.UTF_8);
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

    @Test
    public void tradeLoginThenLoginFillTheCacheAndRememberTheClient() throws Exception {
        answers.put("300100", TRADE_LOGIN_ANSWER);
        answers.put("800300", LOGIN_ANSWER);
        Application app = RuntimeEnvironment.getApplication();
        JSONObject params = pageLoginParams();
        // the page hands its login parameters to LoginPlugin, which caches them for the second call
        CallbackContext pluginCallback = new CallbackContext("login");
        new LoginPlugin().execute("login", new JSONArray().put(params), pluginCallback);
        assertTrue(pluginCallback.isSucceeded());

        AuthApi api = new AuthApi(app);
        BaseResponse trade = api.tradeLogin(params);
        assertTrue(trade.getMessage(), trade.isSuccess());
        BaseResponse login = api.doLogin("c_test");
        assertTrue(login.getMessage(), login.isSuccess());

        Map<String, String> tradeForm = forms.get(0);
        assertEquals("300100", tradeForm.get("funcNo"));
        assertEquals("c", tradeForm.get("input_type"));
        assertEquals("pw123", tradeForm.get("password"));
        Map<String, String> loginForm = forms.get(1);
        assertEquals("800300", loginForm.get("funcNo"));
        assertEquals("10086", loginForm.get("login_acount"));
        assertEquals("pw123", loginForm.get("password"));
        assertEquals("c", loginForm.get("input_type"));
        // the trade login opens the session and the login runs in it
        assertNull(cookies.get(0));
        assertEquals("JSESSIONID=s300100", cookies.get(1));

        assertEquals("c_test", CacheManager.getItem("loginType"));
        assertEquals("pw123", CacheManager.getItem("password"));
        assertEquals("10086", ((User) CacheManager.getItem("LoginInfo")).getClientId());
        assertEquals("{\"enable_balance\":\"5000.00\"}", CacheManager.getItem("USER_ASSET_INFO"));
        assertEquals(params.toString(), CacheManager.getItem("userInfo"));
        JSONObject stock = new JSONObject((String) CacheManager.getItem("StockAccount")).getJSONObject("stock10");
        assertEquals("A123", stock.getString("stock_account"));
        assertEquals(TRADE_LOGIN_ANSWER, CacheManager.getItem("mResult"));
        assertEquals("10086", CacheManager.getItem("mAccountId"));
        assertEquals("C900", ((User) CacheManager.getItem("loginInfo")).getClientId());
        assertEquals("C900", new JSONArray((String) login.get("data")).getJSONObject(0).getString("client_id"));
        assertEquals("C900", app.getSharedPreferences("client_info", 0).getString("last_client_id", null));
        assertEquals("c_test", app.getSharedPreferences("preference", 0).getString("KEY_TRADE_LOGIN_TYPE", null));
    }

    @Test
    public void loginRefusalsComeBackAsFailuresWithTheServersText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AuthApi api = new AuthApi(app);
        answers.put("300100", "{\"error_no\":-51,\"error_info\":\"wrong password\"}");
        BaseResponse trade = api.tradeLogin(pageLoginParams());
        assertFalse(trade.isSuccess());
        assertEquals("wrong password", trade.getMessage());

        // a trade login answer without its asset set fails the login
        answers.put("300100", TRADE_LOGIN_ANSWER.replace("\"DataSet1\"", "\"NoSet\""));
        assertFalse(api.tradeLogin(pageLoginParams()).isSuccess());

        // the page's parameters without input_type: nothing is sent
        int sent = forms.size();
        JSONObject noType = pageLoginParams();
        noType.remove("input_type");
        assertFalse(api.tradeLogin(noType).isSuccess());
        assertEquals(sent, forms.size());

        answers.put("800300", "{\"error_no\":-2,\"error_info\":\"locked\"}");
        BaseResponse login = api.doLogin("5");
        assertFalse(login.isSuccess());
        assertEquals("locked", login.getMessage());
    }
}
