/*
 * Base of every robo call: subclasses supply getPath and getParams, while the final getUrl,
 * getHeaders and getMethod here fix the server address, token header and method name for all of
 * them.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.financial.LoginHistoryManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.utilities.device.DeviceInfo;
import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class RoboRequest implements RequestParams {
    /**
     * Used only by getUrl.
     */
    private Context context;

    public RoboRequest(Context context) {
        this.context = context;
    }

    @Override
    public final String getUrl() {
        // Looks up the SERVER_ADDRESS metadata through DeviceInfo.getMetaData on every call.
        return DeviceInfo.getMetaData(context, "SERVER_ADDRESS");
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The token is read at call time, not at construction; no user or an empty token yields an
        // empty header map.
        UserInfo2 user = LoginHistoryManager.getInstance().getCurrentUser();
        String token = user != null ? user.getToken() : null;
        if (!TextUtils.isEmpty(token)) headers.put("token", token);
        return headers;
    }

    @Override
    public final String getMethod() {
        // For example, a getPath of "asset/add" yields "robo/asset/add".
        return "robo/" + getPath();
    }

    protected abstract String getPath();
}
