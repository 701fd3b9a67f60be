/*
 * Sends one HTTP POST described by a DratetoHttpParams and reports the outcome through that
 * object's callback. run joins ip and api into the URL, adds headers, and sends either a UTF-8
 * form or raw bytes depending on C2SDataType. It executes the request on a client from
 * DratetoHttpClient.getInstance. On status 200 it fills an HttpData with lowercased response
 * headers and the body as text or bytes, as S2CDataType selects, gunzipping it first when
 * Content-Encoding is gzip. Other statuses and every caught exception go to callback.exception
 * with a code, and when keepAlive is false the request is aborted and the connection manager shut
 * down afterwards.
 */
package com.drateto.core.network;

import com.drateto.core.disklrucache.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DratetoHttpPostA implements Runnable {

    /**
     * Everything run reads comes from this object, and getDratetoHttpParams returns this same
     * instance.
     */
    private DratetoHttpParams p;

    public DratetoHttpPostA(DratetoHttpParams p) {
        this.p = p;
    }

    /**
     * toString is not overridden here, so the key is Object's class name plus identity hash,
     * tagging the callback data with this task instance.
     */
    public String getKey() {
        return toString();
    }

    public DratetoHttpParams getDratetoHttpParams() {
        return p;
    }

    @Override
    public void run() {
        // Priority is lowered on whatever thread executes run, and it stays lowered on that thread
        // after run returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpClient httpc = null;
        HttpResponse res = null;
        // Plain concatenation with no separator added, so an ip ending in a port and an api
        // starting with a slash join into one URL.
        String url = p.ip + p.api;
        if (L.isDebug) {
            L.teleBack("post==" + url);
        }
        HttpPost post = new HttpPost(url);
        if (p.headers != null) {
            // Each row is a name at index 0 and a value at index 1; addHeader keeps repeated names
            // as separate headers.
            for (int i = 0; i < p.headers.length; i++) {
                post.addHeader(p.headers[i][0], p.headers[i][1]);
            }
        }
        // setHeader replaces any Connection header already added from p.headers.
        if (p.keepAlive) {
            post.setHeader("Connection", "Keep-Alive");
        }
        // The same hd, carrying key and requestCallback, is handed to both the success and the
        // failure callbacks.
        HttpData hd = new HttpData();
        hd.key = getKey();
        hd.requestCallback = p.requestCallback;
        try {
            // getInstance is the call in this block that can raise the checked key, certificate
            // and algorithm exceptions caught below.
            httpc = DratetoHttpClient.getInstance(p.ip, p.keepAlive);
            // User agent and proxy are written on the client's params, not on this request.
            if (p.userAgent != null) {
                httpc.getParams().setParameter("http.useragent", p.userAgent);
            }
            if (p.proxyIP != null) {
                HttpHost proxy = new HttpHost(p.proxyIP, p.proxyPort);
                httpc.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            // Type 0 sends kv as a UTF-8 form in the enumeration order of its keys, which must be
            // Strings; any other value sends p.b unchanged.
            if (p.C2SDataType == 0) {
                List<BasicNameValuePair> val = new ArrayList<BasicNameValuePair>();
                Enumeration e = p.kv.keys();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = p.kv.get(key);
                    val.add(new BasicNameValuePair(key, value));
                }
                post.setEntity(new UrlEncodedFormEntity(val, "UTF-8"));
            } else {
                ByteArrayEntity en = new ByteArrayEntity(p.b);
                en.setContentType("multipart/form-data");
                post.setEntity(en);
            }
            res = httpc.execute(post);
            // Only exactly 200 counts as success, so 201 or 204 also go to callback.exception.
            if (res.getStatusLine().getStatusCode() == 200) {
                hd.code = 200;
                Header[] hs = res.getAllHeaders();
                if (hs != null) {
                    hd.headers = new HashMap<String, String>(hs.length);
                    for (Header h : hs) {
                        // Lowercasing makes lookups case-insensitive; a repeated header keeps only
                        // its last value, and a null name is stored under a null key.
                        hd.headers.put((h.getName() == null) ? h.getName() : h.getName().toLowerCase(), h.getValue());
                    }
                }

                Header oContentEncoding = res.getFirstHeader("Content-Encoding");
                // Only the first Content-Encoding header is checked for gzip.
                if ((oContentEncoding != null) && oContentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(EntityUtils.toByteArray(res.getEntity()));

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The whole compressed body is held in memory, then inflated in 256-byte
                    // chunks into the output buffer.
                    GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream, 256);
                    byte[] buffer = new byte[256];
                    int n = 0;
                    while ((n = gzipInputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, n);
                    }
                    //关闭流、释放资源
                    gzipInputStream.close();
                    byteArrayInputStream.close();
                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    // For gzip bodies, 2 gives UTF-8 text and 3 gives raw bytes; any other value
                    // leaves both empty, but callback still fires.
                    if (2 == p.S2CDataType) {
                        hd.data = new String(bytes , "utf-8");
                    } else if (3 == p.S2CDataType) {
                        hd.b = bytes;
                    }
                } else if (2 == p.S2CDataType) {
                    // EntityUtils.toString uses the charset the response declares, falling back to
                    // HttpClient's default when none is given.
                    hd.data = EntityUtils.toString(res.getEntity());
                    if (L.isDebug) {
                        L.teleBack("回传" + "==" + hd.data);
                    }
                } else if (3 == p.S2CDataType) {
                    hd.b = EntityUtils.toByteArray(res.getEntity());
                }
                p.callback.callback(hd);
            } else {
                if (L.isDebug) {
                    L.teleBack("回传错误==" + url + "==" + res.getStatusLine().getStatusCode() + "==" + res.getStatusLine().toString());
                }
                // For example a 404 passes code 404 and the full status line as message.
                hd.code = res.getStatusLine().getStatusCode();
                hd.message = res.getStatusLine().toString();
                p.callback.exception(hd);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            hd.code = -1;
            hd.message = "ClientProtocolException";
            p.callback.exception(hd);
        } catch (ParseException e) {
            e.printStackTrace();
            hd.code = -2;
            hd.message = "ParseException";
            p.callback.exception(hd);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            hd.code = -3;
            hd.message = "ConnectTimeoutException";
            p.callback.exception(hd);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            hd.code = -4;
            hd.message = "SocketTimeoutException";
            p.callback.exception(hd);
        } catch (IOException e) {
            e.printStackTrace();
            hd.code = -5;
            hd.message = "IOException";
            p.callback.exception(hd);
        } catch (KeyManagementException e) {
            e.printStackTrace();
            hd.code = -6;
            hd.message = "KeyManagementException";
            p.callback.exception(hd);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            hd.code = -7;
            hd.message = "KeyStoreException";
            p.callback.exception(hd);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            hd.code = -11;
            hd.message = "IllegalStateException";
            p.callback.exception(hd);
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            hd.code = -10;
            hd.message = "UnrecoverableKeyException";
            p.callback.exception(hd);
        } catch (CertificateException e) {
            e.printStackTrace();
            hd.code = -9;
            hd.message = "CertificateException";
            p.callback.exception(hd);
        } catch (NoSuchAlgorithmException e) {
            hd.code = -8;
            hd.message = "NoSuchAlgorithmException";
            p.callback.exception(hd);
        } finally {
            // With keepAlive nothing is released here, leaving the connection to the client;
            // otherwise the request is aborted before the connection manager shuts down.
            if (!p.keepAlive) {
                post.abort();
                if (httpc != null) {
                    httpc.getConnectionManager().shutdown();
                }
            }
        }
    }

}
