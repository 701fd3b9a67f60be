/*
 * Base for objects that either build an outgoing request against a shared base URL or parse a JSON
 * reply into error fields plus subclass data. The no-arg constructor prepares a SimpleHttpRequest.
 * The Response2 constructor reads the body, sets errorNo and errorInfo, and on success delegates
 * to parseData.
 */
package com.wellebex.winner.http.request;

import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.winner.http.client.Response2;
import org.json.JSONObject;
import org.json.JSONException;

public abstract class BaseResponse extends RequestProvider {
    /**
     * Shared by every instance; setBaseUrl must run before the no-arg constructor, because
     * initRequest calls startsWith on this value.
     */
    private static String baseUrl;

    public static void setBaseUrl(String baseUrl) {
        BaseResponse.baseUrl = baseUrl;
    }

    protected SimpleHttpRequest request;
    protected int errorNo;
    protected String errorInfo;

    public BaseResponse() {
        this.request = new SimpleHttpRequest();
        initRequest();
    }

    /**
     * errorNo becomes -1 for an empty body, -2 for unparsable JSON, or else the server's error_no;
     * a non-integer error_no throws NumberFormatException, which the JSONException catch does not
     * cover.
     */
    public BaseResponse(Response2 response) {
        if (response.getBody() == null) {
            errorNo = -1;
            errorInfo = NetworkUtils.isNetworkAvailable() ? "请求失败"
                    : "连接失败，请检查您的网络";
        } else {
            String jsonData = new String(response.getBody());
            // Drops a leading byte-order mark so JSONObject can parse the text.
            if (jsonData != null && jsonData.startsWith("\uFEFF")) {
                jsonData = jsonData.substring(1);
            }

            try {
                JSONObject root = new JSONObject(jsonData);
                if (root.has("error_no")) {
                    errorNo = Integer.parseInt(root.optString("error_no"));

                    if (errorNo != 0) {
                        errorInfo = root.has("error_info") ? root.optString("error_info")
                                : "";
                        return;
                    }
                }

                parseData(root);
            } catch (JSONException e) {
                errorNo = -2;
                errorInfo = "数据解析失败";
            }
        }
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    protected void initRequest() {
        if (baseUrl.startsWith("https")) {
            this.request.setHttps(true);
        } else {
            this.request.setHttps(false);
        }
        this.request.setUrl(baseUrl);
    }

    /**
     * Only works on instances from the no-arg constructor, because the Response2 constructor
     * leaves request null.
     */
    public void setRetryCount(int status) {
        request.setStatus(status);
    }

    protected abstract void parseData(JSONObject root) throws JSONException;
}
