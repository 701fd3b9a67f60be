/*
 * Requests the app menu from /service/getAppMenu on the "pb" service and returns the
 * RegisterParser.parseGetAppMenuClass result through an IResponseCallback. It takes no arguments
 * beyond the callback; the token and an app identifier built from AppInfo are sent as key/value
 * pairs to the inherited get.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class GetAppMenuRequest extends Request{
    public void send(final IResponseCallback callback) {
        // The param pair is "00024_" followed by AppInfo.platform, an underscore and
        // AppInfo.packageName, all read when send runs.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {

                try {
                    callback.callback(RegisterParser.parseGetAppMenuClass(httpData.data));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }

            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                callback.exception(errorCode, errorInfo);
            }
        };

        get("pb",
                "/service/getAppMenu",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.PARAM, "00024_" + AppInfo.platform + "_" + AppInfo.packageName}
                },
                requestCallback
        );
    }
}
