/*
 * Builds a RequestTask from a RequestParams, taking the URL, path, headers and params from it. A
 * plain request sends a map body with the chosen HTTP method. A file upload always uses POST with
 * a binary file body.
 */
package com.cylelor.app.kh.http;

import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.params.RequestParams;

public class KhRequests {
    /**
     * Shortcut for createRequest with POST, which RiskEvaluationReceiptFragment uses.
     */
    public static RequestTask createPostRequest(RequestParams params) {
        return createRequest(params, RequestMethods.HttpMethod.POST);
    }

    public static RequestTask createRequest(RequestParams params, RequestMethods.HttpMethod method) {
        return new RequestTask.DnsRequestBuilder().url(params.getUrl())
                .path(params.getMethod())
                .headers(params.getHeaders())
                .httpMethod(method).bodyType(RequestTask.BodyType.MAP).params(params.getParams()).build();
    }

    public static RequestTask createFileUploadRequest(RequestParams params) {
        return new RequestTask.DnsRequestBuilder().url(params.getUrl())
                .path(params.getMethod())
                .headers(params.getHeaders())
                .httpMethod(RequestMethods.HttpMethod.POST)
                .bodyType(RequestTask.BodyType.FILE).contentType(RequestTask.ContentType.BINARY)
                .params(params.getParams()).build();
    }
}
