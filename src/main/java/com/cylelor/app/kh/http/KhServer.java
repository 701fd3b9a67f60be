/*
 * Base for each endpoint description. It joins the configured server address with "api/" plus the
 * subclass's sub path, for example "account/idcard" becomes "api/account/idcard". It adds app
 * version, user agent and device id headers to every request. Subclasses supply only the sub path
 * and the body map. getToken reads back the token that KhHttpHandler saved.
 */
package com.cylelor.app.kh.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylelor.app.kh.config.KhConfig;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.preferences.EncryptedSharedPreferences;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

import java.util.HashMap;

/**
 * KhServer
 */

public abstract class KhServer implements ServerApi {

    private Context context;

    public KhServer(Context context) {
        this.context = context;
    }

    @Override
    public final String getServerAddress() {
        return KhConfig.getAddress(context);
    }

    @Override
    public final String getPath() {
        return "api/" + getSubPath();
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The header value is "android/" followed by the app's version name.
        headers.put("app", "android/" + PlatformUtils.getVersionName(context));
        headers.put("User-Agent", PlatformUtils.getUserAgent(context, KhConfig.getAppId(context)));
        headers.put("DeviceID", PlatformUtils.getDeviceId(context));
        return headers;
    }

    protected abstract String getSubPath();

    public final String getToken() {
        String token = null;
        if (context != null) {
            // Reads the same preferences file name and "token" key that KhHttpHandler writes. It
            // returns null when the context is null or no token has been stored yet.
            SharedPreferences preferences = EncryptedSharedPreferences.getInstance(context, "com.cylelor.app.kh.http", 0);
            token = preferences.getString("token", null);
        }
        return token;
    }
}
