/*
 * Base for JSON API calls with two roles. The path constructor builds a ParamHttpRequest against
 * the shared base URL and attaches a cached access token. The Response2 constructor parses a reply
 * into errorNo, errorInfo and subclass data through parseData. Subclasses add parameters through
 * addParam before the request is sent.
 */
package com.wellebex.winner.http.request;

import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.http.client.Response2;
import org.json.JSONObject;

public abstract class JsonRequest extends RequestProvider {
    /**
     * Defaults to empty so that startsWith never sees null; an empty base URL selects plain http.
     */
    private static String baseUrl = "";
    private ParamHttpRequest request;
    protected int errorNo;
    protected String errorInfo;

    public static void setBaseUrl(String baseUrl) {
        JsonRequest.baseUrl = baseUrl;
    }

    public JsonRequest(String path) {
        this.request = new ParamHttpRequest(path, "");
        if (baseUrl.startsWith("https")) {
            this.request.setHttps(true);
        } else {
            this.request.setHttps(false);
        }
        this.request.setUrl(baseUrl);
        // The token is read from the cache on each construction and is added only when it is
        // non-empty.
        final String token = WinnerApplication.getInstance().getDataManager()
                .getCache().getString("tdc_token", null);
        if (!TextUtils.isEmpty(token)) {
            this.request.putParam("access_token", token);
        }
    }

    /**
     * errorNo becomes -1 without a body and -2 when anything throws during parsing, including a
     * non-integer error_no or a parseData failure; otherwise it holds the server value, or 0 when
     * error_no is absent.
     */
    public JsonRequest(Response2 response) {
        if (response.getBody() == null) {
            errorNo = -1;
            errorInfo = "http请求失败.";
        } else {
            String jsonData = new String(response.getBody());
            if (jsonData.startsWith("\uFEFF")) {
                jsonData = jsonData.substring(1);
            }

            try {
                JSONObject root = new JSONObject(jsonData);
                if (root.has("error_no")) {
                    errorNo = Integer.parseInt(root.optString("error_no"));

                    if (errorNo != 0) {
                        errorInfo = root.optString("error_info");
                        return;
                    }
                }

                parseData(root);
            } catch (Exception e) {
                errorNo = -2;
                errorInfo = "http解析失败";
            }
        }
    }

    protected final void addParam(String key, String value) {
        this.request.putParam(key, value);
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    protected abstract void parseData(JSONObject root);
}
