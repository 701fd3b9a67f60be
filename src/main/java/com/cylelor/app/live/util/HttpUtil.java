package com.cylelor.app.live.util;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests of the live pages to the live share service.
 */
public final class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();

    private final OkHttpClient client = new OkHttpClient();

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * POSTs to url with an empty body, the entries of headers travelling as request headers (as
     * the live share service reads them); callback gets the reply.
     */
    public void postWithHeader(String url, Map<String, String> headers, Callback callback) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0]));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
