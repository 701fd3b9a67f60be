/*
 * Sends HTTP requests either directly through execute or queued through enqueue, which hands each
 * Response2 to its listener. enqueue pushes a task onto a stack under queueLock and notifies. One
 * worker thread, started in the constructor, waits while the stack is empty, pops the newest task,
 * executes it and calls its listener. The worker then pauses 200 ms before the next pass. A TLS
 * socket factory with a client key store is built once and used for https URLs if it was created.
 */
package com.wellebex.winner.http.client;

import com.wellebex.winner.http.request.HttpRequest;
import com.wellebex.winner.util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Stack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpClient2 {

    /**
     * Stays null when SSL setup fails; https URLs then open with the platform's default socket
     * factory.
     */
    private SSLSocketFactory sslSocketFactory;
    /**
     * A stack, so the most recently enqueued request is sent first.
     */
    private Stack<RequestTask> pending;
    private boolean running = true;
    private Object queueLock = new Object();
    private Thread worker = new Thread(new Runnable() {
        @Override
        public void run() {

            while (running) {
                if (pending.size() == 0) {
                    synchronized (queueLock) {
                        // Checked again under the lock, so a task that enqueue added just before
                        // is not missed by waiting.
                        if (pending.size() == 0) {
                            try {
                                // Woken by the notify in enqueue.
                                queueLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (pending.size() > 0) {
                    RequestTask requestTask = pending.pop();
                    // execute never throws: a failure comes back as a response with a null body.
                    Response2 response = execute(requestTask.request);
                    if (requestTask.callback != null) {
                        try {
                            // Listener exceptions are caught so the worker thread keeps running.
                            requestTask.callback.onResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // Each pass pauses 200 ms, even when more tasks are queued.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    });

    public HttpClient2() {

        initSsl();
        // The stack is created before the worker starts, because the worker reads it at once.
        pending = new Stack<>();
        worker.start();
    }

    private void initSsl() {
        try {
            // 个人证书
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            // The client key store is read in BKS format from bytes supplied by StringUtils2.
            final KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream clientStream = new ByteArrayInputStream(StringUtils2.getKeyStoreBytes());

            keyStore.load(clientStream, "KEYSTORE_PASSWORD".toCharArray());
            clientStream.close();
            keyManagerFactory.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());

            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            // 信任管理器
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the trust managers use the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Any exception during setup leaves the factory null.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, trustManagers, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            sslSocketFactory = null;
        }
    }

    /**
     * Returns the whole response body, or null when the status code is not 200. The connection is
     * disconnected in every case.
     */
    private byte[] fetchBytes(HttpRequest request) throws IOException {
        final HttpURLConnection connection = openConnection(request);
        try {
        connection.connect();
        if (request.getMethod() == HttpRequest.RequestMethod.POST) {
            final String body = request.getBody();
            if (body != null) {
                // Each "+" is sent as %2B so that form decoding does not turn it into a space. The
                // bytes are written in chunks of at most 10240: 25000 bytes go out as 10240, 10240
                // and 4520.
                final byte[] buffer = body.replace("+", "%2B").getBytes("UTF-8");
                int count;
                for (int i = 0; i < buffer.length; i += count) {
                    count = Math.min(buffer.length - i, 10240);
                    connection.getOutputStream().write(buffer, i, count);
                }
            }
        }

        // The status code is checked up to three times, with connect called between checks, before
        // null is returned.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            //try again
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
            }

        }

        final InputStream stream = connection.getInputStream();
        final ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
        final byte[] buffer = new byte[10240];
        try {
            for (int count; (count = stream.read(buffer)) != -1; ) {
                resultStream.write(buffer, 0, count);
            }
        } finally {
            stream.close();
        }

        return resultStream.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection openConnection(HttpRequest request) throws IOException {

        final HttpRequest.RequestMethod method = request.getMethod();
        // A GET request gives its full URL through toString, and other methods through getStatus;
        // spaces become %20.
        String status = method == HttpRequest.RequestMethod.GET ? request.toString()
                : request.getStatus();
        status = status.replace(" ", "%20");
        final URL url = new URL(status);
        HttpURLConnection httpUrlConnection;

        if (url.getProtocol().equals("https") && sslSocketFactory != null) {
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            httpUrlConnection = conn;
            conn.setSSLSocketFactory(sslSocketFactory);
        } else {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
        }

        // The connect timeout is 10 s and the read timeout 5 s, and only POST opens the output
        // stream.
        httpUrlConnection.setConnectTimeout(10000);
        httpUrlConnection.setReadTimeout(5000);
        httpUrlConnection.setDoOutput(method == HttpRequest.RequestMethod.POST);

        return httpUrlConnection;
    }

    /**
     * The response keeps the request's id, and a failed request gives a null body.
     */
    public Response2 execute(HttpRequest request) {
        try {
            byte[] bytes = fetchBytes(request);

            return new Response2(request.getId(), bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return new Response2(request.getId(), null);
        }
    }

    public void enqueue(HttpRequest request, ResponseListener responseListener) {
        // Null requests are dropped, and no task is queued for them.
        if (request != null) {
            synchronized (queueLock) {
                pending.add(new RequestTask(request, responseListener));
                queueLock.notify();
            }
        }
    }
}
