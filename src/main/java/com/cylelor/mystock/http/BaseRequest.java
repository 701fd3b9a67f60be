package com.cylelor.mystock.http;

import com.cylelor.app.settings.AppSettings;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class BaseRequest implements RequestParams {

    /**
     * Both maps belong to the instance: every request instance writes into and returns its own two
     * maps, so entries from one request do not remain for the next.
     */
    private final HashMap<String, String> headers = new HashMap<String, String>();
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    protected abstract String getRequestPath();

    public void putParam(String name, Object value) {
        params.put(name, value);
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public String getUrl() {
        return AppSettings.getInstance().getBaseUrl();
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Final, so every path sits under "api/mystock/" after the base URL from getUrl.
     */
    @Override
    public final String getMethod() {
        return "api/mystock/" + getRequestPath();
    }

    @Override
    public HashMap<String, Object> getParams() {
        return params;
    }
}
