/*
 * Requests the app source data from /service/getAppSource on the "pb" service and returns the
 * RegisterParser.parseGetAppSource result through an IResponseCallback. It sends the token and a
 * param made of "00024_", AppInfo.platform and AppInfo.packageName joined by underscores. The
 * caller's callback is wrapped in an IRequestCallback adapter for the inherited get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class GetAppSourceRequest extends Request{
    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {

                try {
                    callback.callback(RegisterParser.parseGetAppSource(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException from parsing becomes -1003 with a fixed message.
                    callback.exception(-1003, "应答信息处理失败");
                }

            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                callback.exception(errorCode, errorInfo);
            }
        };

        get("pb",
                "/service/getAppSource",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.PARAM, "00024_" + AppInfo.platform + "_" + AppInfo.packageName}
                },
                requestCallback
        );
    }
}
