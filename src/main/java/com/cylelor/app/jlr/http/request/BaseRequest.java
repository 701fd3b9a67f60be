/*
 * Base for the login requests: holds the target URL and a string parameter map pre-filled with the
 * function number under funcNo, which subclasses add to and send in execute.
 */
package com.cylelor.app.jlr.http.request;

import com.cylelor.app.jlr.http.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {

    private static final String FUNC_NO_KEY = "funcNo";

    protected String url;
    protected Map<String, String> parameters;

    public BaseRequest(String url, String functionNo) {
        this.url = url;
        parameters = new HashMap<String, String>();
        parameters.put(FUNC_NO_KEY, functionNo);
    }

    public abstract BaseResponse execute();
}
