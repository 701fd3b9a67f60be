/*
 * Each test starts a JDK HttpServer on a free loopback port. Its one handler records the method,
 * URI, body and token header into seen, then answers with the current status and reply. params
 * builds RequestParams aimed at that port. send runs a task through HttpRequest with a
 * StandardInfoHandler and waits until the handler stores the info map or an exception. Each test
 * sets reply and status before sending, then compares what the server saw and what the handler
 * got.
 */
package com.cylelor.utilities.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.exception.ResponseStatusException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.params.RequestParams;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.cylelor.utilities.repo.task.RequestManager;
import com.cylelor.utilities.repo.task.RequestTask;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A request built from RequestParams, sent to a server on 127.0.0.1 and its reply handled through
 * HttpRequest, RepoAccess, the task manager and HTTPWorker.
 */
@RunWith(RobolectricTestRunner.class)
public class RepoLayerTest {

    private HttpServer server;
    /**
     * An AtomicReference is used because the server thread writes this and the test thread reads
     * it.
     */
    private final AtomicReference<String> seen = new AtomicReference<>();
    /**
     * These are volatile so the server thread sees the values a test sets; by default the server
     * answers 200 with an empty body.
     */
    private volatile int status = 200;
    private volatile String reply = "";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which params later reads back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is read fully before the reply is sent, so the recorded string
                // holds the whole body.
                in.transferTo(body);
            }
            // The recorded form is "METHOD URI BODY token=HEADER", so a GET with an empty body
            // leaves two spaces before token, as getCarriesParamsInQuery expects.
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8")
                    + " token=" + exchange.getRequestHeaders().getFirst("token"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, freeing the port after each test.
        server.stop(0);
    }

    private RequestParams params(final String name) {
        return new RequestParams() {
            @Override
            public String getUrl() {
                // The port is read on each call, from the server that startServer bound.
                return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            }

            @Override
            public HashMap<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("token", "user-1");
                return headers;
            }

            @Override
            public String getMethod() {
                // This value is a path, not an HTTP verb: the request reaches the server as
                // /api/fund/info.
                return "api/fund/info";
            }

            @Override
            public HashMap<String, Object> getParams() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", name);
                return params;
            }
        };
    }

    /**
     * Sends the task and waits (running the main looper) for the handler's outcome: the info map
     * or the exception.
     */
    private Object send(RequestTask task) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new HttpRequest.RequestBuilder().setRequestType(RequestType.HTTP)
                .setHandler(new StandardInfoHandler<Map<String, Object>>() {
                    @Override
                    public Type getTypeClass() {
                        // The TypeToken keeps the generic type, so info is parsed into a Map
                        // rather than left untyped.
                        return new TypeToken<StandardHttpResponse<Map<String, Object>>>() {
                        }.getType();
                    }

                    @Override
                    protected void successWithStandardResponse(Map<String, Object> info) {
                        outcome.set(info);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        outcome.set(e);
                    }
                })
                .setTask(task).execute();
        // After ten seconds without an outcome the loop stops and send returns null.
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            // Under Robolectric, tasks queued on the main looper run only when the test idles it,
            // so the result can be delivered only inside this loop.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return outcome.get();
    }

    @Test
    public void postsParamsAndHeadersAndDeliversInfo() throws Exception {
        reply = "{\"code\":200,\"status\":\"success\",\"message\":\"ok\",\"info\":{\"fund\":\"A1\"}}";
        RequestTask task = RequestManager.getInstance(RuntimeEnvironment.getApplication()).createTask(params("a b"));

        Object outcome = send(task);

        // A task created without a method is sent as POST, with params form-encoded in the body;
        // the space in "a b" becomes %20.
        assertEquals("POST /api/fund/info name=a%20b token=user-1", seen.get());
        assertTrue(String.valueOf(outcome), outcome instanceof Map);
        assertEquals("A1", ((Map<?, ?>) outcome).get("fund"));
    }

    @Test
    public void getCarriesParamsInQuery() throws Exception {
        reply = "{\"code\":200,\"info\":{}}";
        RequestTask task = RequestManager.getInstance(RuntimeEnvironment.getApplication())
                .createTask(params("x"), RequestMethods.HttpMethod.GET);

        send(task);

        // With GET, the params move into the query string and the body stays empty.
        assertEquals("GET /api/fund/info?name=x  token=user-1", seen.get());
    }

    @Test
    public void replyWithErrorCodeFailsWithServerMessage() throws Exception {
        // The HTTP status is still 200, so the code and message inside the JSON produce the
        // ResponseStatusException.
        reply = "{\"code\":500,\"status\":\"error\",\"message\":\"fund closed\"}";

        Object outcome = send(RequestManager.getInstance(RuntimeEnvironment.getApplication()).createTask(params("a")));

        assertTrue(String.valueOf(outcome), outcome instanceof ResponseStatusException);
        assertEquals(500, ((ResponseStatusException) outcome).getCode());
        assertEquals("fund closed", ((ResponseStatusException) outcome).getMessage());
    }

    @Test
    public void httpErrorStatusFailsWithStatus() throws Exception {
        // A 404 with a body that is not JSON fails on the HTTP status alone.
        status = 404;
        reply = "missing";

        Object outcome = send(RequestManager.getInstance(RuntimeEnvironment.getApplication()).createTask(params("a")));

        assertTrue(String.valueOf(outcome), outcome instanceof HttpStatusException);
        assertEquals(404, ((HttpStatusException) outcome).getStatusCode());
    }
}
