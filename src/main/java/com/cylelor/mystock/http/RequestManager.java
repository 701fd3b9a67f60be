/*
 * Turns a RequestData and its RequestParams into an HttpRequest. UploadMyStock becomes a POST and
 * DownLoadMyStock a GET. Both target the params' URL followed by their method path and carry the
 * params' headers, parameters and a 5000 timeout. Both pass the response to a ResponseHandler that
 * wraps the RequestData. One lazily created instance is shared through getInstance.
 */
package com.cylelor.mystock.http;

import com.cylelor.mystock.http.data.DownLoadMyStockData;
import com.cylelor.mystock.http.handler.ResponseHandler;
import com.cylelor.mystock.http.request.RequestData;
import com.cylelor.trade.http.exception.NullDataHandlerException;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.task.RequestTask;
import com.cylelor.utilities.repo.params.RequestParams;

public class RequestManager {

    static RequestManager instance = null;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestTask.DnsRequestBuilder buildConfig(RequestParams param) {
        // Every request built here gets the caller's headers and the same 5000 timeout.
        return new RequestTask.DnsRequestBuilder().setHeaders(param.getHeaders()).timeout(5000);
    }

    private HttpRequest buildGetRequest(RequestData<DownLoadMyStockData> data, RequestParams param) {
        // For a ListRequest, the address is the settings base URL followed by
        // "api/mystock/list?mobile=" and the number.
        RequestTask task = buildConfig(param)
                .setUrl(param.getUrl() + param.getMethod())
                .setParams(param.getParams())
                .setMethod(RequestMethods.HttpMethod.GET).build();
        return new HttpRequest.RequestBuilder()
                .setType(com.cylelor.utilities.repo.request.RequestType.HTTP)
                .setHandler(new ResponseHandler(data))
                .build(task);
    }


    /**
     * 创建POST请求
     */
    private HttpRequest buildPostRequest(RequestData<DownLoadMyStockData> data, RequestParams param) {
        // Identical to buildGetRequest except for the HTTP method.
        RequestTask task = buildConfig(param)
                .setUrl(param.getUrl() + param.getMethod())
                .setParams(param.getParams())
                .setMethod(RequestMethods.HttpMethod.POST).build();
        return new HttpRequest.RequestBuilder()
                .setType(com.cylelor.utilities.repo.request.RequestType.HTTP)
                .setHandler(new ResponseHandler(data))
                .build(task);
    }

    /**
     * 得到请求类
     *
     * @param httpData  请求数据
     * @param apiParams 请求参数
     * @return 业务请求数据
     * @throws NullDataHandlerException httpData为null
     */
    public HttpRequest createRequest(RequestData httpData,
                                     RequestParams apiParams)
            throws NullDataHandlerException {
        if (null == httpData)
            throw new NullDataHandlerException();

        HttpRequest request = null;
        // The switch covers both RequestType values; anything reaching the default returns null.
        RequestType type = httpData.getRequestType();
        switch (type) {
            case UploadMyStock:
                request = buildPostRequest(httpData, apiParams);
                break;
            case DownLoadMyStock:
                request = buildGetRequest(httpData, apiParams);
                break;
            default:
                break;
        }
        return request;
    }
}
