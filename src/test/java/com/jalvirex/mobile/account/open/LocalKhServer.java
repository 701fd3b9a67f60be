package com.jalvirex.mobile.account.open;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account-opening server on 127.0.0.1 for the tests: it answers each api path with the reply
 * set for it (or a failure) and keeps the bodies it was sent. KH_ADDRESS is pointed at it.
 */
public final class LocalKhServer {

    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

    public LocalKhServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            paths.add(path);
            bodies.put(path, read(exchange.getRequestBody()));
            String reply = replies.get(path);
            byte[] bytes = (reply == null ? "{\"code\":500,\"status\":\"error\",\"message\":\"no such step\"}" : reply)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("KH_ADDRESS", address);
        if (application.getApplicationInfo().metaData != null) {
            application.getApplicationInfo().metaData.putString("KH_ADDRESS", address);
        }
    }

    /**
     * The paths asked for so far, in order.
     */
    public List<String> paths() {
        return paths;
    }

    public void reply(String path, String json) {
        replies.put(path, json);
    }

    /**
     * The form value sent under key to path, or null.
     */
    public String sent(String path, String key) throws Exception {
        String body = bodies.get(path);
        if (body == null) {
            return null;
        }
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), "UTF-8").equals(key)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper for a short while, for checks that nothing was sent.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
