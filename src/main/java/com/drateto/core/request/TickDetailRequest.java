/*
 * Requests tick detail data from "/tickdetail_l2" and parses it with QuoteParser.parse3 into a
 * TickDetailResponse. The request is made only when AppInfo.infoLevel is "2". The server type
 * comes from Network.getInstance().getServerType(market), and the version from the inherited
 * verSion field. Paging totals are copied from the response headers into the result before the
 * caller's callback runs.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.TickDetailResponse;

/**
 * 分时明细
 */
public class TickDetailRequest extends Request {

    /**
     * @param symbol 股票代码
     * @param param 请求参数
     * @param market 市场
     * @param subtype 细分
     * @param callback 返回值
     */
    public void send(String symbol, String param, final String market, final String subtype, final IResponseCallback callback) {
        // AppInfo.infoLevel must not be null, because equals is called on it. Level "1" gets an
        // error, and any other value returns without a request or any callback.
        if (AppInfo.infoLevel.equals("2")) {
            //请求回传
            IRequestCallback iRequestCallback = new IRequestCallback() {
                @Override
                public void callback(HttpData data) {
                    // 解析数据
                    TickDetailResponse response = QuoteParser.parse3(
                        data.data,
                        market,
                        subtype
                    );
                    // Page totals are copied only when the body is non-empty. They come from the
                    // "pages" and "totalcount" response headers.
                    if (data.data != null && data.data.length() > 0) {
                        response.totalPage = data.headers.get("pages");
                        response.totalNumber = data.headers.get("totalcount");
                    }
                    // 通知IResponseCallback响应数据
                    callback.callback(response);
                }

                @Override
                public void exception(int code, String msg) {
                    // 通知IResponseCallback异常
                    callback.exception(code, msg);
                }
            };

            // 构建Request Header
            String headerNames[][] = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.PARAM, param},
            };

            // 通过参数调用Request方法
            get(
                Network.getInstance().getServerType(market),
                "/tickdetail_l2",
                headerNames,
                iRequestCallback,
                verSion
            );
        } else if (AppInfo.infoLevel.equals("1")) {
            // No request is made in this case, so error 9999 reaches the caller before send
            // returns.
            callback.exception(9999, "No Permission");
        }
    }
}
