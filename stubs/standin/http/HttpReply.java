/* Stand-in HTTP back end (stubs/standin/http/HttpBackend): one answer: status, content type and body. */
package standin.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Built with json(), standard(), error(), text() or bytes(). */
public class HttpReply {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;

    final String type;

    final byte[] body;

    /** Headers beyond the content type (e.g. Set-Cookie). */
    final Map<String, String> headers = new LinkedHashMap<>();

    private HttpReply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** Any value (maps, lists, strings, numbers) as JSON. */
    public static HttpReply json(Object value) {
        return text(200, "application/json; charset=utf-8", GSON.toJson(value));
    }

    /** The back end's usual envelope {code: 200, status: "success", message, info}, as JsonResponseHandler reads it. */
    public static HttpReply standard(Object info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("status", "success");
        reply.put("message", "");
        reply.put("info", info);
        return json(reply);
    }

    /** The envelope of a refusal: its code and message, HTTP status 200, as the app's checks read it. */
    public static HttpReply error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("status", "error");
        reply.put("message", message);
        reply.put("info", null);
        return json(reply);
    }

    public static HttpReply text(int status, String type, String text) {
        return new HttpReply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpReply bytes(String type, byte[] body) {
        return new HttpReply(200, type, body);
    }

    /** The same reply with one more header. */
    public HttpReply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** An HTTP status with no body (401, 404, ...). */
    public static HttpReply status(int status) {
        return new HttpReply(status, "text/plain", new byte[0]);
    }
}
