/*
 * Requests tick details for a symbol and delivers a QuoteDetailResponse to the caller. The server
 * is chosen from the market through the Network singleton, and the version comes from the
 * inherited verSion value. The body is parsed by QuoteParser.parse2 using the market and subtype
 * given to send, and the response's "params" header is then copied onto the result. Unlike the F10
 * requests, there is no catch around parsing here.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.network.Network;
import com.drateto.core.parser.QuoteParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.QuoteDetailResponse;

/**
 * 遞出 tick 明細指令
 */
public class DetailRequest extends Request {

    /**
     * 送出指令
     *
     * @param symbol   代號
     * @param nocache  param 標頭的值
     * @param market   市場別
     * @param subtype  子類別
     * @param callback 回應訊息
     */
    public void send(String symbol, String nocache, final String market, final String subtype, final IResponseCallback callback) {
        // market and subtype are final so this anonymous callback can capture them and use them
        // when the response arrives later.
        IRequestCallback cb = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                QuoteDetailResponse response = QuoteParser.parse2(data.data, market, subtype);
                // The "params" header is copied only when the response has headers at all;
                // otherwise headerParams keeps whatever the parser set.
                if (data.headers != null) {
                    response.headerParams = data.headers.get("params");
                }
                callback.callback(response);
            }

            @Override
            public void exception(int code, String ErrorMessage) {
                callback.exception(code, ErrorMessage);
            }
        };
        // The nocache argument is sent as the PARAM header, and the server comes from the market,
        // so one symbol can be sent to different servers depending on market.
        String[][] commands = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.SYMBOL, symbol},
                {HeaderType.PARAM, nocache}
        };
        get(Network.getInstance().getServerType(market), "/tick", commands, cb, verSion);
    }
}
