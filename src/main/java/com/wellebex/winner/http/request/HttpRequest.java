/*
 * Base request holding a parsed UrlBuilder, an http/https switch and a SequenceId; getStatus
 * returns the URL to call, in the scheme chosen by useHttps.
 */
package com.wellebex.winner.http.request;

import com.wellebex.winner.http.client.SequenceId;

public abstract class HttpRequest {
    public enum RequestMethod {
        POST, GET;
    }

    private RequestMethod method = RequestMethod.GET;
    protected UrlBuilder urlBuilder;
    protected boolean useHttps = false;
    private SequenceId retryPolicy = new SequenceId();

    public SequenceId getId() {
        return retryPolicy;
    }

    public void setStatus(int v) {
        retryPolicy.setStatus(v);
    }

    public final void setUrl(String url) {
        this.urlBuilder = new UrlBuilder(url);
    }

    public void setHttps(boolean b) {
        useHttps = b;
    }

    /**
     * Returns null until setUrl has run, and otherwise the URL in the scheme picked by useHttps.
     */
    public String getStatus() {
        if (this.urlBuilder == null) {
            return null;
        }

        return useHttps ? this.urlBuilder.buildHttpsUrl() : this.urlBuilder.buildHttpUrl();
    }

    /**
     * Null by default, meaning no body; ParamHttpRequest overrides it with form parameters.
     */
    public String getBody() {
        return null;
    }

    public RequestMethod getMethod() {
        return method;
    }

}
