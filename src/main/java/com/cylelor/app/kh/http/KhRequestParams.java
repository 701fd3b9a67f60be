/*
 * Base request parameters for the kh API. The server address comes from the "KH_ADDRESS" manifest
 * meta-data, the path is "api/" plus the subclass's getApiName, and the headers carry the app
 * version and device id. getToken reads the token that KhHttpCallback saved.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class KhRequestParams implements RequestParams {

    private Context context;

    public KhRequestParams(Context context) {
        this.context = context;
    }

    @Override
    public final String getUrl() {
        return DeviceInfo.getMetaData(context, "KH_ADDRESS");
    }

    @Override
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("app", "android/" + DeviceInfo.getAppVersion(context));
        headers.put("DeviceID", DeviceInfo.getImei(context));
        return headers;
    }

    @Override
    public final String getMethod() {
        // For example, a getApiName of "riskEvaluation" gives the path "api/riskEvaluation".
        return "api/" + getApiName();
    }

    protected abstract String getApiName();

    public final String getToken() {
        String token = null;
        if (context != null) {
            SharedPreferences sp = EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh.http", Context.MODE_PRIVATE);
            // The token is null when the context is null or when no token has been saved yet.
            token = sp.getString("token", null);
        }
        return token;
    }

}
