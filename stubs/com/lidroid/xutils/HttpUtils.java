/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members the app calls. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final int TIMEOUT_MILLIS = 15000;

    /** Sends the request on the calling thread; a status of 300 or more fails with an IOException. */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        int status = connection.getResponseCode();
        if (status >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " " + url);
        }
        return new ResponseStream(status, connection.getInputStream());
    }
}
