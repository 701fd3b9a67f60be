/* Stand-in HTTP back end (stubs/standin/http/HttpBackend): one request as the app sent it: method, path, query and form fields, headers and body. */
package standin.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The request's fields: query fields and, for a form POST, the form's fields, in one map. */
public class HttpCall {

    private final String method;

    private final String path;

    private final Map<String, String> fields = new LinkedHashMap<>();

    private final Map<String, String> headers = new LinkedHashMap<>();

    private final byte[] body;

    HttpCall(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        String raw = exchange.getRequestURI().getRawPath();
        if (exchange.getRequestURI().getRawAuthority() != null) {
            // a path that starts with "//" (a base address ending in "/" joined to a path starting with "/"): its first segment was read as a host
            raw = "/" + exchange.getRequestURI().getRawAuthority() + raw;
        }
        path = raw.replaceAll("^/+", "").replaceAll("/{2,}", "/");
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        body = readAll(exchange.getRequestBody());
        parse(exchange.getRequestURI().getRawQuery());
        String type = header("content-type");
        if (type.startsWith("application/x-www-form-urlencoded") || (type.isEmpty() && "POST".equals(method) && !bodyText().trim().startsWith("{"))) {
            parse(bodyText());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                fields.put(name, value);
            }
        }
    }

    public String method() {
        return method;
    }

    /** The path without its leading slash, e.g. "api/financial/products/index". */
    public String path() {
        return path;
    }

    /** A query or form field, "" when absent. */
    public String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Map<String, String> fields() {
        return fields;
    }

    /** A header (name in any case), "" when absent. */
    public String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + fields;
    }
}
