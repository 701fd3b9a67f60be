/*
 * Fetches the list of category types from the "pb" service with a fixed path and version "v1". It
 * sends only the token header and returns the result of F10Parser.parseCateTypeList to the caller.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.F10Parser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 取得分类类型
 */
public class CateTypeRequest extends Request {

    /**
     * @param callback 請求成功或失敗回應結果
     * 取得分类类型
     */
    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(F10Parser.parseCateTypeList(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from the parser becomes error -1003 on the caller's
                    // callback; network failures keep their own code and message.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        String[][] headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
        String path = "/service/catetype";

        get("pb", path, headers, requestCallback, "v1");
    }

}
