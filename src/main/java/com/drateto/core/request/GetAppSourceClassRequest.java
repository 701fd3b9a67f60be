/*
 * Requests the app source classes from /service/getAppSourceClass on the "pb" service and returns
 * the RegisterParser.parseGetAppSourceClass result through an IResponseCallback. The request
 * carries only the token and a param built from "00024_" plus AppInfo.platform and
 * AppInfo.packageName, joined by underscores.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.parser.RegisterParser;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;

public class GetAppSourceClassRequest extends Request{
    public void send(final IResponseCallback callback) {
        // Unlike the menu and source requests, this adapter checks the body before parsing it.
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {

                try {
                    // When the response body is null, the caller is told through exception.
                    if(httpData.data != null){
                        callback.callback(RegisterParser.parseGetAppSourceClass(httpData.data));
                    } else {
                        // A null body gets the same -1003 code and message as a parse failure, so
                        // the caller cannot tell the two apart.
                        callback.exception(-1003, "应答信息处理失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }

            }

            @Override
            public void exception(int errorCode, String errorInfo) {
                // Transport errors are forwarded unchanged.
                callback.exception(errorCode, errorInfo);
            }
        };

        get("pb",
                "/service/getAppSourceClass",
                new String[][]{
                        {HeaderType.TOKEN, AppInfo.token},
                        {HeaderType.PARAM, "00024_" + AppInfo.platform + "_" + AppInfo.packageName}
                },
                requestCallback
        );
    }
}
