/*
 * Builds and runs one HTTP request with OkHttp. The constructor prepares a client builder (a
 * connection pool shared by every instance, timeouts, DNS and interceptors) and a GET or POST
 * request that sends the given map as headers. execute then builds a client that also wraps the
 * response body for download progress, runs the call synchronously, and fills a TaskResult with
 * the body text, the path of a file the body was saved to, a cancel flag, or the error. cancel
 * acts on the call that the latest execute started, so it does nothing before execute runs.
 */
package com.cylelor.utilities.repo.dns;

import android.os.Environment;

import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.method.RequestMethods.HttpMethod;
import com.cylelor.utilities.repo.common.TaskResults.TaskResult;
import com.cylelor.utilities.repo.exception.HttpAccessException;
import com.cylelor.utilities.repo.exception.InvalidRequestException;
import com.cylelor.utilities.repo.handler.RepoHandler.ResponseType;
import com.cylelor.utilities.repo.progress.ProgressListener;
import com.cylelor.utilities.repo.progress.ProgressRequestBody;
import com.cylelor.utilities.repo.progress.ProgressResponseBody;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * http请求执行对象
 */
public class HttpRequest extends BaseRequest {
    static final String LOG_TAG = HttpRequest.class.getSimpleName();
    /**
     * Static, so all requests share it: at most 2 idle connections are kept, each for 10 seconds.
     */
    static final ConnectionPool timeout = new ConnectionPool(2, 10, TimeUnit.SECONDS);
    /**
     * Shared across instances and atomic, so two downloads created in the same millisecond still
     * get different file names, for example <timestamp>_0.download and <timestamp>_1.download.
     */
    private static final AtomicInteger downloadFileSeq = new AtomicInteger();
    /**
     * Remains null for any method other than GET, and for POST with a null body; execute then
     * reports InvalidRequestException in the result's error.
     */
    Request request;
    /**
     * Only the builder is kept; execute builds a fresh client from it on every run.
     */
    OkHttpClient.Builder client;
    /**
     * Set by execute and read by cancel and by the catch in execute.
     */
    Call call = null;

    /**
     * @param responseType   返回值类型
     * @param url            请求地址
     * @param method         请求方法
     * @param params         请求的参数列表
     * @param body           请求实体
     * @param singleInstance 是否单例
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取超时时间
     * @param writeTimeout   写入超时时间
     * @param dns            自定义解析IP
     */
    public HttpRequest(ResponseType responseType,
                       String url,
                       HttpMethod method,
                       HashMap<String, String> params,
                       RequestBody body,
                       boolean singleInstance,
                       Integer connectTimeout,
                       Integer readTimeout,
                       Integer writeTimeout,
                       ProgressListener downloadListener,
                       ProgressListener uploadListener,
                       List<Interceptor> interceptors,
                       Dns dns) {
        super(responseType,downloadListener,uploadListener);
        client = new OkHttpClient.Builder();
        //设置连接池
        client.connectionPool(timeout)
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        // With no DNS given, host lookups go through the DnsResolver singleton instead of OkHttp's
        // default system lookup.
        if(dns == null){
            //设置自定义解析IP
            client.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String s) throws UnknownHostException {
                    return DnsResolver.getInstance().lookup(s);
                }
            });
        }else{
            client.dns(dns);
        }

        //添加拦截器
        if (interceptors != null && !interceptors.isEmpty()) {
            for(Interceptor interceptor : interceptors){
                client.addInterceptor(interceptor);
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(url);

        //设置header
        if (params != null && !params.isEmpty()) {
            Headers.Builder hBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                hBuilder.add(entry.getKey(), entry.getValue());
            }
            builder.headers(hBuilder.build());
        }

        // Only GET and POST are handled; every other method leaves request null.
        switch (method) {
            case GET:
                request = builder.get().build();
                break;
            case POST:
                // The body is wrapped so that writing it reports to the upload listener.
                if (body != null) request = builder.post(new ProgressRequestBody(body,uploadListener)).build();
                break;
        }
    }

    //创建下载文件
    private File createDownloadFile() {
        // Files go to XF/temp on external storage. Names are the current time to the millisecond,
        // 17 digits, then a per-process sequence number and ".download".
        File sdDir = Environment.getExternalStorageDirectory();
        File baseDir = new File(sdDir, "XF");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        //文件夹
        File temp = new File(baseDir + "/temp");
        if (!temp.exists()) {
            temp.mkdirs();
        }
        // A new formatter on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        File f = new File(temp, formatter.format(new Date()) + "_" + downloadFileSeq.getAndIncrement() + ".download");
        return f;
    }

    @Override
    public void cancel(Integer request_id) {
        // request_id is ignored; only the call from the most recent execute on this object can be
        // cancelled.
        if (call != null && !call.isCanceled()) call.cancel();
    }

    @Override
    public TaskResult execute(Integer request_id) {
        TaskResult tr = new TaskResult();
        tr.id = request_id;
        Response response = null;
        try {
            if (request == null) {
                throw new InvalidRequestException("Invalidate request. May led by mismatch POST method and empty request body.");
            }
            // The progress interceptor is added last, so it is the innermost application
            // interceptor: it wraps the body first, and the interceptors added earlier receive the
            // wrapped response.
            call = client.build().newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(
                                    new ProgressResponseBody(originalResponse.body(), downloadListener))
                                    .build();
                        }
                    })
                    .build()
                    .newCall(request);
            // Blocks the calling thread until the response headers arrive or the call fails.
            response = call.execute();
            if (response.isSuccessful()) {
                int bufferSize = 65536;
                File f = null;

                //处理返回值
                switch (responseType) {
                    // STREAM copies the body into a new file in 64 KiB chunks and returns the
                    // file's absolute path rather than the content.
                    case STREAM:
                        f = createDownloadFile();
                        FileOutputStream fos = new FileOutputStream(f);
                        try {
                            byte[] bs = new byte[bufferSize];
                            for (int len = -1; (len = response.body().byteStream().read(bs)) != -1; ) {
                                fos.write(bs, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        response.body().byteStream().close();
                        tr.result = f.getAbsolutePath();
                        break;
                    // STRING and any other type read the whole body into memory as text.
                    default:
                        tr.result = response.body().string();
                }
            } else {
                // A non-2xx status closes the body to release the connection and is then reported
                // as HttpAccessException through the catch below.
                int code = response.code();
                response.body().close();
                throw new HttpAccessException(response.code(), "HTTP access status code:" + code);
            }
        } catch (Exception e) {
            // An IOException on a cancelled call counts as cancellation, not an error;
            // InvalidRequestException is not an IOException, so this test never reaches call when
            // it is still null.
            if (e instanceof IOException && call.isCanceled()) {
                tr.cancelled = true;
            } else {//处理错误
                // On failure the body is closed if present, and any problem while closing is only
                // logged, so the original error stays in tr.error.
                tr.error = e;
                if (response != null && response.body() != null)
                    try {
                        response.body().close();
                    } catch (Throwable tv) {
                        Logger.log(LOG_TAG, tv.getMessage() == null ? "" : tv.getMessage(), tv);
                    }
            }
        }
        // Besides the id, the result carries exactly one outcome: result, cancelled or error.
        return tr;
    }
}
