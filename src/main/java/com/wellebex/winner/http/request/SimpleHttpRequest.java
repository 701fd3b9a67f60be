/*
 * Request that uses the base URL as is, with no path or parameters; getStatus and toString both
 * return that URL, and both need setUrl called first.
 */
package com.wellebex.winner.http.request;

public class SimpleHttpRequest extends HttpRequest {

    @Override
    public String getStatus() {
        StringBuffer sb = new StringBuffer();
        sb.append(useHttps ? this.urlBuilder.buildHttpsUrl()
                : this.urlBuilder.buildHttpUrl());

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(useHttps ? this.urlBuilder.buildHttpsUrl()
                : this.urlBuilder.buildHttpUrl());

        return sb.toString();
    }
}
