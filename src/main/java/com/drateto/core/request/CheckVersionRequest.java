/*
 * Asks the "pb" service's /service/chkVersion path for version information. It returns a
 * CheckVersionResponse whose info object is built from the "versioninfo" JSON object in the body.
 */
package com.drateto.core.request;

import com.drateto.core.AppInfo;
import com.drateto.core.CheckVersion;
import com.drateto.core.HeaderType;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestCallback;
import com.drateto.core.response.CheckVersionResponse;
import com.drateto.core.response.IResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 檢查版本號請求
 */
public class CheckVersionRequest extends Request {

    /**
     * @param callback 請求成功或失敗回應結果
     * 檢查版本號請求
     */
    public void send(final IResponseCallback callback) {
        IRequestCallback requestCallback = new IRequestCallback() {
            @Override
            public void callback(HttpData httpData) {
                try {
                    // The response and its CheckVersion are created before parsing, so an empty or
                    // null body still yields a response, with an info object whose fields are
                    // unset.
                    CheckVersionResponse response = new CheckVersionResponse();
                    response.info = new CheckVersion();

                    if (httpData.data != null && httpData.data.length() > 0) {
                        JSONObject objkInfo = new JSONObject(httpData.data);
                        // getJSONObject throws JSONException when "versioninfo" is missing, which
                        // is reported as error -1003. The four fields use optString, so missing
                        // ones become empty strings.
                        JSONObject objkVersion = objkInfo.getJSONObject("versioninfo");

                        response.info.desc = objkVersion.optString("desc");
                        response.info.download = objkVersion.optString("download");
                        response.info.ver = objkVersion.optString("ver");
                        response.info.status = objkVersion.optString("status");
                    }
                    callback.callback(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.exception(-1003, "应答信息处理失败");
                }
            }

            @Override
            public void exception(int code, String message) {
                callback.exception(code, message);
            }

        };

        // PARAM joins a fixed prefix, the platform and the package name with underscores. No
        // version argument is passed to get.
        String[][] headers = new String[][]{{HeaderType.TOKEN, AppInfo.token},{HeaderType.PARAM, "00024" + "_" + AppInfo.platform + "_" + AppInfo.packageName}};
        get("pb", "/service/chkVersion", headers, requestCallback);
    }
}
