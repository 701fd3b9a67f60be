/*
 * Fetches the industry category list from the "pb" service's /cate path, parsing the body with
 * CategoryListParser and delivering the result to the caller's callback.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.CategoryListParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

/**
 * 取得产业类别列表
 */
public class CategoryListRequest extends Request {

    /**
     * @param param 参数
     * @param callback 請求成功或失敗回應結果
     * 取得产业类别列表
     */
    public void send(String param, final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    callback.callback(CategoryListParser.parse(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure surfaces as error -1003 through exception, so callback is
                    // not invoked for a malformed body.
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        String[][] headers;
        // Here a null param, not a sentinel string, leaves out the PARAM header. No version
        // argument is passed to get.
        if (param == null) {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token}};
        } else {
            headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.PARAM, param}};
        }

        get("pb", "/cate", headers, requestCallback);
    }

}
