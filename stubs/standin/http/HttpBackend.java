/* Stand-in for the app's HTTP/JSON back ends (every HTTP base address of the manifest and server_config points at 127.0.0.1:18080): the JDK's HTTP server, each path answered by the handler of its area (standin.http.Routes: one file per area) from the start's data under stubs/data; a path no area answers gets 404. */
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.data.StandInData;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/** The back end on 127.0.0.1: start(port, data) opens it, close() ends it. */
public class HttpBackend implements Closeable {

    private final HttpServer server;

    private final Routes routes;

    private HttpBackend(int port, StandInData data) throws IOException {
        routes = new Routes(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "http-backend-" + port);
            thread.setDaemon(true);
            return thread;
        }));
    }

    public static HttpBackend start(int port, StandInData data) throws IOException {
        HttpBackend backend = new HttpBackend(port, data);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        HttpReply reply;
        try {
            HttpCall call = new HttpCall(exchange);
            HttpArea.Handler handler = routes.get(call.path());
            reply = handler == null ? HttpReply.status(404) : handler.answer(call);
        } catch (Exception e) {
            reply = HttpReply.text(500, "text/plain; charset=utf-8", "stand-in back end: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (java.util.Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
