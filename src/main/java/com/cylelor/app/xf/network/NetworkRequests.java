/*
 * Static helpers that send HTTP requests for any RepoHandler and download files. Each call copies
 * the URL, method, headers and map parameters from a RequestParams into a task built by
 * DnsRequestBuilder. That task and the handler then go to an HTTP request builder, which executes
 * it. downloadFile wraps the URL in a minimal RequestParams and uses a raw stream handler that
 * moves the received temporary file to the target path before reporting through DownloadCallback.
 */
package com.cylelor.app.xf.network;

import com.cylelor.utilities.log.Logger;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.RawStreamHandler;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.params.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class NetworkRequests {
    private static final String TAG = NetworkRequests.class.getSimpleName();

    /**
     * Only the HTTP verb differs between callers; parameters are always sent as a map.
     */
    private static RequestTask buildRequest(RequestParams params, RequestMethods.HttpMethod method) {
        return new RequestTask.DnsRequestBuilder().url(params.getUrl()).method(params.getMethod()).headers(params.getHeaders())
                .httpMethod(method).paramsType(RequestTask.ParamsType.MAP).params(params.getParams()).build();
    }

    public static void getRequest(RequestParams params, RepoHandler handler) {
        RequestTask task = buildRequest(params, RequestMethods.HttpMethod.GET);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(handler).task(task).execute();
    }

    /**
     * Same as getRequest but sent as POST. Both accept any RepoHandler.
     */
    public static void postRequest(RequestParams params, RepoHandler handler) {
        RequestTask task = buildRequest(params, RequestMethods.HttpMethod.POST);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(handler).task(task).execute();
    }

    public static void downloadFile(final String url, final String path, final DownloadCallback callback) {
        // Only the URL is supplied; headers and parameters are null and the method string is
        // empty.
        RequestTask task = buildRequest(new RequestParams() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HashMap<String, String> getHeaders() {
                return null;
            }

            @Override
            public String getMethod() {
                return "";
            }

            @Override
            public HashMap<String, Object> getParams() {
                return null;
            }
        }, RequestMethods.HttpMethod.GET);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(new RawStreamHandler() {
                    // Moves the downloaded temporary file to the requested path
                    protected void saveDownloadedFile(String s) {
                        // File.renameTo returns false instead of throwing when the move fails, so
                        // that case is turned into an IOException and sent through onFailure
                        // instead of the success callback.
                        if (!new File(s).renameTo(new File(path))) {
                            onFailure(new IOException("Could not move downloaded file to " + path));
                            return;
                        }
                        if (callback != null) {
                            callback.onDownloaded(path);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The callback is optional; without one, failures are only logged.
                        if (callback != null) {
                            callback.onDownloadFailed(e.getMessage());
                        }
                        Logger.error(TAG, e.getMessage(), e);
                    }

                    @Override
                    protected void onSuccess(Object s) {
                        // The success value is taken as the path string of the temporary file.
                        saveDownloadedFile((String) s);
                    }
                })
                .task(task).execute();
    }

    /**
     * Receives the final path after a successful move, or the exception message when the download
     * or the move fails.
     */
    public interface DownloadCallback {
        void onDownloaded(String path);

        void onDownloadFailed(String error);
    }
}
