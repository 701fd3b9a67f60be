/*
 * Requests the sub-new stock ranking for a market from "/subnewstockranking" as version "v1". It
 * delivers a SubNewStockRankingResponse parsed by NewShareDateParser to an IResponseCallback.
 * Unlike the F10 requests, it extends Request, uses server type "pb", sends the market in the
 * PARAM header, and returns the IRequestCallback it passed to get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.NewShareDateParser;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.SubNewStockRankingResponse;

import org.json.JSONException;

/**
 * 新股抽签剖析 -- 次新股表现
 * 
 * */

public class SubNewStockRankingRequest extends Request {

    /**
     * The returned object is the same IRequestCallback handed to get, so the caller keeps a
     * reference to the handler of this request.
     */
    public IRequestCallback send(String market, final IResponseCallback callback) {
        IRequestCallback iRequestCallback = new IRequestCallback() {

            @Override
            public void callback(HttpData data) {
                try {
                    // 解析数据
                    SubNewStockRankingResponse response = NewShareDateParser.parserSubNewStockRanking(data.data);
                    // 通知IResponseCallback响应数据
                    callback.callback(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void exception(int code, String msg) {
                callback.exception(code, msg);
            }
        };

        // 构建Request Header
        String[][] headerNames = {
                {HeaderType.TOKEN, AppInfo.token},
                {HeaderType.PARAM, market},
        };

        // 通过参数调用Request方法
        get("pb", "/subnewstockranking", headerNames, iRequestCallback, "v1");
        return iRequestCallback;
    }

}
