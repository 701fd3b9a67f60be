/*
 * Refreshes a WX access token with a GET to a URL the caller builds in full; no parameters are
 * added here. The JSON reply becomes a RefreshWXAccessTokenResponse, which is posted unchanged in
 * a RefreshWXAccessTokenEvent, so subscribers must check it for an error themselves.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.RefreshWXAccessTokenEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.RefreshWXAccessTokenResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class RefreshWXAccessTokenRequest extends BaseRequest<RefreshWXAccessTokenResponse> {
    public RefreshWXAccessTokenRequest(String url) {
        super(url,HttpMethod.GET);

    }

    @Override
    public void onRequestSuccess(final RefreshWXAccessTokenResponse refreshWXAccessTokenResponse) {
        EventBus.getDefault().post(new RefreshWXAccessTokenEvent(refreshWXAccessTokenResponse));
    }


    @Override
    public RefreshWXAccessTokenResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, RefreshWXAccessTokenResponse.class);
    }
}
