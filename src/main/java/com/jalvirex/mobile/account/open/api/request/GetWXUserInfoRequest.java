/*
 * Fetches WX user info with a GET to a URL the caller builds; this class adds no parameters of its
 * own. createResponse logs the raw reply and parses it into a GetWXUserInfoResponse, which is
 * posted unchanged in a GetWXUserInfoEvent.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.GetWXUserInfoEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetWXUserInfoResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetWXUserInfoRequest extends BaseRequest<GetWXUserInfoResponse> {
    public GetWXUserInfoRequest(String url) {
        super(url,HttpMethod.GET);

    }

    @Override
    public void onRequestSuccess(final GetWXUserInfoResponse getWXUserInfoResponse) {
        EventBus.getDefault().post(new GetWXUserInfoEvent(getWXUserInfoResponse));
    }


    @Override
    public GetWXUserInfoResponse createResponse(String response) {
        Log.i("yes",response);
        return JsonUtil.jsonToBean(response, GetWXUserInfoResponse.class);
    }
}
