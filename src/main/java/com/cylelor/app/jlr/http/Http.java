package com.cylelor.app.jlr.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form posts to the jlr server. The server keeps the login in a session: the cookie it sets is kept
 * here and sent again with the calls that belong to that session.
 */
public class Http {

    private static final String TAG = Http.class.getSimpleName();
    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT_MILLIS = 30000;

    private static String sessionCookie;

    /**
     * Posts within the current session.
     */
    public static String post(String url, Map<String, String> parameters) throws Exception {
        return post(url, parameters, true);
    }

    /**
     * Posts the parameters as a form and returns the body, or null when the server does not answer
     * 200.
     *
     * @param withSession false starts a new session: the kept cookie is not sent.
     */
    public static String post(String url, Map<String, String> parameters, boolean withSession) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
            if (entry.getValue() != null) {
                form.append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            if (withSession && sessionCookie != null) {
                connection.setRequestProperty("Cookie", sessionCookie);
            }
            OutputStream output = connection.getOutputStream();
            output.write(form.toString().getBytes(CHARSET));
            output.close();

            int status = connection.getResponseCode();
            // header names are case-insensitive: getHeaderField finds "Set-Cookie" in any case
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                sessionCookie = cookie.split(";")[0];
            }
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + status + " from " + url);
                return null;
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            input.close();
            return body.toString(CHARSET);
        } finally {
            connection.disconnect();
        }
    }
}
