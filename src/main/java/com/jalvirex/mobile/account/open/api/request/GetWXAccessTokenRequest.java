/*
 * Performs a GET against a URL that the caller supplies, not a fixed endpoint path, and parses the
 * JSON body into a GetWXAccessTokenResponse. The whole response is posted in a
 * GetWXAccessTokenEvent, which leaves any success or error check to the subscriber.
 */
package com.jalvirex.mobile.account.open.api.request;

import com.jalvirex.mobile.account.open.api.event.GetWXAccessTokenEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetWXAccessTokenResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetWXAccessTokenRequest extends BaseRequest<GetWXAccessTokenResponse> {
    public GetWXAccessTokenRequest(String url) {
        super(url,HttpMethod.GET);

    }

    @Override
    public void onRequestSuccess(final GetWXAccessTokenResponse getWXAccessTokenResponse) {
        EventBus.getDefault().post(new GetWXAccessTokenEvent(getWXAccessTokenResponse));
    }


    @Override
    public GetWXAccessTokenResponse createResponse(String response) {
        return JsonUtil.jsonToBean(response, GetWXAccessTokenResponse.class);
    }
}
