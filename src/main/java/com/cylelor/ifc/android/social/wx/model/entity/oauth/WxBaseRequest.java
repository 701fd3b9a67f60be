/*
 * Shared base for the WeChat OAuth requests: it fixes the host, sends no headers, and forms the
 * method path as sns/ plus the subclass endpoint.
 */
package com.cylelor.ifc.android.social.wx.model.entity.oauth;

import android.content.Context;

import com.cylelor.utilities.repo.params.RequestParams;

import java.util.HashMap;

public abstract class WxBaseRequest implements RequestParams {
    private Context context;

    WxBaseRequest(Context context) {
        this.context = context;
    }

    @Override
    public final String getUrl() {
        return "https://api.weixin.qq.com/";
    }

    @Override
    public final HashMap<String, String> getHeaders() {
        return null;
    }

    /**
     * For example, the endpoint userinfo gives sns/userinfo.
     */
    @Override
    public final String getMethod() {
        return "sns/" + getEndpoint();
    }

    abstract protected String getEndpoint();

    /**
     * Package-private, so only the request classes in this package read the Context.
     */
    Context getContext() {
        return context;
    }
}
