/*
 * Request with a path, an optional sub-path and a string parameter map. getStatus yields the bare
 * endpoint URL, getBody gives the parameters as an unencoded form body, and toString gives the
 * endpoint with URL-encoded query parameters. All three need setUrl to have been called first.
 */
package com.wellebex.winner.http.request;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParamHttpRequest extends HttpRequest {
    /**
     * This is a HashMap, so parameter order in the body and the query is unspecified; putting a
     * key again replaces its value.
     */
    private Map<String, String> params;
    private String path;
    private String subPath;

    public ParamHttpRequest(String path, String subPath) {
        this.path = path;
        this.subPath = subPath;
        params = new HashMap<String, String>();
    }

    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    @Override
    public String getStatus() {
        StringBuffer sb = new StringBuffer();
        sb.append(useHttps ? this.urlBuilder.buildHttpsUrl()
                : this.urlBuilder.buildHttpUrl());

        if (!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        if (!TextUtils.isEmpty(subPath)) {
            sb.append("/");
            sb.append(subPath);
        }

        return sb.toString();
    }

    /**
     * Values are written exactly as stored, without URL encoding, for example a=1&b=2.
     */
    @Override
    public String getBody() {
        StringBuffer sb = new StringBuffer();

        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }

            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(useHttps ? this.urlBuilder.buildHttpsUrl()
                : this.urlBuilder.buildHttpUrl());
        if (!TextUtils.isEmpty(path)) {
            sb.append("/");
            sb.append(path);
        }

        if (!TextUtils.isEmpty(subPath)) {
            sb.append("/");
            sb.append(subPath);
        }

        // If the URL already contains '?', the parameters are left out entirely. Values are
        // encoded with URLEncoder, so a value of "a b" becomes a+b, and an encoding failure keeps
        // the raw value.
        if (this.params != null && this.params.size() > 0) {
            if (sb.indexOf("?") != -1) {
                return sb.toString();
            }
            sb.append("?");
            Set<String> pkeys = this.params.keySet();
            for (String pkey : pkeys) {
                if (sb.charAt(sb.length() - 1) != '?') {
                    sb.append("&");
                }
                sb.append(pkey);
                sb.append("=");
                String value = this.params.get(pkey);
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (Exception e) {

                }
                sb.append(value);
            }
        }

        return sb.toString();
    }
}
