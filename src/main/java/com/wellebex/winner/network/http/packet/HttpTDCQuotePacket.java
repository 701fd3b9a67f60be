/*
 * Base for packets of the quote service, where each instance is built either as a request or as a
 * parsed response. The server address is static and shared by every packet, so setServerAddress
 * must run before request packets are built. The request constructor picks https from the address
 * prefix and adds the cached access token. The response constructor reads the body as JSON, fills
 * errorNo and errorInfo, and passes successful JSON to the subclass's onResponse.
 */
package com.wellebex.winner.network.http.packet;

import android.text.TextUtils;

import com.wellebex.winner.application.base.WinnerApplication;
import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.http.HsHttpResponse;

/**
 * TDC行情http请求包
 */
public abstract class HttpTDCQuotePacket extends HsHttpPacket {
    /**
     * 服务器地址
     */
    private static String server = "";

    /**
     * 请求参数
     */
    private WebRequest request;

    // ///////////////////////////////////////////////// 请求包
    /**
     * 区域服务请求包
     * @param subSystem 子系统
     */
    public HttpTDCQuotePacket(String subSystem) {
        // 构造请求
        request = new WebRequest(subSystem, "");

        // 设置http/https请求
        if (server.startsWith("https"))
            request.setHttps(true);
        else
            request.setHttps(false);

        // 设置Http请求地址
        request.setServer(server);

        // 设置token
        String token = WinnerApplication.getInstance().getDataManager().getCache().getString("tdc_token", null);
        // The token comes from the app cache under "tdc_token" and is added only when non-empty.
        // The request is built with an empty function name, so its URL ends with the subsystem.
        if (!TextUtils.isEmpty(token)){
            request.addParam("access_token", token);
        }
    }

    /**
     * 添加请求参数
     * @param key 参数key
     * @param value 参数value
     */
    protected final void setParam(String key, String value) {
        // Parameters share one map, so a repeated key, including access_token, replaces the
        // earlier value.
        request.addParam(key, value);
    }

    @Override
    public HsHttpRequest getRequest() {
        return request;
    }

    // ///////////////////////////////////////////////// 响应包

    /**
     * 错误代码  -1请求响应失败  -2数据解析失败
     */
    protected int errorNo;

    /**
     * 错误信息
     */
    protected String errorInfo;

    /**
     * 构造请求结果
     * @param response http响应包
     */
    public HttpTDCQuotePacket(HsHttpResponse response) {
        // Null data means HttpManager hit an exception or never saw status 200, giving code -1.
        if (response.getData() == null) {
            errorNo = -1;
            errorInfo = "http请求失败.";
        } else {
            // 转换字符串
            String data = new String(response.getData());

            // 去除字符串前的标记字符串。
            if (data.startsWith("\uFEFF"))
                data = data.substring(1);

            // 解析json数据
            try {
                // The bytes are decoded with the platform default charset, and a leading U+FEFF
                // byte order mark is removed first.
                JSONObject json = new JSONObject(data);

                // 错误响应
                if (json.has("error_no")) {
                    // A missing error_no leaves errorNo at 0. A non-numeric one throws
                    // NumberFormatException, which the catch turns into -2.
                    errorNo = Integer.parseInt(json.getString("error_no"));
                    if (errorNo != 0) {
                        // If error_info is absent, getString throws and the catch replaces the
                        // server's code with -2.
                        errorInfo = json.getString("error_info");
                        return;
                    }
                }
                // Exceptions thrown inside onResponse are also reported as -2.
                onResponse(json);
            } catch (Exception e) {
                errorNo = -2;
                errorInfo = "http解析失败";
            }
        }
    }

    /**
     * 设置服务器地址
     * @param server 服务器地址 如http://www.baidu.com
     */
    public static void setServerAddress(String server) {
        // Only packets constructed later use the new address; existing requests keep the address
        // they were given.
        HttpTDCQuotePacket.server = server;
    }

    /**
     * 响应数据
     * @param json json对象
     * @throws JSONException json解析异常
     */
    protected abstract void onResponse(JSONObject json) throws JSONException;

}
