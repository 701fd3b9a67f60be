/*
 * Fetches broker information for a symbol from "/hk_brokerinfo" through get with "pb", sending
 * only token and symbol pairs. The body is passed through BrokerInfoParser.parse and the result
 * goes to the caller. Network errors are forwarded with their own code and message.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.BrokerInfoParser;
import com.drateto.core.response.IResponseCallback;

/**
 * 经纪商信息
 */
public class BrokerInfoRequest extends Request {

    /**
     * 經紀商信息
     * @param symbol - 股票代碼
     * @param callback -
     */
    public void send(String symbol, final IResponseCallback callback){
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData data) {
                // There is no try/catch here, so anything BrokerInfoParser.parse throws is not
                // reported through callback.exception.
                callback.callback(BrokerInfoParser.parse(data.data));
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }
        };

        get("pb", "/hk_brokerinfo", new String[][]{
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol}
        }, requestCallback);
    }
}
