/*
 * Requests a stock's report list or report data and delivers parsed results to an
 * IResponseCallback. The send(symbol, status, retrieveCount) form and both sendV2 forms turn a
 * status code and retrieveCount into a PARAM header, call "/stockreportlist", and parse the body
 * with F10Parser.parseStockReportList. The two- and three-argument send forms instead call
 * "/stockreport" with an SRC header and parse with F10V2Parser. Every variant wraps the caller's
 * callback in an IRequestCallback that reports JSON parse failures as code -1003 and passes
 * network errors through with their original code and message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.parser.F10V2Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 *
 * 回传个股咨询资料
 * 
 */

public class StockReportListRequest extends F10Request {

    /**
     * Calls the get overload that takes no version argument and sends no SRC header, unlike
     * sendV2, which asks for "v2" and adds SRC. The status-to-PARAM mapping below is the same in
     * all three list methods.
     */
    public void send(String symbol, int status, String retrieveCount, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReportList(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures become -1003, like the other F10 request classes, so callers
                    // handle them in the same exception method as transport errors.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String msg) {
                // 通知IResponseCallback异常
                callback.exception(code, msg);
            }
        };

        // status为5时原样传入retrieveCount，为6时前缀"-1,"，其他状况为空
        String retrieve = "";
        // Status -1 sends the literal "-1" and ignores retrieveCount. Any status other than -1, 5
        // or 6 leaves retrieve as the empty string.
        if (status == -1) {
            retrieve = "-1";
        } else if (status == 5) {
            // retrieveCount goes out unchanged, so status 5 with retrieveCount "20" sends PARAM
            // "20".
            retrieve = retrieveCount;
        } else if (status == 6) {
            // Status 6 with retrieveCount "20" sends PARAM "-1,20". A null retrieveCount would
            // become "-1,null" through Java string concatenation.
            retrieve = "-1," + retrieveCount;
        }

        // PARAM is always present, even when retrieve is the empty string. The trailing comma
        // inside the array initializer is legal Java and adds no element.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.PARAM, retrieve},
        };

        get("nf", "/stockreportlist", headerName, iRequestCallback);
    }

    /**
     * This overload calls "/stockreport" rather than "/stockreportlist", and parses with
     * F10V2Parser rather than parseStockReportList. Its SRC header uses the class-level SRC value,
     * and it requests version "v2".
     */
    public void send(String symbol, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10V2Parser.parseF10V2(data.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Same -1003 conversion as the list methods, applied here to F10V2Parser
                    // failures.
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
                {HeaderType.SRC, SRC}
        };

        get("nf", "/stockreport", headerName, iRequestCallback, "v2");
    }

    /**
     * Same as the two-argument send, except that the SRC header takes the caller's src.
     */
    public void send(String symbol, String src, final IResponseCallback callback) {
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
                {HeaderType.SRC, src}
        };

        get("nf", "/stockreport", headerName, iRequestCallback, "v2");
    }
    /**
     * Builds PARAM from status and retrieveCount exactly as the four-argument send does, but
     * requests version "v2" and adds the class-level SRC as a fourth header.
     */
    public void sendV2(String symbol, int status, String retrieveCount, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReportList(data.data));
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

        // Same mapping as send. For example, status -1 gives "-1", status 5 with "10" gives "10",
        // status 6 with "10" gives "-1,10", and any other status gives "".
        String retrieve = "";
        if (status == -1) {
            retrieve = "-1";
        } else if (status == 5) {
            retrieve = retrieveCount;
        } else if (status == 6) {
            retrieve = "-1," + retrieveCount;
        }

        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.PARAM, retrieve},
                {HeaderType.SRC, SRC}
        };

        get("nf", "/stockreportlist", headerName, iRequestCallback, "v2");
    }

    /**
     * Identical to the four-argument sendV2, except that the SRC header takes the caller's src.
     */
    public void sendV2(String symbol, int status, String retrieveCount, String src, final IResponseCallback callback) {
        // 内部嵌套实现IRequestCallback，通过请求并解析数据后返回供IResponseCallback使用
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据并通知IResponseCallback响应数据
                    callback.callback(F10Parser.parseStockReportList(data.data));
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

        String retrieve = "";
        if (status == -1) {
            retrieve = "-1";
        } else if (status == 5) {
            retrieve = retrieveCount;
        } else if (status == 6) {
            retrieve = "-1," + retrieveCount;
        }

        // Header order is token, symbol, param, source. PARAM carries the retrieve value built
        // just above.
        String headerName[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.PARAM, retrieve},
                {HeaderType.SRC, src}
        };

        get("nf", "/stockreportlist", headerName, iRequestCallback, "v2");
    }
}
