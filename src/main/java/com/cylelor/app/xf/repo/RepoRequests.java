/*
 * Static helpers that send requests whose responses go to a StandardInfoHandler. Each one builds a
 * task from the URL, method, headers and parameters of a RequestParams through DnsRequestBuilder
 * and executes it with the handler as an HTTP request. GET and POST send the parameters as a map,
 * while the file variant always posts them as binary file content.
 */
package com.cylelor.app.xf.repo;

import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.request.RequestType;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.params.RequestParams;

public class RepoRequests {
    /**
     * Public, so a file upload task can be built without being executed here.
     */
    public static RequestTask buildFileRequest(RequestParams params) {
        return new RequestTask.DnsRequestBuilder().url(params.getUrl()).method(params.getMethod()).headers(params.getHeaders())
                .httpMethod(RequestMethods.HttpMethod.POST).paramsType(RequestTask.ParamsType.FILE).contentType(RequestTask.ContentType.BINARY).params(params.getParams()).build();
    }

    /**
     * Same as the builder in NetworkRequests; only the handler type that callers must pass
     * differs.
     */
    private static RequestTask buildRequest(RequestParams params, RequestMethods.HttpMethod method) {
        return new RequestTask.DnsRequestBuilder().url(params.getUrl()).method(params.getMethod()).headers(params.getHeaders())
                .httpMethod(method).paramsType(RequestTask.ParamsType.MAP).params(params.getParams()).build();
    }

    public static void getRequest(RequestParams params, StandardInfoHandler handler) {
        RequestTask task = buildRequest(params, RequestMethods.HttpMethod.GET);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(handler).task(task).execute();
    }

    public static void postRequest(RequestParams params, StandardInfoHandler handler) {
        RequestTask task = buildRequest(params, RequestMethods.HttpMethod.POST);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(handler).task(task).execute();
    }

    public static void postFileRequest(RequestParams params, StandardInfoHandler handler) {
        RequestTask task = buildFileRequest(params);
        new HttpRequest.RequestBuilder().type(RequestType.HTTP)
                .handler(handler).task(task).execute();
    }
}
