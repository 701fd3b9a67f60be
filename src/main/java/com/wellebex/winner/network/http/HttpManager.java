/*
 * Sends HTTP and HTTPS requests either on the calling thread (sendRequest) or through one
 * background worker thread that the constructor starts. sendRequestAsyn pushes an event onto a
 * shared stack while holding lock and wakes the worker. The worker pops events, sends each through
 * the same sendRequest path and hands the response to the event's listener. Any exception or
 * non-200 reply turns into a response whose data is null, so callers detect failure by null data,
 * not by catching. HTTPS connections use a socket factory built once from a key store; if building
 * it fails, https URLs open with the platform default factory.
 */
package com.wellebex.winner.network.http;

import com.wellebex.winner.network.http.packet.HsHttpRequest;
import com.wellebex.winner.tools.Tool;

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

/**
 * Http请求管理器
 *         <p>
 */
public class HttpManager {

    /**
     * SSL套接字工厂
     */
    private SSLSocketFactory ssf;

    /**
     * 是否运行
     */
    private boolean run = true;
    /**
     * 异步锁对象
     */
    private Object lock = new Object();

    /**
     * 异步工作线程
     */
    private Thread workThread = new Thread(new Runnable() {

        /**
         * 异步处理网络请求
         */
        @Override
        public void run() {
            // Each pass waits while the stack is empty, handles at most one event, then sleeps 200
            // ms. Queued events therefore run no faster than one per 200 ms plus the request time.
            while (run) {
                // 等待网络请求
                if (events.size() == 0) {
                    synchronized (lock) {
                        // The size is checked again inside the lock. sendRequestAsyn adds and
                        // notifies under the same lock, so an event pushed between the outer check
                        // and this point is seen here and the wait is skipped rather than missing
                        // its notify.
                        if (events.size() == 0) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // 处理网络请求
                if (events.size() > 0) {
                    // pop takes the most recently pushed event, so when several are queued the
                    // newest runs first. Stack's own methods are synchronized, which lets this
                    // single consumer pop outside lock.
                    HsHttpEvent event = events.pop();
                    HsHttpResponse response = sendRequest(event.request);
                    if (event.listener != null) {
                        try {
                            // The listener runs on the worker thread. Its exceptions are caught so
                            // that one failing callback does not end the loop for later events.
                            event.listener.onHttpResponse(response);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                try {
                    Thread.sleep(200);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });
    
    /**
     * 需要发送的http请求
     */
    private Stack<HsHttpEvent> events;

    /**
     * 初始化http请求功能
     */
    public HttpManager() {
        // The order matters: the factory is built first, and events is assigned before
        // workThread.start(), because the worker reads events as soon as it runs.
        initSSF();
        events = new Stack<HsHttpEvent>();
        workThread.start();
    }

    /**
     * 初始化SSL工厂
     */
    private void initSSF() {
        try {
            KeyManagerFactory keyManager = KeyManagerFactory.getInstance("X509");
            KeyStore keyKeyStore = KeyStore.getInstance("BKS");
            // The key store bytes come from Tool.getSSLBytes() in BKS format, and the same
            // password opens both the store and its keys.
            InputStream is = new ByteArrayInputStream(Tool.getSSLBytes());
            keyKeyStore.load(is, "111111".toCharArray());
            is.close();
            keyManager.init(keyKeyStore, "111111".toCharArray()); // 初始化证书密码

            KeyManager[] keymanagers = keyManager.getKeyManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only client key managers are supplied. Null trust managers and a null random source
            // make the context use the platform defaults for server trust and randomness.
            sslContext.init(keymanagers, null, null);
            ssf = sslContext.getSocketFactory();
        } catch (Exception e1) {
            // On any setup failure ssf stays null, and createHttpConnection then opens https URLs
            // without setting a custom factory.
            ssf = null;
        }
    }

    /**
     * 异步发送请求
     * 
     * @param request 请求包
     * @param listener 网络请求监听器
     */
    public void sendRequestAsyn(HsHttpRequest request,
            HttpNetworkListener listener) {

        // A null request is dropped quietly, and its listener is never called.
        if (request != null) {
            synchronized (lock) {
                events.add(new HsHttpEvent(request, listener));
                lock.notify();
            }
        }
    }
    
    /**
     * 同步发送请求
     * 
     * @param request 请求包
     * @return Http响应包
     */
    public HsHttpResponse sendRequest(HsHttpRequest request) {
        HsHttpResponse ret = null;

        try {
            // http returns null when no check sees status 200, so that case and a thrown exception
            // both give a response with null data. The head is still passed on so the response
            // keeps the request's sender id.
            byte[] data = http(request);
            ret = new HsHttpResponse(request.getHead(), data);
        }
        catch (Exception e) {
            e.printStackTrace();
            ret = new HsHttpResponse(request.getHead(), null);
        }
        return ret;
    }

    /**
     * 执行http请求
     * 
     * @param request 请求包
     * @return http响应包
     * @throws IOException 网络IO异常
     */
    private byte[] http(HsHttpRequest request) throws IOException {

        // 构造Http 请求
        HttpURLConnection conn = createHttpConnection(request);
        // The outer finally disconnects on every path, including the early null return and thrown
        // IOExceptions.
        try {

        // 连接服务器
        conn.connect();

        // Post请求，发送请求参数
        if (request.getMethod() == HsHttpRequest.RequestMethod.POST) {
            String param = request.toPostParamString();
            if (param != null) {
                // In a form body '+' decodes as a space, so literal plus signs are escaped. No
                // other character is encoded here.
                byte[] datas = param.replace("+", "%2B").getBytes("UTF-8");
                int offset = 0;
                while (offset < datas.length) {
                    // The body is written in chunks of at most 10240 bytes. For example, 25000
                    // bytes go out as 10240, 10240 and 4520.
                    int writeSize = Math.min(datas.length - offset, 1024 * 10);
                    conn.getOutputStream().write(datas, offset, writeSize);
                    offset += writeSize;
                }
            }
        }

        // 检测连接是否成功
        if (conn.getResponseCode() != 200) {
            conn.connect();
            if (conn.getResponseCode() != 200) {
                conn.connect();
                if (conn.getResponseCode() != 200) {
                    return null;
                }
            }
        }

        // 读取服务器响应数据
        InputStream is = conn.getInputStream();
        // The whole body is read into memory in 10 KB reads, and the stream is closed even if a
        // read fails.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
        byte[] buffer = new byte[1024 * 10];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        } finally {
            is.close();
        }

        // 返回原始响应字节
        return outStream.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 构造Http请求
     * 
     * @param request 请求包
     * @return Http请求
     * @throws IOException
     */
    private HttpURLConnection createHttpConnection(HsHttpRequest request)
            throws IOException {

        // 构造请求地址
        HsHttpRequest.RequestMethod method = request.getMethod();
        // GET uses toString(), which for WebRequest carries the query string. POST uses
        // getServer(), which has no parameters, because those go in the body.
        String url = method == HsHttpRequest.RequestMethod.GET ? request.toString() : request
                .getServer();
        // URL does not encode its input, so spaces are escaped by hand. Other unsafe characters
        // are passed through unchanged.
        url = url.replace(" ", "%20");

        HttpURLConnection conn = null;

        URL httpURL = new URL(url);

        // 创建https请求连接
        if (httpURL.getProtocol().equals("https") && ssf != null) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) httpURL
                    .openConnection();
            httpsConn.setSSLSocketFactory(ssf);
            conn = httpsConn;
        }
        // 创建http请求连接
        else {
            conn = (HttpURLConnection) httpURL.openConnection();
        }

        // 设置链接参数
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(5000);
        // Output is enabled only for POST, which lets http write the body through getOutputStream.
        conn.setDoOutput(method == HsHttpRequest.RequestMethod.POST);
        return conn;
    }
}
