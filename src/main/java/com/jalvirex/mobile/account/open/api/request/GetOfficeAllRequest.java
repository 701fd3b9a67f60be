/*
 * Fetches the office list from "office/all" by POST, passing device info to the base request and
 * hangAuth as a parameter. createResponse logs the raw reply and parses it with JsonUtil into a
 * GetOfficeAllJsonResponse. onRequestSuccess takes that typed object and posts only its provinces,
 * in a GetOfficeAllSuccessEvent on the default EventBus.
 */
package com.jalvirex.mobile.account.open.api.request;

import android.util.Log;

import com.jalvirex.mobile.account.open.api.event.GetOfficeAllSuccessEvent;
import com.jalvirex.mobile.account.open.api.request.constant.HttpMethod;
import com.jalvirex.mobile.account.open.api.response.GetOfficeAllJsonResponse;
import com.jalvirex.mobile.account.open.api.util.JsonUtil;

import de.greenrobot.event.EventBus;

public class GetOfficeAllRequest extends BaseRequest<GetOfficeAllJsonResponse> {
    public GetOfficeAllRequest(String deviceInfo,String hangAuth) {
        super("office/all",HttpMethod.POST, deviceInfo);
        addParam("hangAuth",hangAuth);
    }

    @Override
    public void onRequestSuccess(final GetOfficeAllJsonResponse getOfficeAllJsonResponse) {
        EventBus.getDefault().post(new GetOfficeAllSuccessEvent(getOfficeAllJsonResponse.getProvinces()));
    }


    @Override
    public GetOfficeAllJsonResponse createResponse(String response) {
        Log.i("yes",response);
        return JsonUtil.jsonToBean(response, GetOfficeAllJsonResponse.class);
    }
}
