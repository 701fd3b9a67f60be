/*
 * Sends one HTTP POST described by a DratetoHttpParams object when run on a thread, and reports
 * the outcome through the params' callback. The body is either URL-encoded key/value pairs from kv
 * (C2SDataType 0) or the raw byte array b otherwise. On a 200 the headers are copied with
 * lowercased names and the body is read, gunzipped when Content-Encoding is gzip, kept as a UTF-8
 * string or as bytes according to S2CDataType, and passed to callback. A 404 also goes to
 * callback, while other status codes and I/O failures go to exception with a code and message. The
 * connection is disconnected at the end unless keepAlive is set.
 */
package com.drateto.core.network;

import com.drateto.core.disklrucache.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class DratetoHttpPost implements Runnable {
    private DratetoHttpParams params;

    /**
     * Milliseconds, used as both the connect and the read timeout, so each phase may take up to 5
     * seconds.
     */
    private int TIMEOUT = 5 * 1000;

    public DratetoHttpPost(DratetoHttpParams _params) {
        this.params = _params;
    }

    /**
     * Object's default toString gives the class name plus hash code, which tags the result with
     * this instance in HttpData.key.
     */
    public String getKey() {
        return toString();
    }

    public DratetoHttpParams getDratetoHttpParams() {
        return this.params;
    }

    @Override
    public void run() {
        // Lowers the priority of whatever thread runs this request.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        String urlStr = params.ip + params.api;
        if (L.isDebug) {
            L.teleBack("post==" + urlStr);
        }
        // Keep-alive is decided per connection through the Connection request header.

        HttpURLConnection conn = null;

        // Built before the try so that every catch block can fill in and report the same object.
        HttpData httpData = new HttpData();
        httpData.key = getKey();
        httpData.requestCallback = this.params.requestCallback;

        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Without keepAlive the request asks the server to close, and the finally block also
            // disconnects.
            if (!params.keepAlive) {
                conn.setRequestProperty("Connection", "close");
            }
            // 设置headers
            if (params.headers != null) {
                // Each row is a name/value pair; a later row with the same name replaces an
                // earlier one.
                for (int i = 0; i < params.headers.length; i++) {
                    conn.setRequestProperty(params.headers[i][0], params.headers[i][1]);
                }
            }
            // Set after the custom headers, so it replaces any Accept-Encoding given in headers.
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);

            // Only type 1 sets a content type here; the body written for it is b exactly as
            // supplied.
            if (1 == this.params.C2SDataType) {
                conn.setRequestProperty("Content-type", "multipart/form-data");
            }
            // 设置post参数
            BufferedOutputStream out = new BufferedOutputStream(conn.getOutputStream());

            // Example: kv {a: "1 2"} becomes "a=1+2&", then "a=1+2" once trimmed; pair order
            // follows kv's enumeration.
            if (this.params.C2SDataType == 0) {
                StringBuilder sb = new StringBuilder();
                Enumeration<String> e = this.params.kv.keys();
                while (e.hasMoreElements()) {
                    String key = e.nextElement();
                    String val = this.params.kv.get(key);
                    sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(val, "UTF-8")).append("&");
                }
                // drop the trailing "&"
                if (sb.length() > 0) {
                    // An empty kv leaves sb empty, so an empty body is sent.
                    sb.setLength(sb.length() - 1);
                }
                out.write(sb.toString().getBytes("UTF-8"));
            } else {
                out.write(this.params.b);
            }

            // The body must be fully written and closed before the response code is requested.
            out.flush();
            out.close();

            // 读取请求
            int responseCode;
            // A failed read of the status is tried once more; a second failure falls through to
            // the IOException handlers below.
            try {
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                // first attempt failed, ask once more
                responseCode = conn.getResponseCode();
            }

            if (responseCode == HttpURLConnection.HTTP_OK) {// 200成功 HttpsURLConnection.HTTP_OK
                httpData.code = 200;

                // Header
                Map<String, List<String>> header = conn.getHeaderFields();

                if (header != null) {
                    // Only the first value of each header is kept; HttpURLConnection lists the
                    // status line under a null key, which is stored as null.
                    httpData.headers = new HashMap<String, String>(header.size());

                    for (Map.Entry<String, List<String>> entry : header.entrySet()) {
                        httpData.headers.put((null != entry.getKey()) ? entry.getKey().toLowerCase() : null,
                                entry.getValue().get(0));
                    }
                }

                String encoding = conn.getContentEncoding();
                ByteArrayOutputStream out2 = new ByteArrayOutputStream();

                // Only gzip is decompressed; any other encoding is copied as received.
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    GZIPInputStream gzip = new GZIPInputStream(conn.getInputStream(), 512);

                    byte[] b = new byte[512];
                    int len = 0;

                    while ((len = gzip.read(b)) != -1) {
                        out2.write(b, 0, len);
                    }
                    gzip.close();
                } else {
                    BufferedInputStream input = new BufferedInputStream(conn.getInputStream());
                    try {
                        byte[] buffer = new byte[512];
                        int r = 0;
                        while ((r = input.read(buffer)) != -1) {
                            out2.write(buffer, 0, r);
                        }
                    } finally {
                        input.close();
                    }
                }

                // Type 2 yields a string, type 3 raw bytes; any other value leaves both empty but
                // callback is still called.
                if (2 == this.params.S2CDataType) {
                    httpData.data = new String(out2.toByteArray(), "UTF-8");
                    if (L.isDebug) {
                        L.teleBack("回传==" + httpData.data);
                    }
                } else if (3 == this.params.S2CDataType) {
                    httpData.b = out2.toByteArray();
                }

                out2.close();

                this.params.callback.callback(httpData);
            } else if (responseCode == 404) {
                // A 404 is delivered through callback, not exception, with the server's own code
                // and message.
                httpData.code = conn.getResponseCode();
                httpData.message = conn.getResponseMessage();
                this.params.callback.callback(httpData);
            } else if (conn.getResponseCode() == 307) {
                httpData.code = 307;
                httpData.message = "超过最大连线数";
                this.params.callback.exception(httpData);
            } else {
                if (L.isDebug) {
                    L.teleBack(
                            "回传错误==" + url + "==" + conn.getResponseCode() + "==" + conn.getResponseMessage());
                }

                httpData.code = responseCode;
                // 401, 500 and 502 get fixed messages; any other code gets a generic one.
                if (httpData.code == 401) {
                    httpData.message = "session失效";
                } else if (httpData.code == 500) {
                    httpData.message = "业务异常";
                } else if (httpData.code == 502) {
                    httpData.message = "网关错误";
                } else {
                    httpData.message = "未知错误";
                }

                this.params.callback.exception(httpData);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // Malformed URL and protocol errors share code -1002, timeouts use -1001 and other I/O
            // errors -5. SocketTimeoutException must be caught before IOException, its superclass,
            // or it would never be reached.
            httpData.code = -1002;
            httpData.message = "无法连结到主机";
            this.params.callback.exception(httpData);
        } catch (ProtocolException e) {
            e.printStackTrace();
            httpData.code = -1002;
            httpData.message = "无法连结到主机";
            this.params.callback.exception(httpData);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            httpData.code = -1001;
            httpData.message = "请求超时";
            this.params.callback.exception(httpData);
        } catch (IOException e) {
            e.printStackTrace();
            httpData.code = -5;
            httpData.message = "请求超时";
            this.params.callback.exception(httpData);
        } finally {
            // Keep-alive connections are left open so the underlying socket can be reused.
            if (!params.keepAlive && conn != null) {
                conn.disconnect();
            }
        }
    }
}
