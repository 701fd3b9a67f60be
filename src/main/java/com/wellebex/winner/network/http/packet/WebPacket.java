/*
 * Base for web-service packets, where each instance is built either as a request or as a parsed
 * response. The request constructor creates a WebInitRequest and points it at the static address
 * from setServerAddress. The response constructor reads the body as JSON, records errors in
 * errorNo and errorInfo, and passes successful JSON to onResponse.
 */
package com.wellebex.winner.network.http.packet;

import com.wellebex.armo.sdk.common.util.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.http.HsHttpResponse;

/**
 * Web服务Http包
 */
public abstract class WebPacket extends HsHttpPacket {
    /**
     * 服务器地址
     */
    private static String server;

    /**
     * Web服务请求
     */
    protected WebInitRequest request;

    /**
     * 构造Web服务请求
     */
    public WebPacket() {
        // The request must exist before initServerAddr, which configures it.
        request = new WebInitRequest();
        initServerAddr();
    }

    /**
     * 构造完成之后，调用此方法初始化请求地址
     */
    protected void initServerAddr() {
        // 设置http/https请求
        if (server.startsWith("https"))
            request.setHttps(true);
        else
            request.setHttps(false);

        // 设置Http请求地址
        request.setServer(server);
    }

    /**
     * 错误代码 -1请求响应失败 -2数据解析失败 0成功
     */
    protected int errorNo;

    /**
     * 错误信息
     */
    protected String errorInfo;

    /**
     * 解析响应结果
     * 
     * @param response http响应包
     */
    public WebPacket(HsHttpResponse response) {
        if (response.getData() == null) {
            errorNo = -1;
            // The message depends on the device's network availability at parse time.
            errorInfo = NetworkUtils.isNetworkAvailable() ? "请求失败" : "连接失败，请检查您的网络";
        } else {
            // 转换字符串
            String data = new String(response.getData());

            // 去除字符串前的标记字符串。
            if (data != null && data.startsWith("\uFEFF"))
                data = data.substring(1);

            // 解析json数据
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("error_no")) {
                    // A missing error_no, or an error_no of 0, leaves errorNo at 0 and falls
                    // through to onResponse.
                    errorNo = Integer.parseInt(json.getString("error_no"));
                    if (errorNo != 0) {
                        // Unlike HttpTDCQuotePacket, a missing error_info gives an empty message,
                        // and the server's code is kept.
                        errorInfo = json.has("error_info") ? json
                                .getString("error_info") : "";
                        return;
                    }
                }
                onResponse(json);
            } catch (JSONException e) {
                errorNo = -2;
                errorInfo = "数据解析失败";
            }
        }
    }

    /**
     * 解析响应数据
     * 
     * @param json json对象
     * @throws JSONException json解析异常
     */
    protected abstract void onResponse(JSONObject json) throws JSONException;

    /**
     * 设置请求者序号
     * 
     * @param senderId 请求者序号
     */
    public void setSenderId(int senderId) {
        // The sender id goes into the request head, so the matching response reports it through
        // getSenderId.
        request.setSenderId(senderId);
    }

    /**
     * 获取Http请求包
     */
    @Override
    public HsHttpRequest getRequest() {
        return request;
    }

    /**
     * 设置服务器地址
     * 
     * @param server 服务器地址
     */
    public static void setServerAddress(String server) {
        // The address is static and read when a packet is built, so it must be set before the
        // first request packet is made.
        WebPacket.server = server;
    }
}
