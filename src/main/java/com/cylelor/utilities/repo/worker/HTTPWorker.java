/*
 * Runs one HTTP request on OkHttp and turns the outcome into a RepoAdapter.Result. The constructor
 * prepares two things: a client builder with the shared connection pool, timeouts, DNS and network
 * interceptors, and a Request built from the URL, headers and method. executeBy builds a client
 * that also wraps the response body for download progress, runs the call synchronously, and
 * returns the body either as a string or as the path of a temp file. cancelBy acts on the Call
 * that executeBy stores, so it has an effect only once executeBy has created that call.
 */
package com.cylelor.utilities.repo.worker;

import android.os.Environment;
import android.util.Log;

import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.adapter.RepoAdapter;
import com.cylelor.utilities.repo.exception.HttpStatusException;
import com.cylelor.utilities.repo.exception.RequestException;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.progress.ProgressRequestBody;
import com.cylelor.utilities.repo.progress.ProgressResponseBody;
import com.cylelor.utilities.repo.progress.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Underlying Worker for HTTP/HTTPS Scheme.
 *
 * @see com.cylelor.utilities.repo.adapter.HttpAdapter
 */
public class HTTPWorker extends RepoWorker {
    static final String TAG = HTTPWorker.class.getSimpleName();
    /**
     * Static, so every worker reuses one pool that keeps at most 2 idle connections, each for up
     * to 10 seconds.
     */
    static final ConnectionPool connectionPool = new ConnectionPool(2, 10L, TimeUnit.SECONDS);
    private static final AtomicInteger tempFileSeq = new AtomicInteger();
    OkHttpClient.Builder m_client_builder;
    /**
     * Stays null when the method and body give no request; executeBy checks this before doing
     * anything else.
     */
    Request m_request;
    /**
     * Set by executeBy just before execute; cancelBy does nothing while it is still null.
     */
    Call m_call = null;

    public HTTPWorker(RepoHandler.ResponseType it, String URL, HttpAdapter.RequestMethod method, HashMap<String, String> headers, RequestBody body, boolean isSecurity, Integer connTimeout, Integer readTimeout, Integer writeTimeout, ProgressListener downloadListener, ProgressListener uploadListener, List<Interceptor> networkInterceptors, Dns dns) {
        super(it, downloadListener, uploadListener);
        // Timeouts are in milliseconds, and the Integer arguments are unboxed here, so a null
        // timeout throws NullPointerException.
        m_client_builder = new OkHttpClient.Builder().connectionPool(connectionPool).
                connectTimeout(connTimeout, TimeUnit.MILLISECONDS).
                readTimeout(readTimeout, TimeUnit.MILLISECONDS).
                writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // 设置自定义的dns查询方法
        if(dns == null){
            // With no resolver supplied, every host name is resolved through the DnsManager
            // instance.
            m_client_builder.dns(new Dns(){
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    return DnsManager.getInstance().getInetAddresses(hostname);
                }
            });
        } else {
            m_client_builder.dns(dns);
        }
        // Added in list order, ahead of the progress interceptor that executeBy appends later.
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor interceptor : networkInterceptors) {
                m_client_builder.addNetworkInterceptor(interceptor);
            }
        }

        // Fill headers
        Request.Builder requestBuilder = new Request.Builder().url(URL);
        // The map's entries become the request's whole header set; with a null or empty map the
        // builder's headers are left untouched.
        if (headers != null && !headers.isEmpty()) {
            Headers.Builder headerBuilder = new Headers.Builder();
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }

        // Fill request body
        switch (method) {
            case GET:
                m_request = requestBuilder.get().build();
                break;
            case POST:
                // The body is wrapped so that writing it reports to the upload listener; a POST
                // without a body leaves m_request null.
                if (body != null){
                    m_request = requestBuilder.post(new ProgressRequestBody(body, m_uploadProgressListener)).build();
                }
                break;
        }
    }

    @Override
    public void cancelBy(Integer id) {
        // The id is not used; the one stored call is cancelled, and later calls return without
        // doing anything.
        if (m_call != null && !m_call.isCanceled()) {
            m_call.cancel();
        }
    }

    @Override
    public RepoAdapter.Result executeBy(Integer id) {
        RepoAdapter.Result result = new RepoAdapter.Result();
        result.id = id;
        Response response = null;
        try {
            if (m_request == null) {
                throw new RequestException(RequestException.ErrorType.RESPONSE_ERROR_INNER_ISSUES, -1, "Invalidate request. May led by mismatch POST method and empty request body.");
            }
            // 对于m_client_builder父类而言最好不要修改此部分，因为可能存在二次调用
            OkHttpClient client = m_client_builder.build().newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // Swaps in a ProgressResponseBody so that every read of the body reports to
                    // the download listener.
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), m_downloadProgressListener))
                            .build();
                }
            }).build();
            m_call = client.newCall(m_request);

            // Blocks the calling thread until the response headers arrive or a timeout or cancel
            // throws.
            response = m_call.execute();

            // For a non-2xx status the body is closed first, so the connection is released, and
            // then the status code travels in HttpStatusException.
            if (!response.isSuccessful()) {
                int errCode = response.code();
                response.body().close();
                throw new HttpStatusException(response.code(), String.format("HTTP access status code:%s", errCode));
            }

            // STREAM copies the body in 64 KiB chunks into a new temp file and returns the file's
            // absolute path; every other type reads the whole body into a string.
            switch (m_inputType) {
                case STREAM:
                    File tempFile = createTempFile();
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    try {
                        int size = 64 * 1024;
                        byte[] buffer = new byte[size];
                        int len;
                        while ((len = response.body().byteStream().read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } finally {
                        // Closing in finally releases the file handle even if a read or write
                        // throws; the temp file itself stays on disk.
                        fos.close();
                    }
                    response.body().byteStream().close();
                    result.content = tempFile.getAbsolutePath();
                    break;
                default:
                    result.content = response.body().string();
            }
        } catch (Exception e) {
            // instanceof is checked first, so the RequestException thrown before m_call is
            // set never reaches m_call.isCanceled(). An IOException after cancelBy is reported as
            // cancelled, not as an error.
            if (e instanceof IOException && m_call.isCanceled()) {
                result.cancelled = true;
            } else {
                result.exception = e;
                // response is non-null only if execute returned, so this closes the body after
                // failures that happen while copying or reading it.
                if (response != null && response.body() != null) {
                    try {
                        response.body().close();
                    } catch (final Throwable closeError) {
                        Log.e(TAG, closeError.getMessage() == null ? "" : closeError.getMessage(), closeError);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Files go to XF/temp on external storage. They are named by the time down to the millisecond
     * plus a per-process sequence number and ".download", so names differ within a millisecond. The mkdirs results
     * are not checked.
     */
    private File createTempFile(){
        File xfPath = new File(Environment.getExternalStorageDirectory(), "XF");
        if (!xfPath.exists()) {
            xfPath.mkdirs();
        }
        File cachePath = new File(xfPath, "temp");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        // yyyyMMddHHmmssSSS gives 17 digits, so the first file of a process is named those digits
        // followed by _0.download.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return new File(cachePath, fmt.format(new Date()) + "_" + tempFileSeq.getAndIncrement() + ".download");
    }
}
