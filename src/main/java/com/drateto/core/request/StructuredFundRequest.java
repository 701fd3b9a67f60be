/*
 * Sends a caller-chosen structured fund endpoint path and delivers the F10V2Parser result to an
 * IResponseCallback. The public path constants are meant to be passed as the path argument, though
 * any path string is accepted. sendV1 requests "v1" with TOKEN and SYMBOL headers only. The two
 * sendV2 forms request "v2" and add SRC from the class-level value or from the caller. In every
 * method, a JSONException becomes error -1003, and network errors pass through unchanged.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 传入URL,回传F10資料 结构型基金资料
 */
public class StructuredFundRequest extends F10Request {

    /**
     * Endpoint path for the path argument of sendV1 or sendV2. Like the other constants here, it
     * starts with "/" as the fixed paths in the other request classes do.
     */
    public static final String FORCAST = "/fndclassforcast";
    public static final String MASTERRATE = "/fndclassmasterrate";

    // 合併/拆分
    public static final String MERGESPLIT = "/fndclassmergesplit";

    // 基金转换
    public static final String CONVERTED = "/fndclassconverted";

    // 申购/赎回资料
    public static final String SUBREDINFO = "/fndclasssubredinfo";

    /**
     * Another endpoint path for the path argument, used as is.
     */
    public static final String STOCKPRE = "/fndclassstockpre";

    // 基金基本资料
    public static final String INFO = "/fndclassinfo";

    /**
     * Leaves F10Request's no-argument construction in place.
     */
    public StructuredFundRequest() {
    }

    /**
     * Hands market and infoLevel to F10Request's two-argument constructor.
     */
    public StructuredFundRequest(String market, String infoLevel) {
        super(market, infoLevel);
    }

    /**
     * path is sent as given, so it should be one of the constants above or another path the "nf"
     * server accepts. This method sends no SRC header and explicitly asks for version "v1".
     */
    public void sendV1(String path, String symbol,
            final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures become -1003 on the caller's exception method, the same as in
                    // the other F10 request classes.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // The headers are token then symbol. The trailing comma adds no extra element.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
        };

        get("nf", path, headerName, iRequestCallback, "v1");
    }

    /**
     * Same as sendV1, but it requests "v2" and adds the class-level SRC header.
     */
    public void sendV2(String path, String symbol,
            final IResponseCallback callback) {

        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, SRC},
        };

        get("nf", path, headerName, iRequestCallback, "v2");
    }

    /**
     * Same as the two-argument sendV2, except that the SRC header carries the caller's src.
     */
    public void sendV2(String path, String symbol, String src,
            final IResponseCallback callback) {

        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.SRC, src},
        };

        get("nf", path, headerName, iRequestCallback, "v2");
    }

}
