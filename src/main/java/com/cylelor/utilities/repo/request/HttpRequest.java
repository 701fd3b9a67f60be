/*
 * Sends a RequestTask through a fresh RepoAccess each time execute() is called. RequestBuilder
 * gathers the transport type (HTTP by default), the reply handler, the task, network interceptors
 * and an optional Dns, and build() copies them into fields the request keeps for its life. On
 * execute() the task becomes an HttpParameter, the RequestType is matched to the RepoType of the
 * same name, and the new access is stored and run. Only the access field changes after
 * construction, so cancel() acts on whichever run was started last.
 */
package com.cylelor.utilities.repo.request;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.handler.RepoHandler;
import com.cylelor.utilities.repo.task.RequestTask;

import java.util.List;

import okhttp3.Dns;
import okhttp3.Interceptor;

/**
 * A {@link RequestTask} joined to the handler of its reply. Each execute() sends the task once more
 * through a {@link RepoAccess}; cancel() stops the latest run.
 */
public class HttpRequest {

    private final RequestType type;
    private final RepoHandler handler;
    private final RequestTask task;
    private final List<Interceptor> interceptors;
    private final Dns dns;
    /**
     * Null until the first execute(), then replaced by each call; earlier accesses are no longer
     * held here, so cancel() cannot reach them.
     */
    private RepoAccess access;

    private HttpRequest(RequestBuilder builder) {
        type = builder.type;
        handler = builder.handler;
        task = builder.task;
        interceptors = builder.interceptors;
        dns = builder.dns;
    }

    public HttpRequest execute() {
        // RepoType.valueOf throws IllegalArgumentException if RepoType has no constant named like
        // this RequestType; the task must be set, or toHttpParameter() fails with a
        // NullPointerException.
        access = new RepoAccess.Builder()
                .RepoType(RepoType.valueOf(type.name()))
                .ResponseHandler(handler)
                .networkInterceptors(interceptors)
                .dns(dns)
                .Build(task.toHttpParameter());
        access.execute();
        return this;
    }

    public HttpRequest start() {
        return execute();
    }

    public void cancel() {
        // Before any execute() there is no access to stop, so the call does nothing.
        if (access != null) {
            access.cancel();
        }
    }

    public static class RequestBuilder {
        private RequestType type = RequestType.HTTP;
        private RepoHandler handler;
        private RequestTask task;
        private List<Interceptor> interceptors;
        private Dns dns;

        /**
         * The setType, requestType and setRequestType aliases all land here, so whichever is
         * called last wins.
         */
        public RequestBuilder type(RequestType value) {
            type = value;
            return this;
        }

        public RequestBuilder setType(RequestType value) {
            return type(value);
        }

        public RequestBuilder requestType(RequestType value) {
            return type(value);
        }

        public RequestBuilder setRequestType(RequestType value) {
            return type(value);
        }

        public RequestBuilder handler(RepoHandler value) {
            handler = value;
            return this;
        }

        public RequestBuilder setHandler(RepoHandler value) {
            return handler(value);
        }

        public RequestBuilder callback(RepoHandler value) {
            return handler(value);
        }

        public RequestBuilder setCallback(RepoHandler value) {
            return handler(value);
        }

        public RequestBuilder task(RequestTask value) {
            task = value;
            return this;
        }

        public RequestBuilder setTask(RequestTask value) {
            return task(value);
        }

        /**
         * Network interceptors of the HTTP client, run in list order.
         */
        public RequestBuilder interceptors(List<Interceptor> value) {
            interceptors = value;
            return this;
        }

        /**
         * Resolver for the request's host; without one, hosts resolve through DnsManager.
         */
        public RequestBuilder dns(Dns value) {
            dns = value;
            return this;
        }

        /**
         * Nothing is checked here; a missing handler, interceptor list or Dns reaches
         * RepoAccess.Builder as null.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }

        public HttpRequest build(RequestTask value) {
            return task(value).build();
        }

        /**
         * Builds the request and sends it at once.
         */
        public HttpRequest execute() {
            return build().execute();
        }

        public HttpRequest execute(RequestTask value) {
            return build(value).execute();
        }

        public HttpRequest send() {
            return execute();
        }

        public HttpRequest start() {
            return execute();
        }
    }

    /**
     * The request builder under the name some callers use for it.
     */
    public static class Builder extends RequestBuilder {
    }
}
