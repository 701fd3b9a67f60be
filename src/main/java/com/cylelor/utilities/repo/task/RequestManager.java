package com.cylelor.utilities.repo.task;

import android.content.Context;

import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.method.RequestMethods;
import com.cylelor.utilities.repo.params.RequestParams;

/**
 * Makes the {@link RequestTask} of a {@link RequestParams}: the address is getUrl() followed by
 * getMethod(), the verb POST unless one is given, and the device headers (User-Agent, Op-Station,
 * DeviceID) go before the request's own headers, which may override them.
 */
public class RequestManager {

    private static RequestManager instance;
    private final Context context;

    private RequestManager(Context context) {
        this.context = context;
    }

    /**
     * The first context given is kept (as its application context).
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public static RequestManager from(Context context) {
        return getInstance(context);
    }

    public static RequestManager with(Context context) {
        return getInstance(context);
    }

    public static RequestManager of(Context context) {
        return getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    public RequestTask createTask(RequestParams params) {
        return createTask(params, RequestMethods.HttpMethod.POST);
    }

    public RequestTask createTask(RequestParams params, RequestMethods.HttpMethod method) {
        return new RequestTask.DnsRequestBuilder()
                .url(params.getUrl())
                .path(params.getMethod())
                .addHeader("User-Agent", PlatformUtils.getUserAgent(context, false))
                .addHeader("Op-Station", PlatformUtils.getOpStation(context))
                .addHeader("DeviceID", PlatformUtils.getDeviceId(context))
                .headers(params.getHeaders())
                .method(method)
                .params(params.getParams())
                .build();
    }

    public RequestTask newTask(RequestParams params) {
        return createTask(params);
    }

    public RequestTask newTask(RequestParams params, RequestMethods.HttpMethod method) {
        return createTask(params, method);
    }

    public RequestTask create(RequestParams params) {
        return createTask(params);
    }

    public RequestTask send(RequestParams params) {
        return createTask(params);
    }

    public RequestTask request(RequestParams params) {
        return createTask(params);
    }
}
